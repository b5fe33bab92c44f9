/*
 * Runs the login step of a configured SSO workflow and returns its outcome to the activity that
 * started it. onCreate reads the workflow config and the link-account flag from the intent,
 * derives one flag per provider, and hosts a YCLoginFragment built from the "login" step config.
 * requestLogin shows a spinner, builds credentials and either links an account or authenticates
 * through BelravelAccountManager. requestListener receives the outcome: success and some failures
 * go to endLoginSequence, which sets a result code and the credentials used, then finishes. Other
 * failures show popups whose OK button clears the password in the fragment.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;

public class YCLoginActivity extends YinzMenuActivity {
	
	/**
	 * Both extras are read in onCreate; the workflow config must be present, because config.type
	 * is read straight away.
	 */
	public static final String EXTRA_WORKFLOW_CONFIG = "LoginActivity workflow config";
	public static final String EXTRA_LINK_ACCOUNT = "Login Activity is link account";

    private SSOConfigData.Workflow config;
    private SSOConfigData.WorkflowStepConfig loginStepConfig;
    /**
     * Each flag compares config.type with different values (the Veritix flag covers two), so at
     * most one is true; requestLogin tests them only when not linking.
     */
    private boolean isLinkAccountFlow;
    private boolean isTicketmasterWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isCleengWorkflow;
    private boolean is500FriendsWorkflow;
    private boolean isInvisionWorkflow;
    private boolean isVeritixWorkflow;
    private boolean isSportsgroundWorkflow;


    /**
     * Carries the email and password only for the BELRAVEL path of requestLogin; the third-party
     * paths use creds instead.
     */
    private RegistrationData loginData;
	
	/**
	 * Holds the last credentials built in requestLogin. The success and registration-redirect
	 * paths hand it back through endLoginSequence, so the caller gets the exact credentials used.
	 */
	private AccountCredentials creds;
	
	private boolean registered;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		DLog.v("Calling onCreate() in YCLoginActivity");

		isLinkAccountFlow = getIntent().getBooleanExtra(EXTRA_LINK_ACCOUNT, false);
		config = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW_CONFIG);

        // config.type is read here and again below, so a missing workflow config fails in
        // onCreate.
        DLog.v("SSO", "found config: " + (config != null) + " type: " + config.type);

		isTicketmasterWorkflow = (config.type == SSOConfigData.WorkflowType.TICKETMASTER);
        isOnesportWorkflow = (config.type == SSOConfigData.WorkflowType.ONESPORT);
        isCleengWorkflow = (config.type == SSOConfigData.WorkflowType.CLEENG);
        is500FriendsWorkflow = (config.type == SSOConfigData.WorkflowType.FF_LOGIN);
        isVeritixWorkflow = (config.type == SSOConfigData.WorkflowType.VERITIX || config.type == SSOConfigData.WorkflowType.VERITIX2);
        isInvisionWorkflow = (config.type == SSOConfigData.WorkflowType.INVISION);
        isSportsgroundWorkflow = (config.type == SSOConfigData.WorkflowType.SPORTSGROUND_LOGIN);

        // The "login" step must exist: the next log line and populateTitlebar read its fields.
        loginStepConfig = config.getStepConfig("login");

        DLog.v("SSO","Found loginStepCOnfig: " + (loginStepConfig != null) + " descr: " + loginStepConfig.description);

		// The fields above are set before super.onCreate, so they are ready for any override the
		// superclass calls during it.
		super.onCreate(savedInstanceState);
		loginData = new RegistrationData();

        // onCreate runs on the UI thread, so runOnUiThread runs populate at once rather than
        // posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });


	}
	
	@Override
	protected void populateTitlebar() {
        super.populateTitlebar();

        setTitle(loginStepConfig.title);
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.yc_login_activity);
		// The "Login" tag is how clearForm later finds this fragment to reset its fields.
		getFragmentManager()
		.beginTransaction()
		.addToBackStack(null)
		.add(R.id.content_frame, YCLoginFragment.newInstance(loginStepConfig), "Login")
		.commit();
	}


    /**
     * Gets the outcome of every linkAccount and authenticateUser call that requestLogin starts.
     */
    BelravelAccountManager.AccountRequestListener requestListener
			= new BelravelAccountManager.AccountRequestListener() {
		@Override
		public void onSuccess(AccountRequestType actionType, Object extra) {

			switch (actionType) {
				case AUTHENTICATE:
                case REGISTER:
                    // Every third-party type finishes with THIRD_PARTY_LOGIN_SUCCESS and creds.
                    // BELRAVEL_LOGIN finishes with no code, so endLoginSequence uses a plain
                    // setResult. Any other type leaves the activity open.
                    switch (config.type) {
                        case TICKETMASTER:
                            DLog.v("SSO", "Successful TM login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case VERITIX:
                        case VERITIX2:
                            DLog.v("SSO", "Successful Veritix login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            // endLoginSequence only posts the finish, so this event still fires
                            // before the activity closes.
                            IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
                            break;
                        case ONESPORT:
                            DLog.v("SSO", "Successful OneSport login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);

                            break;
                        case CLEENG:
                            DLog.v("SSO", "Successful Cleeng login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);

                            break;
                        case FF_LOGIN:
                            DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);

                            break;
                        case INVISION:
                            DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);

                            break;
                        case SPORTSGROUND_LOGIN:
                            DLog.v("SSO", "Successful Sportsground login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);

                            break;
                        case BELRAVEL_LOGIN:
                            DLog.v("SSO", "Successful YC auth, now getting user profile");
                            endLoginSequence(Activity.RESULT_OK, null, null);
                            break;
                        default:
                            break;
                    }
                    break;
                // A link attempt returns LINK_ACCOUNT_SUCCESS. The types not listed here,
                // SPORTSGROUND_LOGIN and BELRAVEL_LOGIN, leave the activity open.
                case LINK_ACCOUNT:
                    switch (config.type) {
                        case TICKETMASTER:
                            DLog.v("SSO", "Successful TM link, now returning to link account activity");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        case VERITIX:
                        case VERITIX2:
                            DLog.v("SSO", "Successful Veritix link, now returning to link account activity");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                            break;
                        case ONESPORT:
                            DLog.v("SSO", "Successful OneSport link, now returning to link account activity");
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);

                            break;
                        case CLEENG:
                            DLog.v("SSO", "Successful Cleeng link, now returning to link account activity");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);

                            break;
                        case FF_LOGIN:
                            DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);

                            break;
                        case INVISION:
                            DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");

                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);

                            break;

                    }
                    break;

			}
		}

		@Override
		public void onFailure(AccountRequestType actionType, int response_code, SSOErrorResponse error) {
			
			// Done first so every failure branch below, including those that return early, drops
			// the spinner.
			postHideSpinner();
			
			switch (actionType) {
				case AUTHENTICATE:
                    // For these three types, a 403 is sorted by its API error code. For example,
                    // 403 with NO_YC_ACCOUNT becomes THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION, and
                    // INVALID_CREDS or LOOKUP_FAILED goes to handleAuthError. Any other 403 code
                    // only hides the spinner. A non-403 shows the generic popup.
                    switch (config.type) {
                        case TICKETMASTER:
                        case FF_LOGIN:
                        case INVISION:
                            if (response_code == 403) {
                                SSOErrorResponse.APIErrorCode api_error = error.errorCode;

                                DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + api_error);

                                if (api_error == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                                    redirectToBelravelRegistration(config.type);
                                } else if (api_error == SSOErrorResponse.APIErrorCode.INVALID_CREDS || api_error == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                                    handleAuthError(error);
                                }
                            } else {
                                Popup.actionPopup(YCLoginActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                clearForm();
                                            }
                                        }, "OK");
                            }
                            return;
                        // All other types, BELRAVEL_LOGIN included, go to handleAuthError whatever
                        // the response code.
                        default:
                            handleAuthError(error);
                            return;
                    }
                case REGISTER:
                    // Only a 403 for ONESPORT or CLEENG redirects to registration. Any other
                    // register failure breaks out to the generic popup at the end.
                    switch (config.type) {
                        case ONESPORT:
                        case CLEENG:
                            if (response_code == 403) {
                                redirectToBelravelRegistration(config.type);
                                return;
                            }
                            break;
                    }
                    break;
                case LINK_ACCOUNT:
                    // A failed link finishes with LINK_ACCOUNT_FAILURE and no credentials; types
                    // not listed return with the activity still open.
                    switch (config.type) {
                        case TICKETMASTER:
                        case VERITIX:
                        case VERITIX2:
                        case ONESPORT:
                        case CLEENG:
                        case FF_LOGIN:
                        case INVISION:
                            endLoginSequence(Activity.RESULT_OK, SSOResultCode.LINK_ACCOUNT_FAILURE, null);
                            break;
                    }
                    return;
                case GET_SEAT_INFO:
                    // A seat-info failure still ends the sequence with RESULT_OK and no result
                    // code.
                    endLoginSequence(Activity.RESULT_OK, null, null);

                    return;

            }
			
			// Reached only by register failures that did not redirect, and by action types the
			// switch does not handle.
			DLog.v("SSO", "Default block in onFailure being called");
            Popup.actionPopup(YCLoginActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage,
                    new Runnable() {
                        @Override
                        public void run() {
                            clearForm();
                        }
                    }, "OK", null, null);
        }
    };

    /**
     * Needs a "credential_error" step in the workflow config. If that step has a "register"
     * button, the popup gets a second button, with that button's label, which resolves its ycUrl;
     * otherwise it has OK only. Either way OK clears the password.
     */
    public void handleAuthError(SSOErrorResponse error) {
        SSOConfigData.WorkflowStepConfig credErrorStepCOnfig = config.getStepConfig("credential_error");

        HashMap<String, SSOConfigData.WorkflowButton> buttons = credErrorStepCOnfig.buttons;

        if (buttons.containsKey("register")) {
            final SSOConfigData.WorkflowButton registerButton = buttons.get("register");

            Popup.actionPopup(YCLoginActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage,
                    new Runnable() {
                        @Override
                        public void run() {
                            clearForm();
                        }
                    }, "OK",

                    new Runnable() {
                        @Override
                        public void run() {

                            YCUrlResolver.get().resolveUrl(registerButton.ycUrl, YCLoginActivity.this);
                        }
                    }, registerButton.label);
        } else {
            Popup.actionPopup(YCLoginActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage,
                    new Runnable() {
                        @Override
                        public void run() {
                            clearForm();
                        }
                    }, "OK");
        }
    }
	
	private void redirectToBelravelRegistration(SSOConfigData.WorkflowType type) {
		
		SSOResultCode result_code = null;
		
		// The types not listed, such as SPORTSGROUND_LOGIN or BELRAVEL_LOGIN, leave result_code
		// null, so endLoginSequence sets a plain RESULT_OK with no extras.
		switch (type) {
			case TICKETMASTER:
			case VERITIX:
            case VERITIX2:
            case ONESPORT:
            case CLEENG:
            case FF_LOGIN:
            case INVISION:
				result_code = SSOResultCode.THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION;
						
		}
		endLoginSequence(Activity.RESULT_OK, result_code, creds);
	}


	/**
	 * The creds parameter hides the field of the same name, so callers choose whether credentials
	 * go back. The work is posted to mainHandler, so setResult and finish run on the main thread
	 * after any pending messages.
	 */
	private void endLoginSequence(final int result, final SSOResultCode yc_result, final AccountCredentials creds) {
        postHideSpinner();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (yc_result != null) {
                    DLog.v("SSO", "Adding yc code to intent in endLoginSequence(): " + yc_result.name());

                    // The result reuses the starting intent, so its original extras, such as the
                    // workflow config and the link flag, go back along with the new ones.
                    Intent resultIntent = getIntent();
                    // The code is stored by its enum name, so the receiver must map the string
                    // back with valueOf.
                    resultIntent.putExtra("YC SSO result code", yc_result.name());
                    resultIntent.putExtra("YC SSO third party service auth credentials", creds);
                    setResult(result, resultIntent);

                }
                else {
                    setResult(result);
                }

                DLog.v("SSO", "FINISHING");
                finish();
            }
        });

    }
	
	public void requestLogin(String email, String password) {
		
		// Shown before any request starts. Only the listener's paths through postHideSpinner or
		// endLoginSequence take it down.
		showSpinner();
		
		// The link flag wins over all workflow flags: a linking TICKETMASTER workflow calls
		// linkAccount, never authenticateUser.
		if (isLinkAccountFlow) {

            // In the link flow SPORTSGROUND_LOGIN and BELRAVEL_LOGIN start no request, and the
            // spinner stays up.
            switch (config.type) {
                case TICKETMASTER:
                    // creds is assigned inside the call, so the listener later returns this same
                    // object.
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.TICKETMASTER, email, password)));
                    break;
                case VERITIX:
                case VERITIX2:
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.VERITIX, email, password)));
                    break;

                case ONESPORT:
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.ONESPORT, email, password)));
                    break;
                case CLEENG:
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.CLEENG, email, password)));
                    break;
                case FF_LOGIN:
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS, email, password)));
                    break;
                case INVISION:
                    BelravelAccountManager.linkAccount(requestListener, (creds = new AccountCredentials(AuthenticationType.INVISION, email, password)));
                    break;
            }
		}

		else if (isTicketmasterWorkflow) {
			BelravelAccountManager.authenticateUser(
					AuthenticationType.TICKETMASTER,
					requestListener,
					creds = new AccountCredentials(AuthenticationType.TICKETMASTER, email, password));
		}
        else if (isVeritixWorkflow) {
            // The same choice feeds the request and the credentials: a VERITIX2 workflow sends
            // AuthenticationType.VERITIX2 in both, and VERITIX sends VERITIX in both.
            BelravelAccountManager.authenticateUser(
                    (config.type == SSOConfigData.WorkflowType.VERITIX2) ? AuthenticationType.VERITIX2 : AuthenticationType.VERITIX,
                    requestListener,
                    creds = new AccountCredentials((config.type == SSOConfigData.WorkflowType.VERITIX2) ? AuthenticationType.VERITIX2 : AuthenticationType.VERITIX, email, password));
        }
        else if (isOnesportWorkflow) {
            BelravelAccountManager.authenticateUser(
                    AuthenticationType.ONESPORT,
                    requestListener,
                    creds = new AccountCredentials(AuthenticationType.ONESPORT, email, password));
        }
        else if (isCleengWorkflow) {
            BelravelAccountManager.authenticateUser(
                    AuthenticationType.CLEENG,
                    requestListener,
                    creds = new AccountCredentials(AuthenticationType.CLEENG, email, password));
        }
        else if (is500FriendsWorkflow) {
            BelravelAccountManager.authenticateUser(
                    AuthenticationType.FIVE_HUNDRED_FRIENDS,
                    requestListener,
                    creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS, email, password));
        }
        else if (isInvisionWorkflow) {
            BelravelAccountManager.authenticateUser(
                    AuthenticationType.INVISION,
                    requestListener,
                    creds = new AccountCredentials(AuthenticationType.INVISION, email, password));
        }
        else if (isSportsgroundWorkflow) {
            BelravelAccountManager.authenticateUser(
                    AuthenticationType.SPORTSGROUND,
                    requestListener,
                    creds = new AccountCredentials(AuthenticationType.SPORTSGROUND, email, password));
        }
		else {
			// Taken when no workflow flag is set, such as BELRAVEL_LOGIN. It fills loginData,
			// posts an analytics event, and leaves creds unchanged.
			loginData.setEmail(email);
			loginData.setPassword(password);
			AuthenticationType type = AuthenticationType.BELRAVEL;

            RxBus.getInstance().post (new AnalyticsEventSSOLogin(AuthenticationType.BELRAVEL));
			BelravelAccountManager.authenticateUser(type, requestListener, loginData);

		}
	}

	
	public void startForgotPassword() {

		// A "forgot_password_url" entry in the login step's extraData sends the user to
		// WebActivity with that URL; the cast assumes the value is a String. Without it, the
		// built-in YCForgotPasswordActivity opens.
		boolean forgotPasswordWebUrl = (loginStepConfig != null && loginStepConfig.extraData.containsKey("forgot_password_url"));
		if(forgotPasswordWebUrl) {
			Intent intent = new Intent(YCLoginActivity.this, WebActivity.class);
			intent.putExtra("Web activity extra url", (String) loginStepConfig.extraData.get("forgot_password_url"));
			startActivity(intent);
		}
		else {
			Intent forgotPw = new Intent(YCLoginActivity.this, YCForgotPasswordActivity.class);
			startActivity(forgotPw);
		}

	}


    private void clearForm() {
        // Used by every popup's OK action: the password is cleared but the email stays, so the
        // user can retry.
        clearForm(false, true);
    }

    private void clearForm(boolean email, boolean password) {

        // Finds the fragment added under the "Login" tag in populateViews; if none is attached,
        // nothing is cleared.
        YCLoginFragment prev = (YCLoginFragment) getFragmentManager().findFragmentByTag("Login");

        if (prev != null) {
            prev.clearForm(email, password);
        }

    }

    private void populate() {


    }

    @Override
    public String getAnalyticsMajorString() {
        return "LOGIN";
    }
	
}
