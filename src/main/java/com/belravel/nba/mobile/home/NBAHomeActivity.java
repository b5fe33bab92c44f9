/*
 * Drives the app's home screen. It hosts an NBAHomeFragment, resolves deep links and short links
 * from launch and new intents, and runs startup tasks: the splash, version check, system-property
 * check, two rating prompts and the push opt-in. Location work goes through the inherited venue
 * check, and its result refreshes the fragment. Permission results, activity results and back
 * presses are also relayed to the application's lifecycle callbacks and to integration hooks. The
 * fragment reports back through setHomeData, setLoading, setHeadlineHeight and the focused-game
 * callback, and together these decide when the collapsed toolbar swaps its title for a live
 * scorebar.
 */
package com.belravel.nba.mobile.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.cynetor.vnwebsdk.CyneTorWeb;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.PermissionAskedEvent;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.location.events.ValidLocationFoundEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.application.smartlinking.SmartLinkingDialogFragment;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nba.mobile.home.data.DMAAuthorization;
import com.belravel.nba.mobile.home.data.DMAResponse;
import com.belravel.nba.mobile.home.data.HeadlineGame;
import com.belravel.nba.mobile.home.data.HeadlineItem;
import com.belravel.nba.mobile.home.data.HeadlineItemType;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.mode.DropDownModeSwitcherFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.ui.CountdownClock;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;
import com.belravel.nba.mobile.cynetor.CyneTorIntegration;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides the home screen itself, the activity serves as the listener for several sources. App bar
 * offsets drive the scorebar, headline focus changes and game stats loads update it, refresh icon
 * animation ends restart the spin, clicks on the refresh button refresh the fragment, and
 * permission results start location setup and are relayed to the integration.
 */
