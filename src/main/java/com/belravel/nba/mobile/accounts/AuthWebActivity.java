/*
 * Hosts a WebView that loads a sign-in page and turns the results of several sign-in routes into
 * one end-of-flow outcome. onCreate reads the feature id, the return YC URL and the embedded flag
 * from the intent, looks up the landing page URL and title, and hooks up a bus subscription and a
 * static TMSSOListener. Results arrive through onActivityResult, the ssoCallback account listener,
 * the TMSSOListener or an AuthFlowCompleteEvent, and all of them end in endAuthSequence or
 * handleAuthError. On success the activity either returns EMBEDDED_LOGIN_SUCCESS to its caller or
 * opens the feature's YC URL in its place.
 */
package com.belravel.nba.mobile.accounts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.dranotix.presencesdk.PresenceSDK;
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.SSOWrapperFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;

import java.net.MalformedURLException;
import java.net.URL;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Activity to display a webview that performs some sort of SSO authentication via a website
 * 
 */
public class AuthWebActivity extends YinzMenuActivity {

    /**
     * Intent extra keys read in onCreate: the feature id used to find the landing promo config,
     * the embedded flag, and the YC URL string opened after a successful sign-in.
     */
    public static final String EXTRA_FEATURE_ID = "web sso feature id";
    public static final String EXTRA_EMBEDDED_MODE = "web sso feature embedded mode";
    public static final String EXTRA_FEATURE_YC_URL = "web sso feature ycurl";

    private WebView webView;
    /**
     * Taken from the promo config's "Url" extra; it stays null when that extra is missing, and
     * then no page is loaded.
     */
    private String webAuthUrl;
    private String featureTitle;
    private SSOManager ssoManager;
    private CallbackManager callbackManager;
    /**
     * Also checked by ssoCallback on a 403 link failure, to see whether the feature already counts
     * as authenticated.
     */
    private String featureType;
    /**
     * Null when EXTRA_FEATURE_YC_URL is absent, in which case a successful non-embedded sign-in
     * just finishes the activity.
     */
    private YCUrl featureYCUrl;
    /**
     * Set by onAuthSuccess and sent as the type of the AuthFlowCompleteEvent.
     */
    private String authType;
    private boolean isEmbeddedMode;
    /**
     * Becomes true only once onAuthSuccess handles a non-empty auth type; until then
     * endAuthSequence does not post an AuthFlowCompleteEvent.
     */
    private boolean postCompletionEvent = false;

    /**
     * Released after the first event or in onDestroy, whichever comes first.
     */
    private Subscription endAuthSub;

    /**
     * Set by the TMSSOListener failure callback before handleAuthError runs, which reads it to
     * choose the host-login popup.
     */
    private boolean isTMHostLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Handles only the first AuthFlowCompleteEvent: it ends the sequence with that event's
        // success flag, then drops the subscription so later events are ignored.
        endAuthSub = RxBus.getInstance().register(AuthFlowCompleteEvent.class, new Action1<AuthFlowCompleteEvent>() {
            @Override
            public void call(AuthFlowCompleteEvent authFlowCompleteEvent) {
                endAuthSequence(authFlowCompleteEvent.getSuccess());
                releaseEndAuthSub();
            }
        });

