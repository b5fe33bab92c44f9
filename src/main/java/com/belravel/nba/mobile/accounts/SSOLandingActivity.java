/*
 * Shows a landing screen for a feature that requires sign-in, builds one button per configured
 * auth option, and sends each tap into a login screen, a registration screen, a social SDK login
 * or a presence launcher. Results come back two ways. onActivityResult handles request codes 10
 * and 12 itself and forwards any other code to the Facebook CallbackManager and the Twitter
 * button. mSSOCallback is the listener BelravelAccountManager calls for authenticate, link, unlink
 * and profile requests. The boolean workflow flags are the shared state: they are set as a
 * provider's flow starts, cleared in endSequence, and tell those callbacks which provider is in
 * progress. Once an account is authenticated or linked, the screen either returns result 333 to an
 * embedded caller or launches the feature named by featureType and featureYCUrl.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.PresenceSDK;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.bus.events.YCLoginCompleteEvent;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.SSOWrapperFragment;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Landing screen for SSO-gated features.  Shows the configured auth buttons and drives login, registration and
 * account linking before entering the requested feature.
 *
 * Callers pass the feature id via EXTRA_FEATURE_ID and optionally the feature url via EXTRA_FEATURE_YC_URL.
 */
public class SSOLandingActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener {
    
    public static final String KEY_FEATURE_TITLE = "sso feature title";
    /**
     * Feature id used to configure which authentication options the landing page shows.
     */
    public static final String EXTRA_FEATURE_ID = "sso feature id";

    /**
     * By default the SSO card and SSO flow are not embedded in the app settings.  Pass this flag to use the activity
     * purely for SSO authentication and use onActivityResult() to determine what to do next in your calling
     * activity.
     */
    public static final String EXTRA_EMBEDDED_MODE = "sso feature embedded";

    /**
     * YCUrl string of the feature to launch once the SSO flow completes.
     */
    public static final String EXTRA_FEATURE_YC_URL = "sso feature ycurl";
    
    /**
     * Appended after the word TWITTER every time the Twitter login button's text is set, both in
     * inflateButtons and in twitterCallback.success, so the label is always padded with the same
     * run of trailing spaces.
     */
    public static final String TWITTER_LABEL_OFFSET = "          ";
    /**
     * Created in inflateButtons when a FACEBOOK button is built and stopped in onDestroy when
     * present. Its onCurrentProfileChanged is the point where a finished Facebook login becomes
     * either an authenticate request or a link request.
     */
    private ProfileTracker profileTracker;

    /**
     * Width-to-height ratio used by populateViews to size the carousel frame. headline_height =
     * width / ratio, so a display width of 1080 gives 1080 / 1.8214 = 592.9, which the int cast
     * truncates to 592.
     */
    public static final float orig_thumb_aspect_ratio = 1.82142857142857142857142857143f;
    
    private static final String PREFS_FILE_NAME = "Home activity shared preferences";

    /**
     * Views for rendering landing config content
     */
    protected View rootFrame;
    /**
     * Filled by populate from the cached bitmap, or later by onImageRetreived. The foreground
     * ImageView is passed as the image request's data object so the callback can tell the two
     * images apart.
     */
    protected ImageView background, foreground;
    /**
     * Looked up inside rootFrame, and hidden both in populateViews and again at the end of
     * populate. Its close button is wired to this activity's onClick.
     */
    protected View alertView;
    protected View alertCloseButton;
    protected TextView alertTextView;
    protected TextView description;
    protected TextView pageTitle;
    /**
     * inflateButtons adds one view plus one spacer per shown button into this frame. It starts
     * INVISIBLE and is revealed by populate or onImageRetreived.
     */
    protected LinearLayout buttonFrame;
    protected LoginButton buttonFacebook;
    /**
     * Set only when a TWITTER button is inflated. onActivityResult forwards social results to it
     * only when it is non-null, and twitterCallback resets its label after a successful login.
     */
    private TwitterLoginButton buttonTwitter;

    /**
     * Copied from BaseConfig.DISPLAY_WIDTH in populateViews. It is the width used for the carousel
     * frame and the base for headline_height.
     */
    private int portraitDisplayWidth;
    private int headline_height;

    /**
     * Last foreground bitmap, taken from the cache in populate or set by onImageRetreived.
     */
    private Bitmap image;
    /**
     * Last background bitmap, taken from the cache in populate or set by onImageRetreived.
     */
    private Bitmap bgImage;

    /**
     * True when promoConfig.mobileBackgroundUrl is non-empty. It selects white instead of black
     * text for the title and description. It also makes the background image, not the foreground,
     * the one whose arrival reveals the page.
     */
    private boolean hasBackgroundImage;
    private boolean hasForegroundImage;

    /**
     * Created in onCreate before any button can be tapped. onActivityResult forwards every request
     * code other than 10 and 12 to it so the Facebook LoginManager can finish its login.
     */
    private CallbackManager callbackManager;

    /**
     * Config values for the sso_landing page and resources
     */
    private SSOConfigData.PromoConfig promoConfig;

    /** true if the calling activity handles the result instead of the feature being launched here. */
    private boolean isEmbeddedMode;
    /**
     * Feature id taken from EXTRA_FEATURE_ID. It drives the terms check, the promo config lookup,
     * the per-feature workflow lookup in onClick and the switch in launchFeature. onDestroy sets
     * it to null.
     */
    private String featureType;
    /**
     * Built only when EXTRA_FEATURE_YC_URL is present. When it is null, launchFeature skips every
     * branch that needs a url, and the skip handling in onClick returns early.
     */
    private YCUrl featureYCUrl;
    
    /**
     * dismissUserTnCs returns at once unless this is true. After removing the "UserTnC" fragment
     * it sets the flag back to false.
     */
    protected boolean termsShowing;

    private int color;

    /**
     * Set true just before an authenticate or link request and cleared by mSSOCallback. While it
     * is true, the Facebook profile tracker ignores profile changes, so a second request is not
     * started on top of a running one.
     */
    private boolean authenticating;

    /**
     * One flag per provider flow. The onClick cases set them, authenticateWithThirdPartyCreds sets
     * the Facebook and Twitter pair, and onActivityResult sets the Facebook flag when an access
     * token exists. endSequence clears them. onActivityResult and endAuthSequence test them in
     * fixed if-else chains, so when more than one is set, the first flag in each chain decides the
     * path.
     */
    private boolean isFacebookWorkflow;
    private boolean isTicketmasterWorkflow;
    protected boolean isAmexWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isCleengWorkflow;
    private boolean isTwitterWorkflow;
    private boolean is500FriendsLoginWorkflow;
    private boolean is500FriendsRegisterWorkflow;
    private boolean isInvisionWorkflow;
    private boolean isVeritixWorkflow;
    private boolean isTMArcticsWorkflow;
    /**
     * Records whether a TMSSOListener failure came from a host login. handleTMArchticsLinkError
     * uses it to pick the configured host error popup. onDestroy resets it.
     */
    private boolean isTMHostLogin;
    /**
     * Credentials returned by a third-party login screen when no account exists yet. They are kept
     * in this field while the registration screen runs, so that
     * THIRD_PARTY_YC_REGISTRATION_SUCCESS can link them to the new account.
     */
    private AccountCredentials mLoginCreds;
    /**
     * Set by linkAccount before every link request. mSSOCallback reads accountType from it on
     * LINK_ACCOUNT success and failure, so a link callback must follow a linkAccount call.
     */
    private AccountCredentials mLinkCreds;
    /**
     * Set by authenticateWithThirdPartyCreds. On a 403 NO_YC_ACCOUNT failure, only TWITTER and
     * FACEBOOK map to a registration workflow; any other value leads to no registration.
     */
    private AuthenticationType mAuthType;

    public static String CONFIG_URL = "";

    private volatile boolean hasRun = false;
    /**
     * Both are sized and hidden in populateViews. Nothing else in this class shows them.
     */
    private FrameLayout carouselFrame;
    private PageControl page_indicator;
    /**
     * Computed in onCreate from the terms acceptance stored for this feature type.
     */
    private boolean hasAcceptedTerms;
    private AuthedUserAccounts accounts;
    /**
     * Copied from promoConfig.title in populate. populateTitlebar shows an empty string while it
     * is still null.
     */
    private String title;
    private boolean loaded;
    /**
     * Read from the login step's extraData in startTMArcticsLogin. When true,
     * handleTMArchticsLinkError shows the host error with an extra LOG OUT action.
     */
    private boolean loggedInToHostShowLogoutButton = false;