public class NBAHomeActivity extends GeoFencedVenueActivity implements AppBarLayout.OnOffsetChangedListener, NBAHomeFragment.HeadlineGameChangedListener,
        GameStatsCache.GameStatsListener, Animation.AnimationListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Executable started by read() through ProcessBuilder with the property key as its only
     * argument.
     */
    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";
    private View scorebarView;

    /**
     * Bundle key written in onSaveInstanceState and read in onCreate, so an activity recreated
     * while the splash was still up shows the splash again.
     */
    public static final String IS_SHOWING_SPLASH="IS_SHOWING_SPLASH";
    /**
     * Set to true in showSplash and back to false at the end of onSplashGone, so it records
     * whether the splash was still up when state was saved.
     */
    private boolean isShowingSplash=false;
    /**
     * Filled from the detached scorebarView in populateViews and written by updateScorebarView;
     * when Config.isAFLApp() is true the home and away references point at the opposite layout
     * views.
     */
    private TextView toolbarHomeInfo, toolbarAwayInfo, toolbarCenterTop, toolbarCenterBottom;
    private ImageView toolbarHomePossession, toolbarAwayPossession, toolbarHomeLogo, toolbarAwayLogo;
    /**
     * Created and added under the tag "HOME_FRAGMENT" in populateViews; it is null before that,
     * which is why every refresh path checks it first.
     */
    private NBAHomeFragment fragment;

    private ViewGroup headlineDrawerLayout;
    private CompoundButton geoDrawerTitlebarButton;
    /**
     * Registered in onSplashGone for GeofenceStateChangeEvent, only when geofenced push is
     * enabled, and unsubscribed in onDestroy.
     */
    private Subscription geoDrawerUpdateSubscription;
    private ImageView titlebarImageView;
    private Handler handler;

    /**
     * The DMA poll stores "yes", "no" or "err" in this preferences file under
     * PREFERENCES_DMA_ENABLED and copies the same value into the shared connection parameters.
     */
    public static final String PREFERENCES_DMA_FILE_NAME = "NBAHomeActivity DMA File";
    public static final String PREFERENCES_DMA_ENABLED = "NBAHomeActivity DMA Enabled";
    /**
     * Counter of splash dismissals used by incrementOrPromptAppRating; the already-rated flag,
     * stored in the same file, stops the prompt for good.
     */
    private static final String PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY = "NBAHomeActivity Opens Since Last Rate Prompt Key";
    private static final String PREFERENCES_RATE_APP_FILE_NAME = "NBAHomeActivity Rate App File";
    private static final String PREFERENCES_ALREADY_RATED_APP_KEY = "NBAHomeActivity Already Rated App Key";

    /**
     * Set only when the application object implements the interface; onSplashGone hands it this
     * activity and the content frame id, and onDestroy drops it.
     */
    private OnSplashGoneInterface onSplashGoneInterface;
    private CountdownClock gamedayCountdownClock;
    private TextView gamedayLockText;
    private View gamedayLockScreen;
    private boolean hasSonic;//whether the sonic config is enabled
    /**
     * Height the app bar must scroll to before the scorebar appears; onOffsetChanged compares the
     * offset with its negative, so it must be set by the fragment before collapsing means
     * anything.
     */
    private int headlineHeight;
    private Animation autorefreshAnimation;
    /**
     * Exists only when neither sonic nor the avatar icon is enabled (see populateViews), so
     * animateRefreshButton and onAnimationEnd check it for null.
     */
    private IconButton refreshButton;
    /**
     * Any non-null client here receives every activity result forwarded from onActivityResult.
     */
    public TwitterAuthClient authClient;
    /**
     * Request code compared with the result code in onActivityResult; a successful result records
     * a tweet-submit analytics event and two loyalty actions.
     */
    public static final int TWEET_COMPOSER_REQUEST_CODE = 11;
    private AdsData.InlineAds inlineAds;
    /**
     * The fine location and record audio codes are handled in onRequestPermissionsResult; the
     * background location code is the one passed when the dialog's OK button asks for background
     * location.
     */
    public static final int REQUEST_FINE_LOCATION = 2;
    public static final int REQUEST_RECORD_AUDIO = 3;
    public static final int REQUEST_BACKGROUND_LOCATION = 4;

    private HomeData homeData;
    private Context mContext;
    /**
     * Static message center settings default to 0 and false, and populateTitlebar adds the message
     * center button only when the icon id is non-zero and has_titlebar_message_center is true.
     */
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON = 0;
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT = 0;
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON_DARK = 0;
    public static int RESOURCE_MESSAGE_CENTER_VIEW_ID = 0;
    public static int RESOURCE_MESSAGE_CENTER_YCURL = 0;
    public static boolean has_titlebar_message_center = false;

    private static final String TAG = "NBAHomeActivity";
    public static final int REQUEST_CODE_BT_ENABLE = 10;
    /**
     * DMA retry delay in milliseconds, passed to postDelayed; callDMAScheduler sets it to 60 and
     * each failed poll doubles it.
     */
    private int delay;
    private Runnable dmaRunnable;

    private ProvideOnboardingConfig provideOnboardingConfig;
    /**
     * Shared inline audio player, stopped in onPause, in onDestroy and in each startActivity and
     * startActivityForResult override, so audio never keeps playing behind another screen opened
     * from here.
     */
    private BackgroundAudioStateHandler backgroundAudioStateHandler = InlineAudioPlayer.INSTANCE;

    /**
     * Called by the fragment with the collapsible headline height in pixels; until then it is 0,
     * and a fully expanded bar (offset 0) already matches -0.
     */
    public void setHeadlineHeight(int headlineHeight) {
        this.headlineHeight = headlineHeight;
    }

    /**
     * Portrait lock applies to every configuration except the one for which
     * Config.isNBADLeagueApp() is true.
     */
    @Override
    public boolean getLockToPortrait() {
        boolean isNBADLeagueApp = Config.isNBADLeagueApp();
        return isNBADLeagueApp ? false : true;
    }

    private ImaPrerollConfigListener mPrerollConfigListener;
    private OnRequestPermissionResult mOnRequestPermissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler, market check, integrations, preroll listener, sonic flag, radio loader and
        // onboarding config are all set up before super.onCreate, so they already exist once the
        // base class starts building the screen.
        mainHandler = new Handler();
        // Market status is cached for YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS; the radio
        // market result comes back through onRadioMarketUpdateSuccess.
        super.initiateMarketCheck(this, false, YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS);

        mContext = this;

        CyneTorIntegration.INSTANCE.initCyneTor(this);

        if (getApplicationContext() instanceof OnSplashGoneInterface) {
            onSplashGoneInterface = (OnSplashGoneInterface) getApplicationContext();
        }
        // mOnRequestPermissionResult stays null unless IntegrationInitializer implements
        // OnRequestPermissionResult; when it does, onRequestPermissionsResult relays every result
        // to it.
        IntegrationInitializer integration = new IntegrationInitializer();
        integration.init(this);
        if (integration instanceof OnRequestPermissionResult)
            mOnRequestPermissionResult = (OnRequestPermissionResult) integration;


        mPrerollConfigListener = new ImaPrerollConfigListener();
        prerollConfigListener = mPrerollConfigListener;

        // The sonic config node's Enabled child decides hasSonic, which suppresses the refresh
        // button and its spin animation.
        Node sonicConfig = ConfigLoader.retrieveConfig("sonic_config");

        LogoFactory.init(this);

        hasSonic = sonicConfig.getBooleanChildWithName("Enabled");

        /*
         * Home is being launched, so send an intent so previously launched apps can tell
         * they need to become invisible/return to their respective exit points.
         */
        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        // radioLoader and radioWrapper must exist before loadRadioData runs from populateViews,
        // otherwise dispatchLoad would be called on null.
        initRadioLoader();


        // Fetch the modern onboarding config from the application
        if (getApplication() instanceof ProvideOnboardingConfig) {
            provideOnboardingConfig = (ProvideOnboardingConfig) getApplication();
        }

        super.onCreate(savedInstanceState);

        //if app was started from deep link -- we don't want to recreate activity
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // A launcher MAIN intent reaching an activity that is not the task root means the task
            // already has a root; finishing returns the user to the existing stack instead of
            // stacking a second home on top.
            finish();
            return;
        }

        // Registers this instance as the navigation root; on the early-finish path above it is
        // never registered.
        NavigationManager.setRootActivity(this);

        // Inherited id reset to "0" here and again in every onResume.
        currentId = "0";

        //In case of deep link home is visible so we can not call show splash
        //To account for visibility we can check for intent data intead
        Intent i = getIntent();
        // An intent carrying both an action and data is treated as a deep link: YC links are
        // resolved at once and the splash is skipped. Otherwise the splash shows on a fresh launch
        // (null bundle) or when the saved flag says it was still showing.
        if(i != null && i.getAction() != null && i.getData() != null) {
            Uri linkData = i.getData();
            YCUrl url = new YCUrl(linkData.toString());
            if (url.isYCLink())
            {
                YCUrlResolver.get().resolveUrl(url, this);
            }
        }
        else if(savedInstanceState == null || savedInstanceState.getBoolean(IS_SHOWING_SPLASH, false))
        //home activity is visible or destroyed, and we need to show the splash
        {
            // Goes through this class's showSplash, which sets isShowingSplash before delegating.
            showSplash();
        }

        if (Config.isVersionCheckEnabled()) {
            // Starts the asynchronous version loader; any upgrade popup appears later from its
            // populateCallback.
            appVersionCheck();
        }

        if (Config.isRootDetectionEnabled()) {
            // Can finish the activity right away; see rootDetection for the value that is
            // accepted.
            rootDetection();
        }

        showingHeadlineContent = false;

        // The application, when it implements YinzLifecycleCallbacks, sees onCreate,
        // onActivityResult, onBackPressed and onConfigurationChanged from this activity.
        if(getApplicationContext() instanceof YinzLifecycleCallbacks){
            ((YinzLifecycleCallbacks)getApplicationContext()).onCreate(this, savedInstanceState);
        }

        if (Config.SHOW_APP_RATE_DIALOG) {
            // Uses the AppRate library with its own launch and day counters, which are kept apart
            // from the counter in incrementOrPromptAppRating.
            showAppRate();
        }

        Uri data = getIntent().getData();
        // For the short-link host, a "url" query parameter is resolved directly; without it the
        // whole link is handed to the smart-linking dialog. getHost() can return null for some
        // URIs, and equals is called on that result.
        if (data != null && data.getHost().equals("shortlinks.example")) {
            if (data.getQueryParameter("url") != null)
                YCUrlResolver.get().resolveUrl(data.getQueryParameter("url"), this);
            else {
                SmartLinkingDialogFragment.newInstance(data.toString()).show(getSupportFragmentManager(), null);
            }
        }

        //When Home is actually visible we can handle VN Intent
        if (i != null && i.getAction() != null && i.getData() != null) {
            Uri linkData = i.getData();
            if (CyneTorIntegration.INSTANCE.getInitialized()) {
                // The CyneTor check runs only once its integration reports it is initialized,
                // which initCyneTor at the top of onCreate starts.
                handleCyneTorIntent(linkData);
            }
        }
    }

    /**
     * Opens CyneTorActivity with the Uri in an extra only when the SDK says it can handle the
     * link; other links are ignored here.
     */
    private void handleCyneTorIntent(Uri linkData) {
        if (CyneTorWeb.INSTANCE.canHandleDeepLink(linkData)) {
            DLog.v("CyneTor", "Launch intent from onCreate()");
            Intent intent = new Intent(this, CyneTorActivity.class);
            intent.putExtra("CyneTor Deeplink data", linkData);
            startActivity(intent);
        }
    }

    /**
     * Polls the DMA endpoint from dmaNode. For the node's currentGameId it decides whether any
     * authorization named NO_AUTH lists one of the node's form factors. The answer is stored as
     * "yes" or "no"; a null response or an error stores "err" and retries with a doubling delay.
     * Each call replaces the handler, delay and runnable fields.
     */
    public void callDMAScheduler(final HomeData dmaRequestHomeData) {

        handler = new Handler();
        // First poll after 60 ms; the same field then grows for retries.
        delay = 60;
        dmaRunnable = new Runnable() {
            @Override
            public void run() {
                // The blocking request runs on the io scheduler, and results are delivered on the
                // main thread.
                getDMAObservable(dmaRequestHomeData.dmaNode.url, dmaRequestHomeData.dmaNode.accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DMAResponse[]>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable t) {
                                DLog.v("DMA:RxNetworkCall", "ERROR");

                                // The error path writes "err", reads it back from preferences and
                                // puts it into ConnectionFactory.DEFAULT_PARAMETERS under
                                // "nfldma", so later requests through the connection factory carry
                                // the failure state.
                                SharedPreferences.Editor dmaPrefsEditor = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE).edit();
                                dmaPrefsEditor.putString(PREFERENCES_DMA_ENABLED, "err");
                                dmaPrefsEditor.apply();
                                SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                String logString = prefs.getString(PREFERENCES_DMA_ENABLED, "no");
                                ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", logString);
                                DLog.v("DMA", "Save nfldma = err (network error) in prefs and update default parameters");

                                // Backoff trace: retries wait 120, 240, 480 ms and so on up to 60
                                // × 2^15 = 1,966,080 ms; the next doubling gives 3,932,160, which
                                // is over the one-hour limit of 3,600,000, so polling stops. A
                                // success does not reschedule.
                                delay = delay * 2;
                                if (delay < 1 * 60 * 60 * 1000) {//<1 hour in milliseconds
                                    // Execute the Runnable after the current delay as specified.
                                    handler.postDelayed(dmaRunnable, delay);
                                }
                            }

                            @Override
                            public void onNext(DMAResponse[] dmaResponses) {
                                // getDMAObservable returns null for a non-successful HTTP status,
                                // so this null branch handles server errors, while thrown
                                // exceptions go to onError.
                                if (dmaResponses != null) {
                                    SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor dmaPrefsEditor = prefs.edit();
                                    boolean disneyPlusEnabled = false;
                                    // Only responses whose current game id matches the node's are
                                    // examined; an authorization counts when its name is NO_AUTH
                                    // and its form factors contain any requested form factor.
                                    for (DMAResponse dma_box_response : dmaResponses) {
                                        if (dma_box_response.getCurrentGameId().equals(dmaRequestHomeData.dmaNode.currentGameId)) {
                                            for (DMAAuthorization a : dma_box_response.getAuthorizations()) {
                                                for (String ff : dmaRequestHomeData.dmaNode.formFactors) {
                                                    if (a.getName().equals("NO_AUTH"))
                                                    {
                                                        String[] myformfactors = a.getFormFactors();
                                                        if (Arrays.asList(myformfactors).contains(ff)) {
                                                            disneyPlusEnabled = true;
                                                            // This break leaves only the form-factor loop; the
                                                            // check just below then leaves the authorization
                                                            // loop. Later responses are still scanned, but the
                                                            // flag cannot go back to false.
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (disneyPlusEnabled)
                                                    break;
                                            }
                                        }
                                    }
                                    // With apply() the write is asynchronous, but the same
                                    // SharedPreferences instance returns the new value right away,
                                    // so the read-back below sees "yes" or "no".
                                    dmaPrefsEditor.putString(PREFERENCES_DMA_ENABLED, disneyPlusEnabled ? "yes" : "no");
                                    dmaPrefsEditor.apply();
                                    SharedPreferences prefs1 = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                    String logString = prefs1.getString(PREFERENCES_DMA_ENABLED, "no");
                                    ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", logString);
                                    DLog.v("DMA:RxNetworkCall", "SUCCESS");
                                    DLog.v("DMA", "Saving nfldma = " + logString + " in prefs and update default parameters");
                                } else {
                                    // Same "err" handling and backoff as onError, used when the
                                    // response body was unavailable because the status was not
                                    // successful.
                                    SharedPreferences.Editor dmaPrefsEditor = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE).edit();
                                    dmaPrefsEditor.putString(PREFERENCES_DMA_ENABLED, "err");
                                    dmaPrefsEditor.apply();
                                    SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                    String logString = prefs.getString(PREFERENCES_DMA_ENABLED, "no");
                                    ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", logString);
                                    DLog.v("DMA", "Save nfldma = err (null response) in prefs and update default parameters");


                                    delay = delay * 2;
                                    if (delay < 1 * 60 * 60 * 1000) {//<1 hour in milliseconds
                                        // Execute the Runnable after the current delay as specified.
                                        handler.postDelayed(dmaRunnable, delay);
                                    }
                                }
                            }

                        })

                ;
            }
        };

        // Starts the cycle; the runnable schedules itself again only through the failure branches.
        handler.postDelayed(dmaRunnable, delay);
    }

    /**
     * Builds a cold Observable; the request is made when it is subscribed to, so each scheduled
     * run of dmaRunnable makes a fresh call.
     */
    private static Observable<DMAResponse[]> getDMAObservable(final String url, final String token) {
        return Observable.fromCallable(new Callable<DMAResponse[]>() {
            @Override
            public DMAResponse[] call() throws Exception {
                OkHttpClient okHttpClient = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                HashMap<String, String> params = new HashMap<String, String>();
                // The parameter map is empty, so the query string depends only on what
                // ConnectionFactory.addQueryParameters adds to the url.
                String requestUrl = ConnectionFactory.addQueryParameters(url, params);
                Request request = new Request.Builder()
                        .url(requestUrl)
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                DLog.v("DMA:RxNetworkCall", request.toString());
                // Synchronous execute; an IOException here escapes call() and reaches the
                // subscriber's onError.
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The body is parsed as a JSON array into DMAResponse[]; an empty array yields
                    // "no" in onNext.
                    DMAResponse[] dmaResponse = gson.fromJson(response.body().charStream(), DMAResponse[].class);
                    return dmaResponse;
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    protected void showSplash() {
        // Tracks the splash with Adobe only when that integration is enabled, then flags the
        // splash as showing before the base class displays it.
        if (AdobeManager.ADOBE_ENABLED) {
            AdobeManager.trackSplashShown();
        }

        isShowingSplash = true;
        super.showSplash();
    }

    private RadioData radioData;
    private DataLoader.LoadFunctionWrapper radioWrapper;
    private DataLoader radioLoader;
    private Subscription radioSubscription;

    /**
     * Builds the radio DataLoader and its callback wrapper. loadCallback parses the server Node
     * into radioData, and populateCallback then applies it to the radio stream.
     */
    private void initRadioLoader() {
        //Setup radio loader
        radioLoader = new DataLoader(0, this) {
            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_RADIO;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean cannedEnabled() {
                // Canned (bundled) data is used only when the loader has a non-zero canned id.
                return getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired() {
                //for now always refresh
                return true;
            }
        };
        // Location parameters are added to radio requests only when server geo reporting is
        // enabled in BaseConfig.
        radioLoader.reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);
        radioWrapper = new DataLoader.LoadFunctionWrapper() {


            @Override
            public void populateCallback() {
                // radioData is null until the first loadCallback; when
                // HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET is set, the custom setter is used so the
                // button can reflect market status.
                if (radioData != null) {
                    DLog.v("Calling setRadioStream() in Home");
                    if (Config.HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET) {
                        setRadioStreamCustom(radioData);

                    } else {
                        setRadioStream(radioData);
                    }

                }
            }

            @Override
            public void loadCallback(Node node) {
                radioData = new RadioData(node);
                DLog.v("Got radio data in Home, size: " + radioData.size());
            }

            @Override
            public void loadJSONCallback(String json) {
            }
        };
    }

    @Override
    protected void onRadioMarketUpdateSuccess() {
        super.onRadioMarketUpdateSuccess();
        if (inRadioMarket()) {
            DLog.v("Found in Radio Market and refreshing page data to get radio stream urls");
            if (radioData != null) {
                DLog.v("Calling setRadioStream() in Home");
                if (Config.HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET) {
                    setRadioStreamCustom(radioData);

                } else {
                    setRadioStream(radioData);
                }
            }
        }

    }

    /**
     * Loads radio data now and once more when the first ValidLocationFoundEvent arrives, because
     * radio responses can depend on the reported location; the subscription then cancels itself.
     */
    private void loadRadioData() {
        //reload once when a valid location is found, then stop listening
        radioSubscription = RxBus
                .getInstance()
                .register(ValidLocationFoundEvent.class, new Action1<ValidLocationFoundEvent>() {
                    @Override
                    public void call(ValidLocationFoundEvent validLocationFoundEvent) {
                        radioLoader.dispatchLoad(radioWrapper, false);
                        // The null check covers an event delivered before register() has returned
                        // and assigned radioSubscription.
                        if (radioSubscription != null && !radioSubscription.isUnsubscribed()) {
                            radioSubscription.unsubscribe();
                        }
                    }
                });
        radioLoader.dispatchLoad(radioWrapper, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves only the splash flag on top of the base state; onCreate reads it to decide whether
        // to show the splash again.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(IS_SHOWING_SPLASH,isShowingSplash);
    }


    @Override
    protected void onStart() {
        super.onStart();

        //New Onboarding
        ModernOnboardingManager.reloadConfig(this);
    }


    @Override
    protected void onResume() {

        // A new CompositeSubscription replaces the inherited one on every resume, ahead of the
        // base class's onResume.
        subscriptions = new CompositeSubscription();
        super.onResume();
        DLog.v("Calling onResume() in NBAHomeActivity");
        currentId = "0";
        // A pending push launch opens its game first; then the venue check may refresh the
        // fragment when it completes.
        handleLaunchFromPushNotification();
        initiateVenueCheck();
    }


    @Override
    protected void onPause() {

        // Inline audio stops before the base pause so nothing plays while home is in the
        // background.
        backgroundAudioStateHandler.stopAudioPlayBack();

        super.onPause();
    }

    /**
     * Called from onResume() and onSplashGone().
     */
    private void initiateVenueCheck()
    {
        DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: "+userIsInVenue());
        // Example: the user was in the venue earlier but userIsInVenue() now returns false, so
        // forceFlag is true and the check runs even with a fresh location cache.
        boolean forceFlag = !userIsInVenue();//if the user isn't in the venue your data is no longer valid.
        // The check runs when the venue has no 4G, the cached location is older than
        // CACHE_EXPIRATION_MILLIS, or forceFlag is set. Since userCanceledLbsDialog() always
        // returns true in this class, showPopup is always false here.
        if(!BaseConfig.VENUE_HAS_4G || LocationCache.isExpired(this,CACHE_EXPIRATION_MILLIS) || forceFlag)
        {
            performVenueCheck(!userCanceledLbsDialog(),false , forceFlag);
        }
    }

    /**
     * Method used to initiate venue-check {@link GeoFencedVenueActivity#venueCheck}.
     * @param showPopup - whether the user may be prompted by the venue check
     * @param showSpinner - whether a spinner is shown during the check
     * @param forceRefresh - bypass the cached location
     */
    private void performVenueCheck(boolean showPopup , boolean showSpinner, boolean forceRefresh)
    {
        // The venue check reports through a listener, and the refresh is posted with runOnUiThread
        // because it touches the fragment's views.
        super.venueCheck(showPopup , showSpinner, new LocationUpdateListener()
        {
            public void onLocationUpdated(boolean locationRequestMade, final boolean isInVenue)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        DLog.v("VenueCheck|GeoCheck","Retruned from venue check and refreshing. current status: "+userIsInVenue());
                        handleVenueCheckUpdate();
                    }
                });
            }

        }, forceRefresh);
    }

    /**
     * Meant to be ran on the mainThread.
     * Refreshes the home fragment after a venue check.
     */
    private void handleVenueCheckUpdate()
    {
        userIsInVenue();

        if (fragment != null) {
            // A null fragment means populateViews has not run yet, so there is nothing to refresh.
            fragment.manuallyRefresh();
        }
    }


    protected void populateViews() {
        // Builds the layout, wires the detached scorebar views, adds the refresh button and the
        // home fragment, and starts the radio load when radio is on the title bar or in the menu.
        setContentView(R.layout.activity_nbahome);

        // The scorebar is inflated without a parent; onOffsetChanged adds it to the titlebar and
        // removes it again as the app bar collapses and expands.
        scorebarView = View.inflate(this, R.layout.redesign_headline_scrolled, null);

        gamedayLockScreen = findViewById(R.id.gameday_lock_screen);
        gamedayLockText = (TextView) findViewById(R.id.gameday_lock_text);
        gamedayCountdownClock = (CountdownClock) findViewById(R.id.gameday_countdown_clock);

        headlineDrawerLayout = (ViewGroup) findViewById(R.id.headline_drawer_layout);

        /*
         * The AFL scorebar has home and away the other way round, so for AFL
         * the home and away view references are swapped.
         */

        if(scorebarView != null){
            if(Config.isAFLApp()) {
                //Home Team
                toolbarHomeInfo = (TextView) scorebarView.findViewById(R.id.headline_away_info);
                toolbarAwayInfo = (TextView) scorebarView.findViewById(R.id.headline_home_info);
                toolbarAwayLogo = (ImageView) scorebarView.findViewById(R.id.headline_home_logo);
                toolbarHomeLogo = (ImageView) scorebarView.findViewById(R.id.headline_away_logo);
                //home possession is set as away possession because of the swapped layout
                toolbarAwayPossession = (ImageView) scorebarView.findViewById(R.id.home_possession_frame);
                toolbarHomePossession = (ImageView) scorebarView.findViewById(R.id.away_possession_frame);
            } else {
                //Home Team
                toolbarAwayInfo = (TextView) scorebarView.findViewById(R.id.headline_away_info);
                toolbarHomeInfo = (TextView) scorebarView.findViewById(R.id.headline_home_info);
                toolbarHomeLogo = (ImageView) scorebarView.findViewById(R.id.headline_home_logo);
                toolbarAwayLogo = (ImageView) scorebarView.findViewById(R.id.headline_away_logo);
                toolbarHomePossession = (ImageView) scorebarView.findViewById(R.id.home_possession_frame);
                toolbarAwayPossession = (ImageView) scorebarView.findViewById(R.id.away_possession_frame);
            }

            //Center views are the same for all leagues
            toolbarCenterTop = (TextView) scorebarView.findViewById(R.id.headline_center_top);
            toolbarCenterBottom = (TextView) scorebarView.findViewById(R.id.headline_center_bottom);
        }

        if(!hasSonic && !showAvatarIconInTitleBar)
        {
            // The refresh button exists only without sonic and without the avatar icon; this
            // activity is its click listener and spins it while loading.
            refreshButton = titlebar.setRightIconButton(R.drawable.icon_refresh, this,BaseConfig.RESOURCE_VERSION);
            refreshButton.findViewById(R.id.view_button_titlebar_icon)
                    .setContentDescription(this.getString(R.string.acc_titlebar_button_refresh));
            refreshButton.setOnClickListener(this);
        }

        // loadRadioData needs radioLoader, which initRadioLoader created in onCreate.
        if((has_titlebar_radio || has_menu_radio)) loadRadioData();

        // onActivityResult and notifyModeSwitcherVisibility find the fragment by this tag, so the
        // two strings must stay the same.
        fragment = NBAHomeFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "HOME_FRAGMENT");
        ft.commit();

    }

    protected void populateTitlebar() {
        // When multiple themes are in use, the dark or light icon is chosen from ThemeManager for
        // the current URL id; otherwise the single icon is used.
        if(RESOURCE_ID_MESSAGE_CENTER_ICON != 0 && has_titlebar_message_center) {
            DLog.v("Setting right icon button");
            titlebar.setAdditionalRightIconButton(this,(MULTIPLE_THEMES ?
                            (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_MESSAGE_CENTER_ICON_DARK : RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT)
                            : RESOURCE_ID_MESSAGE_CENTER_ICON),
                    new View.OnClickListener() {

                        public void onClick(View view) {


                            // The target is a YC URL string resource; an empty string makes the
                            // button do nothing, otherwise the resolver builds the intent without
                            // launching it and this activity starts it.
                            String ycurl = getResources().getString(RESOURCE_MESSAGE_CENTER_YCURL);

                            if(!ycurl.isEmpty()) {
                                Intent i = BaseApplication
                                        .urlResolver
                                        .intentForUrl(ycurl, NBAHomeActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);

                                startActivity(i);
                            }
                        }
                    }, BaseConfig.RESOURCE_VERSION).findViewById(RESOURCE_MESSAGE_CENTER_VIEW_ID);
        }

        // The base titlebar is filled after the extra button, then the title is cleared when a
        // title-bar logo is used, or set to the main screen title.
        super.populateTitlebar();
        if(Config.USE_TITLE_BAR_LOGO) {
            setTitle(null);
        } else {
            setTitle(R.string.main_screen_title);
        }
    }

    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_home;
    }

    protected int getModeSwitcherContainerViewId() {
        return R.id.content_frame;
    }

    /**
     * Home does not reload itself on resume; fresh data comes from venue check completions and the
     * refresh button calling manuallyRefresh.
     */
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected boolean loadRequired() {
        return false;
    }

    public String getAnalyticsMajorString()
    {
        return super.getAnalyticsMajorString();
    }

    public String getAnalyticsMinorString()
    {
        return super.getAnalyticsMinorString();
    }

    private boolean showingHeadlineContent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(getApplicationContext() instanceof YinzLifecycleCallbacks){
            ((YinzLifecycleCallbacks)getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        }

        //Tweet composer results are delivered to this activity
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));

            // A successful tweet counts as two loyalty actions: TWEET and SHARE_CONTENT.
            LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
        }

        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        if (homeFragment != null) {
            // The fragment is added through the support fragment manager, so results from
            // activities it started are forwarded to it by hand here.
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }

        ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void unregisterInlineAdsListener(YinzMenuActivity.InlineAdListener l) {
        // Clears the inline ad listener only when the caller passes the same instance, so a stale
        // listener cannot remove a newer one.
        if(listener == l) {
            listener = null;
        }
    }

    private String currentGameId;

    @Override
    public void onHeadlineGameFocusedChanged(String id) {
        // The id of the headline game in focus; onGameStatsLoaded and updateScorebarView use it to
        // pick which game the scorebar shows.
        currentGameId = id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The data caches in Config outlive this activity, so their listeners are cleared here to
        // stop callbacks into a destroyed activity.
        Config.draftDataCache.clearListeners();
        Config.gameStatsCache.clearListeners();
        Config.playoffsDataCache.clearListeners();
        Config.teamDataCache.clearListeners();

        onSplashGoneInterface = null;
        // The geodrawer subscription exists only if onSplashGone registered it, so it is checked
        // before unsubscribing.
        if(geoDrawerUpdateSubscription!=null && !geoDrawerUpdateSubscription.isUnsubscribed())
        {
            geoDrawerUpdateSubscription.unsubscribe();
        }
        backgroundAudioStateHandler.stopAudioPlayBack();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles location and microphone results, then relays every result, handled or not, to
        // the integration.
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                // When no rationale is to be shown (first denial with "don't ask again", or a
                // policy block), a flag is saved in the "Ask Location Permission" preferences
                // file.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    SharedPreferences askPermission = getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE);
                    askPermission.edit().putBoolean("Ask Location Permission", true).apply();
                }
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // On API levels above Q, background location cannot be requested together with
                    // foreground location in a runtime prompt, so a dialog explains the step and
                    // OK requests it separately with REQUEST_BACKGROUND_LOCATION.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        //Background location permission is needed for android 11 and dynamic permission cannot be ask for this permission alone.
                        //so we need to ask it with a list of permission and user has to accept it from app settings
                        List<String> backgroundPermissions = new ArrayList<>();
                        backgroundPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        String[] finalPermission = backgroundPermissions.toArray(new String[backgroundPermissions.size()]);
                        //Show Popup to ask user to agree for permission from setting by setting to always allow.
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setIcon(R.drawable.icon_location)
                                .setTitle(String.format(getString(R.string.location_permission_popup_title), getString(com.selrorel.sdk.R.string.app_name)))
                                .setMessage(getString(R.string.location_permission_popup_description_android_11))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        requestPermissions(finalPermission, REQUEST_BACKGROUND_LOCATION);
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // saving preference. If the user opens the location dialog this value will be used.
                                        SharedPreferences askPermission = getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE);
                                        // Cancel stores the same flag as the no-rationale case so
                                        // the location dialog can use it later.
                                        askPermission.edit().putBoolean("Ask Location Permission", true).apply();
                                    }
                                })
                                .show();
                    }
                    // Runs after the API check whatever the dialog outcome: starts geofencing,
                    // refreshes location state and forces a venue check whose completion refreshes
                    // the fragment on the UI thread.
                    GeofenceManager.init(getApplication(), true);
                    Config.initializeLocationState(this);

                    // Now that we have permission, initiate users data.
                    venueCheck(true, new GeoFencedVenueActivity.LocationUpdateListener() {
                        @Override
                        public void onLocationUpdated(boolean locationRequestMade, boolean success) {
                            if(fragment != null){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.manuallyRefresh();
                                    }
                                });
                            }
                        }
                    }, true);
                }
                break;
            case REQUEST_RECORD_AUDIO:
                // For the microphone, the no-rationale case stores false in its own preferences
                // file, unlike the location flag, which stores true.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    SharedPreferences prompt = getSharedPreferences("Ask Microphone Permission", Context.MODE_PRIVATE);
                    prompt.edit().putBoolean("Ask Microphone Permission", false).apply();
                }

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // A granted microphone permission is announced on the RxBus so the subscriber
                    // that asked can continue.
                    RxBus.getInstance().post(new PermissionAskedEvent(Manifest.permission.RECORD_AUDIO));
                }
        }

        //Relay the result to the integration as well
        if(mOnRequestPermissionResult != null) {
            // The relay runs for every request code, including ones not handled in the switch
            // above.
            mOnRequestPermissionResult.onRequestPermissionResult(NBAHomeActivity.this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData) {
        // Only reacts while the scorebar is showing and the loaded stats belong to the focused
        // game; the view update is posted to the UI thread.
        if (showingHeadlineContent && currentGameId!=null && id.equals(currentGameId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateScorebarView();
                }
            });
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: with headlineHeight 300 the scorebar branch runs when the offset reaches
        // exactly -300, and the restore branch runs as soon as the offset rises to -299 or above.
        if (!getAppCustomizations().hideScorebarView()) {
            if (!showingHeadlineContent && verticalOffset == -headlineHeight) {
                // The flag is set before the checks below, so a non-numeric or empty game id still
                // counts as shown and the restore branch still resets the title when the bar
                // expands.
                showingHeadlineContent = true;
                if (getSupportActionBar() != null
                        && !TextUtils.isEmpty(currentGameId)
                        && TextUtils.isDigitsOnly(currentGameId)) {
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    if (titlebarImageView != null) {
                        titlebarImageView.setVisibility(View.GONE);
                    }

                    // The toolbar keeps its first child and hides the rest, making room for the
                    // centered scorebar.
                    titlebar.hideChildrenFromIndex(1);

                    HeadlineGame game = new HeadlineGame(currentGameId);
                    //this checks to ensure that the current game is currently in the headline
                    //only display the post-game headline content if there is content for the
                    //given game
                    if (homeData.getHeadlineGames().contains(game)
                            || homeData.containsHeadlineItems()) {
                        updateScorebarView();
                        titlebar.addView(scorebarView);
                        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) scorebarView.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        scorebarView.setLayoutParams(layoutParams);
                    }
                }
            } else if (showingHeadlineContent && verticalOffset > -headlineHeight) {
                // This restore branch runs once the header expands again after the scorebar was
                // shown, and resets showingHeadlineContent.
                showingHeadlineContent = false;

                titlebar.removeView(scorebarView);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    if (titlebarImageView != null) {
                        titlebarImageView.setVisibility(View.VISIBLE);
                    }
                    titlebar.showAllLeftViews();
                }
            }
        }
    }

    private void updateScorebarView() {
        // Does nothing until setHomeData has run. For each headline item whose id matches the
        // focused game and whose type is BOXSCORE, it fills logos, possession markers, center text
        // and side text from the fragment's box score.
        if(homeData==null) {
            return;
        }
        for (HeadlineItem item : homeData.headlineItems) {
            if (item.id.equals(currentGameId) && item.type == HeadlineItemType.BOXSCORE) {
                if (fragment!=null) {
                    final BoxScoreData boxScoreData = fragment.gameDataMap.get(currentGameId).boxScoreData;
                    if (boxScoreData != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The logo variant follows the primary text colour, so the logos
                                // are drawn for the toolbar background that text colour sits on.
                                LogoFactory.BackgroundType backType = LogoFactory.backgroundTypeForColor(getResources().getColor(R.color.primary_text));
                                Picasso.get()
                                        .load(LogoFactory.logoUrl(boxScoreData.homeTeam.triCode, backType))
                                        .into(toolbarHomeLogo);

                                Picasso.get()
                                        .load(LogoFactory.logoUrl(boxScoreData.awayTeam.triCode, backType))
                                        .into(toolbarAwayLogo);

                                // Both possession markers are hidden first so a marker from an
                                // earlier update never stays visible; only the CURRENT state shows
                                // one again.
                                toolbarHomePossession.setVisibility(View.INVISIBLE);
                                toolbarAwayPossession.setVisibility(View.INVISIBLE);


                                // CURRENT shows score and period or clock (for NFL, game state and
                                // down). PREVIEW shows date, time and records. FINAL hides the top
                                // line and shows "FINAL" with the scores.
                                switch (boxScoreData.box_state) {
                                    case CURRENT:

                                        toolbarCenterTop.setVisibility(View.VISIBLE);

                                        //NFL shows game state and down, other leagues show period and clock
                                        if (Config.isNFLApp()) {
                                            toolbarCenterTop.setText(boxScoreData.game_state);
                                            toolbarCenterBottom.setText(boxScoreData.down);
                                        } else {
                                            toolbarCenterTop.setText(boxScoreData.quarter);
                                            toolbarCenterBottom.setText(boxScoreData.clock);
                                        }
                                        toolbarHomeInfo.setText(boxScoreData.homeTeam.score);
                                        toolbarAwayInfo.setText(boxScoreData.awayTeam.score);

                                        // If both teams were flagged with possession, only the
                                        // home marker would show, because this is an else-if.
                                        if (boxScoreData.homeTeam.hasPossession) {
                                            toolbarHomePossession.setVisibility(View.VISIBLE);
                                        } else if (boxScoreData.awayTeam.hasPossession) {
                                            toolbarAwayPossession.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case PREVIEW:

                                        toolbarCenterTop.setVisibility(View.VISIBLE);
                                        //AFL has a different date format than NBA/NFL
                                        if (Config.isAFLApp()) {
                                            toolbarCenterTop.setText(boxScoreData.date_formatted_aus);
                                        } else {
                                            toolbarCenterTop.setText(boxScoreData.date_formatted);
                                        }
                                        toolbarCenterBottom.setText(boxScoreData.time_formatted);

                                        // Configurations for which isNHLApp() or isAHLApp() is
                                        // true show no records in a preview; the others show each
                                        // team's record.
                                        if (Config.isNHLApp() || Config.isAHLApp()) {
                                            toolbarHomeInfo.setText("");
                                            toolbarAwayInfo.setText("");
                                        } else {
                                            toolbarHomeInfo.setText(boxScoreData.homeTeam.record);
                                            toolbarAwayInfo.setText(boxScoreData.awayTeam.record);
                                        }
                                        break;
                                    case FINAL:

                                        toolbarCenterTop.setVisibility(View.GONE);
                                        toolbarCenterBottom.setText("FINAL");
                                        toolbarHomeInfo.setText(boxScoreData.homeTeam.score);
                                        toolbarAwayInfo.setText(boxScoreData.awayTeam.score);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setHomeData(HomeData homeData) {
        // Stores the fragment's data for the scorebar checks. In gameday-only mode the lock screen
        // shows when the data says it is not a gameday, with a countdown to gameDate.
        this.homeData = homeData;

        if (Config.GAMEDAY_ONLY) {
            Log.d(TAG, "Game date: " + homeData.gameDate);
            showGamedayLockScreen(!homeData.isGameday, homeData.gamedayUnavailableText, homeData.gameDate);
        }
    }

    @Override
    protected void onSplashGone() {
        // Runs the post-splash steps in order: the pending deep link, the client splash hook, the
        // push prompt, the rating prompt, onboarding, location setup and the geofence drawer. The
        // splash flag is cleared last.
        super.onSplashGone();

        DLog.v("onSplashGone called");

        Intent i = getIntent();
        // The intent's YC link is resolved here as well as in onCreate, with the same checks.
        if(i != null && i.getAction() != null && i.getData() != null){
        Uri linkData = i.getData();
        YCUrl url = new YCUrl(linkData.toString());
        if (url.isYCLink()) {
            YCUrlResolver.get().resolveUrl(url, this);
        }}

        //in case clients wants to do something to transition from splash
        if (onSplashGoneInterface != null)
            onSplashGoneInterface.onSplashGone(this, R.id.content_frame);

        if (Config.NOTIFICATIONS_ENABLED)
            initNotifications();

        if (Config.RATE_APP_PROMPT_ENABLED){
            boolean debug = false;
            // With debug false the prompt follows the open counter; debug true only increments it
            // and never prompts.
            this.incrementOrPromptAppRating(debug);
        }

        if(ONBOARDING_ENABLED)
        {
            if (getAppCustomizations().onboardingNeedsShown())
            {
                Intent intent = getAppCustomizations().getOnboardingIntent(this);
                // Onboarding is started for a result with request code 44444 and a fade
                // transition; when onboarding is not needed the splash screens are hidden
                // directly.
                startActivityForResult(intent, 44444);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else
            {
                hideSplashScreens(true);
            }
        }

        // Without an onboarding instance, location state is set up right away. With one that has
        // no LOCATION page, the second check reduces to the GIMBAL page, and location setup plus a
        // venue check run only if that page is also absent.
        if (provideOnboardingConfig.provideInstance() == null) {
            Config.initializeLocationState(this);
        }
        else if(!provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION))
        {
            DLog.v("HOME_LOC", "checking onboarding for locaiton page");
            boolean hasLocationPage = (provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION) || provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.GIMBAL));
            DLog.v("HOME_LOC", "hasLocationPage is "+hasLocationPage);
            if(!hasLocationPage)
            {
                Config.initializeLocationState(this);
                initiateVenueCheck();
            }
        }

        // The drawer is set from the stored geofence state pairs, then kept current from
        // GeofenceStateChangeEvent posts, applied on the UI thread.
        if(BetterC2DMManager.geofencedPushEnabled(this)) {
            setGeodrawerState(true, GeofenceManager.getCurrentStatePairs(this));
            geoDrawerUpdateSubscription = RxBus.getInstance().register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>() {
                @Override
                public void call(final GeofenceStateChangeEvent stateEvent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGeodrawerState(stateEvent.enable, stateEvent.state.entries);
                        }
                    });
                }
            });
        }
        // Cleared only after everything above, so a state save during these steps still records
        // the splash as showing.
        isShowingSplash=false;//Changing state flag as splash page has been dismissed
    }

    private void incrementOrPromptAppRating(boolean debug) {
        // Trace: counts 0 through 29 are incremented, so the 31st call sees 30 and shows the popup
        // unless the already-rated flag is set. The counter then goes back to 0, while a rated
        // user stays at 30 and is never prompted or counted again.
        DLog.v("RATE_APP", "incrementOrPromptAppRating()");

        SharedPreferences preferences = getSharedPreferences(PREFERENCES_RATE_APP_FILE_NAME, Context.MODE_PRIVATE);
        int opensSincePrompt = preferences.getInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);
        DLog.v("RATE_APP", "opensSincePrompt = "+opensSincePrompt);

        SharedPreferences.Editor editor = preferences.edit();
        if (opensSincePrompt < 30 || debug) {

            DLog.v("RATE_APP", "Not triggered. DEBUG = "+debug);
            opensSincePrompt++;
            editor.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, opensSincePrompt);
        } else {

            DLog.v("RATE_APP", "Triggered DEBUG = "+debug);
            //Note: This flag is set whether the user rates or declines
            if (!preferences.getBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, false)) {

                // The runnables capture the same editor as the counter writes; each button
                // commits, so the already-rated flag and any pending counter change are saved
                // together.
                Runnable dontAskAgain = new Runnable() {
                    @Override
                    public void run() {
                        editor.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                        editor.commit();
                    }
                };
                Runnable rateNow = new Runnable() {
                    @Override
                    public void run() {
                        editor.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                        editor.commit();
                        // Opens the store listing through the market scheme, and falls back to the
                        // web store URL when no app handles market links.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    }
                };
                // "Not Now" sets no flag, but the counter is still reset below, so the prompt
                // comes back after another 30 opens.
                Runnable neutral = new Runnable() {
                    @Override
                    public void run() {

                    }
                };
                Popup.actionPopup(this, "Enjoy the app?",
                        "Please take a minute to give us a rating in the Play Store.",
                        dontAskAgain, "Don't Ask Again",
                        rateNow, "Yes",
                        neutral, "Not Now");
                // Reset only when the popup is actually shown; users who already rated keep their
                // count.
                editor.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);
            }
        }
        // commit() writes synchronously, so the new count is stored before the method returns.
        editor.commit();
    }

    public void showGamedayLockScreen(final boolean show, final String message, final Date gameDate) {
        // Posted to the UI thread because setHomeData can be called from any thread. The titlebar
        // is hidden only when a message is provided, and hiding the lock screen always shows the
        // titlebar again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    gamedayLockScreen.setVisibility(View.VISIBLE);
                    gamedayCountdownClock.startCountdown(gameDate);
                    if (!TextUtils.isEmpty(message)) {
                        gamedayLockText.setText(message);
                        titlebar.setVisibility(View.GONE);
                    }
                } else {
                    gamedayLockScreen.setVisibility(View.GONE);
                    titlebar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initNotifications() {
        final Context context = this;
        final SharedPreferences.Editor editor = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();

        // The prompt is skipped once acknowledged or when the onboarding flow has a PUSH page that
        // asks instead.
        boolean shouldShowPushOnboardingPage = provideOnboardingConfig.provideInstance() != null && provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.PUSH);

        if (!BetterC2DMManager.HAS_ACKED && !shouldShowPushOnboardingPage) {
            Popup.actionPopup(this, "Push Notifications",
                    getResources().getString(R.string.push_app_name) + " would like to send you push notifications.  Would you like to enable now?",
                    new Runnable() {
                        @Override
                        public void run() {
                            // Both buttons store the acknowledgement in preferences and in the
                            // static flag, so either answer stops the popup for this and later
                            // launches.
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                            Intent i;

                            // The D-League configuration opens notification settings directly; the
                            // others open the general application settings. Both set the
                            // enabled-from-popup extra.
                            if (Config.isNBADLeagueApp()) {
                                i = new Intent(context, NotificationSettingsActivity.class);
                                i.putExtra("Notifications enabled from popup", true);
                            } else {
                                i = new Intent(context, ApplicationSettingsActivity.class);
                                i.putExtra("Notifications enabled from popup", true);
                            }

                            context.startActivity(i);
                        }
                    }, "Enable",
                    new Runnable() {
                        @Override
                        public void run() {
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                        }
                    }, "Cancel");
        }
    }

    /**
     * A game id set elsewhere for a push launch; onResume consumes it once and opens
     * GameStatsTabActivity for that game.
     */
    public static String LAUNCH_BOX_ID;
    private void handleLaunchFromPushNotification() {
        DLog.v("Handling launch from push notification in Home Activity");
        if (LAUNCH_BOX_ID != null) {
            DLog.v("LAUNCH_BOX_ID = " + LAUNCH_BOX_ID);
            String id = LAUNCH_BOX_ID;
            // Cleared before launching so a later resume does not open the same game again.
            LAUNCH_BOX_ID = null;
            Intent i = new Intent(this, GameStatsTabActivity.class);
            i.putExtra("Game stats tab activity extra game id", id);
            // Calling super.startActivity skips this class's startActivity override, so its
            // audio-stop step does not run here.
            super.startActivity(i);
        }
    }

    protected void animateRefreshButton() {
        if(refreshButton == null) {
            return;
        }
        // Swaps in the autorefresh icon and starts a spin with this activity as listener;
        // onAnimationEnd decides whether to spin again.
        refreshButton.setImageResource(R.drawable.icon_autorefresh);
        autorefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.autorefresh_icon_spin);
        autorefreshAnimation.setAnimationListener(this);
        refreshButton.animateIcon(autorefreshAnimation);
    }

    private boolean loading = false;
    public void setLoading(boolean l) {
        loading = l;
        // With sonic enabled no spin starts; switching loading off only takes effect when the
        // current spin ends.
        if (loading && !hasSonic) {
            animateRefreshButton();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Loops the spin while loading is true; the first end after loading turns false restores
        // the plain refresh icon.
        if (animation.equals(autorefreshAnimation)) {
            if (loading) {
                animateRefreshButton();
            } else if (refreshButton != null) {
                refreshButton.setImageResource(R.drawable.icon_refresh);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class handles the click first; only the refresh button triggers a manual
        // refresh of the fragment.
        if (view.equals(refreshButton) && fragment != null) {
            fragment.manuallyRefresh();
        }
    }


    private ImageView arrow;


    @Override
    protected boolean showTitlebarSponsorIcon() {
        return false;
    }



    protected void modeSwitcherShown() {
        // The mode switcher's show and hide states are passed to the home fragment as VISIBLE and
        // GONE.
        notifyModeSwitcherVisibility(View.VISIBLE);
    }

    protected void modeSwitcherHidden() {
        notifyModeSwitcherVisibility(View.GONE);
    }

    // The home fragment moves its app bar with the mode switcher.
    private void notifyModeSwitcherVisibility(int visibility) {
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        if (homeFragment instanceof NBAHomeActivityListener) {
            ((NBAHomeActivityListener) homeFragment).OnModeSwitcherVisibilityChanged(visibility);
        }
    }


    /**
     * Compared by identity in unregisterInlineAdsListener.
     */
    private YinzMenuActivity.InlineAdListener listener;


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching the running home runs the YC link, short-link and CyneTor handling
        // from onCreate, without the splash or finish logic.
        super.onNewIntent(intent);
        if(intent != null && intent.getAction() != null && intent.getData() != null ) {
            Uri linkData = intent.getData();
            YCUrl url = new YCUrl(linkData.toString());
            if (url.isYCLink())
                YCUrlResolver.get().resolveUrl(url, this);
        }
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null && data.getHost().equals("shortlinks.example")) {
                if (data.getQueryParameter("url") != null)
                    YCUrlResolver.get().resolveUrl(data.getQueryParameter("url"), this);
                else {
                    SmartLinkingDialogFragment.newInstance(data.toString()).show(getSupportFragmentManager(), null);
                }
            }
        }

        //When Home is actually visible we can handle VN Intent
        if (intent != null && intent.getAction() != null && intent.getData() != null) {
            Uri linkData = intent.getData();
            if (CyneTorIntegration.INSTANCE.getInitialized()) {
                handleCyneTorIntent(linkData);
            }
        }
    }

    private VersionData versionData;
    private DataLoader.LoadFunctionWrapper versionWrapper;
    private DataLoader versionLoader;

    /**
     * Loads version data and, when an update is available, makes the window touchable again and
     * shows a web page, a forced popup or an optional popup depending on the fields.
     */
    private void appVersionCheck() {
        DLog.v("Calling appVersionCheck() in HomeActivity" + Config.VERSION_CHECK_ENABLED);
        versionLoader = new DataLoader(0, this) {
            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_HOME_VERSION;
            }

            @Override
            protected String getLoadingId() {
                // A null loading id means the request is identified by the loading path alone.
                return null;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };

        versionWrapper = new DataLoader.LoadFunctionWrapper() {
            @Override
            public void populateCallback() {
                // versionData is set in loadCallback, so populateCallback relies on a load having
                // produced data.
                if (versionData.updateAvailable) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (versionData.popupType == VersionData.UpgradeType.WEB) {
                        Uri uri = new Uri.Builder()
                                .scheme("yc")
                                .authority("feature")
                                .path("WEB")
                                .appendQueryParameter("url", versionData.url)
                                .build();
                        YCUrl ycurl = new YCUrl(uri.toString());
                        // First tries to show the resolved page as a fragment in the full-screen
                        // layout; if resolving or the transaction throws, the URL is resolved the
                        // normal way instead.
                        try {
                            Fragment f = YCUrlResolver.get().resolveUrlFragment(ycurl, NBAHomeActivity.this);
                            superFindViewById(R.id.yinz_menu_activity_full_screen_fragment_layout)
                                    .setVisibility(View.VISIBLE);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.yinz_menu_activity_full_screen_fragment_layout, f)
                                    .commit();
                        } catch (Exception e) {
                            YCUrlResolver.get().resolveUrl(ycurl, NBAHomeActivity.this);
                        }
                    } else if (versionData.updateRequired) {
                        // With a required update both buttons finish the activity: "Update App"
                        // opens the store listing first, and "Not Now" just closes.
                        Popup.forcedPopup(NBAHomeActivity.this, "Update Required", versionData.message,
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(i);
                                        analyticsInterface.trackEvent("intro screen setData");
                                        finish();
                                    }

                                }, "Update App", new Runnable() {

                                    @Override
                                    public void run() {
                                        finish();
                                    }

                                }, "Not Now",
                                null, null);
                    } else {
                        // An optional update lets "Not Now" do nothing; "Update App" opens the
                        // store listing and finishes home.
                        Popup.actionPopup(NBAHomeActivity.this, "Update Available", versionData.message,
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(i);
                                        finish();
                                    }

                                }, "Update App", new Runnable() {

                                    @Override
                                    public void run() {

                                    }

                                }, "Not Now",
                                null, null);
                    }

                }
            }

            @Override
            public void loadCallback(Node n) {
                versionData = new VersionData(n);
            }

            @Override
            public void loadJSONCallback(String response) {

            }
        };
        versionLoader.dispatchLoad(versionWrapper, false);
    }

    private void rootDetection() {
        // The activity finishes unless the property reads exactly "1"; a failed read returns "",
        // so it finishes too.
        String rootCheck = read("ro.secure");
        DLog.v("ROOT", rootCheck);
        if(!"1".equals(rootCheck)) {
            finish();
        }
    }

    /**
     * Runs the getprop executable with the key and returns the first line of its combined output,
     * or "" when the output is empty or anything throws; the reader is closed and the process
     * destroyed in every case.
     */
    public static String read(String key) {
        Process process = null;
        BufferedReader bufferedReader = null;
        // Redirect the error stream and read only the first line of the output.
        try {
            // Start the process .. command is getprop <key>
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, key).redirectErrorStream(true).start();
            // Get a buffered reader on the output
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Get the first line. It should always be only one.
            String line = bufferedReader.readLine();
            // Return a blank string instead if line is null
            line = (line == null ? "" : line);
            // Log it.
            DLog.v("ROOT", "read System Property: " + key + "=" + line);
            return line;
        } catch (Exception ex) {
            // Unable to read the property
            DLog.v("ROOT", "Failed to read System Property " + key);
        } finally {
            // Close the InputStream
            try {
                if(bufferedReader!=null) bufferedReader.close();
            } catch (IOException ex) {
                // Ignored
            }
            // Destroy the getprop process
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only from the catch block, since the try returns the line.
        return "";
    }

    public void onBackPressed()
    {
        // When the application implements the callbacks, it may consume the back press by
        // returning true; otherwise the base handling runs.
        if(getApplicationContext() instanceof YinzLifecycleCallbacks){
            if(!((YinzLifecycleCallbacks)getApplicationContext()).onBackPressed(this)) {
                super.onBackPressed();
            } else {
                //nothing happened here- app customization contained the back press.
            }
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes go to the base class first, then to the application callbacks.
        if(getApplicationContext() instanceof YinzLifecycleCallbacks){
            ((YinzLifecycleCallbacks)getApplicationContext()).onConfigurationChanged(newConfig);
        }

    }

    private void setGeodrawerState(boolean enabled, HashMap<String, String> pairs) {
        // Nothing happens unless the pairs contain the clickthrough URL key. When enabled, a
        // drawer view with an optional background image and clickthrough is added, and a titlebar
        // toggle is shown and pulsed; when disabled, the drawer is hidden and the toggle removed.
        if (pairs != null && pairs.containsKey("HOME_GEO_DRAWER_CLICKTHROUGH_URL")) {
                if (enabled) {
                    DLog.v("GEOFENCEMANAGER", "adding geodrawer.  state pairs: " + pairs);
                    String drawerPath = pairs.get("HOME_GEO_DRAWER_PATH");
                    final String drawerClickthrough = pairs.get("HOME_GEO_DRAWER_CLICKTHROUGH_URL");
                    String backgroundImageUrl = pairs.get("HOME_GEO_DRAWER_BACKGROUND_IMAGE_URL");
                    if (fragment != null) {
                        // The drawer is built only when the fragment exists; each enabled event
                        // adds a new drawer view to headlineDrawerLayout.
                        View drawer = inflate.inflate(R.layout.headline_drawer, null);

                        ImageView backgroundImageView = (ImageView) drawer.findViewById(R.id.headline_drawer_bg);

                        if (!TextUtils.isEmpty(backgroundImageUrl)) {
                            Picasso.get()
                                    .load(backgroundImageUrl.trim())
                                    .into(backgroundImageView);
                        }

                        if (!TextUtils.isEmpty(drawerClickthrough)) {
                            drawer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YCUrlResolver.get().resolveUrl(drawerClickthrough, v.getContext());
                                }
                            });
                        }

                        headlineDrawerLayout.addView(drawer);

                        // The toggle button is reused across enabled events and recreated only
                        // after a disable has set it to null.
                        if (geoDrawerTitlebarButton == null) {

                            geoDrawerTitlebarButton = (CompoundButton) inflate.inflate(R.layout.geo_drawer_icon, null);
                        }

                        // Checking the toggle shows the drawer layout and unchecking hides it.
                        geoDrawerTitlebarButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // Open the drawer
                                    headlineDrawerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    // Close the drawer
                                    headlineDrawerLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                        titlebar.setAdditionalLeftView(geoDrawerTitlebarButton, true);

                        //pulse the titlebar button to draw attention
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);

                        // Pulse trace: each pass scales to 1.2 over 310 ms, and repeat count 3
                        // with REVERSE gives four passes (up, down, up, down), so the button ends
                        // at its original size after 1240 ms.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(geoDrawerTitlebarButton, pvhX, pvhY);
                        objectAnimator.setDuration(310);
                        objectAnimator.setRepeatCount(3);
                        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                        objectAnimator.start();
                    }
                }
                else {
                    DLog.v("GEOFENCEMANAGER", "disabling geodrawer.  pairs: " + pairs);
                    // Disabling only acts when a toggle exists; otherwise there is nothing to
                    // remove.
                    if (geoDrawerTitlebarButton != null) {
                        headlineDrawerLayout.setVisibility(View.GONE);
                        titlebar.removeView(geoDrawerTitlebarButton);
                        geoDrawerTitlebarButton = null;
                    }
                }
            }
        }

    public void showAppRate() {
        // Install days, launch count, remind interval and later-button visibility come from
        // resources; monitor() records the launch, and the dialog shows only when those conditions
        // are met.
        AppRate.with(this)
                .setInstallDays(getResources().getInteger(R.integer.no_of_install_days))
                .setLaunchTimes(getResources().getInteger(R.integer.no_of_launch_times))
                .setRemindInterval(getResources().getInteger(R.integer.remind_interval))
                .setShowLaterButton(getResources().getBoolean(R.bool.show_later_button))
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(NBAHomeActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected Fragment getModeSwitcherFragment() {
        return DropDownModeSwitcherFragment.newInstance();
    }

    // Inline audio is stopped whenever another activity is launched from home
    @Override
    public void startActivity(Intent intent) {
        // Each launch path first stops inline audio so it does not keep playing under the new
        // screen.
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected boolean isAppLaunching() {
        // Always reports the app as launching for the base class.
        return true;
    }

    @Override
    public boolean userCanceledLbsDialog() {
        // Always true here, so initiateVenueCheck passes showPopup = false to every venue check it
        // starts.
        return true;
    }
}
