package com.belravel.nba.mobile.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.SizeReportingRelativeLayout;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.WhamCityInterface;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.http.CurrentGameRequest;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.social.hub.SocialHubData;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;
import java.util.ArrayList;
import java.util.HashMap;
import rx.Subscription;

/**
 * Root screen of the app. onCreate registers it with NavigationManager and sets
 * YinzMenuActivity.currentId to "0", and it wires splash, onboarding, location, ticket config,
 * home tabs and incoming links.
 */
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    //Feature flipper
    private static final boolean EXPAND_MODE_SUPPORTED = true;

    private static final String PREFS_FILE_NAME = "Home activity shared preferences";
    private static final String PREF_APP_VERSION = "Home activity preference app version";
    private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
    private static final String PREF_ALERTS = "Home activity preference previous alert ids";
    private static final String PREF_HAS_LOGGED_IN = "Home activity preference forced log in has logged in";
    public static final String PREF_PLAYS_LIST = "Home activity preference game time play by play list";

    public static final int REQUEST_CODE_BT_ENABLE = 10;

    public static String HOME_LOGIN_URL;
    public static String HOME_LOGIN_CALLBACK;
    @Deprecated
    public static String HEADLINE_PHOTOS_CONFIG_URL;

    public static String TICKET_UPGRADE_URL;
    public static String currentRadioStreamId;

    static {
        Config.loadStaticConfig();
        DLog.v("Calling loadStaticConfig() statically in HomeActivity");
    }

    /**
     * Interval in milliseconds: 30000 ms is 30 seconds.
     */
    public static int HEADLINE_PHOTOS_ROTATION_INTERVAL = 30000;

    private static boolean hasLoadedTwitter = false;

    private static String RADIO_TEST_URL = "http://radio-stream.example/gameday.mp3";

    public static boolean CHECKINS_ENABLED = false;

    private static boolean TWITTER_THUMBS = true;

    public static boolean HOME_LOGIN_ENABLED = false;
    public static boolean TAP_TEXT_ENABLED = false;
    public static boolean PLAYS_LIST_ENABLED = false;
    public static String LAUNCH_BOX_ID = null;
    public static boolean TEXT_FILTER_BUTTONS = false;

    public static boolean TICKET_UPGRADE_ENABLED = false;
    public static boolean TICKET_PURCHASE_ENABLED = false;

    public static boolean MESSAGE_CENTER_ENABLED = false;

    public static boolean VENUE_CHECKED_TABS = false;
    public static String TICKET_WEB_CONFIG_URL = null;

    public static int MAX_MEDIA_ITEM_COUNT = 25;
    public static int MAX_TWITTER_ITEM_COUNT = 25;

    public static boolean CUSTOM_TAB_BAR = false;

    public static String TAB_BAR_CONFIG_URL = "";

    public static boolean EXPAND_MODE_ENABLED = false;

    private boolean populatedAds = false;
    private boolean readyForAds = false;

    private WhamCityInterface whamCityInterface;

    private RadioData radioData;

    private View alertView;
    private View alert_close;
    private View alert_go;
    private String alert_url;
    private ArrayList<String> previous_alerts;

    private OnSplashGoneInterface onSplashGoneInterface;

    private boolean alertDismissed;
    private boolean alertShowing;
    private String alerts;
    private TwitterAuthClient authClient;
    private int availableHeight;
    private DataLoader boxLoader;
    private DataLoader.LoadFunctionWrapper boxWrapper;
    private View check_in_view;
    private ImageButton checkin_close;
    private TextView clock;
    private ObjectAnimator collapseListAnimator;
    private RelativeLayout contentFrame;
    private View currentBox;
    private BoxScoreData currentBoxData;
    private View currentGameGroup;
    private String currentGameId;
    private CurrentGameRequest currentGameRequest;
    private Subscription currentGameSubscritpion;
    private View currentScore;
    private ArrayList<TextView> currentStatButtons;
    private HomeData.HomeState currentState;
    private String currentTabId;
    private HomeAlert current_alert;
    private View draftBoardView;
    private LinearLayout draftFrame;
    private CountDownTimer draftTimer;
    private ArrayList<HomeRow> driveRows;
    private View expandButton;
    private ImageView expandButtonIcon;
    private int expandDistance;
    private ObjectAnimator expandListAnimator;
    private RelativeLayout featureFrame;
    private ImageView feature_bg;
    private ImageView feature_overlay;
    private FilterBarConfigData filterBarData;
    private RelativeLayout filterListFrame;
    private ArrayList<HomeRow> gameRows;
    protected HeadlinePhotoData headlinePhotoData;
    private RelativeLayout headlinePhotoGroupBack;
    private RelativeLayout headlinePhotoGroupFront;
    private HeadlinePhotoThread headlinePhotoThread;
    private int headline_height;
    private HighlightData highlightData;
    private ArrayList<HomeRow> highlightRows;
    private HomeData homeData;
    private TextView homeTitle;
    private Titlebar homeTitlebar;
    private AdsData.InlineAds inlineAds;
    private boolean isAppLaunch;
    private LinearLayout keydateFrame;
    int lastCount;
    int lastFirst;
    private int lastMax;
    private int lastMin;
    private View leftBox;
    private BoxScoreData leftBoxData;
    private View leftGameGroup;
    private String leftGameId;
    private View leftScore;
    private ArrayList<TextView> leftStatButtons;
    private ListView list;
    private HomeListAdapter listAdapter;
    private HashMap<String, ArrayList<HomeRow>> listDataMap;
    private LinearLayout listFilterButtonFrame;
    private ArrayList<View> listFilterButtons;
    private LinearLayout listFrame;
    private boolean listIsScrolling;
    private boolean list_expanded;
    private YinzMenuActivity.PrerollConfigListener mPrerollConfigListener;
    private int mX;
    private int mY;
    private MediaData mediaData;
    private boolean mediaReadyForAds;
    private ArrayList<HomeRow> mediaRows;
    private TextView newsTab;
    protected boolean paused;
    private ArrayList<HomeRow> playRows;
    private boolean populatedMediaAds;
    private boolean populatedScheduleAds;
    private boolean populatedScoresAds;
    private boolean populatedTwitterAds;
    protected int portraitDisplayWidth;
    private DataLoader radioLoader;
    private DataLoader.LoadFunctionWrapper radioWrapper;
    private boolean reported_app_visit;
    private View rightBox;
    private BoxScoreData rightBoxData;
    private View rightGameGroup;
    protected String rightGameId;
    private View rightScore;
    private ArrayList<TextView> rightStatButtons;
    private SizeReportingRelativeLayout rootFrame;
    private Animation rotateAnimation;
    private ObjectAnimator rotateAnimator;
    private ScheduleData schedData;
    private TextView schedTab;
    private boolean scheduleReadyForAds;
    private ScoresData scoresData;
    private boolean scoresReadyForAds;
    private ArrayList<HomeRow> scoresRows;
    private TextView scoresTab;
    private float scrollAlpha;
    protected int scrollChildCount;
    HeadlineScrollView.ScrollUpdateListener scrollUpdateListener;
    private HeadlineScrollView scrollView;
    private View slidingDraftView;
    private View slidingGameView;
    private View slidingOffseasonView;
    private SocialHubData socialData;
    private TeamData teamData;
    private ArrayList<HomeRow> teamRows;
    protected ArrayList<HomeRow> tempMediaRows;
    private ArrayList<HomeRow> tempScheduleRows;
    private ArrayList<HomeRow> tempScoresRows;
    private ArrayList<HomeRow> tempTwitterRows;
    private View ticketsButton;
    private int titlebar_height;
    private boolean tos_showing;
    private View transparentView;
    private TweetTimelineListAdapter twitterAdapter;
    private TwitterKitData twitterKitData;
    private DataLoader twitterLoader;
    private boolean twitterReadyForAds;
    private ArrayList<HomeRow> twitterRows;
    private DataLoader.LoadFunctionWrapper twitterWrapper;
    private View upgradeButton;
    private VersionData versionData;
    private DataLoader versionLoader;
    private DataLoader.LoadFunctionWrapper versionWrapper;
    private boolean alreadyTransitionedToLiveDraft = false;
    boolean scrolledRight = false;
    boolean scrolledFullRight = false;
    boolean scrolledFullLeft = false;
    boolean TICKET_UPGRADE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;
    /**
     * Set to 300 ms in the constructor, because a final instance field must be assigned exactly
     * once there.
     */
    private final long SLIDE_DURATION;
    private boolean isAnimatingTapText;
    private boolean hasShownTapText;

    public HomeActivity() {
        SLIDE_DURATION = 300L;
        isAnimatingTapText = false;
        hasShownTapText = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents with both an action and data are treated as links; anything else only
        // reaches super.onNewIntent.
        if (intent != null && intent.getAction() != null && intent.getData() != null) {
            Uri uri = intent.getData();
            YCUrl ycurl = new YCUrl(uri.toString());
            // Only BelraVel links are passed to the resolver, and other URIs are ignored. The
            // resolver receives this activity so it can start the target screen.
            if (ycurl.isYCLink()) {
                YCUrlResolver urlResolver = YCUrlResolver.get();
                urlResolver.resolveUrl(ycurl, this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Integrations are initialised before anything else. If the initializer also handles
        // permission results, it is kept so onRequestPermissionsResult can pass every result on to
        // it.
        IntegrationInitializer integrationInitializer = new IntegrationInitializer();
        integrationInitializer.init(this);
        if (integrationInitializer instanceof OnRequestPermissionResult) {
            mOnRequestPermissionResult = (OnRequestPermissionResult) integrationInitializer;
        }

        DLog.v("Calling onCreate() in HomeActivity");

        // Set before super.onCreate so the base class uses the home titlebar view as its toolbar.
        ALTERNATE_TOOLBAR_ID = com.belravel.nba.jazz.R.id.home_activity_titlebar;

        TAP_TEXT_ENABLED = "NBA_CLE".equals(Config.APP_ID);

        isAppLaunch = true;

        if (getApplicationContext() instanceof OnSplashGoneInterface) {
            onSplashGoneInterface = (OnSplashGoneInterface) getApplicationContext();
        }

        mainHandler = new Handler();

        super.initiateMarketCheck(this, false, YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS);
        mPrerollConfigListener = new ImaPrerollConfigListener();
        loadHomeConfig();

        if (getApplication() instanceof WhamCityInterface)
            whamCityInterface = (WhamCityInterface) getApplication();
        else
            whamCityInterface = null;


        // broadcast a home screen intent
        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        // super.onCreate runs only after loadHomeConfig and the integration, splash and preroll
        // setup above, so the base class already sees the loaded ticket and venue flags and the
        // preroll listener.
        super.onCreate(savedInstanceState);

        NavigationManager.setRootActivity(this);

        YinzMenuActivity.currentId = "0";

        listDataMap = new HashMap<String, ArrayList<HomeRow>>();
        listFilterButtons = new ArrayList<View>();
        leftStatButtons = new ArrayList<TextView>();
        currentStatButtons = new ArrayList<TextView>();
        rightStatButtons = new ArrayList<TextView>();

        if (HOME_LOGIN_ENABLED)
            checkLoginStatus();

        // A cold start from a BelraVel link always shows the splash, even when the launch also came
        // from a beacon.
        boolean isDeeplinkLaunch = false;

        if (getIntent() != null && getIntent().getAction() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            YCUrl ycurl = new YCUrl(uri.toString());
            isDeeplinkLaunch = ycurl.isYCLink();
        }

        // The splash is skipped only for beacon launches that are not link launches.
        if (isLaunchFromBeacon()==false || isDeeplinkLaunch)
            showSplash();

        if (Config.VZW_SHOW_TERMS)
            checkAcceptanceStatus();

        if (Config.VERSION_CHECK_ENABLED) {
            appVersionCheck();
        }

        initLoaders();

        authClient = new TwitterAuthClient();

        ProximityIntegrationManager.onActivityCreate(savedInstanceState, this);

        // The launch intent is sent through onNewIntent after everything above is set up, so link
        // handling sees initialised loaders and views.
        if (isDeeplinkLaunch)
            onNewIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 2 is the location permission request here. Location state is set up only
        // when the first result is granted, and an empty result array, as on a cancelled request,
        // is ignored.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Config.initializeLocationState(this);
            }
        }

        // Every result, including code 2, is still passed to the integration handler.
        if (mOnRequestPermissionResult != null) {
            mOnRequestPermissionResult.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void showSplash() {
        if (AdobeManager.ADOBE_ENABLED)
            AdobeManager.trackSplashShown();
        super.showSplash();
    }

    private OnRequestPermissionResult mOnRequestPermissionResult;

    /**
     * Reads ticket, venue and message centre flags from the "home_config" document. A missing
     * child or optional attribute leaves the field at its current value. These static flags are
     * set on every onCreate, so all instances share the last values read.
     */
    private void loadHomeConfig() {

        Node configNode = ConfigLoader.retrieveConfig("home_config");

        // "Enabled" and "Url" are read without a presence check, while "AlwaysShow" is read only
        // when present.
        if (configNode.hasChildWithName("TicketUpgrade")) {
            Node ticketUpgradeNode = configNode.getChildWithName("TicketUpgrade");
            TICKET_UPGRADE_ENABLED = ticketUpgradeNode.getBooleanAttributeWithName("Enabled");
            TICKET_UPGRADE_URL = ticketUpgradeNode.getAttributeWithName("Url");
            if (ticketUpgradeNode.hasAttributeWithName("AlwaysShow"))
                TICKET_UPGRADE_ALWAYS_SHOW = ticketUpgradeNode.getBooleanAttributeWithName("AlwaysShow");
        }

        if (configNode.hasChildWithName("TicketPurchase")) {
            Node ticketPurchaseNode = configNode.getChildWithName("TicketPurchase");
            TICKET_PURCHASE_ENABLED = ticketPurchaseNode.getBooleanAttributeWithName("Enabled");
            if (ticketPurchaseNode.hasAttributeWithName("LaunchNative"))
                TICKET_PURCHASE_LAUNCH_NATIVE = ticketPurchaseNode.getBooleanAttributeWithName("LaunchNative");
            if (ticketPurchaseNode.hasAttributeWithName("AlwaysShow"))
                TICKET_PURCHASE_ALWAYS_SHOW = ticketPurchaseNode.getBooleanAttributeWithName("AlwaysShow");
            if (ticketPurchaseNode.hasAttributeWithName("WebConfig"))
                TICKET_WEB_CONFIG_URL = ticketPurchaseNode.getAttributeWithName("WebConfig");
        }

        if (configNode.hasChildWithName("UseVenueChecking")) {
            VENUE_CHECKED_TABS = configNode.getChildWithName("UseVenueChecking").getBooleanAttributeWithName("Enabled");
            DLog.v("GeoCheck", "USE VENUE CHECK: " + VENUE_CHECKED_TABS);
        }

        // Message centre is enabled only for the NBA_CLE app id. This runs again on every load, so
        // it always overwrites the field.
        MESSAGE_CENTER_ENABLED = Config.APP_ID.equals("NBA_CLE");
    }

    public String getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Blocking network call, so it must run off the main thread. View updates are posted to the UI
     * thread. On a failed response nothing changes and only the code is logged.
     */
    private void loadCustomTabConfigSync() {
        final Connection connection = ConnectionFactory.getConnection(TAB_BAR_CONFIG_URL,
                ConnectionFactory.RequestMethod.GET, null, null,
                null, true, true, false);
        if (connection.successfulResponse() == true) {
            DLog.v("Tabs", "Data is valid");
            Node rootNode = NodeFactory.nodeFromBytes(connection.data);
            filterBarData = new FilterBarConfigData(rootNode);

            runOnUiThread(() -> {
                // The first tab becomes the default only when no tab is selected yet. With no tabs
                // the id is the empty string, so it is not null, which keeps later reloads from
                // resetting a user's choice.
                if (currentTabId == null) {
                    if (filterBarData.tabs.size() > 0)
                        currentTabId = filterBarData.tabs.get(0).id;
                    else
                        currentTabId = "";
                }

                // The filter bar is built only once. Later reloads only refresh the list data for
                // the tabs.
                if (listFilterButtonFrame.getChildCount() == 0) {
                    setupListFilterBar(filterBarData.tabs);
                }

                loadListData(filterBarData.tabs);
            });

        } else {
            DLog.v("Tabs", "Data NOT valid for " + "Home Tab Config" + ": response code: " + connection.code);
        }
    }

    private boolean splashing = true;

    @Override
    protected void onSplashGone() {

        splashing = false;

        if (onSplashGoneInterface != null) {
            onSplashGoneInterface.onSplashGone(this, com.belravel.nba.jazz.R.id.home_activity_root_frame);
        }

        // OS_VERSION is compared against 2.2 as a number, so notifications start only at or above
        // that value.
        if (Config.NOTIFICATIONS_ENABLED && Config.OS_VERSION >= 2.2) {
            initNotifications();
        }

        if (TAP_TEXT_ENABLED)
            updateTapText();

        if (ONBOARDING_ENABLED == true) {
            if (getAppCustomizations().onboardingNeedsShown() == true) {
                // Onboarding is opened with request code 44444 and a fade transition. The splash
                // screens are hidden here only when onboarding is not needed.
                startActivityForResult(getAppCustomizations().getOnboardingIntent(this), 44444);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else
                hideSplashScreens(true);

        }


        // Location state is set up here unless onboarding has its own location step to do it
        // later. With no onboarding config, or no instance, it is set up at once.
        boolean hasLocationPage = false;

        ProvideOnboardingConfig onboardingConfig = null;
        if (getApplication() instanceof ProvideOnboardingConfig) {
            onboardingConfig = (ProvideOnboardingConfig) getApplication();
        }

        if (onboardingConfig != null && onboardingConfig.provideInstance() != null) {
            // The outer check only lets LOCATION through, so inside it hasLocationPage is always
            // true and the GIMBAL check has no effect here. This means that when a LOCATION page
            // exists, initializeLocationState is never called from this branch.
            if (onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION)) {
                DLog.v("HOME_LOC", "checking onboarding for locaiton page");
                hasLocationPage = onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION) || onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.GIMBAL);
                DLog.v("HOME_LOC", "hasLocationPage is " + hasLocationPage);
                if (hasLocationPage == false) {
                    Config.initializeLocationState(this);
                }
            }
        } else {
            Config.initializeLocationState(this);
        }
    }

}