    /**
     * Receives the TwitterLoginButton result. On success it restores the padded label and then
     * either links Twitter to the signed-in account or authenticates with Twitter credentials. On
     * failure it only logs, so no flag or spinner state changes.
     */
    private Callback twitterCallback = new Callback<TwitterSession>() {
        @Override
        public void success(final Result<TwitterSession> result) {
            DLog.v("SSO|Twitter|Fabric", "Successful Twitter Callback");

            TwitterSession session = result.data;
            DLog.v("SSO|Twitter|Fabric", "Twitter session found: \n" + session.getUserName() + " User Id: " + session.getUserId());

            buttonTwitter.setText("TWITTER"+TWITTER_LABEL_OFFSET);

            // An already signed-in user gets Twitter linked to the current account. Otherwise the
            // server is asked to authenticate with Twitter; if that reports NO_YC_ACCOUNT,
            // onFailure starts registration using mAuthType.
            if (BelravelAccountManager.isUserAuthenticated()) {
                DLog.v("SSO", "Found user already authed, just Linking Twitter");
                linkTwitterAccount();
            } else {
                authenticateWithThirdPartyCreds(AuthenticationType.TWITTER);
            }
        }

        @Override
        public void failure(final TwitterException error) {
            DLog.v("SSO|Twitter|Fabric", "FAILED Twitter Callback.  Exception: " + error.getMessage());
        }
    };
    /**
     * Single listener shared by authenticate, link, unlink and combined-profile requests, so each
     * case branches on requestType. AUTHENTICATE and LINK_ACCOUNT successes clear authenticating
     * and end the sequence through updateProfileAndEnterFeature. GET_COMBINED_PROFILE ends it
     * directly. UNLINK_ACCOUNT only logs.
     */
    private BelravelAccountManager.AccountRequestListener mSSOCallback = new BelravelAccountManager.AccountRequestListener() {
        @Override
        public void onSuccess(AccountRequestType requestType, Object requestData) {
            switch (requestType) {
                case AUTHENTICATE:
                    authenticating = false;
                    DLog.v("Facebook|SSO|Twitter|Amex", "Successful FB/Twit/Amex login, so account exists.  loading user data now.");
                    updateProfileAndEnterFeature();
                    break;
                case LINK_ACCOUNT:
                    authenticating = false;
                    DLog.v("Facebook|Ticketmaster|SSO", "Successfully linked account, retrieving user data.");
                    // mLinkCreds must be non-null here, because the switch reads its accountType.
                    // Every branch, default included, calls updateProfileAndEnterFeature, so the
                    // outcome is the same for any linked type.
                    switch (mLinkCreds.accountType) {
                        case FACEBOOK:
                            updateProfileAndEnterFeature();
                            break;
                        case TICKETMASTER:
                            updateProfileAndEnterFeature();
                            break;
                        case ONESPORT:
                            updateProfileAndEnterFeature();
                            break;
                        case CLEENG:
                            updateProfileAndEnterFeature();
                            break;
                        case TWITTER:
                            updateProfileAndEnterFeature();
                            break;
                        case VERITIX:
                            updateProfileAndEnterFeature();
                            break;
                        case FIVE_HUNDRED_FRIENDS:
                            updateProfileAndEnterFeature();
                            break;
                        case INVISION:
                            updateProfileAndEnterFeature();
                            break;
                        case AMEX:
                            updateProfileAndEnterFeature();
                            break;
                        case TICKETMASTER_HOST:
                        case TICKETMASTER_ARCHTICS:
                            updateProfileAndEnterFeature();
                            break;
                        default:
                            updateProfileAndEnterFeature();
                            break;
                    }
                    break;
                case UNLINK_ACCOUNT:
                    DLog.v("SSO", "Successfully unlinked account for type: " );
                    break;
                case GET_COMBINED_PROFILE:
                    DLog.v("SSO","User profile successfully updated.  moving on to seat info");
                    ProfileData profiles = (ProfileData) requestData;
                    endAuthSequence();
                    break;
                default:
                    postHideSpinner();
                    break;
            }
        }

        // A 403 is handled per request type. Any other code clears authenticating for
        // authenticate, link and unlink and then shows an error popup, or the Archtics popup when
        // that flow is active. A profile failure on a non-403 code ends the sequence and returns
        // early. Every other path reaches the final postHideSpinner.
        @Override
        public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {
            // errorResponse is dereferenced before any check, so callers must always pass one. The
            // popups below read the static SSOErrorResponse.errorTitle and errorMessage, not
            // fields of this argument.
            SSOErrorResponse.APIErrorCode apiError = errorResponse.errorCode;
            DLog.v("SSO","FOund no YC account logging in with 3P.  api error: " + apiError);

            if (errorCode == 403) {
                switch (requestType) {
                    case AUTHENTICATE:
                        postHideSpinner();
                        authenticating = false;
                        SSOErrorResponse.APIErrorCode errorId = errorResponse.errorCode;
                        DLog.v("SSO","FOund no YC account logging in with 3P.  api error: " + apiError);

                        // An active Archtics flow takes priority over the error id, so its popup
                        // replaces the registration and credential handling below.
                        if (isTMArcticsWorkflow) {
                            postHideSpinner();
                            handleTMArchticsLinkError(errorResponse);
                        } else if (errorId == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                            SSOConfigData.Workflow workflow = null;
                            final SSOConfigData.Workflow finalWorkflow;
                            switch (mAuthType) {
                                case TWITTER:
                                    workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.TWITTER);
                                    break;
                                case FACEBOOK:
                                    workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FACEBOOK);
                                    break;
                                default:
                                    break;
                            }
                            // Copied into a final local because the anonymous Runnable can only
                            // capture final or effectively final variables.
                            finalWorkflow = workflow;
                            if (finalWorkflow != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startBelravelRegistration(finalWorkflow, null);
                                    }
                                });
                            }
                        } else if (errorId == SSOErrorResponse.APIErrorCode.INVALID_CREDS || errorId == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, "OK");
                        }
                        break;
                    case UNLINK_ACCOUNT:
                        authenticating = false;
                        postHideSpinner();
                        DLog.v("SSO", "Failure unlinking account. Response code: "+ errorCode + " title: " + SSOErrorResponse.errorTitle + " message: " + SSOErrorResponse.errorMessage);
                        Popup.actionPopup(SSOLandingActivity.this,mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, "OK");
                        break;
                    case LINK_ACCOUNT:
                        DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Failure linking account.  Response code: " + errorCode + " title: " + title + " message: " + SSOErrorResponse.errorMessage);
                        authenticating = false;
                        postHideSpinner();
                        DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Moving on to load user data.");
                        // If the feature is already authenticated, a link failure shows only the
                        // Archtics popup when that flow is active. Otherwise the popup's OK calls
                        // endSequence with launchFeature false, which clears that provider's flag
                        // without entering the feature.
                        if (BelravelAccountManager.isFeatureAuthenticated(featureType)) {
                            if (isTMArcticsWorkflow) {
                                handleTMArchticsLinkError(errorResponse);
                            }
                        } else {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    endSequence(mLinkCreds.accountType, false);
                                }
                            }, "OK");
                        }
                        break;
                    // A failed profile load still calls endAuthSequence, so the user enters the
                    // feature after authenticating or linking even without fresh profile data.
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        DLog.v("SSO","User profile failed to setData.  moving on to set info");
                        endAuthSequence();
                        break;
                    default:
                        postHideSpinner();
                        // NO_YC_ACCOUNT for request types without a dedicated case shows nothing.
                        // Only the two credential errors get the static popup, and every other
                        // error gets the Archtics handling or the same popup.
                        if (apiError == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                            // nothing to show, the registration flow is not started from here
                        } else if (apiError == SSOErrorResponse.APIErrorCode.INVALID_CREDS || apiError == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED) {
                            Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, "OK");
                        } else {
                            if (isTMArcticsWorkflow) {
                                postHideSpinner();
                                handleTMArchticsLinkError(errorResponse);
                            } else {
                                Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, "OK");
                            }
                        }
                        break;
                }
            } else {
                switch (requestType) {
                    case AUTHENTICATE:
                        authenticating = false;
                        break;
                    case UNLINK_ACCOUNT:
                        authenticating = false;
                        break;
                    case LINK_ACCOUNT:
                        authenticating = false;
                        break;
                    // Returns before the generic popup, so a non-403 profile failure ends the
                    // sequence silently.
                    case GET_COMBINED_PROFILE:
                        postHideSpinner();
                        DLog.v("SSO","User profile failed to setData.  moving on to set info");
                        endAuthSequence();
                        postHideSpinner();
                        return;
                }

                postHideSpinner();
                if (isTMArcticsWorkflow) {
                    postHideSpinner();
                    handleTMArchticsLinkError(errorResponse);

                } else {
                    Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, "OK");
                }
            }

            // Runs on every path except the early return above, so the spinner is hidden whatever
            // the failure.
            postHideSpinner();
        }
    };

    private String loggedInToHostErrorTitle;
    private String loggedInToHostErrorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The YCUrl is built only when the extra is present. Otherwise featureYCUrl stays null and
        // launchFeature skips the url-based branches.
        String ycUrlString = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);
        if (ycUrlString != null) {
            featureYCUrl = new YCUrl(ycUrlString);
        }

        // Extras and configuration are read before super.onCreate, so featureType, isEmbeddedMode
        // and promoConfig are already set when the base class runs.
        featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);
        isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_EMBEDDED_MODE, false);

        hasAcceptedTerms = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.fromString(featureType));
        DLog.v("SSO", "COnfiguring sso landing page for type: " + featureType);
        DLog.v("SSO", "User has accepted necessary terms: " + hasAcceptedTerms);
        promoConfig = BelravelAccountManager.getLandingPromoConfig(featureType);

        // promoConfig and its imageUrl, description and buttons are dereferenced here without
        // checks, so getLandingPromoConfig must return a config with those fields non-null.
        // populate also calls length() on mobileBackgroundUrl and pageTitle.
        DLog.v("SSO", "Found promoConfig image url: " + this.promoConfig.imageUrl);
        DLog.v("SSO", "Found promoConfig description: " + this.promoConfig.description);
        DLog.v("SSO", "Found promoConfig buttons: " + this.promoConfig.buttons.size());

        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        // populate dereferences alertView, buttonFrame and rootFrame, which populateViews assigns,
        // so populateViews must have run before this call.
        populate();

        // The listener is stored in a static field of TicketmasterPresSSOLoginActivity, so the
        // most recently created landing activity receives presence login results. Success enters
        // the feature. Failure records whether it was a host login and then shows the Archtics
        // error, which happens only while isTMArcticsWorkflow is set.
        TicketmasterPresSSOLoginActivity.mListener = new TMSSOListener() {
            @Override
            public void onTMSSOSuccess() {
                updateProfileAndEnterFeature();
            }

            @Override
            public void onTMSSOFailure(boolean isHostLogin, SSOErrorResponse errorResponse) {
                isTMHostLogin = isHostLogin;
                handleTMArchticsLinkError(errorResponse);
            }
        };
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
        // The tracker exists only if a FACEBOOK button was inflated, hence the null check.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }

        featureYCUrl = null;
        featureType = null;
        isTMHostLogin = false;
        isEmbeddedMode = false;
        // Clearing the static listener stops a destroyed activity from being reached through it
        // and from receiving later presence results.
        TicketmasterPresSSOLoginActivity.mListener = null;
        super.onDestroy();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        getResources();
        // title is null until populate copies promoConfig.title, so an empty string is shown if
        // the title bar is built first.
        setTitle(title == null ? "" : title);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.sso_landing_activity);

        rootFrame = findViewById(R.id.loyalty_landing_root_frame);
        // The root and button frames start INVISIBLE, and populate or onImageRetreived reveals
        // them once content is in place.
        rootFrame.setVisibility(View.INVISIBLE);

        buttonFrame = (LinearLayout) findViewById(R.id.button_frame);
        buttonFrame.setVisibility(View.INVISIBLE);

        foreground = findViewById(R.id.foreground_image);
        background = findViewById(R.id.background_image);

        {
            alertView = rootFrame.findViewById(R.id.amex_alert_view);
            alertCloseButton = alertView.findViewById(R.id.alert_button_close);
            alertCloseButton.setOnClickListener(this);
            alertTextView = alertView.findViewById(R.id.alert_text);
            alertView.setVisibility(View.GONE);
        }

        description = findViewById(R.id.description);
        pageTitle = findViewById(R.id.page_title);

        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;
        UiUtils.pixelsFromDips(44, this);

        // Carousel height follows the display width and orig_thumb_aspect_ratio. A 1080 px width
        // gives 592 px.
        headline_height = (int)(portraitDisplayWidth/orig_thumb_aspect_ratio);
        carouselFrame = (FrameLayout) findViewById(R.id.dashboard_carousel_frame);
        page_indicator = (PageControl) findViewById(R.id.detail_page_indicator);
        page_indicator.setVisibility(View.GONE);

        // The carousel frame gets full width by headline_height layout params and is then hidden
        // along with the page indicator.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height);
        carouselFrame.setLayoutParams(frameParams);
        carouselFrame.setVisibility(View.GONE);
    }

    /**
     * Loads the background and foreground images
     */
    private void populate() {

        // The title is set before populateTitlebar is called again, so the bar shows the
        // configured title instead of the empty fallback.
        title = this.promoConfig.title;
        populateTitlebar();

        // An empty URL means no image. Background presence also picks white text over the image
        // and black text without it.
        hasBackgroundImage = this.promoConfig.mobileBackgroundUrl.length() > 0;
        hasForegroundImage = this.promoConfig.imageUrl.length() > 0;

        // findViewById returns null when the layout has no such id, so each text block is skipped
        // rather than failing.
        if (pageTitle != null) {
            if (this.promoConfig.pageTitle.length() > 0) {
                pageTitle.setText(this.promoConfig.pageTitle);
                pageTitle.setVisibility(View.VISIBLE);
            } else {
                pageTitle.setVisibility(View.GONE);
            }
            pageTitle.setTextColor(hasBackgroundImage ? getResources().getColor(R.color.text_white) : getResources().getColor(R.color.text_black));
        }

        if (description != null) {
            if (this.promoConfig.description.length() > 0) {
                description.setText(this.promoConfig.description);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }
            description.setTextColor(hasBackgroundImage ? getResources().getColor(R.color.text_white) : getResources().getColor(R.color.text_black));
        }

        // Buttons are added before any image is fetched, so they exist as soon as the frames
        // become visible.
        inflateButtons(this.promoConfig.buttons, buttonFrame);

        // load background image and magic them into place
        if (hasBackgroundImage) {

            // A cache hit shows the background at once. A miss passes rootFrame as the data
            // object, and onImageRetreived treats a View that is not an ImageView as the
            // background.
            if (ImageCache.containsImageForUrl(this.promoConfig.mobileBackgroundUrl)) {
                final Bitmap b = bgImage = ImageCache.cachedImageForUrl(this.promoConfig.mobileBackgroundUrl);
                background.setImageBitmap(b);
                loaded = true;                    buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
            } else {
                ImageCache.retreiveImage(mainHandler, this.promoConfig.mobileBackgroundUrl, this, rootFrame);
            }
        }

        // load the foreground image and magic it into place
        {
            // With a background image present, revealing the page is left to the background load.
            // The foreground reveals the page only when it is the sole image.
            if (hasForegroundImage) {
                // apply the image and magic it into place
                if (ImageCache.containsImageForUrl(this.promoConfig.imageUrl)) {
                    final Bitmap b = image = ImageCache.cachedImageForUrl(this.promoConfig.imageUrl);
                    ImageFormatter.setFullWidthImage(b, foreground, this);
                    foreground.setVisibility(View.VISIBLE);
                    if (!hasBackgroundImage) {
                        loaded = true;                    buttonFrame.setVisibility(View.VISIBLE);
                        rootFrame.setVisibility(View.VISIBLE);
                    }
                } else {
                    ImageCache.retreiveImage(mainHandler, this.promoConfig.imageUrl, this, foreground);
                }
            }
        }

        // Both frames are made visible here whatever the image state, so the page and its buttons
        // show before a download completes.
        alertView.setVisibility(View.GONE);
        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    /**
     * called by populate(), after populating the textviews and whatnot. This relies on the list of buttons to show
     * in order to properly build the UI
     * @param buttons list of buttons to show
     * @param buttonFrame layout for buttons
     */
    private void inflateButtons(ArrayList<SSOConfigData.AuthButton> buttons, LinearLayout buttonFrame) {

        int numButtons = buttons.size();
        DLog.v("SSO", "Button count: " + numButtons);

        TextView text;

        // Buttons appear in config order. Each shown button adds its own view followed by a
        // spacer.
        for (final SSOConfigData.AuthButton aBtn : buttons) {

            // Login and register buttons are left out for a user who is already authenticated. The
            // continue also skips the spacer for them.
            if ((aBtn.type == SSOConfigData.WorkflowType.BELRAVEL_LOGIN || aBtn.type == SSOConfigData.WorkflowType.BELRAVEL_REGISTER) &&
                    BelravelAccountManager.isUserAuthenticated()) {
                continue;
            }

            // Facebook buttons support three styles. "transparent" and "imagebutton", matched
            // case-insensitively, use configurable colors. Any other style uses the layout from
            // getNativeColorButtonResId with the app's text color override.
            if (aBtn.type == SSOConfigData.WorkflowType.FACEBOOK) {

                View fbButtonContainer;

                if (!TextUtils.isEmpty(aBtn.buttonStyle) && aBtn.buttonStyle.equalsIgnoreCase("transparent")) {

                    fbButtonContainer = inflate.inflate(R.layout.button_transparent, null);
                    LinearLayout btnContainer = fbButtonContainer.findViewById(R.id.button_container);
                    // The container background is cast to GradientDrawable, so the button layouts
                    // must use a shape drawable; otherwise this throws ClassCastException.
                    GradientDrawable buttonBackground = (GradientDrawable) btnContainer.getBackground();

                    TextView text2 = (TextView) fbButtonContainer.findViewById(R.id.button_text);
                    text2.setText(aBtn.label);

                    TextView fbButtonHeading = (TextView) fbButtonContainer.findViewById(R.id.button_heading);
                    if (!TextUtils.isEmpty(aBtn.buttonHeading)) {
                        fbButtonHeading.setVisibility(View.VISIBLE);
                        fbButtonHeading.setText(aBtn.buttonHeading);
                    } else {
                        fbButtonHeading.setVisibility(View.GONE);
                    }

                    // Color.parseColor throws IllegalArgumentException for an unparseable string,
                    // so configured colors must be valid, for example "#FF0000". The border is
                    // stroked 5 pixels wide.
                    if (!TextUtils.isEmpty(aBtn.borderColor)) {
                        int c = Color.parseColor(aBtn.borderColor);
                        Log.w("SSOLanding|Button|FB", "Button border color: " + aBtn.borderColor);
                        buttonBackground.setStroke(5, c);
                    }

                    if (!TextUtils.isEmpty(aBtn.textColor)) {
                        int tBgColor = Color.parseColor(aBtn.textColor);
                        text2.setTextColor(tBgColor);
                    }

                    if (!TextUtils.isEmpty(aBtn.backgroundColor)) {
                        Log.w("SSOLanding|Button|FB", "Button bg color: " + aBtn.backgroundColor);
                        int bgColor = Color.parseColor(aBtn.backgroundColor);
                        buttonBackground.setColor(bgColor);
                    }

                } else if (!TextUtils.isEmpty(aBtn.buttonStyle) && aBtn.buttonStyle.equalsIgnoreCase("imagebutton")) {
                    fbButtonContainer = inflate.inflate(R.layout.image_button, null);

                    LinearLayout btnContainer = fbButtonContainer.findViewById(R.id.button_container);

                    ImageView dynamicImage = fbButtonContainer.findViewById(R.id.button_image);
                    TextView text2 = (TextView) fbButtonContainer.findViewById(R.id.button_text);
                    GradientDrawable buttonBackground = (GradientDrawable) btnContainer.getBackground();

                    if (!TextUtils.isEmpty(aBtn.label)) {
                        text2.setVisibility(View.VISIBLE);
                        text2.setText(aBtn.label);
                    } else {
                        text2.setVisibility(View.GONE);
                    }


                    if (!TextUtils.isEmpty(aBtn.textColor)) {
                        int tBgColor = Color.parseColor(aBtn.textColor);
                        text2.setTextColor(tBgColor);
                    }

                    TextView fbButtonHeading = (TextView) fbButtonContainer.findViewById(R.id.button_heading);
                    if (!TextUtils.isEmpty(aBtn.buttonHeading)) {
                        fbButtonHeading.setVisibility(View.VISIBLE);
                        fbButtonHeading.setText(aBtn.buttonHeading);
                    } else {
                        fbButtonHeading.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(aBtn.logoUrl)) {
                        Picasso.get().load(aBtn.logoUrl).into(dynamicImage);
                    }

                    if (!TextUtils.isEmpty(aBtn.borderColor)) {
                        int c = Color.parseColor(aBtn.borderColor);
                        Log.w("SSOLanding|ImageButton", "Button border color: " + aBtn.borderColor);
                        buttonBackground.setStroke(5, c);
                    }

                    if (!TextUtils.isEmpty(aBtn.backgroundColor)) {
                        Log.w("SSOLanding|ImageButton", "Button bg color: " + aBtn.backgroundColor);
                        int bgColor = Color.parseColor(aBtn.backgroundColor);
                        buttonBackground.setColor(bgColor);
                    }

                } else {
                    fbButtonContainer = inflate.inflate(getNativeColorButtonResId(), null);
                    TextView text2 = (TextView) fbButtonContainer.findViewById(R.id.button_text);
                    text2.setText(aBtn.label);
                    getAppCustomizations().overrideTextColor((TextView) fbButtonContainer.findViewById(R.id.button_text));
                }

                // A tap starts the Facebook login with the permissions configured for the FACEBOOK
                // account, or just "email" when that list is empty. The SDK returns through
                // onActivityResult with a code other than 10 or 12. The account config must exist,
                // since its permissions are read directly.
                fbButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SSOConfigData.AuthAccount facebook = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.FACEBOOK);
                        if (facebook.permissions.size() > 0) {
                            for (String perm : facebook.permissions) {
                                DLog.v("SSO|Facebook", "Facebook LoginButton Permission: " + perm);
                            }
                            LoginManager.getInstance().logInWithReadPermissions(SSOLandingActivity.this, facebook.permissions);
                        } else {
                            LoginManager.getInstance().logInWithReadPermissions(SSOLandingActivity.this, Arrays.asList("email"));
                            }
                    }
                });
                // The tag is an AuthButton, but this view has its own click listener, so the
                // activity's onClick does not handle it.
                fbButtonContainer.setTag(aBtn);
                buttonFrame.addView(fbButtonContainer);

                // Reacts only after onActivityResult has set isFacebookWorkflow and while no
                // request is running. A signed-in user gets Facebook linked; otherwise the server
                // is asked to authenticate with Facebook.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                        if (isFacebookWorkflow && !authenticating) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DLog.v("Facebook|SSO", "Facebook access token received");

                                    if (BelravelAccountManager.isUserAuthenticated()) {
                                        DLog.v("SSO|Facebook", "Found user already authed, just Linking Facebook");
                                        linkFacebookAccount();
                                    } else {
                                        DLog.v("SSO|Facebook", "Found user NOT authed, calling authenticateWithThirdPartyCreds for Facbeook");
                                        authenticateWithThirdPartyCreds(AuthenticationType.FACEBOOK);
                                    }
                                }
                            });
                        }
                    }
                };

            } else if (aBtn.type == SSOConfigData.WorkflowType.TWITTER) {

                // The TwitterLoginButton handles its own click and reports to twitterCallback once
                // onActivityResult forwards the result to it. It is kept in buttonTwitter for that
                // forwarding.
                View twittterButtonContainer = inflate.inflate(R.layout.twitter_login_button, null);
                TwitterLoginButton twitterBox = (TwitterLoginButton) twittterButtonContainer.findViewById(R.id.twitter_login_button);
                twitterBox.setCallback(twitterCallback);
                buttonTwitter = twitterBox;

                SSOConfigData.AuthAccount twitter = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.TWITTER);
                // The padded label is set unless Twitter is linked and no active session exists,
                // in which case the button keeps its layout text.
                if(BelravelAccountManager.isAccountLinked(AuthenticationType.TWITTER)) {
                    TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if (activeSession != null) {
                        buttonTwitter.setText("TWITTER"+TWITTER_LABEL_OFFSET);
                    }
                } else {
                    buttonTwitter.setText("TWITTER"+TWITTER_LABEL_OFFSET);
                }

                // TextView.setTextSize(float) uses scaled pixels, so this is 15 sp.
                buttonTwitter.setTextSize(15);

                buttonFrame.addView(twittterButtonContainer);

            } else {
                // Non-social buttons use the same three styles, but route taps to this activity's
                // onClick through their tag.
                View buttonContainer;
                if (!TextUtils.isEmpty(aBtn.buttonStyle) && aBtn.buttonStyle.equalsIgnoreCase("transparent")) {
                    buttonContainer = inflate.inflate(R.layout.button_transparent, null);
                    LinearLayout btnContainer = buttonContainer.findViewById(R.id.button_container);
                    GradientDrawable buttonBackground = (GradientDrawable) btnContainer.getBackground();
                    text = (TextView) buttonContainer.findViewById(R.id.button_text);
                    TextView textHeading = (TextView) buttonContainer.findViewById(R.id.button_heading);
                    if (!TextUtils.isEmpty(aBtn.buttonHeading)) {
                        textHeading.setVisibility(View.VISIBLE);
                        textHeading.setText(aBtn.buttonHeading);
                    } else {
                        textHeading.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(aBtn.label)) {
                        text.setVisibility(View.VISIBLE);
                        text.setText(aBtn.label);
                    } else {
                        text.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(aBtn.borderColor)) {
                        int c = Color.parseColor(aBtn.borderColor);
                        Log.w("SSOLanding|Button", "Button border color: " + aBtn.borderColor);
                        buttonBackground.setStroke(5, c);
                    }

                    if (!TextUtils.isEmpty(aBtn.textColor)) {
                        int tBgColor = Color.parseColor(aBtn.textColor);
                        text.setTextColor(tBgColor);
                    }

                    if (!TextUtils.isEmpty(aBtn.backgroundColor)) {
                        Log.w("SSOLanding|Button", "Button bg color: " + aBtn.backgroundColor);
                        int bgColor = Color.parseColor(aBtn.backgroundColor);
                        buttonBackground.setColor(bgColor);
                    }

                } else if (!TextUtils.isEmpty(aBtn.buttonStyle) && aBtn.buttonStyle.equalsIgnoreCase("imagebutton")) {
                    buttonContainer = inflate.inflate(R.layout.image_button, null);

                    LinearLayout btnContainer = buttonContainer.findViewById(R.id.button_container);

                    ImageView dynamicImage = buttonContainer.findViewById(R.id.button_image);
                    GradientDrawable buttonBackground = (GradientDrawable) btnContainer.getBackground();

                    TextView textHeading = (TextView) buttonContainer.findViewById(R.id.button_heading);
                    text = (TextView) buttonContainer.findViewById(R.id.button_text);

                    if (!TextUtils.isEmpty(aBtn.buttonHeading)) {
                        textHeading.setVisibility(View.VISIBLE);
                        textHeading.setText(aBtn.buttonHeading);
                    } else {
                        textHeading.setVisibility(View.GONE);
                    }

                    // Unlike the transparent style, an empty label leaves the text view's
                    // visibility as the layout sets it.
                    if (!TextUtils.isEmpty(aBtn.label)) {
                        text.setVisibility(View.VISIBLE);
                        text.setText(aBtn.label);
                    }

                    if (!TextUtils.isEmpty(aBtn.textColor)) {
                        int tBgColor = Color.parseColor(aBtn.textColor);
                        text.setTextColor(tBgColor);
                    }

                    if (!TextUtils.isEmpty(aBtn.logoUrl)) {
                        Picasso.get().load(aBtn.logoUrl).into(dynamicImage);
                    }

                    if (!TextUtils.isEmpty(aBtn.borderColor)) {
                        int c = Color.parseColor(aBtn.borderColor);
                        Log.w("SSOLanding|ImageButton", "Button border color: " + aBtn.borderColor);
                        buttonBackground.setStroke(5, c);
                    }

                    if (!TextUtils.isEmpty(aBtn.backgroundColor)) {
                        Log.w("SSOLanding|ImageButton", "Button bg color: " + aBtn.backgroundColor);
                        int bgColor = Color.parseColor(aBtn.backgroundColor);
                        buttonBackground.setColor(bgColor);
                    }

                } else {
                    buttonContainer = inflate.inflate(getNativeColorButtonResId(), null);
                    text = (TextView) buttonContainer.findViewById(R.id.button_text);
                    text.setText(aBtn.label);

                    getAppCustomizations().overrideTextColor((TextView) buttonContainer.findViewById(R.id.button_text));
                }

                buttonContainer.setOnClickListener(this);

                // A "skip" buttonType stores the string "skip" as the tag instead of the
                // AuthButton, and onClick checks for that before any auth handling.
                if (!TextUtils.isEmpty(aBtn.buttonType) && aBtn.buttonType.equalsIgnoreCase("skip")) {
                    buttonContainer.setTag("skip");
                } else {
                    buttonContainer.setTag(aBtn);
                }

                buttonFrame.addView(buttonContainer);
            }

            // The spacer is a 1 px wide TextView whose height is the activity_content_margin_2x
            // dimension in pixels. One follows every shown button, the last one included.
            TextView dividerView = new TextView(SSOLandingActivity.this);
            int divSize = (int) getResources().getDimension(R.dimen.activity_content_margin_2x);
            dividerView.setLayoutParams(new ViewGroup.LayoutParams(1, divSize));
            buttonFrame.addView(dividerView);
        }
    }

    /** Click event listener. */
    @Override
    public void onClick(final View v) {


        // the background view doesn't respond to this click
        if (v.equals(fullOverlayView) ||  v.getTag()==null) {
            // fullOverlayView clicks and untagged views return here, before super.onClick is
            // reached.
            return;
        }

        // Check for the "skip" button, if it exists -- if the user does not want to get logged in, return
        if (v.getTag().toString().matches("skip")) {
            // Skip finishes the screen in every case. Only an embedded caller also receives
            // RESULT_CODE_SKIP, so it can tell skip apart from a finished sign-in.
            if (isEmbeddedMode) {
                setResult(SSOWrapperFragment.RESULT_CODE_SKIP);
            }
            finish();
            return;
        }

        if (v.getTag().toString().matches("skip")) {

            if (featureYCUrl == null) {
                return;
            }

            DLog.v("SSO", "Feature ycurl: " + featureYCUrl.toStringUrl());
            YCUrl youurl = new YCUrl(featureYCUrl.toStringUrl() + "&skipSSO=true");

            Intent intent = YCUrlResolver.get().resolveUrl(youurl, this, URLResolver.LaunchType.REPLACE_TOP);
            startActivity(intent);

            return;
        }

        if (v.getTag() instanceof SSOConfigData.AuthButton) {

            // The workflow config comes from the feature's own config when featureType is set,
            // with the global config for the button type as fallback. If neither exists, the tap
            // is ignored and super.onClick is not called.
            SSOConfigData.AuthButton authButton = (SSOConfigData.AuthButton) v.getTag();
            SSOConfigData.Workflow workflow = null;

            if (!TextUtils.isEmpty(featureType)) {
                workflow = BelravelAccountManager.getFeatureWorkflowConfig(featureType, authButton.type);
            } else {
                workflow = BelravelAccountManager.getWorkflow(authButton.type);
            }

            // fall back to global workflow if this particular registration type isn't configured for this feature.
            if (workflow == null) {
                workflow = BelravelAccountManager.getWorkflow(authButton.type);
            }

            if (workflow == null) {
                DLog.v("SSO", "Found null workflow for type: " + authButton.type);
                return;
            }
            DLog.v("SSO", "Calling onClick() for auth button type: " + authButton.type);
            // Each third-party case sets its flag first, so onActivityResult knows which provider
            // returned. Login screens receive isUserAuthenticated, which tells them to link rather
            // than sign in. FF_REGISTER opens the registration screen under request code 10.
            switch (authButton.type) {

                case ONESPORT:
                    isOnesportWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case CLEENG:
                    isCleengWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case FF_LOGIN:
                    is500FriendsLoginWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;
                case FF_REGISTER:
                    is500FriendsRegisterWorkflow = true;
                    startThirdPartyNativeRegistration(workflow);
                    break;

                case BELRAVEL_LOGIN:
                    startBelravelLogin(workflow);
                    break;

                case BELRAVEL_REGISTER:
                    startBelravelRegistration(workflow, null);
                    break;

                case TICKETMASTER:
                    isTicketmasterWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;

                case YCURL:
                // Opens the button's own ycurl and finishes this screen. No auth flag is set.
                case EMBED:

                   launchYCurl(authButton);
                    break;

                case VERITIX:
                case VERITIX2:
                    isVeritixWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;

                case INVISION:
                    isInvisionWorkflow = true;
                    startThirdPartyNativeLogin(workflow, BelravelAccountManager.isUserAuthenticated());
                    break;

                // The Archtics flow is not started for a result. Its outcome arrives through the
                // static TMSSOListener set in onCreate.
                case TICKETMASTER_ARCHTICS:
                    isTMArcticsWorkflow = true;
                    startTMArcticsLogin(workflow, featureType);
                    break;

                default:
                    break;
            }
        }
        // Reached for every tagged, non-skip view, after any auth flow above has been started.
        super.onClick(v);
    }

    /**
     * The url is resolved without launching, and the returned intent is then started here. A
     * button with an empty ycurl just finishes the screen.
     */
    private void launchYCurl(SSOConfigData.AuthButton button) {
        if (!TextUtils.isEmpty(button.ycurl)) {
            YCUrl url = new YCUrl(button.ycurl);
            Intent intent = YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.DO_NOT_LAUNCH);
            startActivity(intent);
            finish();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DLog.v("SSO|Facebook", "onActivityResult request code: " + requestCode + " result code: " + resultCode + " isFacebook workflow: " + isFacebookWorkflow + " isTicketmasterWorkflow: " + isTicketmasterWorkflow + " isOnesportWorkflow " + isOnesportWorkflow + " isAmexWorkflow " + isAmexWorkflow + " isCleengWorkflow " + isCleengWorkflow);

        // read the SSO result code extra set by the login/registration screens.
        String resultCodeStr = null;
        SSOResultCode resultCode2 = null;
        if (data != null) {
            // The login and registration screens report their outcome as an SSOResultCode name in
            // this extra. valueOf throws IllegalArgumentException if the string is not one of its
            // constants.
            resultCodeStr = data.getStringExtra("YC SSO result code");
            DLog.v("SSO", "Found SSO result code: " + resultCodeStr);
        }

        if (resultCodeStr != null) {
            resultCode2 = SSOResultCode.valueOf(resultCodeStr);
        }

        // result from the registration (10) or login (12) screens.
        if (requestCode == 10 || requestCode == 12) {

            // depending on these flags, we may be working to link with various providers
            if (resultCode == RESULT_OK) {
                DLog.v("SSO", "Found SSO resultCode OK");
                // For a successful Facebook or Twitter login made through the in-app screen, the
                // social account is now linked. For the Amex flag, the server is asked to
                // authenticate with those credentials.
                if (isFacebookWorkflow) {
                    DLog.v("SSO|Facebook", "Successful FB auth, now linking FB Account from onActivityResult()");
                    linkFacebookAccount();
                } else if (isTwitterWorkflow) {
                    DLog.v("SSO", "Successful Twitter auth, now linking Twitter Account");
                    linkTwitterAccount();
                } else if (isAmexWorkflow) {
                    DLog.v("SSO", "Successful remote Amex auth, now authenticating with YC SSO server");
                    authenticateWithThirdPartyCreds(AuthenticationType.AMEX);
                } else if (isTicketmasterWorkflow || isOnesportWorkflow || isCleengWorkflow || is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow || isVeritixWorkflow || isInvisionWorkflow) {

                    // When no result code extra came back, a successful third-party result does
                    // nothing further.
                    if (resultCode2 != null) {
                        switch (resultCode2) {

                            case THIRD_PARTY_LOGIN_SUCCESS:
                                // already logged in with the YC account and now finished linking; handled like a link success
                            case LINK_ACCOUNT_SUCCESS:
                                DLog.v("SSO", "Successful 3P link, launching sso feature");
                                updateProfileAndEnterFeature();
                                break;
                            case LINK_ACCOUNT_FAILURE:
                                // Uses the server's static error text when both parts are present,
                                // and a fixed generic message otherwise.
                                if (!TextUtils.isEmpty(SSOErrorResponse.errorTitle) && !TextUtils.isEmpty(SSOErrorResponse.errorMessage)) {
                                    Popup.popup(this, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage);
                                } else {
                                    Popup.popup(this, "Authentication Error", "There was a problem authenticating this account.  Please try again later.");
                                }
                                break;
                            case THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION:
                                // we've logged in with the 3P service on the client side, but there is no associated YC portal account for it,
                                // so we start a registration activity and send along the creds we received from the 3P service.  upon successful
                                // YC registration, the 3P creds are linked to the new account.
                                DLog.v("SSO", "Successful 3P auth but no existing account, so proceed to registration");
                                // These credentials are stored in mLoginCreds, so they survive
                                // until the registration screen returns
                                // THIRD_PARTY_YC_REGISTRATION_SUCCESS.
                                mLoginCreds = (AccountCredentials) data.getSerializableExtra("YC SSO third party service auth credentials");

                                if (isTicketmasterWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER), mLoginCreds);
                                } else if (isOnesportWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.ONESPORT), mLoginCreds);
                                } else if (isCleengWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.CLEENG), mLoginCreds);
                                } else if (is500FriendsLoginWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FF_LOGIN), mLoginCreds);
                                } else if (is500FriendsRegisterWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.FF_LOGIN), mLoginCreds);
                                } else if (isVeritixWorkflow) {
                                    // The VERITIX workflow is used when one is configured, and
                                    // VERITIX2 otherwise.
                                    SSOConfigData.Workflow flow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.VERITIX);
                                    SSOConfigData.WorkflowType type;
                                    if (flow != null) {  type = SSOConfigData.WorkflowType.VERITIX;}
                                    else { type = SSOConfigData.WorkflowType.VERITIX2;}
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(type), mLoginCreds);
                                } else if (isAmexWorkflow) {

                                } else if (isInvisionWorkflow) {
                                    startBelravelRegistration(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.INVISION), mLoginCreds);
                                }
                                break;
                            case THIRD_PARTY_YC_REGISTRATION_SUCCESS:
                                // we've successfully registered a YC account by using the 3P creds from a 3P service that wasn't linked
                                // to an old account. now link it with this YC account using the creds passed to this activity.
                                DLog.v("SSO", "Successful YC SSO registration, try to link 3P account");

                                // Each provider links the credentials saved from the earlier
                                // THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION result. The link outcome
                                // arrives in mSSOCallback as LINK_ACCOUNT.
                                if (isTicketmasterWorkflow) {
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found TM account credentials: account: " + mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "TM CREDS NULL");
                                    }
                                    linkTMAccount(mLoginCreds);
                                } else if (isOnesportWorkflow) {
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found Onesport account credentials: account: " + mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "Onesport CREDS NULL");
                                    }
                                    linkOnesportAccount(mLoginCreds);
                                } else if (isCleengWorkflow) {
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found Cleeng account credentials: account: " + mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "Cleeng CREDS NULL");
                                    }
                                    linkCleengAccount(mLoginCreds);
                                } else if (is500FriendsLoginWorkflow) {
                                    DLog.v("SSO", "Found login wrkflow flag");
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found 500F account credentials: account: " + mLoginCreds.accountId);
                                    }
                                    linkFFAccount(mLoginCreds);
                                } else if (is500FriendsRegisterWorkflow) {
                                    DLog.v("SSO", "Found 500f register workflow flag");
                                    // The register flow starts on the registration screen
                                    // directly, so its credentials come from this result's extra
                                    // rather than from an earlier login result.
                                    mLoginCreds = (AccountCredentials) data.getSerializableExtra("YC SSO third party service auth credentials");
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found 500F account credentials: account: " + mLoginCreds.accountId);
                                    }
                                    linkFFAccount(mLoginCreds);
                                } else if (isVeritixWorkflow) {
                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found Veritix account credentials: account: " + mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "TM CREDS NULL");
                                    }
                                    linkVeritixAccount(mLoginCreds);
                                } else if (isAmexWorkflow) {
                                } else if (isInvisionWorkflow) {

                                    if (mLoginCreds != null) {
                                        DLog.v("SSO", "Found INVISION account credentials: account: " + mLoginCreds.accountId);
                                    } else {
                                        DLog.v("SSO", "INVISION CREDS NULL");
                                    }

                                    this.linkAccount(mLoginCreds);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    // A plain BelraVel login or registration with no third-party flag set goes
                    // straight to loading the profile and entering the feature.
                    updateProfileAndEnterFeature();
                }

            } else {
                // A cancelled or failed screen hides the spinner but leaves the workflow flags
                // set.
                DLog.v("SSO", "onActivityResult returned with code RESULT_CANCEL");
                postHideSpinner();
            }

        } else {
            DLog.v("SSO|Facebook", "onActivityResult() for FACEBOOK or possibly TWITTER.  Entry point for social button click");
            // Any other request code belongs to the social SDKs and is forwarded to the
            // CallbackManager and, when present, to the Twitter button, which calls
            // twitterCallback.
            callbackManager.onActivityResult(requestCode, resultCode, data);

            // The flag is set whenever a current token exists after forwarding. That lets the
            // profile tracker continue the Facebook flow when the profile changes.
            if (AccessToken.getCurrentAccessToken() != null) {
               DLog.v("SSO|Facebook", "onActivityResult() for FACEBOOK");
                isFacebookWorkflow = true;
            }

            if (buttonTwitter != null) {
                buttonTwitter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Acts only while the Archtics flow is active. A host login with both configured strings shows
     * the configured message, and its OK ends that provider's sequence without launching. The
     * optional LOG OUT logs out of the PresenceSDK. Otherwise a non-null errorResponse gets the
     * static error popup, and a null one gets nothing beyond hiding the spinner.
     */
    private void handleTMArchticsLinkError(SSOErrorResponse errorResponse) {
        if (isTMArcticsWorkflow) {
            postHideSpinner();

            if (isTMHostLogin && !TextUtils.isEmpty(loggedInToHostErrorTitle) && !TextUtils.isEmpty(loggedInToHostErrorMessage)) {
                if (loggedInToHostShowLogoutButton) {
                    Popup.actionPopup(SSOLandingActivity.this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                        @Override
                        public void run() {
                            if (mLinkCreds != null) {
                                endSequence(mLinkCreds.accountType, false);
                            }
                        }
                    }, "OK", new Runnable() {
                        @Override
                        public void run() {
                            PresenceSDK.getPresenceSDK(SSOLandingActivity.this).logOut();
                        }
                    }, "LOG OUT");

                } else {
                    Popup.actionPopup(SSOLandingActivity.this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                        @Override
                        public void run() {
                            if (mLinkCreds != null) {
                                endSequence(mLinkCreds.accountType, false);
                            }
                        }
                    }, "OK");

                }
            } else if (errorResponse != null) {
                Popup.actionPopup(SSOLandingActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, "OK");
            }
        }
    }

    private void startTMArcticsLogin(SSOConfigData.Workflow workflow, String featureType) {

        SSOConfigData.FeatureConfig featureConfig;

        Intent intent = new Intent(SSOLandingActivity.this, TicketMasterPresLauncherActivity.class);

        if (!TextUtils.isEmpty(featureType)) {
            featureConfig = BelravelAccountManager.getFeatureConfig(featureType);
            for (SSOConfigData.AuthAccount acct : featureConfig.requiredAccounts) {
                if (acct.type.equals(AuthenticationType.TICKETMASTER_ARCHTICS)) {
                } else if (acct.type.equals(AuthenticationType.TICKETMASTER_HOST)) {
                }
            }
        }

        // The launcher starts only for a workflow whose type string is "TICKETMASTER_PRESENCE" and
        // whose "login" step has extraData. Otherwise the tap starts nothing.
        if (workflow != null && workflow.type != null && workflow.type.toString().equals("TICKETMASTER_PRESENCE")) {
            SSOConfigData.WorkflowStepConfig loginConfig = workflow.getStepConfig("login");
            if (loginConfig != null && loginConfig.extraData != null) {
                YCTMPresenceLoginAPIInitializer.Builder login = new YCTMPresenceLoginAPIInitializer.Builder();

                boolean logIntoExistingSso = false;

                // Asks the launcher to sign in to the existing account when the user is not
                // authenticated, or when the accounts list exists and either the Archtics or the
                // host account is unlinked.
                if (!BelravelAccountManager.isUserAuthenticated()
                        || (BelravelAccountManager.getSSOConfig().accounts != null && !BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER_ARCHTICS))
                        || (BelravelAccountManager.getSSOConfig().accounts != null && !BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER_HOST))) {
                    logIntoExistingSso = true;
                }

                // Each option is read with toString, so any value type in extraData works. An
                // option is applied to the builder only when its string is non-empty.
                String showTicketsScreen = "";
                if (loginConfig.extraData.containsKey("showTicketsScreen")) {
                    showTicketsScreen = loginConfig.extraData.get("showTicketsScreen").toString();
                }

                String newAccountManager = "";
                if (loginConfig.extraData.containsKey("newAccountManager")) {
                    newAccountManager = loginConfig.extraData.get("newAccountManager").toString();
                }

                String logInToSSO = "";
                if (loginConfig.extraData.containsKey("logInToSSO")) {
                    logInToSSO = loginConfig.extraData.get("logInToSSO").toString();
                }

                String allowHost = "";
                if (loginConfig.extraData.containsKey("allowHostLogin")) {
                    allowHost = loginConfig.extraData.get("allowHostLogin").toString();
                }

                String teamDisplayName = "";
                if (loginConfig.extraData.containsKey("teamDisplayName")) {
                    teamDisplayName = loginConfig.extraData.get("teamDisplayName").toString();
                }

                String loginButton = "";
                if (loginConfig.extraData.containsKey("loginButton")) {
                    loginButton = loginConfig.extraData.get("loginButton").toString();
                }

                String hostKey = "";
                if (loginConfig.extraData.containsKey("hostKey")) {
                    hostKey = loginConfig.extraData.get("hostKey").toString();
                }

                String branddingColor = "";
                if (loginConfig.extraData.containsKey("brandingColor")) {
                    branddingColor = loginConfig.extraData.get("brandingColor").toString();
                }

                if (!TextUtils.isEmpty(showTicketsScreen)) {
                    login.showTicketsScreen(showTicketsScreen);
                }

                if (!TextUtils.isEmpty(newAccountManager)) {
                    login.useNewAccountManager(newAccountManager);
                }

                if (!TextUtils.isEmpty(logInToSSO)) {
                    login.logIntoSSO(logInToSSO);
                }

                if (!TextUtils.isEmpty(allowHost)) {
                    login.allowHostSSO(allowHost);
                }

                if (!TextUtils.isEmpty(teamDisplayName)) {
                    login.teamName(teamDisplayName);
                }

                if (!TextUtils.isEmpty(hostKey)) {
                    login.hostKey(hostKey);
                }

                if (!TextUtils.isEmpty(loginButton)) {
                    login.loginButton(loginButton);
                }

                // The presence login API is configured from the builder before the launcher
                // activity is started.
                YCTMPresenceLoginAPIInitializer.initialize(login);

                // These values are cast directly, so the title and message must be strings and the
                // logout flag a Boolean. A missing key leaves the value from the previous call in
                // place.
                if (loginConfig.extraData.containsKey("loggedInToHostErrorTitle")) {
                    loggedInToHostErrorTitle = (String)loginConfig.extraData.get("loggedInToHostErrorTitle");
                }

               if (loginConfig.extraData.containsKey("loggedInToHostErrorMessage")) {
                    loggedInToHostErrorMessage = (String)loginConfig.extraData.get("loggedInToHostErrorMessage");
                }

                if (loginConfig.extraData.containsKey("loggedInToHostShowLogoutButton")) {
                    loggedInToHostShowLogoutButton = (Boolean)loginConfig.extraData.get("loggedInToHostShowLogoutButton");
                }

                if (!TextUtils.isEmpty(branddingColor)) {
                    // The branding color is parsed here and passed as an int extra. An invalid
                    // color string throws before the launcher starts.
                    int bgColor = Color.parseColor(branddingColor);

                    intent.putExtra("TM PRESENCE BRANDING COLOR", bgColor);
                }


                intent.putExtra("TM SSO for existing users", logIntoExistingSso);

                if (featureYCUrl != null) {
                    intent.putExtra("TM PRESENCE Feature url", featureYCUrl);
                }

                startActivity(intent);
            }
        }
    }

    /**
     * Opens the login screen for request code 12. isUserAuthed tells it to link the provider to
     * the signed-in account rather than sign in.
     */
    private void startThirdPartyNativeLogin(SSOConfigData.Workflow workflow, boolean isUserAuthed) {

        Intent intent = new Intent(SSOLandingActivity.this, YCLoginActivity.class);
        intent.putExtra("LoginActivity workflow config", workflow);
        intent.putExtra("Login Activity is link account", isUserAuthed);
        this.startActivityForResult(intent, 12);
    }

    /**
     * Registration results come back under request code 10, which onActivityResult handles
     * together with code 12.
     */
    private void startThirdPartyNativeRegistration(SSOConfigData.Workflow workflow) {
        DLog.v("SSO", "Starting registration activity for result");
        Intent intent = new Intent(SSOLandingActivity.this, YCRegisterAccountActivity.class);
        intent.putExtra("belravel registration workflow", workflow);
        this.startActivityForResult(intent, 10);
    }

    /**
     * The plain login screen uses code 12 without the link flag, so a successful result with no
     * workflow flag set goes straight to entering the feature.
     */
    private void startBelravelLogin(SSOConfigData.Workflow workflow) {
        Intent intent = new Intent(SSOLandingActivity.this, YCLoginActivity.class);
        intent.putExtra("LoginActivity workflow config", workflow);
        this.startActivityForResult(intent, 12);
    }

    private void startBelravelRegistration(SSOConfigData.Workflow workflow, AccountCredentials creds) {

        DLog.v("SSO", "Starting registration activity for result");
        // A non-null but empty flowYcUrl selects the native registration screen, with third-party
        // credentials attached when given. workflow must be non-null, since it is read here.
        if (workflow.flowYcUrl != null && workflow.flowYcUrl.isEmpty()){
            Intent intent = new Intent(SSOLandingActivity.this, YCRegisterAccountActivity.class);
            intent.putExtra("belravel registration workflow", workflow);
            if (creds != null) {
                intent.putExtra("belravel registration workflow third party credentials", creds);
            }
            this.startActivityForResult(intent, 10);
        } else {
            YCUrl url;
            if (featureYCUrl != null) {
                try {
                    String encodedFeatureYCUrl = URLEncoder.encode(featureYCUrl.toStringUrl(), StandardCharsets.UTF_8.toString());
                    String urlString = workflow.flowYcUrl + "&featureYCUrl=" + encodedFeatureYCUrl;
                    url = new YCUrl(urlString);
                }catch (Exception e){
                    e.printStackTrace();
                    url = new YCUrl(workflow.flowYcUrl);
                }
            } else {
                url = new YCUrl(workflow.flowYcUrl);
            }
            Intent intent = YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.REPLACE_TOP);
        }
    }

    private void authenticateWithThirdPartyCreds(final AuthenticationType authType) {
    	DLog.v("SSO|Facebook|Twitter|Ticketmaster", "Calling /ticket for auth type: " + authType);
        // The spinner stays up until mSSOCallback, or endSequence through
        // updateProfileAndEnterFeature, hides it.
        postShowSpinner();

        // Setting one of these two flags clears the other, so a Facebook attempt after a Twitter
        // one is not treated as Twitter.
        isFacebookWorkflow = (authType == AuthenticationType.FACEBOOK);
        isTwitterWorkflow = (authType == AuthenticationType.TWITTER);

        authenticating = true;
        mAuthType = authType;

        // The analytics event always carries BELRAVEL as its type, whatever authType is being
        // used.
        AnalyticsEventSSOLogin loginAnalyticsEvent = new AnalyticsEventSSOLogin(AuthenticationType.BELRAVEL);
        RxBus.getInstance().post(loginAnalyticsEvent);

        BelravelAccountManager.authenticateUser(authType, mSSOCallback, null);
    }

    /**
     * Stores the credentials before the request, because the LINK_ACCOUNT callbacks read
     * mLinkCreds.accountType.
     */
    private void linkAccount(final AccountCredentials creds) {
        authenticating = true;
        mLinkCreds = creds;
        BelravelAccountManager.linkAccount(mSSOCallback, creds);
    }

    private void updateProfileAndEnterFeature() {
        // accounts are validated/linked on the server at this point, so finish the sequence.
        endAuthSequence();
        // endAuthSequence has already hidden the spinner, so this second call only repeats that
        // step.
        postHideSpinner();
    }

    private void linkFacebookAccount() {
        // There must be a current access token here, because getToken is called on it directly.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String tokenString = accessToken.getToken();
        AccountCredentials fbCreds = new AccountCredentials(AuthenticationType.FACEBOOK, tokenString);
        linkAccount(fbCreds);
    }

    private void linkTwitterAccount() {
        TwitterCore twitterCore = TwitterCore.getInstance();
        TwitterSession activeSession = twitterCore.getSessionManager().getActiveSession();
        // Without an active session or auth token the method returns silently. No request is made
        // and authenticating stays unchanged.
        if (activeSession == null) { return; }

        TwitterAuthToken authToken = activeSession.getAuthToken();
        if (authToken == null) { return; }

        AccountCredentials twitterCreds = new AccountCredentials(authToken);
        linkAccount(twitterCreds);
    }

    /**
     * These wrappers only forward to linkAccount. The provider is identified by the accountType
     * inside the credentials.
     */
    private void linkTMAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkOnesportAccount(AccountCredentials creds) {
        linkAccount(creds);
    }
    private void linkCleengAccount(AccountCredentials creds) {
        linkAccount(creds);
    }

    private void linkFFAccount(AccountCredentials creds) { linkAccount(creds); }

    private void linkVeritixAccount(AccountCredentials creds) { linkAccount(creds); }

    /**
     * Picks the first set flag in a fixed order and ends that provider's sequence with a launch.
     * The Onesport, Cleeng and Invision flags are not tested here, so those flows reach the final
     * branch, which launches or returns without clearing their flag.
     */
    private void endAuthSequence() {
        postHideSpinner();
        if (isFacebookWorkflow) {
            endSequence(AuthenticationType.FACEBOOK, true);
        } else if (isTicketmasterWorkflow) {
            endSequence(AuthenticationType.TICKETMASTER, true);
        } else if (isTwitterWorkflow) {
            endSequence(AuthenticationType.TWITTER, true);
        } else if (is500FriendsLoginWorkflow || is500FriendsRegisterWorkflow) {
            endSequence(AuthenticationType.FIVE_HUNDRED_FRIENDS, true);
        } else if (isVeritixWorkflow) {
            endSequence(AuthenticationType.VERITIX, true);
        }  else if (isAmexWorkflow) {
            endSequence(AuthenticationType.AMEX, true);
        } else if (isTMArcticsWorkflow) {
            // An Archtics workflow clears both the Archtics and Host flags; only the second call
            // launches the feature.
            endSequence(AuthenticationType.TICKETMASTER_ARCHTICS, false);
            endSequence(AuthenticationType.TICKETMASTER_HOST, true);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isEmbeddedMode) {
                        // Embedded callers receive result code 333 in onActivityResult instead of
                        // the feature being launched here.
                        int SSO_EMBEDDED_FINISHED_CONFIGURING = 333;
                        setResult(SSO_EMBEDDED_FINISHED_CONFIGURING);
                        finish();
                    } else {
                        launchFeature(featureYCUrl);
                    }
                }
            });
        }
    }

    /**
     * Clears the workflow flag for a particular auth service, then enters the sso feature if specified.
     * @param accountType the auth service whose sequence has ended.
     * @param launchFeature true to enter sso feature
     */
    private void endSequence(AuthenticationType accountType, boolean launchFeature) {

        // The host and Archtics account types share one flag, so either call clears it. Types
        // without a case clear nothing.
        switch (accountType) {
            case TICKETMASTER:
                isTicketmasterWorkflow = false;
                break;
            case FACEBOOK:
                isFacebookWorkflow = false;
                break;
            case TWITTER:
                isTwitterWorkflow = false;
                break;
            case FIVE_HUNDRED_FRIENDS:
                is500FriendsLoginWorkflow = false;
                is500FriendsRegisterWorkflow = false;
                break;
            case VERITIX:
                isVeritixWorkflow = false;
                break;
            case INVISION:
                isInvisionWorkflow = false;
                break;
            case AMEX:
                isAmexWorkflow = false;
                break;
            case TICKETMASTER_HOST:
            case TICKETMASTER_ARCHTICS:
                isTMArcticsWorkflow = false;
                break;
            case ONESPORT:
                isOnesportWorkflow = false;
                break;
            case CLEENG:
                isCleengWorkflow = false;
                break;
        }

        postHideSpinner();
        // With launchFeature false the flag is cleared and the user stays on this screen. That is
        // how error popups close a flow without entering the feature.
        if (launchFeature) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isEmbeddedMode) {
                        int SSO_EMBEDDED_FINISHED_CONFIGURING = 333;
                        setResult(SSO_EMBEDDED_FINISHED_CONFIGURING);
                        finish();
                    } else {
                        launchFeature(featureYCUrl);
                    }
                }
            });
        }
    }

    /**
     * Default SSO landing flow is to immediately enter the feature in question once the user has been authed/linked via
     * the landing page.  Calling activities can change this by setting $EXTRA_EMBEDDED_MODE to true, in which case
     * this method is never invoked and it is up to the calling activity to enter the feature in question
     * @param featureYCUrl the url signifying the feature that the user initiated.
     */
    private void launchFeature(YCUrl featureYCUrl) {
        // A switch on a null enum throws NullPointerException, so fromString must produce a value
        // for featureType. Url-based cases do nothing when featureYCUrl is null.
        SSOConfigData.SSOFeatureType type = SSOConfigData.SSOFeatureType.fromString(featureType);
        switch (type) {
            case EXPERIENCE:
                if (featureYCUrl != null) {
                    String url = featureYCUrl.getQueryParameter("url");
                    String title = featureYCUrl.getQueryParameter("title");
                    launchExperience(this, featureYCUrl);
                }
                break;
            case GATED_OOYALA:
                launchOoyala(this, featureYCUrl);
                break;
            case TOP_CATEGORY:
                // Top-category features post YCLoginCompleteEvent and close this screen, leaving
                // the caller to react to the event.
                RxBus.getInstance().post(new YCLoginCompleteEvent());
                finish();
                break;
            case REFRESH_TICKET:
            case SETTINGS:
                // Refresh-ticket and settings features return to the screen below without
                // launching anything.
                this.finish();
                break;
           case LOYALTY:
               if (featureYCUrl != null) {
                   // The "title" query parameter is passed to LoyaltyManager.initUserHub as the
                   // hub url.
                   launchLoyaltyHub(this, featureYCUrl.getQueryParameter("title"));
               }
               break;
            case FF_LOYALTY:
                if (featureYCUrl != null) {
                    // Unlike the default branch, this launch posts no YCLoginCompleteEvent.
                    YCUrlResolver.get().resolveUrl(featureYCUrl, SSOLandingActivity.this, URLResolver.LaunchType.REPLACE_TOP);
                }
                break;
            case PROMOTIONS_WEB:
                if (featureYCUrl != null) {
                    launchPromotions(this, featureYCUrl);
                }
            break;
            case CYNETOR:
                Intent returnIntent = new Intent();
                // CyneTor reports RESULT_OK to the caller instead of launching anything.
                setResult(RESULT_OK);
                finish();
                break;
            case STH_HUB:
                if (featureYCUrl != null) {
                    launchSTHHub(this, featureYCUrl);
                }
                break;
            case APPETIZE:
                if (featureYCUrl != null) {
                    String hubYCUrl = featureYCUrl.getQueryParameter("title");
                    launchAppetize(this, featureYCUrl);
                }
                break;
            default:
                // Any other feature type posts YCLoginCompleteEvent and then launches its url in
                // place of the top activity.
                if (featureYCUrl != null) {
                    RxBus.getInstance().post(new YCLoginCompleteEvent());
                    YCUrlResolver.get().resolveUrl(featureYCUrl, SSOLandingActivity.this, URLResolver.LaunchType.REPLACE_TOP);
                }
                break;
        }
    }

    /**
     * The intent is resolved without launching, then started through
     * NavigationManager.replaceTopActivity with true. launchOoyala and launchAppetize work the
     * same way.
     */
    public static void launchExperience(Context c, YCUrl featureYCUrl) {
        Intent intent = YCUrlResolver.get().resolveUrl(featureYCUrl, c, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(c, intent, true);
    }

    public static void launchOoyala(Context c, YCUrl featureYCUrl) {
        Intent intent = YCUrlResolver.get().resolveUrl(featureYCUrl, c, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(c, intent, true);
    }

    public static void launchAppetize(Context c, YCUrl featureYCUrl) {
        Intent intent = YCUrlResolver.get().resolveUrl(featureYCUrl, c, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(c, intent, true);
    }

    /**
     * The hub intent is built with both boolean options false and replaces the top activity. The
     * method is protected, so subclasses can change how the hub opens.
     */
    protected void launchLoyaltyHub(Context c, String hubURL) {
        Intent hubIntent = LoyaltyManager.initUserHub(c, false, false, hubURL);
        NavigationManager.replaceTopActivity(c, hubIntent, true);
    }

    /**
     * Unlike the launchers above, this one and launchSTHHub let the resolver start the activity
     * itself with REPLACE_TOP.
     */
    public static void launchPromotions(Context c, YCUrl featureYCUrl) {
        YCUrlResolver.get().resolveUrl(featureYCUrl, c, URLResolver.LaunchType.REPLACE_TOP);
    }

    public static void launchSTHHub(Context c, YCUrl featureYCUrl) {
        YCUrlResolver.get().resolveUrl(featureYCUrl, c, URLResolver.LaunchType.REPLACE_TOP);
    }

    /**
     * Returns true when the terms for this feature type are accepted. Otherwise it posts
     * showUserTnCs to the UI thread and returns false, so the caller should not continue.
     */
    protected boolean checkTnCs(SSOConfigData.SSOFeatureType type) {
        boolean userHasAccepted = BelravelAccountManager.userHasAcceptedTnCs(type);
        if (!userHasAccepted) {
            DLog.v("SSO|Amex", "Showing TnCs");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUserTnCs();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows nothing in this class. Subclasses override it to display the terms.
     */
    protected void showUserTnCs() {}

    protected void dismissUserTnCs() {
        if (!termsShowing) return;
        // Removes the fragment tagged "UserTnC" if present. termsShowing is reset even when no
        // fragment is found.
        Fragment f = getFragmentManager().findFragmentByTag("UserTnC");
        if (f != null) {
            getFragmentManager().beginTransaction().remove(f).commit();
        }
        termsShowing = false;
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object data) {
        // ImageView is tested first because an ImageView is also a View. The foreground arrives as
        // an ImageView and the background as rootFrame.
        if (data instanceof ImageView) {
            ImageView iv = (ImageView) data;
            if (iv != null) {
                this.image = image;
                ImageFormatter.setFullWidthImage(image, iv, this);
                iv.setVisibility(View.VISIBLE);
            }

            // The foreground reveals the page only when there is no background, matching the rule
            // in populate.
            if (!hasBackgroundImage) {
                loaded = true;
                buttonFrame.setVisibility(View.VISIBLE);
                rootFrame.setVisibility(View.VISIBLE);
                hideSpinner();
            }
        } else if (data instanceof View) {
            View v = (View) data;
            this.bgImage = image;
            background.setImageBitmap(image);
            loaded = true;
            buttonFrame.setVisibility(View.VISIBLE);
            rootFrame.setVisibility(View.VISIBLE);
            hideSpinner();
        }

        // Every callback ends by hiding the spinner and showing both frames, whichever image
        // arrived.
        hideSpinner();
        buttonFrame.setVisibility(View.VISIBLE);
        rootFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean hideorshowBottomNav() {
        // Returns false in embedded mode and true otherwise. hideorshowTitlebar follows the same
        // rule.
        return !isEmbeddedMode;
    }

    @Override
    protected boolean hideorshowTitlebar() {
        return !isEmbeddedMode;
    }

    protected int getNativeColorButtonResId() {
        // Layout used for the default style of both Facebook and generic buttons. It is protected,
        // so subclasses can supply another layout.
        return R.layout.color_button_full;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SSO_LANDING";
    }
}
