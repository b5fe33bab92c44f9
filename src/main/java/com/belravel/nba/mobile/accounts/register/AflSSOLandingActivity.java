/*
 * Shows a landing screen where the user can sign in through buttons driven by a promo config, or
 * register through a form that is checked live as they type. On each onResume the screen inflates
 * the layout, binds the views, and subscribes to the config stream, the workflow stream and the
 * form streams. All of these go into one CompositeSubscription, which onPause tears down. A tap on
 * create with a valid form sends the registration request. A config button either starts
 * YCLoginActivity for a result, or runs a carrier check and then anonymous authentication. Every
 * success path ends in onSuccessfulRegistration, which refreshes profile data and then either
 * opens the feature URL from the intent or finishes the screen.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.SSOResultCode;
import com.belravel.nba.mobile.accounts.YCLoginActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AnonymousLoginCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func5;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AflSSOLandingActivity extends YinzMenuActivity {

    /**
     * These intent extra keys are read in onCreate. One holds the feature URL to open after
     * success; the other holds the feature id used to choose the promo config.
     */
    public final static String EXTRA_FEATURE_YC_URL = "AflSSOLandingActivity Extra YC Url";
    public final static String EXTRA_FEATURE_ID = "AflSSOLandingActivity Extra Feature Id";

    private String featureType;
    /**
     * Stays null when the launching intent has no URL, and then success just finishes this screen.
     */
    private YCUrl featureYCUrl;
    /**
     * Static, so it is shared by every instance. onActivityResult reads the returned SSO result
     * code only when this is true.
     */
    public static boolean isTicketmasterWorkflow;

    private Observable<SSOConfigData.PromoConfig> promoConfigObservable;
    /**
     * The form validator rebuilds this each time all five fields pass, so it holds the last valid
     * snapshot, and that is what the create button submits.
     */
    private RegistrationData registrationData;

    /**
     * A new one is made in every onResume and unsubscribed in onPause. An unsubscribed
     * CompositeSubscription unsubscribes anything added to it later, so it cannot be reused after
     * a pause.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        DLog.v("AFLSSO", "In onCreate");

        // Both extras may be missing. In that case the URL stays null and featureType is used as
        // it arrives.
        final String featureYCUrlString = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);
        this.featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);

        if (featureYCUrlString != null)
            this.featureYCUrl = new YCUrl(featureYCUrlString);

        // The extras are read before super.onCreate, so both fields are already set while the base
        // class runs its own creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only featureType is saved. featureYCUrl is rebuilt in onCreate from the same intent when
        // the activity is recreated.
        bundle.putString("FEATURE_TYPE", this.featureType);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        this.featureType = bundle.getString("FEATURE_TYPE");
    }

    @Override
    public void onResume() {
        super.onResume();

        mSubscriptions = new CompositeSubscription();
        // The whole layout is rebuilt on every resume, so each subscription below attaches to
        // fresh views.
        populateFromOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops pending config, form and network callbacks from touching the views while the
        // screen is paused.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed())
            mSubscriptions.unsubscribe();
    }

    @BindView(R.id.login_activity_intro_text)
    TextView introText;

    @BindView(R.id.login_activity_create_text)
    TextView descriptionText;

    @BindView(R.id.login_activity_button_frame)
    LinearLayout buttonFrame;

    @BindView(R.id.create_button)
    Button createButton;

    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.first_error)
    TextView firstError;
    @BindView(R.id.last_name)
    TextView lastName;
    @BindView(R.id.last_error)
    TextView lastError;
    @BindView(R.id.email_address)
    TextView emailAddress;
    @BindView(R.id.email_error)
    TextView emailError;
    @BindView(R.id.create_password)
    TextView createPassword;
    @BindView(R.id.pass_error_1)
    TextView passError1;
    @BindView(R.id.pass_match_error_1)
    TextView passMatchError1;
    @BindView(R.id.confirm_password)
    TextView confirmPassword;
    @BindView(R.id.pass_error_2)
    TextView passError2;
    @BindView(R.id.pass_match_error_2)
    TextView passMatchError2;
    @BindView(R.id.privacy_text)
    TextView privacyText;
    @BindView(R.id.privacy_button)
    Button privacyButton;

    private void populateFromOnResume() {

        // setContentView must run before ButterKnife.bind, because bind looks up the annotated ids
        // in the layout just inflated.
        this.setContentView(R.layout.login_ativity);

        ButterKnife.bind(this);

        this.promoConfigObservable = BelravelAccountManager.getPromoConfigObservable(featureType);

        // The config is fetched on the computation scheduler and applied on the main thread. It
        // sets the title, the heading and the description.
        mSubscriptions.add(promoConfigObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SSOConfigData.PromoConfig>() {
                    @Override
                    public void call(SSOConfigData.PromoConfig promoConfig) {

                        AflSSOLandingActivity.this.setTitle(promoConfig.title);
                        introText.setText(promoConfig.pageTitle);
                        descriptionText.setText(promoConfig.description);

                        // Each button entry becomes one view, added in config order. An empty list
                        // adds no buttons.
                        for (SSOConfigData.AuthButton button : promoConfig.buttons) {
                            addButtonToFrame(buttonFrame, button);
                        }
                    }
                }));

        // Reads the "register" step of the register workflow to get the privacy text and link. If
        // that step is missing, the screen keeps its layout defaults.
        mSubscriptions.add(BelravelAccountManager.getWorkflowObservable(SSOConfigData.WorkflowType.TICKETMASTER_REGISTER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Action1<SSOConfigData.Workflow>() {
                    @Override
                    public void call(SSOConfigData.Workflow workflow) {
                        SSOConfigData.WorkflowStepConfig stepConfig = workflow.getStepConfig("register");
                        if (stepConfig != null) {

                            Object privacyTextObject = stepConfig.extraData.get("privacy_text");
                            if (privacyTextObject instanceof String) {
                                String tmpPrivacyText = (String)privacyTextObject;
                                // An empty privacy_text hides the text view. A value that is
                                // missing or is not a String leaves the layout's own text in
                                // place.
                                if (TextUtils.isEmpty(tmpPrivacyText))
                                    privacyText.setVisibility(View.GONE);
                                else
                                    privacyText.setText(tmpPrivacyText);
                            }

                            Object privacyUrlObject = stepConfig.extraData.get("privacy_url");
                            // If privacy_url is not a String, the privacy button gets no click
                            // listener.
                            if (privacyUrlObject instanceof String) {
                                final String privacy_url = (String)privacyUrlObject;
                                privacyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        YCUrlResolver.get().resolveUrl(privacy_url, AflSSOLandingActivity.this);
                                    }
                                });
                            }

                        }
                    }
                }));

        // combineLatest emits only after each of the five fields has emitted once. RxBinding emits
        // the current text on subscribe, so validation runs at once and then again on every
        // keystroke in any field.
        Observable<Boolean> formValid = Observable.combineLatest(
                RxTextView.textChangeEvents(firstName),
                RxTextView.textChangeEvents(lastName),
                RxTextView.textChangeEvents(emailAddress),
                RxTextView.textChangeEvents(createPassword),
                RxTextView.textChangeEvents(confirmPassword),
                new Func5<TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent firstName, TextViewTextChangeEvent lastName, TextViewTextChangeEvent email, TextViewTextChangeEvent createPass, TextViewTextChangeEvent confirmPass) {

                        // The && chain stops at the first field that fails. Later validators are
                        // then not called, so their error labels keep their previous visibility
                        // until the earlier fields pass.
                        if (validateFirstName(firstName) &&
                                validateLastName(lastName) &&
                                validateEmail(email) &&
                                validatePasses(createPass, confirmPass)) {

                            // A new RegistrationData is built only when every check passes. An
                            // invalid state returns false and leaves the previous object as it
                            // was.
                            registrationData = new RegistrationData(AuthenticationType.BELRAVEL);

                            registrationData.setFirst(firstName.text().toString());
                            registrationData.setLast(lastName.text().toString());
                            registrationData.setEmail(email.text().toString());
                            registrationData.setPassword(createPass.text().toString());
                            return true;
                        } else {
                            return false;
                        }

                    }
                });

        // withLatestFrom pairs each tap with the latest validity value. Taps made before formValid
        // has emitted are dropped, and formValid is only subscribed through this chain.
        mSubscriptions.add(RxView.clicks(createButton).withLatestFrom(formValid, new Func2<Void, Boolean, Boolean>() {
            @Override
            public Boolean call(Void aVoid, Boolean aBoolean) {
                return aBoolean;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isFormValid) {

                // An invalid form only logs. The user sees the error labels that the validators
                // already made visible.
                if (isFormValid) {
                    DLog.v("RXSSO", "Submitting to server");

                    // The request runs on the io scheduler and its result comes back on the main
                    // thread. A null SSOErrorResponse means the registration succeeded.
                    mSubscriptions.add(BelravelAccountManager.getRegisterTicketmasterUserResponseObservable(registrationData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<SSOErrorResponse>() {
                                @Override
                                public void call(SSOErrorResponse ssoErrorResponse) {

                                    if (ssoErrorResponse == null) {
                                        onSuccessfulRegistration();
                                    } else {
                                        // The popup takes its text from the static errorTitle and
                                        // errorMessage fields of SSOErrorResponse. Its OK action
                                        // does nothing.
                                        Popup.actionPopup(AflSSOLandingActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        },"OK");
                                    }
                                }
                            }));
                } else {

                    DLog.v("RXSSO", "Form invalid");

                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //Get Sign In Result Code
        String resultCodeString = null;
        if (data != null) {
            resultCodeString = data.getStringExtra("YC SSO result code");
            DLog.v("SSO", "Found SSO result code: " + resultCodeString);
        }

        SSOResultCode resultCode2 = null;
        // Enum valueOf throws IllegalArgumentException if the string is not the name of an
        // SSOResultCode constant.
        if (resultCodeString != null)
            resultCode2 = SSOResultCode.valueOf(resultCodeString);

        // Results other than RESULT_OK, such as a cancelled login, do nothing.
        if (resultCode == RESULT_OK) {
            // Outside the third-party workflow, any OK result counts as success whatever its code.
            // Inside it, a missing result code does nothing.
            if (isTicketmasterWorkflow) {
                if (resultCode2 != null) {

                    switch (resultCode2) {
                        case THIRD_PARTY_LOGIN_SUCCESS:
                        case LINK_ACCOUNT_SUCCESS: {

                            DLog.v("SSO", "Successful 3P link, launching sso feature");

                            onSuccessfulRegistration();

                        }
                        break;

                        case LINK_ACCOUNT_FAILURE: {

                            Popup.popup(this, "Authentication Error",
                                    "There was a problem authenticating this account.  Please try again later.");

                        }
                        break;

                        // Registration on the third-party side succeeded, so the returned
                        // credentials are linked to the current account. linkAccount gets a null
                        // listener, and success is reported without waiting for the link to
                        // finish.
                        case THIRD_PARTY_YC_REGISTRATION_SUCCESS: {

                            DLog.v("SSO", "Successful YC SSO registration, try to link 3P account");

                            if (isTicketmasterWorkflow) {
                                AccountCredentials credentials = (AccountCredentials) data.getSerializableExtra("YC SSO third party service auth credentials");
                                // Without credentials in the result, the screen stays open and
                                // only logs.
                                if (credentials != null) {
                                    DLog.v("SSO", "Found TM account credentials: account: " + credentials.accountId);

                                    BelravelAccountManager.linkAccount(null, credentials);

                                    onSuccessfulRegistration();
                                } else {
                                    DLog.v("SSO", "TM CREDS NULL");
                                }
                            }

                        }
                        break;

                        default: {
                            //do nothing
                        }
                    }
                }
            } else {

                onSuccessfulRegistration();
            }
        }
    }

    /**
     * Three workflow types get a view; any other type adds nothing. button.type must not be null,
     * because equals is called on it.
     */
    private void addButtonToFrame(LinearLayout buttonFrame, SSOConfigData.AuthButton button) {

        View buttonView = null;
        // Starts YCLoginActivity with the third-party workflow config. It is marked as account
        // linking when a user is already authenticated.
        if (button.type.equals(SSOConfigData.WorkflowType.TICKETMASTER)) {
            buttonView = LayoutInflater.from(this).inflate(R.layout.afl_lockout_button_club_apps, buttonFrame, false);
            mSubscriptions.add(RxView.clicks(buttonView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                    Intent linkIntent = new Intent(AflSSOLandingActivity.this, YCLoginActivity.class);
                    linkIntent.putExtra("LoginActivity workflow config", BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER));
                    linkIntent.putExtra("Login Activity is link account", BelravelAccountManager.isUserAuthenticated());

                    startActivityForResult(linkIntent, 12);

                }
            }));
        } else if (button.type.equals(SSOConfigData.WorkflowType.ANONYMOUS)) {
            // Anonymous path: a carrier check runs on the io scheduler. Only if it passes is the
            // user authenticated anonymously, using the analytics user id and the advertising id.
            buttonView = LayoutInflater.from(this).inflate(R.layout.afl_lockout_button_telstra, buttonFrame, false);
            mSubscriptions.add(RxView.clicks(buttonView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                    // The spinner is hidden on each of the three outcomes below: the check failed,
                    // authentication succeeded, or authentication failed.
                    showSpinner();
                    mSubscriptions.add(BelravelAccountManager.getCarrierCheckObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean checkPassed) {

                                    if (checkPassed) {
                                        BelravelAccountManager.authenticateUser(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener() {
                                            @Override
                                            public void onSuccess(AccountRequestType type, Object extra) {

                                                postHideSpinner();

                                                onSuccessfulRegistration();

                                            }

                                            @Override
                                            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse response) {

                                                postHideSpinner();

                                                Popup.actionPopup(AflSSOLandingActivity.this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                },"OK");
                                            }
                                        }, new AnonymousLoginCredentials(AnalyticsManager.getUserId(AflSSOLandingActivity.this), AnalyticsManager.advertisingId));

                                    } else {

                                        postHideSpinner();

                                        Popup.actionPopup(AflSSOLandingActivity.this, "Error", "Unable to verify you are a Telstra customer", new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        },"OK");
                                    }
                                }
                            }));
                }
            }));
        } else if (button.type.equals(SSOConfigData.WorkflowType.BELRAVEL_LOGIN)) {
            // Sign-in path: starts YCLoginActivity with the sign-in workflow config and no link
            // flag, under the same request code 12.
            buttonView = LayoutInflater.from(this).inflate(R.layout.afl_lockout_button_club_apps, buttonFrame, false);
            mSubscriptions.add(RxView.clicks(buttonView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    SSOConfigData.Workflow signInWorkflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN);

                    Intent loginIntent = new Intent(AflSSOLandingActivity.this, YCLoginActivity.class);
                    loginIntent.putExtra("LoginActivity workflow config", signInWorkflow);

                    startActivityForResult(loginIntent, 12);
                }
            }));
        }

        // Each view is inflated unattached, with buttonFrame as the parent for layout params, and
        // is added only here. An unknown type leaves buttonView null, so nothing is added.
        if (buttonView != null) {
            buttonFrame.addView(buttonView);
        }
    }

    /**
     * Every success path ends here. It starts a basic profile fetch with a null listener and
     * updates the carrier string, then leaves this screen.
     */
    private void onSuccessfulRegistration() {

        BelravelAccountManager.getBasicUserProfile(null);
        BelravelAccountManager.updateProfileCarrierString();

        // runOnUiThread runs the toast at once when already on the main thread, and posts it there
        // from any other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AflSSOLandingActivity.this, "Success!", Toast.LENGTH_LONG).show();
            }
        });

        // Resolves the requested feature URL with the REPLACE_TOP launch type. Without a URL, the
        // activity just finishes.
        if (featureYCUrl != null) {
            YCUrlResolver.get().resolveUrl(this.featureYCUrl, this, URLResolver.LaunchType.REPLACE_TOP);
        } else {
            this.finish();
        }
    }

    @Override
    public String getAnalyticsMajorString() { return "SSO_LANDING"; }

    @Override
    public boolean getLockToPortrait() {
        // Portrait is locked on phones only; tablets may rotate.
        return !Config.isTABLET;
    }

    private void startBelravelRegistration(SSOConfigData.Workflow workflow, AccountCredentials creds) {

        DLog.v("SSO", "Starting registration activity for result");

        Intent registerIntent = new Intent(this, YCRegisterAccountActivity.class);
        registerIntent.putExtra("belravel registration workflow", workflow);
        if (creds != null)
            registerIntent.putExtra("belravel registration workflow third party credentials", creds);
        startActivityForResult(registerIntent, 10);
    }

    /**
     * Shows firstError when the text is null or has length zero, and hides it otherwise. A name
     * made only of spaces passes.
     */
    private boolean validateFirstName(TextViewTextChangeEvent event) {
        boolean isValid;

        if (TextUtils.isEmpty(event.text())) {
            firstError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            firstError.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    /**
     * Applies the same rule as validateFirstName, to the last name and lastError.
     */
    private boolean validateLastName(TextViewTextChangeEvent event) {
        boolean isValid;

        if (TextUtils.isEmpty(event.text())) {
            lastError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            lastError.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }

    /**
     * Match and format are checked separately, so both pairs of error labels update on every call.
     * The result is true only when both checks hold.
     */
    private boolean validatePasses(TextViewTextChangeEvent createEvent, TextViewTextChangeEvent confirmEvent) {
        boolean isValid;
        boolean matchValid = false;

        // Both match-error labels are shown or hidden together whenever the two texts differ or
        // agree.
        if (!createEvent.text().toString().equals(confirmEvent.text().toString())) {
            passMatchError1.setVisibility(View.VISIBLE);
            passMatchError2.setVisibility(View.VISIBLE);

            matchValid = false;
        } else {
            passMatchError1.setVisibility(View.GONE);
            passMatchError2.setVisibility(View.GONE);
            matchValid = true;
        }

        // matches() needs the whole text to fit: 8 to 20 characters with at least one digit, one
        // lowercase and one uppercase ASCII letter. For example, "Passw0rd" passes. "password1"
        // fails for lack of an uppercase letter, so isValid is false even when both fields match.
        if (createEvent.text().toString().matches("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})")){
            passError1.setVisibility(View.GONE);
            passError2.setVisibility(View.GONE);

            isValid = matchValid;
        } else {
            passError1.setVisibility(View.VISIBLE);
            passError2.setVisibility(View.VISIBLE);

            isValid = false;
        }

        return isValid;
    }

    private boolean validateEmail(TextViewTextChangeEvent event) {
        boolean isValid;
        if (Patterns.EMAIL_ADDRESS.matcher(event.text()).matches()) {
            emailError.setVisibility(View.GONE);
            isValid = true;
        } else {
            emailError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        return isValid;
    }
}
