/*
 * Collects an email address for password recovery and hands it to the hosting
 * YCForgotPasswordActivity. Both buttons check the field against one regex first: a bad address
 * shows a popup, and a good one is wrapped in a ForgotPasswordData and passed to the activity's
 * onStepCompleted. The request button reports the ENTER_EMAIL step and the enter button reports
 * EMAIL_SENT, so the activity decides what comes next. The config from the arguments only sets the
 * description text. The activity reference is set in onAttach and cleared in onDetach, so clicks
 * only work while attached.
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

public class YCForgotPasswordFragment extends Fragment {
	
	/**
	 * Key under which newInstance stores the config and onCreate reads it back.
	 */
	public static final String ARGUMENT_CONFIG = "LoginFragment config";
	public static boolean DEBUG;
	
	private EditText emailEdit;
	/**
	 * Set in onAttach and cleared in onDetach; the click handlers, Popup calls and onStepCompleted
	 * calls all go through it.
	 */
	private YCForgotPasswordActivity listener;

    private View buttonRequest;
    private View buttonEnter;
    private TextView description;

	private LoyaltyConfigData config;

	/**
	 * The config may be null; onActivityCreated then shows a built-in description instead.
	 */
	public static YCForgotPasswordFragment newInstance(LoyaltyConfigData config) { 
		
		YCForgotPasswordFragment fragment = new YCForgotPasswordFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_CONFIG, config);
	    fragment.setArguments(args);
	    return fragment; 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are kept across recreation, so they hold the config on every create.
		// Assumes the fragment was built through newInstance; constructed any other way,
		// getArguments() returns null.
		config = (LoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yc_forgot_pw_fragment, container, false);

        description = (TextView) view.findViewById(R.id.description);


		emailEdit = (EditText) view.findViewById(R.id.input_email);
		emailEdit.addTextChangedListener(new TextWatcher() {

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		emailEdit.setOnEditorActionListener(null);

		buttonRequest = view.findViewById(R.id.request_button);
		((TextView) buttonRequest.findViewById(R.id.button_text)).setText("REQUEST PASSWORD");
		buttonRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email is checked on every click, so nothing reaches the activity unless it
				// matches the regex in validate.
				if (validate()) {
					requestEmail();
				}
				else {
					Popup.popup(
							listener,
							"Invalid Email Address",
							"Please enter a valid email address."
					);
				}

			}
		});
		// Both buttons start enabled, and nothing in this class disables them.
		setButtonEnabled(buttonRequest, true);

		buttonEnter = view.findViewById(R.id.enter_button);
		((TextView) buttonEnter.findViewById(R.id.button_text)).setText("ENTER RECOVERY PASSWORD");
		buttonEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					requestPINEntryForm();
				}
				else {
					Popup.popup(
							listener,
							"Invalid Email Address",
							"Please enter a valid email address."
					);
				}

			}
		});
		setButtonEnabled(buttonEnter, true);
		
		return view;
	}
	
	/**
	 * Sets both the button container and its inner label, so the label's enabled look follows the
	 * button.
	 */
	private void setButtonEnabled(View v, boolean enabled) {
		v.setEnabled(enabled);
		((TextView) v.findViewById(R.id.button_text)).setEnabled(enabled);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host fails at attach time, so this fragment can only live inside
		// YCForgotPasswordActivity.
		if (activity instanceof YCForgotPasswordActivity) {
			listener = (YCForgotPasswordActivity) activity;
		}
		else {
			throw new ClassCastException(activity.toString() + " must implement forgot password");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so description and emailEdit already exist
        // here.
        description.setText((config != null) ? config.description : "Enter your email below to receive your recovery password.");

		emailEdit.requestFocus();
	}
	
	private void requestEmail() {
		
		String email = emailEdit.getText().toString();
		
		ForgotPasswordData data = new ForgotPasswordData();
		data.setEmail(email);
		// ENTER_EMAIL tells the activity an email was entered and a recovery password should be
		// requested.
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_EMAIL, data);
	}

	public void requestPINEntryForm() {

		String email = emailEdit.getText().toString();

		ForgotPasswordData data = new ForgotPasswordData();
		data.setEmail(email);
		// EMAIL_SENT carries the same data but tells the activity to move on to entering the
		// recovery password.
		listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.EMAIL_SENT, data);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Validates the email entry, making sure it is a properly formatted email address.
	 * @return true if the email is valid; false otherwise
	 */
	public boolean validate() {
		String emailRegex = "([A-Za-z\\.0-9-_\\+]+@+[A-Za-z0-9\\.-]+\\.[A-Za-z]+)";
		return emailEdit.getText().toString().matches(emailRegex);
	}
}
