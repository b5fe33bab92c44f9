/*
 * Runs account sign-up as a state machine over RegistrationState. onCreate reads the workflow
 * config, optional third-party credentials and mode flags from the launching intent, and
 * populateViews shows the first step. Step fragments report back through onStepCompleted, which
 * merges the entered fields into the shared registerData and picks the next state for setState to
 * show or request. SUBMIT sends registerData to BelravelAccountManager.registerUser; for
 * FF_REGISTER this follows an optional terms dialog and a FiveHundredFriendsManager enrollment.
 * Listener callbacks then do one of three things: show an error popup and restart at the email
 * step, notify the embedded signup fragment, or set an activity result and finish.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.SSOResultCode;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.interfaces.EmbeddedRegistrationInterface;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSORegister;
import com.belravel.nba.mobile.rewards.FiveHundredFriendsManager;
import com.belravel.nba.mobile.rewards.TermsDialogConfigData;
import com.belravel.nba.mobile.web.WebActivity;

public class YCRegisterAccountActivity extends  YinzMenuActivity
        implements RegistrationWorkflowListener, EmbeddedRegistrationInterface {

    /**
     * The intent extra that contains the configuration data for the registration workflow.
     */
    public static final String EXTRA_WORKFLOW_CONFIG = "belravel registration workflow";
    /**
     * The intent extra that contains the credentials for a third party for which the user has registered with (i.e., 500Friends)
     */
    public static final String EXTRA_THIRD_PARTY_CREDS = "belravel registration workflow third party credentials";

    /**
     * The intent extra indicating whether to show the custom signup UI instead of the step-by-step registration workflow.
     */
    public static final String EXTRA_REGISTER_CUSTOM = "sso register custom ui";

    /**
     * Represents what state the registration process is in.
     * Each step in registration has an associated enum value.
     */
    public enum RegistrationState {
        /**
         * Declaration order matters. onBackPressed steps back from CHECK_AVAILABLE by taking its
         * ordinal minus one, which lands on EMAIL, so reordering these constants changes back
         * navigation.
         */
        EMAIL,
        CHECK_AVAILABLE,
        PASSWORD,
        DEMOGRAPHICS,
        SUBMIT,
        /**
         * Used instead of the step sequence when EXTRA_REGISTER_CUSTOM is true. onStepCompleted
         * moves from it straight to SUBMIT.
         */
        CUSTOM;


        /**
         * Indexes values() directly, so ind must be in 0..5. For example, fromOrdinal(0) returns
         * EMAIL, and a negative or larger index throws ArrayIndexOutOfBoundsException.
         */
        public static RegistrationState fromOrdinal(int ind) {
            return RegistrationState.values()[ind];
        }
    }

    private boolean isLoyalty;
    private boolean isCustom;
    /**
     * True when the workflow type is FF_REGISTER. It routes SUBMIT through the terms prompt and
     * the enrollment request, and makes Back from SUBMIT go to PASSWORD instead of DEMOGRAPHICS.
     */
    private boolean is500FriendsRegistration;

    /**
     * Optionally set in onCreate(), if additional data is passed in in this Activity's Intent to prepopulate the registration process
     * (e.g., from 500Friends, we already have the user's email)
     */
    private AccountCredentials thirdPartyCreds;

    /**
     * If 500Friends terms are in the workflow config, then the user must accept the terms before the enrollment request is sent.
     */
    private TermsDialogConfigData termsData;

    /**
     * Set upon call to onCreate(), which is the configuration data for the registration workflow.
      */
    private SSOConfigData.Workflow config;
    /**
     *  Whether registration is embedded in another screen rather than shown as a top-level Activity.
     */
    private boolean isEmbeddedMode;

    /**
     * The step config named "register", which may be null, as the log in onCreate reports.
     * setState looks the same entry up again from config when it builds EmailFragment.
     */
    private SSOConfigData.WorkflowStepConfig registrationStepConfig;

    /**
     * The data that the user entered during the registration steps.
     */
    private RegistrationData registerData;

    /**
     * Starts at EMAIL unless onCreate switches it to CUSTOM. setState assigns it for every state
     * except SUBMIT, and onStepCompleted assigns it before calling setState. onBackPressed reads
     * it to choose the previous step.
     */
    private RegistrationState currState= RegistrationState.EMAIL;

    /**
     * Holds the latest EmailFragment shown, so Back on the email step can hide its tooltip first.
     * It stays null until the EMAIL state is entered.
     */
    private EmailFragment emailFragment;
    /**
     * Created only when the CUSTOM state is shown. Embedded-mode registration results are
     * delivered to it, so embedded registration assumes the CUSTOM state ran first.
     */
    private SSOSignupFragment customFragment;

    private boolean registered;

    /**
     * Static, so every instance shares it. While it is false, PASSWORD leads straight to SUBMIT
     * and onStepCompleted never moves to DEMOGRAPHICS.
     */
    private static boolean demographicsEnabled = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

		/*
		 * Setup the data used by the UI for constructing all the views in the registration workflow.
		 */
        this.config = (SSOConfigData.Workflow) intent.getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        this.thirdPartyCreds = (AccountCredentials) intent.getSerializableExtra(EXTRA_THIRD_PARTY_CREDS);
        // config is dereferenced here, so the launching intent must carry EXTRA_WORKFLOW_CONFIG.
        this.is500FriendsRegistration = config.type == SSOConfigData.WorkflowType.FF_REGISTER;
        // Both flags default to false when their extras are absent. Embedded mode changes how
        // registration results and Back are handled.
        this.isEmbeddedMode = getIntent().getBooleanExtra("sso feature embedded", false);
        this.isCustom = getIntent().getBooleanExtra(EXTRA_REGISTER_CUSTOM, false);
        if(isCustom) {
            //we will not be going through any registration steps, just simply display SSOSignupFragment and await user input
            currState = RegistrationState.CUSTOM;
        }

        registrationStepConfig = config.getStepConfig("register");
        DLog.v("SSO","Calling onCreate: workflow type: "+config.type);
        DLog.v("SSO","Found registrationStepCOnfig: "+(registrationStepConfig!=null));
        this.termsData = config.termsData;



        registerData = new RegistrationData();
		/*	If the user already registered with a third party, prepopulate some identity fields
		 */
        if(thirdPartyCreds!=null) {
            DLog.v("SSO","Found 3p creds of type: "+thirdPartyCreds.accountType);

            // Only FIVE_HUNDRED_FRIENDS credentials contribute, and only their accountId, which is
            // used as the email. Any other account type leaves registerData unchanged.
            switch(thirdPartyCreds.accountType) {
                case FIVE_HUNDRED_FRIENDS:
                    DLog.v("SSO","Setting email for prepopulation: "+thirdPartyCreds.accountId);
                    registerData.setEmail(thirdPartyCreds.accountId);
                    break;
            }
        }

        // Every field that setState depends on (config, currState, registerData) is assigned
        // before this call.
        super.onCreate( savedInstanceState );

    }


    @Override
    protected void populateTitlebar(){
        super.populateTitlebar();
        setTitle("CREATE ACCOUNT");
    }


    @Override
    protected void populateViews()
    {
        // Inflates the layout that holds place_holder, then shows the step in currState: EMAIL by
        // default, or CUSTOM when the custom extra was set.
        setContentView(R.layout.yc_register_activity);
        setState(currState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void startSSOSignup(RegistrationData data) {
        // Replaces registerData wholesale with the fragment's data instead of merging, then
        // submits at once. currState is not changed by this path.
        this.registerData = data;
        setState(RegistrationState.SUBMIT);

    }

    @Override
    public void finishRegistration() {
        // Finishes with the EMBEDDED_LOGIN_SUCCESS code from SSOWrapperFragment and no result
        // intent.
        setResult(SSOWrapperFragment.EMBEDDED_LOGIN_SUCCESS);
        finish();
    }


    private void setState(RegistrationState state){
        switch(state){
            case EMAIL:
                // Uses replace, so each return to EMAIL (after Back or a failed request) swaps
                // a new EmailFragment in for whatever is in place_holder.
                emailFragment = EmailFragment.newInstance(registerData, config.getStepConfig("register"));
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.place_holder, emailFragment, "email")
                        .commit();

                currState = RegistrationState.EMAIL;
                break;
            // Leaves the visible fragment in place. The availability request's callbacks move on
            // to PASSWORD, or back to EMAIL on failure.
            case CHECK_AVAILABLE:
                currState = RegistrationState.CHECK_AVAILABLE;
                requestCheckAvailability(registerData);
                break;
            case PASSWORD:
                CreatePasswordFragment passwordFragment = new CreatePasswordFragment();
                // Like the other step fragments, this is pushed onto the back stack. Outside
                // embedded mode, however, onBackPressed handles Back itself by calling setState
                // again, so these entries are never popped here.
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.place_holder, passwordFragment,"Passwd")
                        .commit();
                currState = RegistrationState.PASSWORD;
                break;

            case DEMOGRAPHICS:
                DemographicsFragment demographicsFragment = new DemographicsFragment();
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.place_holder, demographicsFragment,"Demo")
                        .commit();
                currState = RegistrationState.DEMOGRAPHICS;
                break;

            // Unlike the other cases, this one does not assign currState.
            case SUBMIT:
                if(is500FriendsRegistration) {
                    promptFor500FriendsRegistration();
                } else {
                    requestRegisterUser(AuthenticationType.BELRAVEL);
                }

                break;
            case CUSTOM:
                // Uses add with no back-stack entry, unlike the step fragments, and hands the
                // fragment the whole workflow config.
                customFragment = SSOSignupFragment.newInstance(config);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.place_holder, customFragment)
                        .commit();

                currState = RegistrationState.CUSTOM;
                break;
            default:
                break;
        }
    }


    private void promptFor500FriendsRegistration() {
        // Without terms data, enrollment starts at once; otherwise it waits for the user to press
        // the accept button.
        if(termsData==null) {
            requestRegister500FriendsUser();
        } else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(termsData.title);

            builder.setMessage(termsData.description);
            builder.setPositiveButton(termsData.acceptLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DLog.v("FiveHundredFriends","Clicked Accept, registering...");
                    requestRegister500FriendsUser();

                }
            });


            // Cancel only logs. The dialog closes and no request is sent, so the user stays on the
            // current step.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DLog.v("FiveHundredFriends","Clicked Deny");
                }
            });
            // Like every AlertDialog button, this one also closes the dialog, so no enrollment
            // happens until the prompt is shown again.
            builder.setNeutralButton(termsData.termsLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(YCRegisterAccountActivity.this, WebActivity.class);
                    i.putExtra("Web activity extra title", "Terms of Service");
                    i.putExtra("Web activity extra url", termsData.termsUrl);
                    startActivity(i);
                }
            });


            builder.show();
        }
    }

    /**
     * Called by fragments (i.e., EmailFragment) when the respective event (i.e., user clicks
     * "Submit" button) occurs.
     * Decides what step to display next.
     * @param prevSate - the state that was completed.
     * @param data - any fields entered during the previous step (i.e. username, password, fullname)
     */
    @Override
    public void onStepCompleted(RegistrationState prevSate, RegistrationData data) {
        // Transitions are EMAIL to CHECK_AVAILABLE to PASSWORD, then DEMOGRAPHICS only when
        // demographicsEnabled is true, then SUBMIT. CUSTOM goes straight to SUBMIT. data may be
        // null for CHECK_AVAILABLE, whose case never reads it.
        switch (prevSate){
            case EMAIL:

                registerData.putAll(data);
                currState = RegistrationState.CHECK_AVAILABLE;
                break;
            case CHECK_AVAILABLE:
                currState = RegistrationState.PASSWORD;
                break;
            case PASSWORD:
                registerData.setPassword(data.getPassword());

                if(!demographicsEnabled) {
                    currState = RegistrationState.SUBMIT;
                } else {
                    currState = RegistrationState.DEMOGRAPHICS;
                }
                break;
            case DEMOGRAPHICS:

                // Only non-null demographic fields overwrite registerData, so a field left out
                // keeps any value it already had.
                if(data.getDob()!=null) {
                    registerData.setDob(data.getDob());
                }
                if(data.getGender()!=null) {
                    registerData.setGender(data.getGender());
                }
                if(data.getPhoneNo()!=null) {
                    registerData.setPhoneNo(data.getPhoneNo());
                }
                currState = RegistrationState.SUBMIT;
                break;
            case CUSTOM:
                registerData.putAll(data);
                currState = RegistrationState.SUBMIT;
                break;
        }

        // A single call covers every transition: setState shows or requests the new step.
        setState(currState);
    }



    /**
     * Checks the entered email. On success, onStepCompleted is posted to mainHandler, so the next
     * fragment transaction runs through that handler rather than inside the listener callback.
     */
    private void requestCheckAvailability(final RegistrationData data){
        postShowSpinner();
        BelravelAccountManager.checkIdentityAvailability(AuthenticationType.BELRAVEL, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object response) {
                postHideSpinner();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onStepCompleted(RegistrationState.CHECK_AVAILABLE, null);
                    }
                });

            }

            @Override
            public void onFailure(AccountRequestType type, final int response_code, SSOErrorResponse error) {
                postHideSpinner();
                // The popup text comes from static fields of SSOErrorResponse, not from the error
                // object passed in. OK restarts at the email step with a new EmailFragment.
                Popup.actionPopup(YCRegisterAccountActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        setState(RegistrationState.EMAIL);
                    }
                }, "OK");

            }
        }, data.getEmail());
    }



    /**
     * The type argument feeds only the analytics event and the request. The success switch
     * branches on config.type instead, so the same BELRAVEL call ends differently for each
     * workflow.
     */
    private void requestRegisterUser(final AuthenticationType type) {

        DLog.v("SSO", "Calling requestRegisterUser()");

        postShowSpinner();

        // fire SSO register analytics event
        RxBus.getInstance().post(new AnalyticsEventSSORegister(type));

        // Only registerData is sent, so every field gathered by the steps must be merged into it
        // before SUBMIT.
        BelravelAccountManager.registerUser(type, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object response) {
                postHideSpinner();

                DLog.v("YCAuth","Successfully enrolled in SSO.  calling back from register activity into SSO landing");

                // Every type except BELRAVEL_REGISTER ends the activity with a third-party success
                // code. BELRAVEL_REGISTER in embedded mode instead hands success to the signup
                // fragment and stays open.
                switch(config.type) {
                    case TICKETMASTER:
                    case ONESPORT:
                    case CLEENG:
                    case INVISION:
                        endRegistrationSequence(RESULT_OK, SSOResultCode.THIRD_PARTY_YC_REGISTRATION_SUCCESS, config.type.toString());
                        break;
                    case BELRAVEL_REGISTER:
                        if(isEmbeddedMode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    customFragment.setRegistrationSuccess();

                                }
                            });

                        } else {
                            endRegistrationSequence(RESULT_OK,null, config.type.toString());
                        }

                        break;
                    case FACEBOOK:
                        DLog.v("YCAuth|SSO", "1");
                        endRegistrationSequence(RESULT_OK, SSOResultCode.THIRD_PARTY_YC_REGISTRATION_SUCCESS, config.type.toString());
                        break;
                    case TWITTER:
                        DLog.v("YCAuth|SSO", "1");
                        endRegistrationSequence(RESULT_OK, SSOResultCode.THIRD_PARTY_YC_REGISTRATION_SUCCESS, config.type.toString());
                        break;
                    case FF_LOGIN:
                    case FF_REGISTER:
                        endRegistrationSequence(RESULT_OK, SSOResultCode.THIRD_PARTY_YC_REGISTRATION_SUCCESS, config.type.toString());
                        break;
                }
            }

            @Override
            public void onFailure(AccountRequestType type, final int response_code, final SSOErrorResponse response) {
                DLog.v("YCAuth|SSO", "Failed SSO.  Code: "+response_code+" title: "+SSOErrorResponse.errorTitle+" msg: "+SSOErrorResponse.errorMessage);
                postHideSpinner();

                // In embedded mode the failure is reported to the signup fragment, which stays on
                // screen. Otherwise, OK on the popup restarts at EMAIL.
                if (isEmbeddedMode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customFragment.setRegistrationFailure(SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
                        }
                    });

                } else {
                    Popup.actionPopup(YCRegisterAccountActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                        @Override
                        public void run() {
                            setState(RegistrationState.EMAIL);
                        }
                    }, "OK");
                }

            }

        }, registerData);
    }



    /**
     * Posts to mainHandler, so setResult and finish run there. For example, with config.type
     * FACEBOOK and THIRD_PARTY_YC_REGISTRATION_SUCCESS, the launch intent gets that code's name,
     * the type's toString() and credentials built from registerData's email and password. It is
     * then set as the result with RESULT_OK, and the activity finishes.
     */
    private void endRegistrationSequence(final int result, final SSOResultCode yc_result, final String type){
        postHideSpinner();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(yc_result!=null) {
                    DLog.v("SSO", "Adding yc code to intent in endLoginSequence(): "+yc_result.name());
                    // Reuses the activity's own launch intent as the result, so its original
                    // extras, including the workflow config, travel back alongside the new ones.
                    Intent intent = getIntent();
                    intent.putExtra("YC SSO result code", yc_result.name());
                    intent.putExtra("YC SSO auth type", type);
                    // These credentials are tagged FIVE_HUNDRED_FRIENDS whatever config.type is.
                    intent.putExtra("YC SSO third party service auth credentials", new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS, registerData.getEmail(), registerData.getPassword()));
                    setResult(result, intent);
                } else {
                    setResult(result);
                }



                switch(config.type) {

                    case TICKETMASTER:
                    case ONESPORT:
                    case CLEENG:
                    case INVISION:
                        finish();
                        break;
                    case FF_LOGIN:
                    case FF_REGISTER:
                        DLog.v("SSO","Finishing register workflow for 500F");
                        finish();
                        break;
                    case BELRAVEL_REGISTER:
                        // For BELRAVEL_REGISTER the activity stays open until the popup is
                        // dismissed. Dismissing it calls setResult(RESULT_OK) with no intent,
                        // replacing the result set above.
                        Popup.actionPopup(YCRegisterAccountActivity.this, "", "You have successfully created an account!", new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, "OK");
                        break;
                    case FACEBOOK:
                        DLog.v("SSO","Finishing register workflow for Facebook");
                        finish();
                        break;
                    case TWITTER:
                        DLog.v("SSO","Finishing register workflow for Twitter");
                        finish();
                        break;
                }
            }


        });

    }

    private void requestRegister500FriendsUser() {
        DLog.v("SSO|FiveHundredFriends", "Calling requestRegister500FriendsUser()");
        // The spinner stays up on success because requestRegisterUser follows immediately and
        // hides it when its own request ends.
        showSpinner();
        FiveHundredFriendsManager.enrollUser(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object response) {
                DLog.v("YCAuth|FiveHundredFriends", "Successful 500Friends enrollment.  Now calling /ticket on YC SSO");
                // Enrollment is only the first request. The account is then registered as
                // BELRAVEL, and that request's success path sets the activity result.
                requestRegisterUser(AuthenticationType.BELRAVEL);
            }

            @Override
            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse response) {
                postHideSpinner();
                Popup.actionPopup(YCRegisterAccountActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        setState(RegistrationState.EMAIL);
                    }
                }, "OK");
            }
        }, registerData);
    }

    /**
     * Authenticates registerData as a FIVE_HUNDRED_FRIENDS user. Success only logs, while failure
     * shows a popup whose OK restarts at EMAIL.
     */
    public void requestLogin500FriendsUser() {
        postShowSpinner();
        BelravelAccountManager.authenticateUser(AuthenticationType.FIVE_HUNDRED_FRIENDS, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object response) {
                DLog.v("YCAuth|FiveHundredFriends", "Successful YC /ticket.  Now updating profile");
            }

            @Override
            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                postHideSpinner();
                Popup.actionPopup(YCRegisterAccountActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        setState(RegistrationState.EMAIL);
                    }
                }, "OK");
            }
        }, registerData);
    }


    /**
     * Outside embedded mode, Back walks the steps by hand instead of popping the fragment back
     * stack. For example, from CHECK_AVAILABLE (ordinal 1) the last branch calls fromOrdinal(0)
     * and shows EMAIL again. From SUBMIT it goes to PASSWORD for FF_REGISTER and to DEMOGRAPHICS
     * otherwise.
     */
    public void onBackPressed() {
        if(isEmbeddedMode){
            // Embedded mode hands Back to the base class's androidOnBackPressed and skips the step
            // logic below.
            super.androidOnBackPressed();
        }
        else if(currState!=RegistrationState.EMAIL){
            if(currState == RegistrationState.SUBMIT){
                setState(is500FriendsRegistration ? RegistrationState.PASSWORD : RegistrationState.DEMOGRAPHICS);
            }
            else if(currState == RegistrationState.DEMOGRAPHICS){
                setState(RegistrationState.PASSWORD);

            }
            else if(currState == RegistrationState.PASSWORD){
                setState(RegistrationState.EMAIL);
            }else if(currState == RegistrationState.CUSTOM)
                finish();
            else
                setState(RegistrationState.fromOrdinal(currState.ordinal()-1));
        }
        else{
            // On the email step, a showing tooltip absorbs the first Back; the next Back finishes
            // the activity.
            if(emailFragment!=null && emailFragment.isTooltipShowing()) {
                emailFragment.hideTooltip();
            }else
                finish();
        }
    }

    @Override
    protected boolean hideorshowBottomNav() {
        // Returns false in embedded mode, where registration sits inside another screen.
        return !isEmbeddedMode;
    }


    @Override
    public String getAnalyticsMajorString() {
        return "SSO_REGISTER";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }
}
