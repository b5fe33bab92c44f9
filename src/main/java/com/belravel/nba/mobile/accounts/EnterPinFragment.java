/*
 * Shows a field for the recovery PIN and hands it to the host YCForgotPasswordActivity as the
 * ENTER_RECOVERY_PIN step. The host must be that activity, otherwise onAttach throws a
 * ClassCastException. The optional LoyaltyConfigData passed to newInstance supplies the
 * description text. Pressing the button checks the PIN length, then either forwards the PIN or
 * shows an error popup.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;

/**
 * Fragment for entering the recovery PIN to reset your password
 * {@link YCForgotPasswordActivity} for usage
 *
 */
public class EnterPinFragment extends Fragment {
    public static boolean DEBUG;
    /**
     * Set in onAttach and cleared in onDetach; it receives the step result and hosts the popups.
     */
    private YCForgotPasswordActivity listener;

    private EditText pinEdit;
    private View buttonRequest;
    private TextView description;
    public static final String ARGUMENT_CONFIG = "LoginFragment config";
    private LoyaltyConfigData config;

    /**
     * config goes into the arguments Bundle so it survives recreation; it may be null, which keeps
     * the default description.
     */
    public static EnterPinFragment newInstance(LoyaltyConfigData config) {
        EnterPinFragment fragment = new EnterPinFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    public EnterPinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are kept across recreation, so they hold the config on every create.
        config = (LoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yc_enter_pin_fragment, container, false);

        description = view.findViewById(R.id.description);

        pinEdit = (EditText)view.findViewById(R.id.input_pin);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        pinEdit.addTextChangedListener(textWatcher);
        pinEdit.setOnEditorActionListener(null);

        buttonRequest = view.findViewById(R.id.request_button);
        TextView tv = (TextView)buttonRequest.findViewById(R.id.button_text);
        tv.setText("REQUEST PASSWORD RESET");

        buttonRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "12345" shows the Invalid PIN popup, while "123456" is forwarded to
                // the activity.
                if(validate()) {
                    requestValidateReset();
                } else {
                    Popup.popup(listener,"Invalid PIN","Enter a valid 6 digit PIN");
                }
            }
        });
        setButtonEnabled(buttonRequest,true);
        return view;
    }

    /**
     * Enables both the button container and its inner label, so the label's look follows the
     * button's state.
     */
    private void setButtonEnabled(View buttonView, boolean isEnabled) {
        buttonView.setEnabled(isEnabled);
        TextView tv = (TextView)buttonView.findViewById(R.id.button_text);
        tv.setEnabled(isEnabled);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof YCForgotPasswordActivity) {
            listener = (YCForgotPasswordActivity) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement forgot password");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String message = "An email has been sent with your recovery PIN.  Enter the PIN here to reset your password.";
        if(config != null) {
            // Whenever config exists, its description replaces the default text, even if that
            // description is null.
            message = config.description;
        }
        description.setText(message);
        //start with keyboard on pin field
        pinEdit.requestFocus();
    }
    /**
     * Wraps the typed PIN in a fresh ForgotPasswordData; the activity decides the next recovery
     * step.
     */
    private void requestValidateReset() {
        String pin = pinEdit.getText().toString();
        ForgotPasswordData data = new ForgotPasswordData();
        data.setUserPinEntry(pin);
        listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN,data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    /**
     * Counts characters only and does not inspect them: exactly 6 is valid, and any other length,
     * including empty, is not.
     */
    public boolean validate() {
        boolean valid = true;
        String pin = pinEdit.getText().toString();
        if(pin.length() != 6) {
            valid = false;
        }
        return valid;
    }
}