        String ycurlString = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);
        if(ycurlString != null) {
            featureYCUrl = new YCUrl(ycurlString);
        }

        featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);
        isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_EMBEDDED_MODE, false);
        callbackManager = CallbackManager.Factory.create();
        // ssoManager receives the raw YC URL string, which may be null.
        ssoManager = new SSOManager(this, ycurlString);
        // The promo config is dereferenced right away, so one must exist for featureType; its
        // extras supply the page URL and its title supplies the titlebar text.
        SSOConfigData.PromoConfig promo = BelravelAccountManager.getLandingPromoConfig(featureType);
        if(promo.extraData != null && promo.extraData.containsKey("Url")) {
            webAuthUrl = (String) promo.extraData.get("Url");
        }
        featureTitle = promo.title;
        DLog.v("AuthWebActivity:onCreate");
        // webAuthUrl and featureTitle are filled before this call and must be ready before
        // populateViews and populateTitlebar read them.
        super.onCreate(savedInstanceState);
        // The listener is a static field on the presence login activity, so only the most recent
        // AuthWebActivity receives its callbacks; onDestroy clears it again.
        TicketmasterPresSSOLoginActivity.mListener = new TMSSOListener() {
            @Override
            public void onTMSSOSuccess() {
                endAuthSequence(true);
            }

            @Override
            public void onTMSSOFailure(boolean isTMHostLogin, SSOErrorResponse error) {
                // Stored first because handleAuthError reads this field; the true argument to
                // handleAuthError marks the presence flow as the source of the error.
                AuthWebActivity.this.isTMHostLogin = isTMHostLogin;
                handleAuthError(error, true);
            }
        };
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        DLog.v("AuthWebActivity:populateViews");
        setContentView(R.layout.web_activity);
        webView = findViewById(R.id.web_activity_web);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Remote debugging of web contents is on only when the app carries the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(getWebViewClient());
        YCNativeWebInterface interfaceObj = new YCNativeWebInterface(this, webView);
        // Page scripts can call YCNativeWebInterface methods through a global object named
        // YinzNativeApplication.
        webView.addJavascriptInterface(interfaceObj, "YinzNativeApplication");
        // Without a URL from the promo config the WebView stays blank.
        if(!TextUtils.isEmpty(webAuthUrl)) {
            DLog.v("AuthWebActivity:load webview");
            webView.loadUrl(webAuthUrl);
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // An empty title, not null, is set when the promo config has none.
        setTitle(!TextUtils.isEmpty(featureTitle) ? featureTitle : "");
    }

    /**
     * Public so a subclass can supply its own client; by default links are routed through
     * YinzWebViewClient.
     */
    public WebViewClient getWebViewClient() {
        return new YinzWebViewClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // The Facebook CallbackManager sees every activity result first, whatever the request
            // code.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        String resultCodeString = null;
        String authTypeString = null;
        AccountCredentials authResult = null;
        if(data != null) {
            // The sub-activity reports its outcome through three string-keyed extras; with no data
            // Intent all three stay null.
            resultCodeString = data.getStringExtra("YC SSO result code");
            authTypeString = data.getStringExtra("YC SSO auth type");
            authResult = (AccountCredentials) data.getSerializableExtra("YC SSO third party service auth credentials");
        }
        // valueOf throws IllegalArgumentException for a string that is not an SSOResultCode name;
        // a missing extra gives null.
        SSOResultCode resultCode1 = (resultCodeString != null) ? SSOResultCode.valueOf(resultCodeString) : null;
        SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.fromString(authTypeString));

        // Only request codes 10 and 12 are handled; RESULT_OK goes on to onAuthSuccess and any
        // other result only hides the spinner.
        if((requestCode == 10) || (requestCode == 12)) {
            switch(resultCode){
                case RESULT_OK:

                    onAuthSuccess(resultCode1, authResult, workflow, authTypeString);
                    break;
                default:
                    postHideSpinner();
            }
        }
    }

    /**
     * Dispatches on the auth type string: AMEX authenticates through SSOManager, the third-party
     * group acts on the result code, and FACEBOOK links the current access token. An empty type
     * does nothing. Any non-empty type first shows the spinner and arms postCompletionEvent, so
     * the eventual endAuthSequence posts an event of this type.
     */
    private void onAuthSuccess(SSOResultCode resultCode, AccountCredentials authResult, SSOConfigData.Workflow workflow, String authTypeString) {
        if (!TextUtils.isEmpty(authTypeString)) {
            postShowSpinner();
            authType = authTypeString;
            postCompletionEvent = true;
            switch (authTypeString) {
                case "AMEX":
                    if (ssoManager != null) {
                        ssoManager.authenticateUser(AuthenticationType.AMEX, ssoCallback);
                    }
                    break;
                case "TICKETMASTER":
                case "INVISION":
                case "ONESPORT":
                case "VERITIX":
                case "VERITIX2":
                case "FF_LOGIN":
                case "FF_REGISTER":
                case "CLEENG":
                    // For example, THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION launches registration,
                    // which later returns THIRD_PARTY_YC_REGISTRATION_SUCCESS; that links the
                    // credentials and ends through ssoCallback. A null result code does nothing
                    // here.
                    if(resultCode != null) {
                        switch(resultCode) {
                            case THIRD_PARTY_LOGIN_SUCCESS:
                            case LINK_ACCOUNT_SUCCESS:
                                endAuthSequence(true);
                                break;
                            case LINK_ACCOUNT_FAILURE:
                                Popup.popup(this, "Error", "There was a problem authenticating this account. Please try again later.");
                                endAuthSequence(false);
                                break;
                            case THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION:
                                if (ssoManager != null) {
                                    ssoManager.launchYCRegistration(workflow, authResult);
                                }
                                break;
                            case THIRD_PARTY_YC_REGISTRATION_SUCCESS:
                                if (ssoManager != null) {
                                    ssoManager.linkAccount(authResult, ssoCallback);
                                }
                                break;
                        }
                    }
                    break;
                case "FACEBOOK":
                    // Linking happens only when the Facebook SDK holds a current access token.
                    if(AccessToken.getCurrentAccessToken() != null) {
                        AccountCredentials fbCredentials = new AccountCredentials(AuthenticationType.FACEBOOK, AccessToken.getCurrentAccessToken().getToken());
                        if (ssoManager != null) {
                            ssoManager.linkAccount(fbCredentials, ssoCallback);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Common end point: it hides the spinner, posts the completion event when armed, and on
     * success switches to the UI thread before finishing or launching the feature. A failure
     * leaves the activity open.
     */
    private void endAuthSequence(boolean isSignIn) {
        postHideSpinner();
        if(postCompletionEvent) {
            RxBus.getInstance().post(new AuthFlowCompleteEvent(authType, isSignIn));
        }

        if(isSignIn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isEmbeddedMode) {
                        // Embedded callers receive EMBEDDED_LOGIN_SUCCESS as the result code.
                        setResult(SSOWrapperFragment.EMBEDDED_LOGIN_SUCCESS);
                        finish();
                    } else {
                        launchFeature(featureYCUrl);
                    }
                }
            });
        }
    }

    /**
     * Shows an error popup whose OK button ends the sequence as failed. When isTMAuthFlow is true
     * and the presence workflow is configured, the login step extras may supply a host-login title
     * and message, used only when isTMHostLogin is set and both are non-empty. Otherwise the
     * generic SSOErrorResponse title and message appear, but in the presence flow only for a
     * non-null error; a null error there shows nothing and leaves the sequence open.
     */
    private void handleAuthError(SSOErrorResponse error, boolean isTMAuthFlow) {
        postHideSpinner();
        SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.fromString("TICKETMASTER_PRESENCE"));
        if(isTMAuthFlow) {
            if (workflow != null && workflow.type != null && workflow.type.toString().equals("TICKETMASTER_PRESENCE")) {
                SSOConfigData.WorkflowStepConfig stepConfig = workflow.getStepConfig("login");
                // Missing extras default to an empty title, an empty message and no logout button.
                String title = stepConfig.extraData.containsKey("loggedInToHostErrorTitle") ? (String) stepConfig.extraData.get("loggedInToHostErrorTitle") : "";
                String message = stepConfig.extraData.containsKey("loggedInToHostErrorMessage") ? (String) stepConfig.extraData.get("loggedInToHostErrorMessage") : "";
                boolean showLogout = stepConfig.extraData.containsKey("loggedInToHostShowLogoutButton") ? (Boolean) stepConfig.extraData.get("loggedInToHostShowLogoutButton") : false;
                if (isTMHostLogin && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    if (showLogout) {
                        // Two buttons: OK ends the sequence as failed, and LOG OUT logs out of
                        // PresenceSDK without ending it.
                        Popup.actionPopup(this, mainHandler, title, message, new Runnable() {
                            @Override
                            public void run() {
                                endAuthSequence(false);
                            }
                        }, "OK", new Runnable() {
                            @Override
                            public void run() {
                                PresenceSDK.getPresenceSDK(AuthWebActivity.this).logOut();
                            }
                        }, "LOG OUT");
                    } else {
                        showPopup(SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
                    }
                } else if (error != null) {
                    showPopup(SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
                }
            } else if (error != null) {
                showPopup(SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
            }
        } else {
            showPopup(SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
        }
    }

    /**
     * Single-button popup; pressing OK ends the sequence as failed.
     */
    private void showPopup(String title, String message) {
        Popup.actionPopup(this,
                mainHandler,
                title,
                message,
                new Runnable() {
                    @Override
                    public void run() {
                        endAuthSequence(false);
                    }
                }, "OK");
    }
    //Account listener callbacks to respond to login/signup...
    /**
     * Result listener for authenticate, get profile, and link/unlink account events.
     */
    private BelravelAccountManager.AccountRequestListener ssoCallback = new BelravelAccountManager.AccountRequestListener()
    {
        // Authenticate, profile and link successes all end the sequence as a sign-in; an unlink
        // success only hides the spinner.
        @Override
        public void onSuccess(AccountRequestType accountRequestType, Object resultData) {
            switch(accountRequestType) {
                case AUTHENTICATE:
                case GET_COMBINED_PROFILE:
                case LINK_ACCOUNT:
                    endAuthSequence(true);
                    break;
                case UNLINK_ACCOUNT:
                    postHideSpinner();
                    break;
                default:
                    //no-op
                    break;
            }
        }

        @Override
        public void onFailure(AccountRequestType accountRequestType, int status, SSOErrorResponse error) {
            SSOErrorResponse.APIErrorCode errorCode = error.errorCode;
            if(status == 403) {
                switch (accountRequestType) {
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        endAuthSequence(false);
                        break;
                    case LINK_ACCOUNT:
                        postHideSpinner();
                        // For example, a 403 on linking when the feature already counts as
                        // authenticated only hides the spinner, with no popup and no end of
                        // sequence.
                        if(!BelravelAccountManager.isFeatureAuthenticated(featureType)) {
                            handleAuthError(error, false);
                        }
                        break;
                    default:
                        postHideSpinner();
                        handleAuthError(error, false);
                        break;
                }
            }
            else {
                switch(accountRequestType) {
                    case AUTHENTICATE:
                    case LINK_ACCOUNT:
                    case GET_COMBINED_PROFILE:
                    case UNLINK_ACCOUNT:
                        postHideSpinner();
                        endAuthSequence(false);
                        break;
                    default:
                        postHideSpinner();
                        handleAuthError(error, false);
                        break;
                }
            }
        }
    };

    /**
     * With a YC URL, resolving it with REPLACE_TOP shows the feature in this activity's place;
     * without one the activity simply finishes.
     */
    private void launchFeature(YCUrl ycurl) {
        if(ycurl != null) {
            YCUrlResolver.get().resolveUrl(ycurl, AuthWebActivity.this, URLResolver.LaunchType.REPLACE_TOP);
        }
        else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resetting these means a late callback can no longer post a completion event, and a later
        // launchFeature call only finishes the activity.
        isEmbeddedMode = false;
        postCompletionEvent = false;
        featureYCUrl = null;
        featureType = null;
        isTMHostLogin = false;
        // Clears the static listener so the presence login activity no longer holds this activity.
        TicketmasterPresSSOLoginActivity.mListener = null;
        releaseEndAuthSub();
        super.onDestroy();
    }

    /**
     * Can run more than once: after the first unsubscribe the field is null and the check skips
     * it.
     */
    private void releaseEndAuthSub() {
        if(endAuthSub != null && !endAuthSub.isUnsubscribed()) {
            endAuthSub.unsubscribe();
            endAuthSub = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hideorshowBottomNav() {
        // Both overrides return false in embedded mode and true otherwise.
        return !isEmbeddedMode;
    }

    @Override
    protected boolean hideorshowTitlebar() {
        return !isEmbeddedMode;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "WEB_SSO_LANDING";
    }

    //override the error popup to do nothing for now. Need to determine how to handle
    //in the future
    private class YinzWebViewClient extends WebViewClient {

        /**
         * The last non-YC URL that parsed as a java.net.URL, or null if parsing failed;
         * handleStandardUrl reads its target query parameter.
         */
        URL lastUrl;

        /**
         * Builds a popup from the title and message query parameters; OK runs js_callback in the
         * page as a javascript: URL. For example, ?title=Hi&message=Done&js_callback=done() shows
         * Hi / Done and then runs done(). Returns true so the WebView does not load the URL.
         */
        protected boolean handleJavaScriptAlert(String url) {
            Uri alertUri = Uri.parse(url);
            String name = alertUri.getQueryParameter("title");
            String message = alertUri.getQueryParameter("message");
            final String callback = alertUri.getQueryParameter("js_callback");
            DLog.v("Found parameters: " + name + " " + message + " " + callback);
            Popup.actionPopup(
                    AuthWebActivity.this,
                    name,
                    message,
                    new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callback);
                        }
                    },
                    "OK");
            return true;
        }

        protected boolean handlePDFUrl(String url) {
            //open the PDF in the doc viewer activity by constructing a yc link for it
            YCUrl tempUrl = DocViewerResolver.linkFor(url);
            // The PDF address is wrapped in a doc viewer YC link, so the file opens outside this
            // WebView.
            YCUrlResolver.get().resolveUrl(tempUrl, AuthWebActivity.this);
            return true;
        }

        /**
         * Returns true when it handles the URL itself: YC links go to the resolver, non-http(s)
         * schemes go to ACTION_VIEW, and http(s) URLs whose lastUrl carries target=_blank open in
         * a new task outside the app. False lets the WebView load the page.
         */
        protected boolean handleStandardUrl(String url) {
            YCUrl doUrl = new YCUrl(url);
            if (doUrl.isYCLink()) {
                YCUrlResolver.get().resolveUrl(doUrl, AuthWebActivity.this);
                return true;
            } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    AuthWebActivity.this.startActivity(newIntent);
                } catch (ActivityNotFoundException e) {
                    // A scheme with no app to handle it is only logged; true is still returned, so
                    // the WebView does not try to load it.
                    DLog.v("No activity found for url: " + url);
                }
                return true;
            } else if ("_blank".equals(NetworkUtilities.getQueryParameterValue(lastUrl, "target"))) {
                Intent newIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                newIntent1.setFlags(newIntent1.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                AuthWebActivity.this.startActivity(newIntent1);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DLog.v("AuthWebActivity callback shouldOverride for url: " + url);
            //If this link is a tel, email, or perhaps some other link on another app, that isn't BelraVel,
            //do it and return true
            if(url.startsWith("tel:")) {
                Intent tempIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                AuthWebActivity.this.startActivity(tempIntent);
                return true;
            }
            else if(url.startsWith("mailto:")) {
                Intent tempIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                AuthWebActivity.this.startActivity(tempIntent);
                return true;
            }
            else {

                // Parsed once; the result decides both whether lastUrl is updated and whether the
                // YC-link branch is taken.
                YCUrl tempUrl = new YCUrl(url);

                if (!tempUrl.isYCLink()) {
                    try {
                        //Construct a URL from the provided url if it is not a BelraVel protocol link
                        //If it is a BelraVel link, skip this,
                        //because YCUrl will handle any parsing required
                        lastUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        lastUrl = null;
                        e.printStackTrace();
                    }
                }

                // Tested ahead of the YC-link branch, so alert URLs reach handleJavaScriptAlert
                // whatever isYCLink returns.
                if (url.startsWith("yc://action/JS_ALERT")) {
                    DLog.v("Found callback for popup");
                    return handleJavaScriptAlert(url);
                } else if (tempUrl.isYCLink()) {
                    YCUrlResolver.get().resolveUrl(tempUrl, AuthWebActivity.this);
                    return true;
                } else if (url.contains(".pdf")) {
                    return handlePDFUrl(url);
                } else {
                    if (this.handleStandardUrl(url)) {
                        return true;
                    }
                }
                //otherwise, this is not a YC Native Link
                //We need to use the default WebViewClient to handle it
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged; nothing is shown to the user.
            DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
        }
    }


}
