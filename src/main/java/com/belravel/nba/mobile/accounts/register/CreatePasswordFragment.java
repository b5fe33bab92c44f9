/*
 * A password step used both for account registration and for password reset. onAttach picks the
 * mode from the listener interface the host activity implements, and onCreateView labels the next
 * button to match, which relies on onAttach having run first. Text watchers on both fields update
 * the rule ticks and call validate() after each edit. The next button is enabled only while
 * validate() passes, and clicking it sends the retyped password to whichever listener onAttach
 * stored.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.PasswordRecoveryWorkflowListener;
import com.belravel.nba.mobile.accounts.YCForgotPasswordActivity;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

public class CreatePasswordFragment extends Fragment {
	public static boolean DEBUG = false;
	/**
	 * The lookaheads require at least one digit, one lowercase letter and one uppercase letter,
	 * and the length must be 8 to 20. String.matches anchors the pattern to the whole input, so
	 * "Password1" (9 chars) passes, "password1" fails for lack of an uppercase letter, and any
	 * 21-character input fails.
	 */
	private static final String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
	private EditText passwordEdit, retypedPasswordEdit;
	private TextView check_no, check_upper, check_len;

    private PasswordRecoveryWorkflowListener resetListener;
    private RegistrationWorkflowListener listener;
    private boolean isPasswordReset;

	private View nextButton;

	/**
	 * The first three ticks follow single rules on passwordEdit, while tick_match is set only
	 * inside validate().
	 */
	ImageView tick_no;
	ImageView tick_upper;
	ImageView tick_len;
	ImageView tick_match;
	

    public static CreatePasswordFragment newInstance()
    {
        return new CreatePasswordFragment();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View layout = inflater.inflate(R.layout.yc_register_password_fragment, container, false);
		// passwordEdit is bound to register_input_passwd and retypedPasswordEdit to
		// register_input_rePasswd, so the per-rule ticks follow the first field while validate()
		// checks the pattern on the second.
		passwordEdit = (EditText) layout.findViewById(R.id.register_input_passwd);
		retypedPasswordEdit = (EditText) layout.findViewById(R.id.register_input_rePasswd);
		check_no = (TextView) layout.findViewById(R.id.check_passwd_no);
		check_upper = (TextView) layout.findViewById(R.id.check_passwd_upper);
		check_len = (TextView) layout.findViewById(R.id.check_passwd_len);
		tick_no = (ImageView) layout.findViewById(R.id.img_no);
		tick_upper = (ImageView) layout.findViewById(R.id.img_upper);
		tick_len = (ImageView) layout.findViewById(R.id.img_len);
		tick_match = (ImageView) layout.findViewById(R.id.img_match);
		passwordEdit.setOnEditorActionListener(null);
		passwordEdit.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // Only the lower bound of 8 is checked here; the upper bound of 20 is
                        // enforced only through the regex in validate().
                        if (s.length() >= 8) {
                            tick_len.setVisibility(View.VISIBLE);
                        } else {
                            tick_len.setVisibility(View.INVISIBLE);
                        }
                        // matches() must cover the whole string, so the pattern is padded with
                        // ".*" on both sides to find a digit anywhere. No tick exists for the
                        // lowercase rule that the regex also requires.
                        if (s.toString().matches(".*[0-9].*")) {
                            tick_no.setVisibility(View.VISIBLE);
                        } else {
                            tick_no.setVisibility(View.INVISIBLE);
                        }
                        if (s.toString().matches(".*[A-Z].*")) {
                            tick_upper.setVisibility(View.VISIBLE);
                        } else {
                            tick_upper.setVisibility(View.INVISIBLE);
                        }
                        // Editing either field can change whether the two agree, so validate()
                        // runs again here and in the other watcher.
                        setNextButtonEnabled(validate());
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

		retypedPasswordEdit.setOnEditorActionListener(null);
		retypedPasswordEdit.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // The per-rule ticks are left alone here because they track the first
                        // field only.
                        setNextButtonEnabled(validate());
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

		nextButton = layout.findViewById(R.id.next_button);
		// The cast requires the host to be a YinzActivity. In reset mode the customised text is
		// replaced by a fixed label.
		String ssoPasswordNextButtonText = ((YinzActivity) getActivity()).getAppCustomizations().getSSOPasswordNextButtonText();
		((TextView)nextButton.findViewById(R.id.button_text)).setText(isPasswordReset ? "RESET PASSWORD" : ssoPasswordNextButtonText);
        ((YinzActivity) getActivity()).getAppCustomizations().overrideTextColor((TextView)nextButton.findViewById(R.id.button_text));
        nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				completePasswordStep();
			}
		});

		// The button starts disabled and is enabled only by a watcher whose validate() call
		// returns true.
		setNextButtonEnabled(false);
		// setText fires the watchers. The retyped field is filled first, so when passwordEdit then
		// receives "Password1" its watcher sees two equal, valid strings and enables the button.
		if (DEBUG) {
			retypedPasswordEdit.setText("Password1");
			passwordEdit.setText("Password1");
		}
		return layout;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is tested first, so a host implementing both interfaces is treated as
        // registration. Exactly one of listener and resetListener is set, and the other stays
        // null.
        if(activity instanceof RegistrationWorkflowListener) {
            isPasswordReset = false;
            listener = (RegistrationWorkflowListener) activity;
        }
        else if(activity instanceof PasswordRecoveryWorkflowListener) {
            isPasswordReset = true;
            resetListener = (PasswordRecoveryWorkflowListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implemenet MyListFragment.OnItemSelectedListener");
        }

    }

    /**
     * Sends the text of retypedPasswordEdit; the button is enabled only when both fields match, so either
     * field gives the same value.
     */
    public void completePasswordStep() {
        // if password reset, move to next step
        // if registration, move to next step and tell the registration activity

        if(this.isPasswordReset) {
            ForgotPasswordData data = new ForgotPasswordData();
            data.setNewPassword(retypedPasswordEdit.getText().toString());
            resetListener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_NEW_PASSWORD, data);
        }
        else {
            RegistrationData registrationData = new RegistrationData();
            registrationData.setPassword(retypedPasswordEdit.getText().toString());
            listener.onStepCompleted(YCRegisterAccountActivity.RegistrationState.PASSWORD, registrationData);
        }
    }

	
	private void setNextButtonEnabled(boolean enable) {
		// The label is disabled as well, so its enabled-state styling follows the button.
		nextButton.setEnabled(enable);
		((TextView)nextButton.findViewById(R.id.button_text)).setEnabled(enable);
	}
	
	/**
	 * The match tick and the return value both need the pattern to hold and the two texts to be
	 * equal. For example, "Password1" twice gives true, while "Password1" and "Password2" give
	 * false and hide tick_match.
	 */
	public boolean validate() {
		String retypedPassword = retypedPasswordEdit.getText().toString();
		boolean isValid = retypedPassword.matches(passwordRegex);
		
		String password = passwordEdit.getText().toString();
		
		boolean samePassword = isValid && retypedPassword.equals(password);
		if(samePassword) {
			tick_match.setVisibility(View.VISIBLE);
		}
		else {
			tick_match.setVisibility(View.INVISIBLE);
		}
		
		return samePassword;
	}

	
	
public interface OnNextFromPassWdListener {
	public void onNextFromPasswd(int prevStep);
}

	

}
