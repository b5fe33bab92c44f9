/*
 * Drives password recovery through a fixed sequence: email entry, a begin-reset request, PIN
 * entry, a validate request, new-password entry, and a finish request. Input arrives through
 * onStepCompleted, which copies fields into the shared forgotData and advances currState. setState
 * then either swaps a fragment into content_frame or fires the matching BelravelAccountManager
 * call. One shared listener feeds request successes back into onStepCompleted and turns failures
 * into popups that restart at email entry, while loading blocks back navigation during requests.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;

public class YCForgotPasswordActivity extends YinzMenuActivity implements PasswordRecoveryWorkflowListener {

	/**
	 * The config may be absent. The title then falls back to "Recover Password", and the email
	 * fragment receives null.
	 */
	public static final String EXTRA_CONFIG = "ForgotPasswordActivity config";

	private LoyaltyConfigData config;
	private YCForgotPasswordFragment forgotFragment;
	private BelravelAccountManager.AccountRequestListener passwordResetListener;
	private ForgotPasswordData forgotData;

	/**
	 * REQUEST_* states send network calls, ENTER_* states show a fragment, and EMAIL_SENT only
	 * records the state.
	 */
	public enum RecoveryState {
		
		ENTER_EMAIL, REQUEST_BEGIN_RESET, EMAIL_SENT, 
		ENTER_RECOVERY_PIN, REQUEST_VALIDATE_RESET, 
		ENTER_NEW_PASSWORD, REQUEST_FINISH_RESET
	}
	private RecoveryState currState = RecoveryState.ENTER_EMAIL;
	/**
	 * True from the moment a request is sent until either listener callback runs.
	 */
	private boolean loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		DLog.v("Calling onCreate() in RegisterAccountActivity");

		// Read before super.onCreate so it is set before any base-class setup runs.
		config = (LoyaltyConfigData) getIntent().getSerializableExtra(EXTRA_CONFIG);

		super.onCreate(savedInstanceState);
		forgotData = new ForgotPasswordData();
		
		passwordResetListener = new BelravelAccountManager.AccountRequestListener() {

			@Override
			public void onSuccess(final AccountRequestType type, Object data) {
				loading = false;
				postHideSpinner();
				// Begin and validate successes re-enter onStepCompleted through mainHandler.post,
				// so the next fragment transaction or request is issued from the handler.
				switch (type) {
				case PW_RESET_BEGIN:{
					mainHandler.post(new Runnable(){
						@Override
						public void run(){
							onStepCompleted(RecoveryState.REQUEST_BEGIN_RESET, null);
						}
					});
					break;
				}
				case PW_RESET_VALIDATE:{
					
					mainHandler.post(new Runnable(){
						@Override
						public void run(){
							onStepCompleted(RecoveryState.REQUEST_VALIDATE_RESET, null);
						}
					});
					
					break;
				}
				case PW_RESET_END:
					// The finish-reset success shows a confirmation, and the activity closes only
					// when the user taps OK.
					Popup.actionPopup(YCForgotPasswordActivity.this, "Password Reset", "Your password has been successfully reset.", new Runnable() {
						@Override
						public void run() {
							YCForgotPasswordActivity.this.finish();
						}
					},
					"OK");
				default:
					break;
				}
			}

			@Override
			public void onFailure(final AccountRequestType type, int response_code, final SSOErrorResponse error) {
				loading = false;
				postHideSpinner();

				// Each failure popup sends the user back to ENTER_EMAIL. forgotData is not
				// cleared, so earlier email, PIN and password entries are kept.
				switch(type) {
				case PW_RESET_BEGIN:
					Popup.actionPopup(YCForgotPasswordActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					},
					"OK");
					break;
				case PW_RESET_VALIDATE:
					Popup.actionPopup(YCForgotPasswordActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					},
					"OK");
					break;

				case PW_RESET_END:
					Popup.actionPopup(YCForgotPasswordActivity.this, "Error", "There was a problem resetting your password.  Please try again.", new Runnable() {
						@Override
						public void run() {
							setState(RecoveryState.ENTER_EMAIL);
						}
					},
					"OK");

				default:
					break;
				}
			}
		};
	}

	/* Title bar methods */
	@Override
	protected void populateTitlebar() {

		super.populateTitlebar();
		setTitle(config != null ? config.title : "Recover Password");
	}

	/*Main menu and view creation*/
	@Override
	protected void populateViews() {

		setContentView(R.layout.yc_forgot_pw_activity);

		// Whatever currState holds is re-applied, so a REQUEST_* state here would send that
		// request again.
		setState(currState);
	}

	/**
	 * The three request methods share one pattern: mark loading, show the spinner, and hand
	 * forgotData to the manager with the shared listener.
	 */
	public void requestBeginReset(ForgotPasswordData data) {
		loading = true;
		postShowSpinner();
		BelravelAccountManager.beginPasswordReset(passwordResetListener, data);
	}

	public void requestValidateReset(ForgotPasswordData data) {
		loading = true;
		postShowSpinner();
		BelravelAccountManager.validatePasswordReset(passwordResetListener, data);
	}

	public void requestFinishReset(ForgotPasswordData data) {
		loading = true;
		postShowSpinner();
		BelravelAccountManager.finishPasswordReset(passwordResetListener, data);
	}

	/**
	 * Screen states replace the fragment in content_frame and add a back-stack entry, while
	 * request states call the matching request method.
	 */
	private void setState(RecoveryState state) {
		switch (state) {

		case ENTER_EMAIL:
			currState = RecoveryState.ENTER_EMAIL;

			// The first screen replaces whatever the container shows; each return to ENTER_EMAIL
			// still adds an entry to the back stack.
			forgotFragment = YCForgotPasswordFragment.newInstance(config);
			getSupportFragmentManager().beginTransaction()
					.addToBackStack(null)
					.replace(R.id.content_frame, forgotFragment, "Forgot")
					.commit();

			break;

		case REQUEST_BEGIN_RESET:

			currState = RecoveryState.REQUEST_BEGIN_RESET;

			requestBeginReset(forgotData);
			break;

		case EMAIL_SENT:
			currState = RecoveryState.EMAIL_SENT;
			break;

		case ENTER_RECOVERY_PIN:
			currState = RecoveryState.ENTER_RECOVERY_PIN;

			// The PIN fragment is created with null rather than the config.
			EnterPinFragment pinFragment = EnterPinFragment.newInstance(null);
			getSupportFragmentManager().beginTransaction()
					.addToBackStack(null)
					.replace(R.id.content_frame, pinFragment, "Pin")
					.commit();

			break;

		case REQUEST_VALIDATE_RESET:

			currState = RecoveryState.REQUEST_VALIDATE_RESET;
			requestValidateReset(forgotData);
			break;

		case ENTER_NEW_PASSWORD:
			currState = RecoveryState.ENTER_NEW_PASSWORD;
			CreatePasswordFragment pwFragment = CreatePasswordFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.addToBackStack(null)
					.replace(R.id.content_frame, pwFragment, "Reset")
					.commit();
			break;

		case REQUEST_FINISH_RESET:

			currState = RecoveryState.REQUEST_VALIDATE_RESET;
			requestFinishReset(forgotData);

			break;
		}

	}

	@Override
	public void onStepCompleted(RecoveryState from_state, Object data) {

		// Trace: ENTER_EMAIL with an email becomes REQUEST_BEGIN_RESET, and setState sends the
		// begin request. A success posts REQUEST_BEGIN_RESET, which becomes ENTER_RECOVERY_PIN and
		// shows the PIN fragment.
		switch (from_state) {

		case ENTER_EMAIL:

			// ENTER_EMAIL, ENTER_RECOVERY_PIN and ENTER_NEW_PASSWORD cast data directly, so null
			// data there throws NullPointerException. Only EMAIL_SENT tolerates null.
			forgotData.setEmail(((ForgotPasswordData) data).getEmail());

			currState = RecoveryState.REQUEST_BEGIN_RESET;
			break;

		case REQUEST_BEGIN_RESET:
			currState = RecoveryState.ENTER_RECOVERY_PIN;
			break;

		case EMAIL_SENT:
			if (data != null) {
				ForgotPasswordData emailData = (ForgotPasswordData)data;
				DLog.v("YCAuth", "Adding email to forgot data: " + emailData.getEmail());
				forgotData.setEmail(emailData.getEmail());
			}
			currState = RecoveryState.ENTER_RECOVERY_PIN;
			break;

		case ENTER_RECOVERY_PIN:

			forgotData.setUserPinEntry(((ForgotPasswordData) data).getUserPinEntry());

			currState = RecoveryState.REQUEST_VALIDATE_RESET;

			break;

		case REQUEST_VALIDATE_RESET:
			currState = RecoveryState.ENTER_NEW_PASSWORD;
			break;

		case ENTER_NEW_PASSWORD:

			forgotData.setNewPassword(((ForgotPasswordData) data).getNewPassword());

			currState = RecoveryState.REQUEST_FINISH_RESET;
			break;

		default:
			break;
		}

		// The default case leaves currState unchanged, so the current state is applied again.
		setState(currState);
	}

	@Override
	public void onBackPressed() {

		// Back is ignored while a request is pending.
		if (loading) return;

		// super.onBackPressed is never called, so the fragment back stack is not popped here.
		if (currState == RecoveryState.ENTER_EMAIL || currState == RecoveryState.EMAIL_SENT) finish();
		else {

			// From the PIN screen, back moves to EMAIL_SENT, which swaps no fragment. The PIN
			// screen stays visible until a second back finishes the activity.
			if (currState == RecoveryState.ENTER_NEW_PASSWORD) setState(RecoveryState.ENTER_RECOVERY_PIN);
			else if (currState == RecoveryState.ENTER_RECOVERY_PIN) setState(RecoveryState.EMAIL_SENT);
		}
	}

	/* Internal nav methods */
	@Override
	public String getAnalyticsMajorString() {
		// Analytics key reported for this screen.
		return "FORGOT_PW";
	}    
}
