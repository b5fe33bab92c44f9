/*
 * Drives the app's home screen: a headline area that pages horizontally over game box scores,
 * offseason key dates or draft picks on top of rotating background photos, and a tabbed list below
 * whose rows come from several feeds. The base loader calls loadWithNode to parse HomeData and
 * then populate, which fills the headline through populateHeadlineContent and dispatchBoxLoaders,
 * with box data returning through loadBoxWithNode and populateHeadlineBox into updateBox. populate
 * also starts one load per tab through loadListData. Each tab's load and populate pair stores its
 * rows in listDataMap under the tab id, splices in any inline ads received in onResume, and calls
 * selectType only when that tab is current, so currentTabId must be set before those callbacks
 * run. Clicks from headline, alert, ticket, filter and stat views all arrive in onClick, and list
 * row taps arrive in onItemClick.
 */
package com.belravel.nba.mobile.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.SizeReportingRelativeLayout;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.WhamCityInterface;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.gamestats.scores.ScoresDay;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.FilterBarTabType;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.KeyDate;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.http.CurrentGameRequest;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.social.hub.SocialHubData;
import com.belravel.nba.mobile.social.hub.SocialHubItem;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.tickets.TicketsActivity;
import com.belravel.nba.mobile.twitter.TwitterActivity;
import com.belravel.nba.mobile.util.HeadlineVerticalScrollView;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;
import com.belravel.nba.mobile.web.BlockingWebActivity;
import com.belravel.nba.mobile.web.WebActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import org.json.JSONException;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One listener instance serves every clickable view this class registers with
 * setOnClickListener(this), so onClick tells them apart by identity or by list membership. It is
 * also the item listener for the home list and the image-cache listener for list thumbnails, where
 * the tag passed with each image request decides which row view receives the bitmap.
 */
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    //Feature flipper
    private static final boolean EXPAND_MODE_SUPPORTED = true;

    /**
     * The methods below pass the same preference file name and keys as string literals rather than
     * through these constants, so a changed value here must also be changed at each literal use or
     * the stored flags and alert ids will be read from a different place.
     */
    private static final String PREFS_FILE_NAME = "Home activity shared preferences";
    private static final String PREF_APP_VERSION = "Home activity preference app version";
    private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
    private static final String PREF_ALERTS = "Home activity preference previous alert ids";
    private static final String PREF_HAS_LOGGED_IN = "Home activity preference forced log in has logged in";
    public static final String PREF_PLAYS_LIST = "Home activity preference game time play by play list";

    public static final int REQUEST_CODE_BT_ENABLE = 10;

    /**
     * Read by checkLoginStatus and handed to the blocking login screen as its start URL and
     * callback URL when HOME_LOGIN_ENABLED is set; nothing in this class assigns either value.
     */
    public static String HOME_LOGIN_URL;
    public static String HOME_LOGIN_CALLBACK;
    @Deprecated
    public static String HEADLINE_PHOTOS_CONFIG_URL;

    /**
     * Filled by loadHomeConfig from the TicketUpgrade node's Url attribute and opened in a web
     * screen when the upgrade button is tapped.
     */
    public static String TICKET_UPGRADE_URL;
    public static String currentRadioStreamId;

    static {
        Config.loadStaticConfig();
        DLog.v("Calling loadStaticConfig() statically in HomeActivity");
    }

    public static int HEADLINE_PHOTOS_ROTATION_INTERVAL = 30000;

    private static boolean hasLoadedTwitter = false;

    private static String RADIO_TEST_URL = "http://radio-stream.example/gameday.mp3";

    public static boolean CHECKINS_ENABLED = false;

    private static boolean TWITTER_THUMBS = true;

    public static boolean HOME_LOGIN_ENABLED = false;
    public static boolean TAP_TEXT_ENABLED = false;
    public static boolean PLAYS_LIST_ENABLED = false;
    /**
     * A game id waiting to be opened: handleLaunchFromPushNotification reads it on every resume,
     * opens that game's stats screen once and clears it back to null so a later resume does not
     * open it again.
     */
    public static String LAUNCH_BOX_ID = null;
    /**
     * Only declared here; filter button layouts are actually chosen from homeData.tabType in
     * setupListFilterBar.
     */
    public static boolean TEXT_FILTER_BUTTONS = false;

    public static boolean TICKET_UPGRADE_ENABLED = false;
    public static boolean TICKET_PURCHASE_ENABLED = false;

    public static boolean MESSAGE_CENTER_ENABLED = false;

    /**
     * Set from the UseVenueChecking config node. When true, onResume starts a venue check, and the
     * check's callback rebuilds the filter bar, reloads every tab and swaps the highlights tab for
     * an unavailable row when the user is outside the venue.
     */
    public static boolean VENUE_CHECKED_TABS = false;
    /**
     * Config URL for the native tickets screen; the tickets button opens that screen only when
     * this is non-null and TICKET_PURCHASE_LAUNCH_NATIVE is true, and otherwise falls back to the
     * right-hand game's web ticket link.
     */
    public static String TICKET_WEB_CONFIG_URL = null;

    /**
     * Caps how many item rows populateMedia and populateTwitter add; group and section header rows
     * do not count toward the cap.
     */
    public static int MAX_MEDIA_ITEM_COUNT = 25;
    public static int MAX_TWITTER_ITEM_COUNT = 25;

    /**
     * When true, the filter tabs come from the document at TAB_BAR_CONFIG_URL, fetched on a
     * background thread in populate, instead of from homeData.tabs.
     */
    public static boolean CUSTOM_TAB_BAR = false;

    public static String TAB_BAR_CONFIG_URL = "";

    /**
     * Controls whether the expand arrow is shown; populateViews reads it once when the views are
     * built.
     */
    public static boolean EXPAND_MODE_ENABLED = false;

    /**
     * Both flags are cleared on every onResume so ads are placed again after returning to the
     * screen.
     */
    private boolean populatedAds = false;
    private boolean readyForAds = false;

    private WhamCityInterface whamCityInterface;

    private RadioData radioData;

    private View alertView;
    private View alert_close;
    private View alert_go;
    private String alert_url;
    /**
     * Ids of one-time alerts already shown, rebuilt from preferences by loadAlertIds before each
     * lookup.
     */
    private ArrayList<String> previous_alerts;

    private OnSplashGoneInterface onSplashGoneInterface;

    private boolean alertDismissed;
    private boolean alertShowing;
    /**
     * The raw comma-joined id string from preferences; addAlertId appends to it, so loadAlertIds
     * must have run first to seed it.
     */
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
    /**
     * The headline state seen on the previous populateHeadlineContent call; it is updated at the
     * end of that method, so during the switch it still holds the older state, and it is null on
     * the first call.
     */
    private HomeData.HomeState currentState;
    /**
     * Id of the selected list tab. It stays null until populate or the tab config assigns it, and
     * the populate methods call equals on it, so those callbacks rely on it already being set.
     */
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
    /**
     * Pixel height of the headline area, computed from 229.5 dp in populateViews; the list frame
     * sits this far down when collapsed.
     */
    private int headline_height;
    private HighlightData highlightData;
    private ArrayList<HomeRow> highlightRows;
    private HomeData homeData;
    private TextView homeTitle;
    private Titlebar homeTitlebar;
    /**
     * Ads received while their target list was not ready yet; populateMedia, populateScores,
     * populateGames and populateTwitter splice them in once their rows exist.
     */
    private AdsData.InlineAds inlineAds;
    private boolean isAppLaunch;
    private LinearLayout keydateFrame;
    /**
     * Last first-visible position and visible count reported by the list's scroll listener;
     * comparing against them keeps ad reporting from running on every scroll callback when nothing
     * changed.
     */
    int lastCount;
    int lastFirst;
    /**
     * Range of list positions whose ads were already counted as impressions; -1 for both makes
     * every visible position count as new.
     */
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
    /**
     * Rows for each tab keyed by tab id; selectType reads the current tab's entry, so a tab whose
     * data has not arrived yet has no entry.
     */
    private HashMap<String, ArrayList<HomeRow>> listDataMap;
    private LinearLayout listFilterButtonFrame;
    private ArrayList<View> listFilterButtons;
    private LinearLayout listFrame;
    /**
     * True while the list is being dragged or flung; onClick ignores filter-button taps during
     * that time so a scroll gesture does not also switch tabs.
     */
    private boolean listIsScrolling;
    /**
     * Whether the list frame is pulled up to just under the titlebar; the size listener and
     * toggleList read it to choose the frame height.
     */
    private boolean list_expanded;
    private YinzMenuActivity.PrerollConfigListener mPrerollConfigListener;
    private int mX;
    private int mY;
    private MediaData mediaData;
    private boolean mediaReadyForAds;
    /**
     * Media rows rebuilt on each populateMedia and stored in listDataMap under the media tab id.
     */
    private ArrayList<HomeRow> mediaRows;
    private TextView newsTab;
    /**
     * Set when a media item starts playing and cleared in onResume; the list scroll listener skips
     * ad reporting while it is true.
     */
    protected boolean paused;
    private ArrayList<HomeRow> playRows;
    private boolean populatedMediaAds;
    private boolean populatedScheduleAds;
    private boolean populatedScoresAds;
    private boolean populatedTwitterAds;
    /**
     * Screen width in pixels captured in populateViews; each headline page and each box is exactly
     * this wide, so scroll offsets divide by it to get page numbers.
     */
    protected int portraitDisplayWidth;
    private DataLoader radioLoader;
    private DataLoader.LoadFunctionWrapper radioWrapper;
    /**
     * Ensures the open-app loyalty action is reported only once per activity instance, even though
     * populate runs on every refresh.
     */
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
    /**
     * Horizontal scroll offset of the headline divided by the page width, for example 540 / 1080 =
     * 0.5 halfway through the first page; setDraftTitlebarVisibility uses it as the title alpha.
     */
    private float scrollAlpha;
    /**
     * Number of pages in the headline pager, set by populateHeadlineContent or setScrollViewState;
     * the scroll listener uses it to tell when the user has reached the last page.
     */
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
    /**
     * Makes the pager jump to the live draft page only the first time a running draft is seen, so
     * later refreshes do not pull the user back.
     */
    private boolean alreadyTransitionedToLiveDraft = false;
    /**
     * Updated by the headline scroll listener: scrolledRight once past the middle of the last
     * page, scrolledFullRight exactly on it, scrolledFullLeft at offset 0; tap text and ticket
     * buttons depend on them.
     */
    boolean scrolledRight = false;
    boolean scrolledFullRight = false;
    boolean scrolledFullLeft = false;
    /**
     * Per-instance options read from the home config; the ticket button updaters treat them as
     * overrides that show buttons regardless of scroll position.
     */
    boolean TICKET_UPGRADE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;
    private final long SLIDE_DURATION;
    /**
     * Guards animateTapText so a second call while the three-second sequence is still running is
     * ignored; it is cleared only when the final date fade-in ends.
     */
    private boolean isAnimatingTapText;
    /**
     * Limits the tap hint to one showing; onResume clears it when tap text is enabled, so it can
     * appear again after each return to the screen.
     */
    private boolean hasShownTapText;

    /**
     * The slide duration is 300 ms, and both tap-text flags start false so the first qualifying
     * scroll or live game triggers the hint.
     */
    public HomeActivity() {
        SLIDE_DURATION = 300L;
        isAnimatingTapText = false;
        hasShownTapText = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // All three checks are needed before building a link from the intent data; a launcher
        // intent without data is simply ignored here.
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

        // Integration setup runs before super.onCreate; if the initializer also handles permission
        // results it is kept so onRequestPermissionsResult can forward to it.
        IntegrationInitializer integrationInitializer = new IntegrationInitializer();
        integrationInitializer.init(this);
        if (integrationInitializer instanceof OnRequestPermissionResult) {
            mOnRequestPermissionResult = (OnRequestPermissionResult) integrationInitializer;
        }

        DLog.v("Calling onCreate() in HomeActivity");

        // These assignments all happen before super.onCreate, so anything the superclass reads
        // during its own onCreate already sees the alternate toolbar id, the tap-text flag and the
        // static ticket settings.
        ALTERNATE_TOOLBAR_ID = com.belravel.nba.jazz.R.id.home_activity_titlebar;

        // Tap text and, in loadHomeConfig, the message center are enabled only when the app id
        // equals this literal.
        TAP_TEXT_ENABLED = "NBA_CLE".equals(Config.APP_ID);

        // Stays true only until onStart runs.
        isAppLaunch = true;

        // The splash-gone hook is taken from the application object only if it implements the
        // interface; otherwise onSplashGone skips that step.
        if (getApplicationContext() instanceof OnSplashGoneInterface) {
            onSplashGoneInterface = (OnSplashGoneInterface) getApplicationContext();
        }

        // Handler bound to the main thread; the image caches post their completion callbacks
        // through it so bitmaps are set on UI views from the right thread.
        mainHandler = new Handler();

        super.initiateMarketCheck(this, false, YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS);
        // Stored here and installed as the active preroll listener in onResume, then removed again
        // in onPause.
        mPrerollConfigListener = new ImaPrerollConfigListener();
        loadHomeConfig();

        if (getApplication() instanceof WhamCityInterface)
            whamCityInterface = (WhamCityInterface) getApplication();
        else
            whamCityInterface = null;


        // broadcast a home screen intent
        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        // From this point the base activity drives the view and data lifecycle, including
        // populateViews and the home data load that ends in loadWithNode and populate.
        super.onCreate(savedInstanceState);

        NavigationManager.setRootActivity(this);

        // Marks the home entry as the current menu selection; onResume sets it again because other
        // screens may have changed it.
        YinzMenuActivity.currentId = "0";

        // The tab row map and the button lists start empty; onClick and the populate methods rely
        // on them being non-null.
        listDataMap = new HashMap<String, ArrayList<HomeRow>>();
        listFilterButtons = new ArrayList<View>();
        leftStatButtons = new ArrayList<TextView>();
        currentStatButtons = new ArrayList<TextView>();
        rightStatButtons = new ArrayList<TextView>();

        // When a forced login is configured and the user has not logged in yet, the blocking login
        // screen is started right away on top of the home screen.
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

        // isLaunchFromBeacon returns false unconditionally, so as written the splash is shown on
        // every create; the deep-link check only matters if that method changes.
        if (isLaunchFromBeacon()==false || isDeeplinkLaunch)
            showSplash();

        // Shows the terms acceptance popup on each create until the user agrees.
        if (Config.VZW_SHOW_TERMS)
            checkAcceptanceStatus();

        if (Config.VERSION_CHECK_ENABLED) {
            appVersionCheck();
        }

        // Loaders must exist before populate runs, because it dispatches the box, radio and
        // Twitter kit loads through them.
        initLoaders();

        authClient = new TwitterAuthClient();

        ProximityIntegrationManager.onActivityCreate(savedInstanceState, this);

        // The deep link is replayed through onNewIntent only after all setup above, so the
        // resolver receives a fully created activity.
        if (isDeeplinkLaunch)
            onNewIntent(getIntent());
    }

    /**
     * When request code 2 comes back with its first permission granted, location state is
     * initialized; every result, granted or not, is then forwarded to the integration handler if
     * one was captured in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Config.initializeLocationState(this);
            }
        }

        if (mOnRequestPermissionResult != null) {
            mOnRequestPermissionResult.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void showSplash() {
        // Records the splash impression before the base class shows the splash when that analytics
        // integration is enabled.
        if (AdobeManager.ADOBE_ENABLED)
            AdobeManager.trackSplashShown();
        super.showSplash();
    }

    /**
     * Set in onCreate only when the integration initializer implements the callback, so it stays
     * null for other initializers.
     */
    private OnRequestPermissionResult mOnRequestPermissionResult;

    /**
     * Reads the home_config node once per create. Each section is optional: a missing child leaves
     * the earlier static value in place, while an existing child always sets its Enabled flag and
     * sets its optional attributes only when they are present.
     */
    private void loadHomeConfig() {

        Node configNode = ConfigLoader.retrieveConfig("home_config");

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

        // Message center is enabled only for the same app id that enables tap text.
        MESSAGE_CENTER_ENABLED = Config.APP_ID.equals("NBA_CLE");
    }

    public String getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Blocking network fetch of the custom tab config, called from a background thread started in
     * populate. On success the config is parsed on that thread and UI work is posted to the main
     * thread; on failure only the response code is logged and filterBarData keeps its previous
     * value, which may be null.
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
                // The first tab becomes current only when no tab has been chosen yet, and an empty
                // tab list yields the empty id rather than null, so later equals calls on
                // currentTabId cannot fail.
                if (currentTabId == null) {
                    if (filterBarData.tabs.size() > 0)
                        currentTabId = filterBarData.tabs.get(0).id;
                    else
                        currentTabId = "";
                }

                // The filter bar is built only once; later refreshes reload the list data but keep
                // the existing buttons and selection.
                if (listFilterButtonFrame.getChildCount() == 0) {
                    setupListFilterBar(filterBarData.tabs);
                }

                loadListData(filterBarData.tabs);
            });

        } else {
            DLog.v("Tabs", "Data NOT valid for " + "Home Tab Config" + ": response code: " + connection.code);
        }
    }

    /**
     * True until the splash is gone; updateTapText returns early while it is set so the hint is
     * not animated behind the splash.
     */
    private boolean splashing = true;

    @Override
    protected void onSplashGone() {

        splashing = false;

        if (onSplashGoneInterface != null) {
            onSplashGoneInterface.onSplashGone(this, com.belravel.nba.jazz.R.id.home_activity_root_frame);
        }

        if (Config.NOTIFICATIONS_ENABLED && Config.OS_VERSION >= 2.2) {
            initNotifications();
        }

        if (TAP_TEXT_ENABLED)
            updateTapText();

        // With onboarding on, the onboarding screen is started for a result under request code
        // 44444 if it still needs showing; otherwise the splash screens are hidden here.
        if (ONBOARDING_ENABLED == true) {
            if (getAppCustomizations().onboardingNeedsShown() == true) {
                startActivityForResult(getAppCustomizations().getOnboardingIntent(this), 44444);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else
                hideSplashScreens(true);

        }


        boolean hasLocationPage = false;

        // The onboarding config is available only when the application object provides it; without
        // it, location state is initialized directly.
        ProvideOnboardingConfig onboardingConfig = null;
        if (getApplication() instanceof ProvideOnboardingConfig) {
            onboardingConfig = (ProvideOnboardingConfig) getApplication();
        }

        if (onboardingConfig != null && onboardingConfig.provideInstance() != null) {
            // The outer check skips configs with a LOCATION page, so inside it only a GIMBAL page
            // can make hasLocationPage true. This means that when a LOCATION page exists,
            // initializeLocationState is never called from this branch.
            if (!onboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION)) {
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

	/**
	 * Creates the loaders once per create. The box loader is shared by up to three games at a time
	 * and is keyed by the loading id passed to dispatchLoad, so each result is routed to the right
	 * slot by game id in loadBoxWithNode rather than by which dispatch produced it.
	 */
	private void initLoaders()
	{
		//used for the top photo group
		boxLoader = new DataLoader(0,this)
		{
			@Override
			protected boolean cannedEnabled()
			{
				// Canned data is used whenever getCannedLoadingId returns a non-zero id; in this
				// class it always returns the home raw resource.
				return getCannedLoadingId() != 0;
			}

			@Override
			protected String getLoadingUrl()
			{
				return null;
			}

			@Override
			protected boolean loadRequired()
			{
				// A box load is needed only when dispatchLoad supplied a game id.
				return loadingId != null;
			}

			@Override
			protected int getLoadingPath()
			{
				return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
			}

		};

		// One wrapper for all box loads: each result is parsed into its slot and then all three
		// headline boxes are redrawn from whichever slots are filled.
		boxWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void populateCallback()
			{
				populateHeadlineBox();
			}

			@Override
			public void loadCallback(Node node)
			{
				loadBoxWithNode(node);
			}

			@Override
			public void loadJSONCallback(String s){}
		};

		(radioLoader = new DataLoader(0,this)
		{
			@Override
			protected boolean cannedEnabled()
			{
				return getCannedLoadingId() != 0;
			}

			@Override
			protected String getLoadingUrl()
			{
				return null;
			}

			@Override
			protected int getLoadingPath()
			{
				return R.string.LOADING_PATH_RADIO;
			}

			@Override
			protected boolean loadRequired()
			{
				return true;
			}
		}).reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

		radioWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void populateCallback()
			{
				// The radio stream is set only when the feed returned at least one entry; an empty
				// or failed load leaves the current stream untouched.
				if(radioData != null && radioData.size() > 0)
				{
					DLog.v("Calling setRadioStream() in Home");
					setRadioStream(radioData);
				}
			}

			@Override
			public void loadCallback(Node node)
			{
				radioData = new RadioData(node);
				DLog.v("Got radio data in Home, size: "+radioData.size());
			}

			@Override
			public void loadJSONCallback(String s){}
		};


		twitterLoader = new DataLoader(0,this)
		{
			@Override
			protected String getLoadingUrl()
			{
				// The Twitter kit config URL is the configured base URL with the Twitter kit path
				// appended.
				return HomeActivity.this.getResources().getString(R.string.config_base_url) + HomeActivity.this.getResources().getString(R.string.LOADING_PATH_TWITTER_KIT);
			}

			@Override
			protected boolean loadRequired()
			{
				return true;
			}
		};

		twitterWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void loadCallback(Node node)
			{
				twitterKitData = new TwitterKitData(node);
			}

			@Override
			public void populateCallback()
			{
				populateTwitterKitAdapter();
			}

			@Override
			public void loadJSONCallback(String s){}
		};

		// Fetches the current game's box score; onResume uses it to tell the loyalty manager
		// whether a game is live.
		currentGameRequest = new CurrentGameRequest(this);
	}

	/**
	 * Dispatches one box load per non-null id. Empty ids are not filtered here; offseason and
	 * draft states pass null for all three so no box loads start.
	 */
	private void dispatchBoxLoaders(String left_game_id, String right_game_id, String current_game_id)
	{
		if(left_game_id != null)
			boxLoader.dispatchLoad(left_game_id, boxWrapper, false);

		if(right_game_id != null)
			boxLoader.dispatchLoad(right_game_id, boxWrapper, false);

		if(current_game_id != null)
			boxLoader.dispatchLoad(current_game_id, boxWrapper, false);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Any start after the first create, including a return from another screen, counts as no
		// longer being an app launch.
		isAppLaunch = false;

		ProximityIntegrationManager.onActivityStart(this);
	}

	/**
	 * Skips the check only when the venue has 4G coverage, the cached location is still fresh and
	 * the user is already known to be inside; otherwise a check runs, with a popup unless the user
	 * previously dismissed it.
	 */
	private void initiateVenueCheck()
	{
		DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: " + userIsInVenue());
		boolean currentlyNotInVenue = !userIsInVenue();
		if(BaseConfig.VENUE_HAS_4G && !LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) && !currentlyNotInVenue)
		{

		}
		else
		{
			boolean showPopup  = !userCanceledLbsDialog();
			boolean showSpinner = false;
			boolean bypassCache = currentlyNotInVenue; // If test status was false (out of venue) we should bypass cache
			performVenueCheck(showPopup, showSpinner, bypassCache);
		}
	}

	private void performVenueCheck(boolean showPopup, boolean showSpinner, boolean bypassCache)
	{
		// The location callback's thread is not assumed: the UI refresh is posted with
		// runOnUiThread, then the tabs and highlights are updated and the screen reloaded without
		// forcing a new load.
		super.venueCheck(showPopup, showSpinner, new LocationUpdateListener()
		{
			@Override
			public void onLocationUpdated(boolean locationReturned, boolean isInVenue)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DLog.v("VenueCheck|GeoCheck", "Retruned from venue check and refreshing. current status: " + userIsInVenue());
						handleVenueCheckUpdate();
						refresh(false, false);
					}
				});
			}
		}, bypassCache);
	}

	/**
	 * Re-evaluates venue status and, with venue-checked tabs, rebuilds both the filter bar and
	 * every tab's data so tabs that depend on venue status can change; highlights are then
	 * replaced or unblocked.
	 */
	private void handleVenueCheckUpdate()
	{
		userIsInVenue();
		if(VENUE_CHECKED_TABS)
		{
			if(filterBarData != null)
			{
				setupListFilterBar(filterBarData.tabs);
				loadListData(filterBarData.tabs);
			}
		}

		handleHighlightsInVenueStatus();

	}


	@Override
	protected void onResume()
	{
		super.onResume();

		if(VENUE_CHECKED_TABS){
			initiateVenueCheck();
		}

		// Clearing paused lets the list scroll listener report ad impressions again after a return
		// from media playback.
		paused = false;

		DLog.v("Calling onResume() in HomeActivity");

		// Ad placement flags are cleared so ads received from this resume's request can be spliced
		// into freshly loaded lists.
		populatedAds = false;
		populatedMediaAds = false;
		populatedScheduleAds = false;
		populatedScoresAds = false;
		populatedTwitterAds = false;

		readyForAds = false;

		String session = "";
		// Requests inline ads for the home screen off the main thread and handles them on it. A
		// null or empty response changes nothing. For the media and scores lists, ads are spliced
		// in at once if that list is already ready; otherwise they are stashed in inlineAds so the
		// list's populate method can splice them once its rows arrive.
		subscriptions.add(AdService.getInlineAdsObservable("HOME", session)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AdsData.InlineAds>()
				{
					@Override
					public void call(AdsData.InlineAds inlines)
					{
						DLog.v("INLINES", "In fragment onInlineAdsReceived");
						if(inlines == null){
							return;
						}
						if(inlines.isEmpty()){
							return;
						}

						if(mediaReadyForAds){
							populateMediaInlineAds(inlines);
							populatedMediaAds = true;
						}
						else{
							HomeActivity.this.inlineAds = inlines;
							populatedMediaAds = false;
						}

						if(scoresReadyForAds){
							populateScoresInlineAds(inlines);
							populatedScoresAds = true;
						}
						else{
							HomeActivity.this.inlineAds = inlines;
							populatedScoresAds = false;
						}
					}
				})

		);


		// Resetting the reported range to -1 makes every ad visible after resume count as a new
		// impression.
		lastMin = -1;
		lastMax = -1;

		handleLaunchFromPushNotification();

		YinzMenuActivity.currentId = "0";

		// A new photo thread starts on each resume because onPause interrupts the previous one; it
		// draws into the front and back photo frames and receives blur offsets from the headline
		// scroll listener.
		headlinePhotoThread = new HeadlinePhotoThread(this, headlinePhotoGroupFront, headlinePhotoGroupBack, this);
		headlinePhotoThread.start();

		if (TAP_TEXT_ENABLED)
			hasShownTapText = false;

		if(VENUE_CHECKED_TABS){
			initiateVenueCheck();
		}

		if(whamCityInterface != null)
			whamCityInterface.update();

		// Makes this activity's preroll listener the active one only while it is in the
		// foreground; onPause clears it.
		prerollConfigListener = mPrerollConfigListener;

		// A box state of CURRENT marks the loyalty game as active and any other state marks it
		// inactive; an error also marks it inactive so a stale live flag does not remain.
		currentGameRequest.call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BoxScoreData>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						LoyaltyManager.setGameIsActive(false);
					}

					@Override
					public void onNext(BoxScoreData box)
					{
						boolean isActive = box.box_state == BoxScoreData.BoxState.CURRENT;
						LoyaltyManager.setGameIsActive(isActive);
					}
				});
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Forces the next scroll callback on the media tab to report ads again, since the stored
		// first position no longer matches.
		lastFirst = -1;

		// Stops photo rotation while the screen is hidden; onResume starts a replacement thread.
		if (headlinePhotoThread != null && headlinePhotoThread.isAlive())
			headlinePhotoThread.interrupt();

		prerollConfigListener = null;
	}

	@Override
	protected void onDestroy()
	{
		// Drops the application-level hook before the base teardown so it is not called on a
		// destroyed activity.
		onSplashGoneInterface = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go to the proximity integration and the Twitter auth client before the base
		// class, so a Twitter login started from the tweet action callback can complete.
		ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);

		authClient.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
    }

	//checks if this activity load was triggered by a push notification click (with a specified game id)
	private void handleLaunchFromPushNotification()
	{
		String gameId = LAUNCH_BOX_ID;
		if(gameId != null )
		{
			// Cleared before starting the activity so the same id is opened only once even if the
			// screen resumes again quickly.
			LAUNCH_BOX_ID = null;
			Intent i;
			// Config.isNHLApp() apps open the tabbed game stats screen on its first tab; other
			// apps open the box score screen, each with its own extra key for the game id.
			if(Config.isNHLApp())
			{
				i = new Intent(this, GameStatsTabActivity.class);
				i.putExtra("Game stats tab activity extra game id",gameId);
				i.putExtra("Game stats tab activity extra selected type", 0);
			}
			else
			{
				i = new Intent(this, BoxScoreActivity.class);
				i.putExtra("Gametracker activity extra game id",gameId);
			}

            super.startActivity(i);
		}
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Parses the home feed; populate reads homeData afterwards for state, tabs, alerts and
		// game ids.
		homeData = new HomeData(node);
		// Tells the loyalty manager whether today is a game day as reported by the home feed.
		LoyaltyManager.setGameday(homeData.isGameday);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// titlebar refresh button
		if (!Config.APP_ID.equals("NBA_CLE")) // Cleveland doesn't have the background circle around the refresh button
		{
			refreshButton.setBackgroundResource(R.drawable.headline_icon_bg_state);
			ImageView refresh_button = refreshButton.findViewById(R.id.view_button_titlebar_icon);
			refresh_button.setColorFilter(getResources().getColor(R.color.headline_icon_tint));
		}
		else
		{
			ImageView refresh_button = refreshButton.findViewById(R.id.view_button_titlebar_icon);
			refresh_button.setColorFilter(Color.argb(255, 255, 255, 255));
		}

		// Third Party Integration: Message center config
		{
			if (MESSAGE_CENTER_ENABLED)
			{
				// Adds a message icon on the right of the titlebar that fires the third-party
				// message center launch event and tints it white.
				titlebar.setAdditionalRightIconButton(this, R.drawable.icon_messages, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntegrationEventManager.performActionEvent("third party message center launch event type", HomeActivity.this);
					}
				}, 20, false);

				View vMessage = titlebar.rightFrame.findViewById(R.id.view_button_titlebar_icon);
				if(vMessage instanceof ImageView)
				{
					((ImageView)vMessage).setColorFilter(Color.argb(255, 255, 255, 255));
				}

			}
		}

		//ticket upgrades
		if (TICKET_UPGRADE_ENABLED)
		{
			// With ticket upgrades on, both a tickets button and an upgrade button are added to
			// the titlebar, hidden at first; TicketUpgradeButtonUpdate later shows at most one of
			// them based on scroll position and game state.
			ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			FontTextView tv = ticketsButton.findViewById(R.id.button_item_box_text);
			tv.setText("TICKETS");
			titlebar.setAdditionalRightView(this,ticketsButton,false);
			ticketsButton.setOnClickListener(this);
			ticketsButton.setVisibility(View.GONE);

			upgradeButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			titlebar.setAdditionalRightView(this,upgradeButton,false);
			upgradeButton.setOnClickListener(this);
			upgradeButton.setVisibility(View.GONE);
		}


		//ticket purchase
		if (TICKET_PURCHASE_ENABLED)
		{
			// With ticket purchase on, only a hidden tickets button is added;
			// TicketPurchaseButtonUpdate shows it when the right-hand game has a ticket link.
			ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			FontTextView tv = ticketsButton.findViewById(R.id.button_item_box_text);
			tv.setText("TICKETS");
			titlebar.setAdditionalRightView(this,ticketsButton,false);
			ticketsButton.setOnClickListener(this);
			ticketsButton.setVisibility(View.GONE);
		}
	}

    /**
     * Builds the whole view tree once: titlebar, headline frames sized to the screen width, the
     * three sliding headline views (game, offseason, draft), the filter bar and list, and
     * listeners that keep the scroll flags and list height in step with the layout.
     */
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.home_activity_new);
        rootFrame = (SizeReportingRelativeLayout) findViewById(R.id.home_activity_root_frame);
        titlebar = (YinzToolbar) findViewById(R.id.home_activity_titlebar);
        DLog.v("Calling setupTitlebar from populateViews() in HOme Activity");
        setUpTitlebar();
        headlinePhotoGroupFront = (RelativeLayout) findViewById(R.id.home_feature_image_frame_front);
        headlinePhotoGroupBack = (RelativeLayout) findViewById(R.id.home_feature_image_frame_back);
        featureFrame = (RelativeLayout) findViewById(R.id.home_feature_frame);
        feature_overlay = (ImageView) findViewById(R.id.home_feature_overlay);
        portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;

        // Heights are kept in pixels. At a density of 2.0 the headline is 229.5 dp = 459 px and a
        // box is 180 dp = 360 px; expandDistance is how far the list frame travels when expanded.
        titlebar_height = UiUtils.pixelsFromDips(44, this);
        headline_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 229.5f, getResources().getDisplayMetrics());
        expandDistance = headline_height - titlebar_height;
        final int boxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180,getResources().getDisplayMetrics());

        // mX starts at one page width and is then moved by every scroll delta the headline
        // listener receives.
        mX = portraitDisplayWidth;
        featureFrame.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        feature_overlay.setLayoutParams(new RelativeLayout.LayoutParams(portraitDisplayWidth, headline_height));
        expandButton = findViewById(R.id.expand_button_right);
        // Only the right expand button is used; the left one is always hidden.
        findViewById(R.id.expand_button_left).setVisibility(View.GONE);
        expandButtonIcon = (ImageView) findViewById(R.id.expand_button_right_icon);
        expandButton.setVisibility(EXPAND_MODE_ENABLED ? View.VISIBLE : View.GONE);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList();
            }
        });

        filterListFrame = (RelativeLayout) findViewById(R.id.filter_list_frame);
        transparentView = findViewById(R.id.transparent_placeholder_view);
        // On Gingerbread a placeholder view with the headline's height pushes the list frame down,
        // because setY is not available there; newer versions hide the placeholder and position
        // the frame with setY.
        if (BaseConfig.IS_GINGERBREAD) {
            transparentView.setLayoutParams(new LinearLayout.LayoutParams(10, headline_height));
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
            filterListFrame.setY(headline_height);
        }

        scrollView = (HeadlineScrollView) findViewById(R.id.feature_scroll_view);
        scrollView.setScrollUpdateListener(scrollUpdateListener = new HeadlineScrollView.ScrollUpdateListener() {

            @Override
            public void onScrollUpdate(final int x, int y, float deltaX, float deltaY) {

                // The scroll callback receives the absolute offset x and deltas; blur follows x so
                // the background photo blurs as the user pages across.
                mX += deltaX;
                mY += deltaY;
                DLog.v("HeadlineScroll", "Scroll callback: x: " + x);
                headlinePhotoThread.updateBlur(x);

                // w is the offset of the last page. With 3 pages at 1080 px, w = 2160:
                // scrolledRight becomes true past 1620, scrolledFullRight only at exactly 2160 and
                // scrolledFullLeft only at 0.
                int w = (scrollChildCount - 1) * portraitDisplayWidth;
                scrolledRight = x > w - (portraitDisplayWidth / 2);
                scrolledFullRight = x == (scrollChildCount - 1) * portraitDisplayWidth;
                scrolledFullLeft = (x == 0);

                scrollAlpha = x / (float) portraitDisplayWidth;
                // Tap text is only considered when the pager rests fully at either end, which is
                // where a box is entirely on screen.
                if (TAP_TEXT_ENABLED && (scrolledFullLeft || scrolledFullRight)) {
                    updateTapText();
                }

                // In the draft state the title fades with the scroll position, so it is updated on
                // every scroll callback.
                boolean isDraft = null != homeData && homeData.state == HomeData.HomeState.DRAFT;
                if (isDraft) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDraftTitlebarVisibility();
                        }
                    });
                }

                // Ticket upgrade and ticket purchase updates are exclusive: with both enabled only
                // the upgrade logic runs.
                if (TICKET_UPGRADE_ENABLED) {
                    runOnUiThread(new TicketUpgradeButtonUpdate());
                } else if (TICKET_PURCHASE_ENABLED) {
                    runOnUiThread(new TicketPurchaseButtonUpdate());
                }

            }
        });

        // The sliding game view is inflated once and reused; populateHeadlineContent adds it to
        // the pager only when the pager is empty.
        slidingGameView = inflate.inflate(R.layout.headline_game_sliding_view, null);

        //left and right team assets
        leftGameGroup = slidingGameView.findViewById(R.id.left_game_group);
        // Team groups start invisible and become visible only when populateScoreItem receives box
        // data for them.
        leftGameGroup.setVisibility(View.INVISIBLE);
        rightGameGroup = slidingGameView.findViewById(R.id.right_game_group);
        rightGameGroup.setVisibility(View.INVISIBLE);

        leftBox=slidingGameView.findViewById(R.id.headline_boxscore_left);
        // Each side box is exactly one page wide so the pager's page boundaries line up with the
        // boxes.
        leftBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, boxHeight));
        leftBox.setOnClickListener(this);

        rightBox=slidingGameView.findViewById(R.id.headline_boxscore_right);
        rightBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, boxHeight));
        rightBox.setOnClickListener(this);

        // The centre box is part of the main layout rather than the sliding view and is shown only
        // for a current game.
        currentBox = findViewById(R.id.headline_boxscore_center);
        currentBox.setVisibility(View.GONE);
        currentBox.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, boxHeight));
        currentBox.setOnClickListener(this);

        leftScore = slidingGameView.findViewById(R.id.home_score_view_left);
        rightScore = slidingGameView.findViewById(R.id.home_score_view_right);


        View spacerView = slidingGameView.findViewById(R.id.spacer_view);
        // The spacer fills the page width left over by two score views; with a 1080 px screen and
        // 400 px score views it is 280 px wide.
        int width = (int) getResources().getDimension(R.dimen.headline_score_view_width);
        int spacerWidth = portraitDisplayWidth - width*2;
        DLog.v("Spacer Width: "+ spacerWidth + " diplay Width: "+ portraitDisplayWidth + " scoreWidth"+width);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( spacerWidth, 10));


        slidingOffseasonView = inflate.inflate(R.layout.headline_offseason_sliding_view, null);
        View offseasonView = slidingOffseasonView.findViewById(R.id.headline_offseason_view);
        // The offseason page is the headline height minus 49 dp, and the sliding view is forced to
        // at least two pages wide so it can be paged.
        offseasonView.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, headline_height - UiUtils.pixelsFromDips(49, this)));
        keydateFrame = (LinearLayout) slidingOffseasonView.findViewById(R.id.keydate_frame);
        slidingOffseasonView.setMinimumWidth(portraitDisplayWidth * 2);
        spacerView = slidingOffseasonView.findViewById(R.id.spacer_view);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( spacerWidth, 30));

        alertView = findViewById(R.id.home_alert_view);

        // The draft view uses the same sizing as the offseason view: two pages wide, with the pick
        // list on the second page.
        slidingDraftView = inflate.inflate(R.layout.headline_draft_sliding_view, null);
        View draftView = slidingDraftView.findViewById(R.id.headline_draft_view);
        draftView.setLayoutParams(new LinearLayout.LayoutParams(portraitDisplayWidth, headline_height - UiUtils.pixelsFromDips(49, this)));
        slidingDraftView.setMinimumWidth(portraitDisplayWidth * 2);
        spacerView = slidingDraftView.findViewById(R.id.spacer_view);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams( spacerWidth, 30));
        ImageView edge = (ImageView) slidingDraftView.findViewById(R.id.headline_scroll_edge);
        HeadlineVerticalScrollView scrollView = (HeadlineVerticalScrollView) slidingDraftView.findViewById(R.id.home_draft_view_scroll_view);
        // The vertical scroll view inside the draft page is given its edge image so it can show
        // that image at the scroll edge.
        scrollView.setEdgeImage(edge);
        draftBoardView = findViewById(R.id.home_draft_board_view);

        listFilterButtonFrame = (LinearLayout) findViewById(R.id.filter_button_frame);
        // One adapter serves every tab except the Twitter kit timeline; selectType swaps adapters
        // and feeds it the current tab's rows.
        listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
        listAdapter.setCacheListener(this, mainHandler);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Both touch scrolling and flinging count as scrolling so filter taps are ignored
                // until the list settles.
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        listIsScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        listIsScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        listIsScrolling = true;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int totalVisibleItems, int totalItemCount)
            {
                DLog.v("first = "+firstVisibleItem+ " total = "+totalVisibleItems);

                // Ads are reported only on the media tab, only when the visible window actually
                // changed and not while media playback has paused the screen. The last visible
                // position is first + count - 1, so first 4 with 5 visible checks positions 4 to
                // 8.
                if(HomeData.ListType.getId(HomeData.ListType.MEDIA).equals(currentTabId)&&(firstVisibleItem!=lastFirst||lastCount!=totalVisibleItems)&&!paused) {
                    reportAds(firstVisibleItem, firstVisibleItem+totalVisibleItems - 1);

                    lastFirst = firstVisibleItem;
                    lastCount = totalVisibleItems;
                }
            }

        });

        // Recomputes the list frame height whenever the root frame changes size: the available
        // height minus the headline height (or the titlebar height when expanded) minus the
        // sponsor image. For a 1800 px frame, a 459 px headline and a 100 px sponsor the collapsed
        // list is 1241 px.
        rootFrame.setSizeReportListener(new SizeReportingRelativeLayout.SizeReportListener() {
            @Override
            public void onSizeReported(int w, int h, int oldw, int oldh) {
                DLog.v("Config", "Resized Child Frame: w: " + w + " h: " + h);
                int sponsorImageHeight = 0;
                if (null != sponsorImage) {
                    // The sponsor image is measured here so its height can be subtracted even
                    // before it has been laid out.
                    sponsorImage.measure(w, View.MeasureSpec.EXACTLY);
                    DLog.v("Config","Sponsor visible?  "+(sponsorImage.getVisibility() == View.VISIBLE)+", h: "+sponsorImage.getHeight()+", measured h: "+sponsorImage.getMeasuredHeight()+", from layoutparams: "+sponsorImage.getLayoutParams().height);
                    sponsorImageHeight = sponsorImage.getMeasuredHeight();
                }
                availableHeight = h;
                DLog.v("Config", "Setting filterlistframe height: " + (availableHeight- headline_height - sponsorImageHeight));
                filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(w,
                        list_expanded ? (availableHeight - titlebar_height) - sponsorImageHeight : (availableHeight - headline_height) - sponsorImageHeight));
            }
        });
    }


    /**
     * Animates the list frame between its collapsed position under the headline and its expanded
     * position under the titlebar. Both animators are built once on first use and reused; each
     * fixes the frame's final height when it ends, since moving the frame alone does not resize
     * it.
     */
    private void toggleList() {
        if (null == expandListAnimator) {
            expandListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", headline_height, titlebar_height);
            expandListAnimator.setInterpolator(new DecelerateInterpolator());
            expandListAnimator.setDuration(300);
            expandListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // set final height for list frame
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After expanding, the frame fills the screen below the titlebar, and
                            // the accessibility label switches to the shrink action.
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - titlebar_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_shrink));
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        if (null == collapseListAnimator) {
            collapseListAnimator = ObjectAnimator.ofFloat(filterListFrame, "y", titlebar_height, headline_height);
            collapseListAnimator.setInterpolator(new DecelerateInterpolator());
            collapseListAnimator.setDuration(300);
            collapseListAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After collapsing, the frame shrinks back to the space below the
                            // headline and the label switches to the expand action.
                            filterListFrame.setLayoutParams(new LinearLayout.LayoutParams(Config.DISPLAY_WIDTH, availableHeight - headline_height));
                            expandButtonIcon.setContentDescription(getString(R.string.acc_home_expand_btn_expand));
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }


        // The arrow animation is chosen from the state before the toggle: hide when collapsing,
        // show when expanding. Fill before and after keeps the icon in its end rotation once the
        // animation stops.
        rotateAnimation = AnimationUtils.loadAnimation(HomeActivity.this, list_expanded ? R.anim.nav_icon_arrow_rotate_hide : R.anim.nav_icon_arrow_rotate_show);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillAfter(true);

        if (!list_expanded) {
            expandListAnimator.start();
            expandButtonIcon.startAnimation(rotateAnimation);
        } else {
            collapseListAnimator.start();
            expandButtonIcon.startAnimation(rotateAnimation);
        }

        // The flag flips after the animation starts, so the size listener and the next toggle see
        // the new state.
        list_expanded = !list_expanded;

    }
    /**
     * Counts an impression for each position in first..last that lies outside the previously
     * reported range. For example, after reporting 0..4, a window of 2..6 checks only 5 and 6.
     * Inline ad rows log an ad impression and media rows showing a sponsor log a sponsored media
     * impression; the new window then becomes the reported range.
     */
    protected void reportAds(int first, int last)
    {
        DLog.v("first visible item = "+ first);

        for(int i = first; i<=last; i++)
        {
            DLog.v("Checking item "+i);
            boolean newpos = i>lastMax||i<lastMin;
            if(newpos && ((HomeRow) list.getItemAtPosition(i)).type==HomeRow.Type.INLINE_AD)

            {
                DLog.v("New ad visible at pos "+i);
                AnalyticsManager.registerInlineImpressionEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), ((HomeRow) list.getItemAtPosition(i)).ad.id, this.getAnalyticsTeamId(), false);
            }else if(newpos && isMedia(((HomeRow) list.getItemAtPosition(i)).type) && ((HomeRow) list.getItemAtPosition(i)).mediaItem.showingSponsor){
                DLog.v("Sponsored media visible at pos "+i);
                AnalyticsManager.registerSponsoredMediaImpressionEvent(getAnalyticsMajorString(), this.getAnalyticsMinorString(), ((HomeRow) list.getItemAtPosition(i)).mediaItem.id, this.getAnalyticsTeamId());
            }

        }
        lastMin = first;
        lastMax = last;
    }

    /**
     * Media row types in both normal and large forms; used by reportAds to decide whether a row
     * may carry a sponsored media item.
     */
    protected boolean isMedia(HomeRow.Type t)
    {
        switch(t)
        {
            case AUDIO:
            case AUDIO_LG:
            case NEWS:
            case NEWS_LG:
            case VIDEO:
            case VIDEO_LG:
            case PHOTOS:
            case PHOTOS_LG:
                return true;
            default:
                return false;
        }

    }


    /**
     * Hides the tickets button until the pager is past the middle of the last page, unless it
     * should always show, and then shows it only if the right-hand game has a ticket link in the
     * loaded schedule.
     */
    private class TicketPurchaseButtonUpdate implements Runnable {
        @Override
        public void run() {
            boolean tickets = hasTickets(rightGameId, schedData);
            if (!TICKET_PURCHASE_ALWAYS_SHOW && !scrolledRight) {
                ticketsButton.setVisibility(View.GONE);
            } else {
                ticketsButton.setVisibility(tickets ? View.VISIBLE : View.GONE);
            }
        }
    }

	/**
	 * An alert counts as showing only when its view exists and is visible.
	 */
	private boolean alertShowing()
	{
		return alertView != null && alertView.getVisibility() == View.VISIBLE;
	}
	
	private void loadRadioData() {
		radioLoader.dispatchLoad(radioWrapper, false);
	}



	/**
	 * Called after each home feed load. It redraws the headline first, then either fetches the
	 * custom tab config in the background (reusing any tabs already loaded) or uses the feed's own
	 * tabs, and finally starts the radio, Twitter kit and loyalty work.
	 */
	@Override
	protected void populate()
	{
		populateHeadlineContent();

		if(CUSTOM_TAB_BAR)
		{
			DLog.v("Tabs", "Loading Home Tab Config");
			new Thread()
			{
				@Override
				public void run()
				{
					loadCustomTabConfigSync();
				}
			}.start();
		}

		// Offseason shows no headline boxes, so the ticket buttons are updated here instead of
		// from the box callbacks.
		if(homeData.state == HomeData.HomeState.OFFSEASON)
		{
			DLog.v("SHOW TICKET BUTTONS");
			if(TICKET_UPGRADE_ENABLED) {
				this.runOnUiThread(new TicketUpgradeButtonUpdate());
			}
			else if(TICKET_PURCHASE_ENABLED) {
				this.runOnUiThread(new TicketPurchaseButtonUpdate());
			}
		}

		if(CUSTOM_TAB_BAR)
		{
			// With custom tabs, lists already configured by an earlier fetch reload at once while
			// the background fetch above refreshes the config.
			if(filterBarData != null)
				loadListData(filterBarData.tabs);
		}
		else
		{
			// The feed's default tab is used only when no tab has been chosen yet, so a refresh
			// keeps the user's current tab.
			if(currentTabId == null && homeData.defaultTabId != null && homeData.defaultTabId.length() > 0)
				currentTabId = homeData.defaultTabId;
			if(listFilterButtonFrame.getChildCount() == 0)
				setupListFilterBar(homeData.tabs);
			loadListData(homeData.tabs);
		}
		
		
		childView.setVisibility(View.VISIBLE);

		if(YinzMenuActivity.has_titlebar_radio || YinzMenuActivity.has_menu_radio) {
			loadRadioData();
		}

		if(USE_TWITTERKIT){
			twitterLoader.dispatchLoad(twitterWrapper, false);
		}
		
		// The open-app action is reported on the first populate only, not on later refreshes.
		if(!reported_app_visit)
		{
			reported_app_visit = true;
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.OPEN_APP));
		}
	}


	/**
	 * Only the first alert in the feed is considered. A one-time alert is skipped once its id is
	 * stored, and a dismissed alert stays hidden for the life of this activity because
	 * alertDismissed is set only by the close button and never cleared.
	 */
	private void checkAlerts() {
		if(homeData.alerts.size() > 0)
		{
			current_alert = homeData.alerts.get(0);
			if(current_alert.one_time)
			{
				// The lookup also records the id the first time, so a one-time alert is shown on
				// one populate and skipped on every later one, including after restarts, since the
				// ids live in preferences.
				if(alertHasBeenShown(current_alert.id))
				{
					return;
				}
			}
			if(alertDismissed)
				return;
			((TextView) alertView.findViewById(R.id.alert_text)).setText(current_alert.text);
			alert_close = alertView.findViewById(R.id.alert_button_dismiss); alert_close.setOnClickListener(this);
			alert_go = alertView.findViewById(R.id.alert_button_open); alert_go.setOnClickListener(this);
			// The open button appears only when the alert carries a URL.
			alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.GONE);
			alertView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses what the headline shows. A visible alert hides all headline content over a blurred
	 * photo. Otherwise offseason shows key dates, draft shows picks, and any other state shows the
	 * game boxes, whose data loads are then dispatched. The state is remembered at the end for the
	 * next call.
	 */
	private void populateHeadlineContent()
	{
		checkAlerts();
		if(alertShowing())
		{
			scrollView.setVisibility(View.GONE);
			currentBox.setVisibility(View.GONE);
			headlinePhotoThread.showBlurredOnly(true);
			draftBoardView.setVisibility(View.GONE);
			if(homeTitle!=null)
				homeTitle.setVisibility(View.GONE);
		} else {
			switch(homeData.state)
			{
			
			case OFFSEASON:
				// Without offseason dates the pager is hidden and the photo is shown unblurred.
				if(!homeData.hasOffseasonDates){
					leftGameId = rightGameId= currentGameId=null;
					scrollView.setVisibility(View.GONE);
					currentBox.setVisibility(View.GONE);
					draftBoardView.setVisibility(View.GONE);
					headlinePhotoThread.showBlurredOnly(false);
					break;
				}
				leftGameId = rightGameId= currentGameId=null;
				scrollView.setVisibility(View.VISIBLE);
				// A pager still holding the game or draft view is swapped for the offseason view
				// on page 0 of 2; one already holding the offseason view is left as it is.
				if(scrollView.getChildCount() > 0){
					View root = scrollView.getChildAt(0);
					if (root.equals(slidingGameView) || root.equals(slidingDraftView))

					{
						scrollView.removeAllViews();						
						scrollView.addView(slidingOffseasonView);
						setScrollViewState(2,0);									
					}
				}
				else
				{
					scrollView.addView(slidingOffseasonView);
					setScrollViewState(2,0);
				}
				
				currentBox.setVisibility(View.GONE);
				draftBoardView.setVisibility(View.GONE);
				headlinePhotoThread.showBlurredOnly(false);
				setTitle("");
				populateOffseasonView();
				break;
			case DRAFT:
				leftGameId = rightGameId = currentGameId = null;
				scrollView.setVisibility(View.VISIBLE);
				draftFrame = (LinearLayout) slidingDraftView.findViewById(R.id.home_draft_view_scroll_frame);
				draftFrame.setOnClickListener(this);
				// The draft view is added only to an empty pager, with two pages starting on the
				// first.
				if(scrollView.getChildCount() == 0){
					scrollView.addView(slidingDraftView);
					scrollChildCount = 2;
					scrollView.reset(2,0);
				}
				// A running draft blurs the photo and jumps to the live pick list once.
				if(homeData.draftData.draftRunning && !alreadyTransitionedToLiveDraft)
				{
					alreadyTransitionedToLiveDraft = true;
					scrollView.snapToChild(1);
				}
				
				currentBox.setVisibility(View.GONE);
				headlinePhotoThread.showBlurredOnly(homeData.draftData.draftRunning);
				populateDraftView(homeData.draftData);
				setTitle(homeData.draftData.title);
				setDraftTitlebarVisibility();
				break;

			default:
				draftBoardView.setVisibility(View.GONE);
				// Ids are copied from the feed and may be empty strings, which mark a side with no
				// game.
				currentGameId = homeData.currentGameId; rightGameId = homeData.rightGameId; leftGameId = homeData.leftGameId;
				scrollChildCount = 0;
				// currentState still holds the previous state here, so on the first call, when it
				// is null, the left and right boxes are counted even for a current game.
				if (currentState == HomeData.HomeState.CURRENT){
					headlinePhotoThread.showBlurredOnly(true);

					// In the current-game branch only the centre box counts as a page.
					if(!"".equals(currentGameId)) {scrollChildCount++; currentBox.setVisibility(View.VISIBLE);} 
				} else {
					headlinePhotoThread.showBlurredOnly(false);

					if(!"".equals(leftGameId)) {scrollChildCount++; leftBox.setVisibility(View.VISIBLE);} 
					else {leftBox.setVisibility(View.GONE);}
					if(!"".equals(rightGameId)) {scrollChildCount++; rightBox.setVisibility(View.VISIBLE);} 
					else{rightBox.setVisibility(View.GONE);}
				}


				// with no games on either side the counted boxes are kept, otherwise the pager has 2 or 3 pages
				if(scrollChildCount != 3 && ("".equals(rightGameId) || "".equals(leftGameId)))

				{
					// Tracing the count: left "g1" and right empty gives 1 page, then 2; both ids
					// present gives 2, then 3; both empty keeps 0.
					if(!("".equals(rightGameId) && "".equals(leftGameId)))
					{
						scrollChildCount = 2;
					}
				}
				else 
				{
					scrollChildCount = 3; 
				}
				
				// The game view is added only once; its minimum width spans all pages. A 2-page
				// pager starts on page 0 and a 3-page pager on the middle page, and the blur
				// offset is set to match that page's x.
				if(scrollView.getChildCount() == 0)
				{	
					slidingGameView.setMinimumWidth(scrollChildCount*portraitDisplayWidth);
					scrollView.addView(slidingGameView);
					scrollView.reset(scrollChildCount, scrollChildCount==2?0:1);
					headlinePhotoThread.updateBlur(scrollChildCount==2?0:portraitDisplayWidth);
				}
				break;
		
			}
			// Box loads run for every non-alert state; offseason and draft set all three ids to
			// null, so nothing is dispatched for them.
			dispatchBoxLoaders(leftGameId, rightGameId, currentGameId);

		}
		currentState = homeData.state;
	}
	
	
	
	/**
	 * Resets the pager and then fires the scroll listener by hand with x = index * page width, so
	 * the scroll flags, blur and ticket buttons update without a real scroll.
	 */
	private void setScrollViewState(int childCount, int index){
		scrollChildCount = childCount;
		scrollView.reset(childCount, index);
	
		DLog.v("HeadlineScroll", "Just set scrollView state");
		scrollUpdateListener.onScrollUpdate(index*portraitDisplayWidth, 0, 0, 0);
	}
	
	
	/**
	 * Routes a parsed box into the slot whose id it matches, checking left, then right, then
	 * current; a box matching none of the ids is dropped.
	 */
	private void loadBoxWithNode(Node card)
	{
		BoxScoreData box = new BoxScoreData(card);
		if(box.gameId.equals(this.leftGameId))
			leftBoxData = box;
		else if(box.gameId.equals(this.rightGameId))
			rightBoxData = box;
		else if(box.gameId.equals(this.currentGameId))
			currentBoxData = box;
	}


	/**
	 * Redraws every box whose data has arrived, so each load completion repaints all filled boxes,
	 * and then sets headline visibility for the feed state.
	 */
	private void populateHeadlineBox()
	{
		if(leftBoxData != null)
		{
			setHeadlineScoreItem(leftGameGroup, leftScore, homeData, leftBoxData);
			updateBox(leftBox, leftBoxData, leftStatButtons);
		}
		
		if(rightBoxData != null)
		{
			setHeadlineScoreItem(rightGameGroup, rightScore, homeData, rightBoxData);
			updateBox(rightBox, rightBoxData, rightStatButtons);
		}
		if(currentBoxData != null){
			setHeadlineScoreItem(rightGameGroup, rightScore, homeData, currentBoxData);
			updateBox(currentBox, currentBoxData, currentStatButtons);
		}
		//Show the headline views that fit the current state
		switch(homeData.state)
		{
			case OFFSEASON:
				scrollView.setVisibility(View.GONE);
				currentBox.setVisibility(View.GONE);
				break;
			case CURRENT:
				scrollView.setVisibility(View.GONE);
				currentBox.setVisibility(View.VISIBLE);
				// During a live game the upgrade button replaces the tickets button.
				if(TICKET_UPGRADE_ENABLED)
				{
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}
				break;
			case PREVIEW:
			case RECAP:
				scrollView.setVisibility(View.VISIBLE);
				currentBox.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Rebuilds the key date rows from scratch on every call so repeated populates do not duplicate
	 * rows.
	 */
	private void populateOffseasonView()
	{
		if(homeData == null)
			return;
		
		this.keydateFrame.removeAllViews();
		for(KeyDate date : homeData.offseasonData)
		{
			View v = inflate.inflate(R.layout.headline_keydate_row, null);
			((TextView) v.findViewById(R.id.keydate_description)).setText(date.title);
			((TextView) v.findViewById(R.id.keydate_date)).setText(date.date);
			this.keydateFrame.addView(v);
		}
	}
    
    // Fills the headline box score: logos, scores, game state, matchup text, goal lists and stat leader buttons
    private void updateBox(View boxView, BoxScoreData data, ArrayList<TextView> statButtons) {
    	TextView matchup = (TextView)boxView.findViewById(R.id.headline_score_bar_matchup);
		
		// Apps with this app id use their own box layout, filled by updateCleBox instead.
		if ("NBA_CLE".equals(Config.APP_ID)){
			updateCleBox(boxView, data, statButtons);
			return;
		}
		
		switch (data.box_state){
		case PREVIEW: {
		    // Config.isMLSApp() apps show no stat picker or leaders during a preview.
		    if(!Config.isMLSApp()) {
		        boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);		        
		        boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
		    }
		    
    		final ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away);
    		logo_away.setVisibility(View.VISIBLE);
    		final ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home);
    		logo_home.setVisibility(View.VISIBLE);
    		boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.GONE);
    		boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.GONE);
    		boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility(View.VISIBLE);
    		boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility(View.VISIBLE);
    		
    		// Config.isNCAAApp() apps show a vs./@ matchup line from the home team's perspective
    		// and load logos by URL; others use tricodes and the logo factory.
    		if (Config.isNCAAApp()){
    			if (data.isHome)
        			matchup.setText("vs. " + data.awayTeam.name);
        		else
        			matchup.setText("@ " + data.homeTeam.name);
    			DLog.v("BOX_TEST", data.awayTeam.name + " @ " + data.homeTeam.name);
    			setNetworkIcon(logo_home, data.homeTeam.logoUrl);
                setNetworkIcon(logo_away, data.awayTeam.logoUrl);
    		} else {
    			if (Config.isNRLApp()){
    			    matchup.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
    			} else {
    			    matchup.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
    			}
                LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_home), null);
                LogoFactory.antiAliasLogo(logo_home);
                LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_away), null);
                LogoFactory.antiAliasLogo(logo_away);
    		}
    		
    		
    		TextView stateline = (TextView)boxView.findViewById(R.id.headline_score_bar_line);
    		// A preview shows the date and time in place of the game state, and hides the timeout
    		// dots.
    		stateline.setText(data.date_formatted + ", " + data.time_formatted);
    		LinearLayout away_to = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_away);
    		away_to.setVisibility(View.GONE);
    		LinearLayout home_to = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_home);
    		home_to.setVisibility(View.GONE);
    		
    		if (Config.isWNBAApp()){
    		    boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
    		}
    		
    		break;
		}
		case FINAL:
		case CURRENT:
			// Config.isMLSApp() apps switch to the final-layout logos for final and live games;
			// other apps hide the logos and show only the scores.
			if(Config.isMLSApp()) {
		        
			    ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away_final);
	            findViewById(R.id.headline_score_bar_logo_away_final).setVisibility(View.VISIBLE);
			    boxView.findViewById(R.id.headline_score_bar_logo_away).setVisibility(View.GONE);
	            ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home_final);
	            findViewById(R.id.headline_score_bar_logo_home_final).setVisibility(View.VISIBLE);
	            boxView.findViewById(R.id.headline_score_bar_logo_home).setVisibility(View.GONE);
	            
	            LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_home), null);
	            LogoFactory.antiAliasLogo(logo_home);
	            
	            LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(logo_away), null);
	            LogoFactory.antiAliasLogo(logo_away);
	            
		    } else {
			ImageView logo_away = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away);
			logo_away.setVisibility(View.GONE);
			ImageView logo_home = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home);
			logo_home.setVisibility(View.GONE);
		        }
			
			
			boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.VISIBLE);
			boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.VISIBLE);
			
            // Timeout rows stay in the layout for final games but are invisible, so the score
            // layout does not shift between live and final.
            boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);
            boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.INVISIBLE);
			
    		((TextView)boxView.findViewById(R.id.headline_score_bar_score_away)).setText(data.awayTeam.score);
    		((TextView)boxView.findViewById(R.id.headline_score_bar_score_home)).setText(data.homeTeam.score);
    		((TextView)boxView.findViewById(R.id.headline_score_bar_line)).setText(data.game_state);
    		
    		if (!Config.isNRLApp()){
    		    matchup.setText(data.awayTeam.triCode + " @ " + data.homeTeam.triCode);
    		} else {
    		    matchup.setText(data.awayTeam.triCode + " v " + data.homeTeam.triCode);
    		}
    		
    		LinearLayout away_dots = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_away);
    		LinearLayout home_dots = (LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_home);
    		// Both timeout rows are rebuilt from the current counts on every update.
    		this.populateTimeouts(away_dots, data.awayTeam.timeouts);
    		this.populateTimeouts(home_dots, data.homeTeam.timeouts);
    		
    		// Config.isNCAAApp() apps replace the tricode matchup with full team names at 24 sp.
    		if (Config.isNCAAApp()){
    			String msg = data.awayTeam.full_name + " @ " + data.homeTeam.full_name;
    			matchup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        		matchup.setText(msg);
    		}

            if (Config.isNRLApp()){
                String msg = data.awayTeam.triCode + " v " + data.homeTeam.triCode;
                matchup = (TextView)boxView.findViewById(R.id.headline_score_bar_matchup);
                matchup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                matchup.setText(msg);
            }
    		
            // Other apps show stat leaders; Config.isMLSApp() apps show up to three goals per side
            // instead and return early, so their stat picker buttons are never wired.
            if (Config.isMLSApp() == false) {
                boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);
            } else {
                boxView.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.VISIBLE);
                
                // Only the first scoring period is read. Its plays are split by side, and each
                // side fills up to three goal lines, hiding the unused ones: one away goal fills
                // the first line and hides the second and third.
                if(data.scoringPeriods != null) {

                    ArrayList<BoxScoreScoringPlay> awayPlays = new ArrayList<BoxScoreScoringPlay>();
                    ArrayList<BoxScoreScoringPlay> homePlays = new ArrayList<BoxScoreScoringPlay>();
                    for(BoxScoreScoringPlay play : data.scoringPeriods.get(0)) {
                        if(play.isHome) {
                            homePlays.add(play);
                        } else {
                            awayPlays.add(play);
                        }
                    }
                    
                    if(awayPlays.size() > 0) {
                        BoxScoreScoringPlay goal = awayPlays.get(0);
                        // Each goal line reads as the play description followed by the time in
                        // parentheses.
                        String goalStr = goal.description + "(" + goal.time + ")";
                        ((TextView)boxView.findViewById(R.id.boxscore_away_goal_1)).setText(goalStr);
                        
                        if(awayPlays.size() > 1) {
                            BoxScoreScoringPlay goal2 = awayPlays.get(1);
                            String goal2Str = goal2.description + "(" + goal2.time + ")";
                            ((TextView)boxView.findViewById(R.id.boxscore_away_goal_2)).setText(goal2Str);
                            
                            if(awayPlays.size() > 2) {
                                BoxScoreScoringPlay goal3 = awayPlays.get(2);
                                String goal3Str = goal3.description + "(" + goal3.time + ")";
                                ((TextView)boxView.findViewById(R.id.boxscore_away_goal_3)).setText(goal3Str);
                            } else {
                                boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            boxView.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                            boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                        }
                    } else {
                        boxView.findViewById(R.id.boxscore_away_goal_1).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_away_goal_2).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_away_goal_3).setVisibility(View.GONE);
                    }
                    
                    if(homePlays.size() > 0) {
                        BoxScoreScoringPlay goal = homePlays.get(0);
                        String goalStr = goal.description + "(" + goal.time + ")";
                        ((TextView)boxView.findViewById(R.id.boxscore_home_goal_1)).setText(goalStr);
                        
                        if(homePlays.size() > 1) {
                            BoxScoreScoringPlay goal2 = homePlays.get(1);
                            String goal2Str = goal2.description + "(" + goal2.time + ")";
                            ((TextView)boxView.findViewById(R.id.boxscore_home_goal_2)).setText(goal2Str);
                            
                            if(homePlays.size() > 2) {
                                BoxScoreScoringPlay goal3 = homePlays.get(2);
                                String goal3Str = goal3.description + "(" + goal3.time + ")";
                                ((TextView)boxView.findViewById(R.id.boxscore_home_goal_3)).setText(goal3Str);
                            } else {
                                boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                            }
                        } else {
                            boxView.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                            boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                        }
                    } else {
                        boxView.findViewById(R.id.boxscore_home_goal_1).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_home_goal_2).setVisibility(View.GONE);
                        boxView.findViewById(R.id.boxscore_home_goal_3).setVisibility(View.GONE);
                    }
                    
                }
                
                return;
            }
    		break;
		}
		
		if (TAP_TEXT_ENABLED)
		    updateTapText(boxView, data.gameId == leftGameId, homeData);
		
		// The three stat picker buttons report clicks to onClick, which finds the box through the
		// list that contains the tapped button.
		TextView leftStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_left);
		leftStat.setOnClickListener(this);
		TextView centerStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_center);
		centerStat.setOnClickListener(this);
		TextView rightStat = (TextView)boxView.findViewById(R.id.headline_stat_picker_right);
		rightStat.setOnClickListener(this);
		
		// On the first fill for this box no button is in the list yet, so the left button is
		// selected by default; later fills keep whichever button the view still has selected.
		if (statButtons.isEmpty()){
			leftStat.setSelected(true);
		}
		
		//add stats
		statButtons.clear();
		if (data.leaders.size() > 0) {
			LeaderGraphStatValue leader = data.leaders.get(0);
			leftStat.setText(leader.title);
			leftStat.setTag(leader);
			statButtons.add(leftStat);
			// Only the selected button's leaders are written into the box.
			if (leftStat.isSelected()){
				setHeadlineStatLeader(leftStat, statButtons, leader, boxView);
			}
		}
		if (data.leaders.size() > 1) {
			LeaderGraphStatValue leader = data.leaders.get(1);
			centerStat.setText(leader.title);
			centerStat.setTag(leader);
			statButtons.add(centerStat);
			if (centerStat.isSelected()){
				setHeadlineStatLeader(centerStat, statButtons, leader, boxView);
			}
		}
		if (data.leaders.size() > 2) {
			LeaderGraphStatValue leader = data.leaders.get(2);
			rightStat.setText(leader.title);
			rightStat.setTag(leader);
			statButtons.add(rightStat);
			if (rightStat.isSelected()){
				setHeadlineStatLeader(rightStat, statButtons, leader, boxView);
			}
		}
    }


    /**
     * Fills the alternative box layout: colored tricodes, then fields that depend on the box
     * state, then the same stat picker wiring as updateBox. A live game shows clock, period,
     * timeouts and fouls as text; final and preview show date, arena and records.
     */
    private void updateCleBox(View v, BoxScoreData boxData, ArrayList<TextView> statButtons) {

        //Update the team labels
        TextView away_tricode = (TextView) v.findViewById(R.id.away_tricode);
        away_tricode.setText(boxData.awayTeam.triCode);
        TextView home_tricode = (TextView) v.findViewById(R.id.home_tricode);
        home_tricode.setText(boxData.homeTeam.triCode);

        away_tricode.setTextColor(LogoFactory.primaryColorIntForTriCode(boxData.awayTeam.triCode));
        home_tricode.setTextColor(LogoFactory.primaryColorIntForTriCode(boxData.homeTeam.triCode));

        switch (boxData.box_state) {
            // A final game shows FINAL in the time slot and the records, and hides the timeout and
            // foul group and the game detail row.
            case FINAL:
                //FINAL
                ((TextView)v.findViewById(R.id.time)).setText("FINAL");
                ((TextView)v.findViewById(R.id.date)).setText(boxData.date_formatted);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.arena);
                ((TextView)v.findViewById(R.id.away_score)).setText(boxData.awayTeam.score);
                ((TextView)v.findViewById(R.id.home_score)).setText(boxData.homeTeam.score);

                ((TextView)v.findViewById(R.id.away_record)).setText(boxData.awayTeam.record);
                ((TextView)v.findViewById(R.id.home_record)).setText(boxData.homeTeam.record);
                v.findViewById(R.id.away_record).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_record).setVisibility(View.VISIBLE);

                v.findViewById(R.id.away_reset).setVisibility(View.GONE);
                v.findViewById(R.id.home_reset).setVisibility(View.GONE);

                v.findViewById(R.id.game_detail).setVisibility(View.GONE);

                v.findViewById(R.id.location).setVisibility(View.VISIBLE);

                v.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);

                if (!Config.isNCAAApp()) {
                    ((TextView) v.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.triCode + " @ " + boxData.homeTeam.triCode);
                } else {
                    ((TextView) v.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.name + " @ " + boxData.homeTeam.name);
                }
                break;
            // A preview shows dashes in place of scores along with the start time and date.
            case PREVIEW:
                //PREVIEW

                ((TextView)v.findViewById(R.id.time)).setText(boxData.time_formatted);
                ((TextView)v.findViewById(R.id.date)).setText(boxData.date_formatted);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.arena);
                v.findViewById(R.id.location).setVisibility(View.VISIBLE);

                ((TextView)v.findViewById(R.id.away_score)).setText("--");
                ((TextView)v.findViewById(R.id.home_score)).setText("--");

                ((TextView)v.findViewById(R.id.away_record)).setText(boxData.awayTeam.record);
                ((TextView)v.findViewById(R.id.home_record)).setText(boxData.homeTeam.record);
                v.findViewById(R.id.away_record).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_record).setVisibility(View.VISIBLE);

                v.findViewById(R.id.away_reset).setVisibility(View.GONE);
                v.findViewById(R.id.home_reset).setVisibility(View.GONE);
                v.findViewById(R.id.game_detail).setVisibility(View.GONE);

                v.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);
                break;
            // A live game puts the clock and period into the time and date slots and hides the
            // location and records.
            case CURRENT:

                //LIVE, CURRENTLY

                ((TextView)v.findViewById(R.id.time)).setText(boxData.clock);
                ((TextView)v.findViewById(R.id.date)).setText(boxData.quarter);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.detail);
                v.findViewById(R.id.location).setVisibility(View.GONE);

                ((TextView)v.findViewById(R.id.away_score)).setText(boxData.awayTeam.score);
                ((TextView)v.findViewById(R.id.home_score)).setText(boxData.homeTeam.score);

                v.findViewById(R.id.away_record).setVisibility(View.GONE);
                v.findViewById(R.id.home_record).setVisibility(View.GONE);

                ((TextView)v.findViewById(R.id.away_to)).setText(String.valueOf(boxData.awayTeam.timeouts));
                ((TextView)v.findViewById(R.id.away_fouls)).setText(boxData.awayTeam.fouls);

                ((TextView)v.findViewById(R.id.home_to)).setText(String.valueOf(boxData.homeTeam.timeouts));
                ((TextView)v.findViewById(R.id.home_fouls)).setText(boxData.homeTeam.fouls);

                v.findViewById(R.id.away_reset).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_reset).setVisibility(View.VISIBLE);

                ((TextView)v.findViewById(R.id.detail_label)).setText(boxData.detail_label);
                ((TextView)v.findViewById(R.id.detail_value)).setText(boxData.detail_value);

                v.findViewById(R.id.game_detail).setVisibility(View.VISIBLE);

                break;
        }

        // The box counts as the left one when its view id matches leftBox's id.
        if (TAP_TEXT_ENABLED)
            updateTapText(v, leftBox != null && v.getId() == leftBox.getId(), homeData);

        TextView statLeft = (TextView)v.findViewById(R.id.headline_stat_picker_left);
        statLeft.setOnClickListener(this);
        TextView statCenter = (TextView)v.findViewById(R.id.headline_stat_picker_center);
        statCenter.setOnClickListener(this);
        TextView statRight = (TextView)v.findViewById(R.id.headline_stat_picker_right);
        statRight.setOnClickListener(this);

        if (statButtons.isEmpty()) {
            statLeft.setSelected(true);
        }

        statButtons.clear();

        //Get the leader stats
        if (boxData.leaders.size() > 0) {
            LeaderGraphStatValue statValue = boxData.leaders.get(0);
            statLeft.setText(statValue.title);
            statLeft.setTag(statValue);
            statButtons.add(statLeft);
            if (statLeft.isSelected()) setHeadlineStatLeader(statLeft, statButtons, statValue, v);
        }

        if (boxData.leaders.size() > 1) {
            //Get the leader stats
            LeaderGraphStatValue statValue = boxData.leaders.get(1);
            statCenter.setText(statValue.title);
            statCenter.setTag(statValue);
            statButtons.add(statCenter);
            if (statCenter.isSelected()) setHeadlineStatLeader(statCenter, statButtons, statValue, v);
        }

        if (boxData.leaders.size() > 2) {
            LeaderGraphStatValue statValue = boxData.leaders.get(2);
            statRight.setText(statValue.title);
            statRight.setTag(statValue);
            statButtons.add(statRight);
            if (statRight.isSelected()) setHeadlineStatLeader(statRight, statButtons, statValue, v);
        }

    }

    /**
     * Chooses which boxes may show the hint: both side boxes for preview and recap, the centre box
     * for a live game; other states show none.
     */
    private void updateTapText() {
        if (homeData != null) {
            switch (homeData.state) {
                case PREVIEW:
                case RECAP:
                    updateTapText(leftBox, true, homeData);
                    updateTapText(rightBox, false, homeData);
                    break;
                case CURRENT:
                    updateTapText(currentBox, false, homeData);
                    break;
            }
        }
    }

    /**
     * Shows the hint at most once until the next resume, never while the splash is up. A live game
     * shows it right away; in preview or recap it waits until the pager rests fully on the box's
     * own side.
     */
    private void updateTapText(View v, boolean left, HomeData data) {
        if (data == null || v == null || splashing)
            return;
        DLog.v("TapText", "Calling updateTapText: id: " + v.getId() + " scrolled left: [" + scrolledFullLeft + "]" +
                " scrolled right: [" + scrolledFullRight + "]" +
                " isLeft: [" + left + "]" +
                " has shown: [" + hasShownTapText);
        switch (data.state) {
            case CURRENT:
                if (!hasShownTapText) {
                    hasShownTapText = true;
                    animateTapText(v);
                }
                break;
            case PREVIEW:
            case RECAP:
                if (!hasShownTapText && ((scrolledFullRight && !left) || (scrolledFullLeft && left))) {
                    hasShownTapText = true;
                    animateTapText(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays one hint cycle over the date line: fade the date out, fade the tap text in, hold, fade
     * it out and bring the date back. With the date visible the steps take 1000+333, 167+333,
     * 1000+333 and 167+333 ms, about 3.7 s; without it the cycle starts with the tap text after a
     * 1000 ms delay and takes about 3.2 s.
     */
    private void animateTapText(View v) {
        if (isAnimatingTapText)
            return;
        DLog.v("TapText", "Animating tap text: " + v.getId());
        View tap_text = v.findViewById(R.id.tap_for_stats);
        final View date = v.findViewById(R.id.date);
        boolean dateIsVisible = date.getVisibility() == View.VISIBLE;

        isAnimatingTapText = true;
        final int duration = 333;
        ValueAnimator hideDate = ObjectAnimator.ofFloat(date, "alpha", 1.0f, 0.0f);
        hideDate.setStartDelay(1000);
        hideDate.setDuration(duration);

        ValueAnimator showTap = ObjectAnimator.ofFloat(tap_text, "alpha", 0.0f, 1.0f);
        showTap.setDuration(duration);
        // When the date was just faded out the tap text follows after 167 ms rather than waiting
        // the full second.
        showTap.setStartDelay(dateIsVisible ? 167 : 1000); // Date is visible, so don't want to wait as long

        ValueAnimator hideTap = ObjectAnimator.ofFloat(tap_text, "alpha", 1.0f, 0.0f);
        hideTap.setStartDelay(1000);
        hideTap.setDuration(duration);

        ValueAnimator showDate = ObjectAnimator.ofFloat(date, "alpha", 0.0f, 1.0f);
        showDate.setStartDelay(167);
        showDate.setDuration(duration);

        final View _tap_text = tap_text;

        hideDate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes at the fade ends keep the faded views from taking touches
                // while they are transparent.
                date.setVisibility(View.INVISIBLE);
            }
        });
        showTap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                _tap_text.setVisibility(View.VISIBLE);
                date.setVisibility(View.INVISIBLE);
            }
        });
        hideTap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _tap_text.setVisibility(View.INVISIBLE);
            }
        });
        showDate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                date.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The busy flag clears only when the whole sequence ends.
                isAnimatingTapText = false;
            }
        });

        AnimatorSet set = new AnimatorSet();
        // Without a visible date the first fade-out is left out of the set, and the sequence
        // starts with the tap text.
        if (dateIsVisible)
            set.play(showTap).after(hideDate);
        set.play(hideTap).after(showTap);
        set.play(showDate).after(hideTap);
        set.start();
    }

    /**
     * Writes the chosen stat's away and home leaders into the box and marks only the tapped button
     * as selected in white; the other buttons are shown in the dimmer color. A null stat leaves
     * everything unchanged.
     */
    private void setHeadlineStatLeader(View statBtn, ArrayList<TextView> btns, LeaderGraphStatValue statValue, View v) {

        if (statValue == null) {
            return;
        }

        format.formatTextView(v, R.id.headline_away_leader_name, statValue.awayLeader.name);
        format.formatTextView(v, R.id.headline_away_leader_stat, statValue.awayLeader.statLineText);
        format.formatTextView(v, R.id.headline_home_leader_name, statValue.homeLeader.name);
        format.formatTextView(v, R.id.headline_home_leader_stat, statValue.homeLeader.statLineText);

        for (TextView v1 : btns) {
            if (v1.equals(statBtn)) {
                v1.setSelected(true);
                v1.setTextColor(Color.WHITE);
            } else {
                v1.setSelected(false);
                v1.setTextColor(getResources().getColor(R.color.shadow_white));
            }
        }
    }

    /**
     * Draws one dot per allowed timeout, 3 for Config.isNFLApp() apps and 6 otherwise, filling the
     * first `timeouts` of them. With 2 remaining of 6 that is 2 full and 4 empty; a count above
     * the total fills every dot.
     */
    private void populateTimeouts(LinearLayout frame, int timeouts) {
        frame.removeAllViews();
        Resources r = getResources();
        int totalTimeouts = Config.isNFLApp() ? 3 : 6;
        for (int i = 0; i < totalTimeouts; i++) {
            ImageView iv = new ImageView(this);
            if (i < timeouts) {
                iv.setImageDrawable(r.getDrawable(R.drawable.timeout_full));
            } else {
                iv.setImageDrawable(r.getDrawable(R.drawable.timeout_empty));
            }
            frame.addView(iv);
        }
    }

    /**
     * Nothing is drawn until the home feed has loaded.
     */
    private void setHeadlineScoreItem(View v, View score, HomeData homeData, BoxScoreData boxData) {

        if (homeData == null) return;

        if (boxData != null) {
            populateScoreItem(v, score, boxData);
        }
    }

    /**
     * Shows the matchup and a one-line status: the game state while live, the result when final,
     * date and time for a preview, and an empty line for any other box state. The team group is
     * hidden when no box data is given.
     */
    private void populateScoreItem(View v, View score, BoxScoreData boxData) {

        if (boxData == null) {
            if (v != null) v.setVisibility(View.INVISIBLE);
            return;
        }
        if(Config.isNCAAApp()){
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.name + " @ " + boxData.homeTeam.name, false);
        } else if (Config.isNRLApp()) {
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.triCode + " v " + boxData.homeTeam.triCode, false);
        } else {
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.triCode + " @ " + boxData.homeTeam.triCode, false);
        }

        String description = "";
        switch (boxData.box_state) {
            case CURRENT:
                description = boxData.game_state;
                break;
            case FINAL:
                description = boxData.result;
                break;
            case PREVIEW:
                description = boxData.date_formatted + " " + boxData.time_formatted;
                break;
        }
        format.formatTextView(score, R.id.score_view_description, description, false);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the filter buttons from the given tabs. Fewer than two tabs leave the bar empty,
     * since there is nothing to switch between. Each button gets an equal share of the width and
     * carries its tab as the tag, which onClick and setButtonSelection read back.
     */
    private void setupListFilterBar(ArrayList<FilterBarTab> filterItems) {
        DLog.v("Calling setupList");

        listFilterButtons.clear();
        listFilterButtonFrame.removeAllViews();

        if (filterItems.size() < 2) return;

        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (FilterBarTab ft : filterItems) {
            DLog.v("Adding button");
            View filterView;

            // The custom layout is used only with custom tabs and a non-empty layout name; the
            // short-circuit means filterBarData is read only when CUSTOM_TAB_BAR is true.
            if (!CUSTOM_TAB_BAR || filterBarData.layout.length() <= 0) {
                int resource = homeData != null && homeData.tabType == FilterBarTabType.TEXT ?
                        R.layout.home_filter_button_text : R.layout.home_filter_button;
                filterView = inflate.inflate(resource, null);
            } else {
                filterView = inflate.inflate(ResourceCache.retrieveLayoutResourceId(this, filterBarData.layout), null);
            }

            filterView.setLayoutParams(filterParams);

            View fbb = filterView.findViewById(R.id.home_filter_button);

            fbb.setTag(ft);

            fbb.setOnClickListener(this);

            ImageView icon = (ImageView)filterView.findViewById(R.id.home_filter_button_icon);
            TextView tv = (TextView) filterView.findViewById(R.id.home_filter_button_text);

            if (icon != null) {
                // A tab with an icon URL loads it from the network; otherwise a built-in icon is
                // picked from the list type.
                if (ft.icon_url.length() > 0)
                    setNetworkIcon(icon, ft.icon_url);
                else
                    icon.setImageResource(getFilterIcon(ft.list_type));
            }
            if (tv != null) {
                tv.setText(filterButtonTextForType(ft));
            }

            fbb.setContentDescription(filterButtonTextForType(ft));

            listFilterButtons.add(fbb);

            listFilterButtonFrame.addView(filterView);
        }
    }

    /**
     * Uses the cached bitmap at once when present; otherwise the image is fetched and set when the
     * cache calls back through mainHandler.
     */
    private void setNetworkIcon(final ImageView iv, String url) {
        if (ThumbnailCache.containsImageForUrl(url)) {
            iv.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
        } else {
            ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap bitmap, Object passBack) {
                    iv.setImageBitmap(bitmap);
                }
            }, null);
        }
    }

    /**
     * Twitter, highlights and schedule or scores tabs have their own icons; every other type falls
     * back to the news icon.
     */
    private int getFilterIcon(HomeData.ListType listType) {
        switch (listType) {
            case TWITTER:
                return R.drawable.icon_twitter;
            case HIGHLIGHTS:
                return R.drawable.icon_video;
            case SCHEDULE:
            case SCORES:
                return R.drawable.icon_cal;
            default:
                return R.drawable.icon_news;
        }
    }

    /**
     * A non-empty tab title wins; otherwise a fixed label is chosen by list type, and a type
     * without a label gets an empty string.
     */
    private String filterButtonTextForType(FilterBarTab tabItem) {

        if (tabItem.title != null && tabItem.title.length() > 0) {
            return tabItem.title;
        }

        switch (tabItem.list_type) {
            case TWITTER:
                return "TWITTER";
            case MEDIA:
                return "NEWS";
            case HIGHLIGHTS:
                return "HIGHLIGHTS";
            case SCHEDULE:
                return "SCHEDULE";
            case SCORES:
                return "GAMES";
            case TEAM:
                return "STATS";
        }
        return "";
    }


    /**
     * Makes a tab current: updates the button highlight, picks the Twitter kit adapter for the
     * TWITTER id when that adapter exists (otherwise the shared adapter) and shows the stored
     * rows. A tab with no rows yet passes null to setItems. Nothing happens before the home feed
     * has loaded.
     */
    private void selectType(String type) {

        if (homeData == null) return;

        DLog.v("Tabs", "Selecting type for: " + type);

        this.currentTabId = type;

        setButtonSelection();

        if (USE_TWITTERKIT && type.equals("TWITTER") && twitterAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list.setAdapter(twitterAdapter);
                }
            });
        } else {
            list.setAdapter(listAdapter);
        }

        populateList(listDataMap.get(currentTabId));

    }

    /**
     * Every filter button is re-marked against currentTabId, which must be non-null here.
     */
    private void setButtonSelection() {
        for(View v: listFilterButtons) {
            FilterBarTab tt = (FilterBarTab) v.getTag();

            String _type = tt.id;

            if (currentTabId.equals(_type)) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            v.invalidate();
        }
    }

	/**
	 * Replaces the adapter's rows and redraws the visible views.
	 */
	private void populateList(ArrayList<HomeRow> rows){
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	/**
	 * Splices ads into the stored media rows in place. Ads go after the starting index and after
	 * every `frequency` non-header rows, skipping headers and never next to an existing ad row.
	 * For starting index 2, frequency 3 and rows H,A,B,C,D,E,F, the targets are 2, 3 and 6: an ad
	 * goes before C, then before D, and the third target, 9, is past the end, so it stops. Ads
	 * cycle through the array by ad count.
	 */
	private void populateMediaInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {

			tempMediaRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.MEDIA));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempMediaRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempMediaRows.indexOf(row));
					// A frequency of 0 adds no repeat positions, so only the starting index gets
					// an ad.
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempMediaRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempMediaRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempMediaRows.size()) {
					break;
				}

				while (tempMediaRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempMediaRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempMediaRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			// The list is edited in place; the map update and redraw are posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), tempMediaRows);
					selectType(currentTabId);
				}
			});
		}
	}
	/**
	 * Builds the Twitter kit adapter from the config's default item: a COLLECTION item's query is
	 * parsed as a numeric collection id, and Long.valueOf throws if it is not numeric; a SEARCH
	 * item's query becomes the search. If neither applies, the previous adapter, if any, is kept.
	 */
	private void populateTwitterKitAdapter() {

		final Callback<Tweet> actionCallback = new Callback<Tweet>() {
			@Override
			public void failure(TwitterException e) {
				// Only an authentication failure from a tweet action starts a login; the login
				// result itself is not used here.
				if (e instanceof TwitterAuthException) {

					authClient.authorize(HomeActivity.this, new Callback<TwitterSession>() {
						@Override
						public void success(Result<TwitterSession> result) {
						}

						@Override
						public void failure(TwitterException exception) {
						}

					});
				}
			}

			@Override
			public void success(Result<Tweet> result) {
			}
		};

		if (twitterKitData != null && twitterKitData.twitterKitItems.size() > 0) {

			TwitterKitData.Item item = twitterKitData.getDefault();
			Timeline timeline = null;

			if (item.type != null) switch (item.type) {
			case COLLECTION:
				timeline = new CollectionTimeline.Builder()
				.id(Long.valueOf(item.getQuery()))
				.build();
				break;
			case SEARCH:
				timeline = new SearchTimeline.Builder()
				.query(item.getQuery())
				.build();
				break;
			default:
				break;
			}

			if (timeline != null) {
				twitterAdapter = new TweetTimelineListAdapter.Builder(this)
				.setTimeline(timeline)
				.setViewStyle(com.belravel.nba.jazz.R.style.tw__TweetLightWithActionsStyle)
				.setOnActionCallback(actionCallback)
				.build();
			}

		}

	}
	/**
	 * Same splice as for the media rows, applied to the Twitter tab's stored rows and followed by
	 * a redraw of the current tab.
	 */
	private void populateTwitterInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.TWITTER))) {
			tempTwitterRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.TWITTER));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempTwitterRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempTwitterRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempTwitterRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempTwitterRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempTwitterRows.size()) {
					break;
				}

				while (tempTwitterRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempTwitterRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempTwitterRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TWITTER), tempTwitterRows);
					selectType(currentTabId);
				}
			});
		}
	}
	/**
	 * Same splice as for the media rows, applied to the schedule tab's stored rows.
	 */
	private void populateScheduleInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) {
			tempScheduleRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempScheduleRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempScheduleRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempScheduleRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempScheduleRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempScheduleRows.size()) {
					break;
				}

				while (tempScheduleRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempScheduleRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempScheduleRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), tempScheduleRows);
					selectType(currentTabId);
				}
			});
		}
	}
	/**
	 * Same splice as for the media rows, applied to the scores tab's stored rows.
	 */
	private void populateScoresInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCORES))) {
			tempScoresRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCORES));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempScoresRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempScoresRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempScoresRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempScoresRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempScoresRows.size()) {
					break;
				}

				while (tempScoresRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempScoresRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempScoresRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), tempScoresRows);
					selectType(currentTabId);
				}
			});
		}
	}

	/**
	 * Splices ads into the media entry only and builds a new map from the entries it processed, so
	 * after the posted swap listDataMap contains just the media tab until other tabs store their
	 * rows again.
	 */
	private void populateInlineAds(AdsData.InlineAds inlines) {
		final HashMap<String,ArrayList<HomeRow>> tempRows = new HashMap<String,ArrayList<HomeRow>>();

		for (String key: listDataMap.keySet()) {
			// only media support inline ads currently
			if (!key.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {
				continue;
			}
			DLog.v("Adding ads to type " + key);
			ArrayList<HomeRow> curRows = listDataMap.get(key);
			DLog.v("curRows size = " + curRows.size());

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: curRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + curRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(curRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + curRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= curRows.size()) {
					break;
				}

				while (curRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (curRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					curRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			tempRows.put(key, curRows);
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				listDataMap = tempRows;
				selectType(currentTabId);
			}
		});
	}

	/**
	 * Rebuilds the draft list with one row per pick. A pick with a clock uses the clock layout and
	 * restarts the countdown, so with several clock picks the last one owns the clock field; other
	 * picks show their round and overall number. Team logos load from the cache or asynchronously.
	 */
	private void populateDraftView(HomeDraftData data) {
		draftFrame.removeAllViews();
		for (Pick pick: data) {

			View row = inflate.inflate(pick.showClock ? com.belravel.nba.jazz.R.layout.home_draft_list_item_clock :
				com.belravel.nba.jazz.R.layout.home_draft_list_item_no_clock, null);


			format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_team, pick.title);
			TextView line2 = format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_line2, pick.description);

			if (pick.showClock) {
				clock = format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_clock, "");
				updateDraftTimer();
			} else {
				format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_round, pick.round);
				format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_pick, pick.overall);
			}

			// The second line is hidden when the pick has no description.
			format.setViewVisibility(line2, pick.description.length() > 0 ? View.VISIBLE : View.GONE);

			if (pick.tricode.length() > 0) {
				String url = LogoFactory.logoUrl(pick.tricode, LogoFactory.BackgroundType.LIGHT);

				final ImageView logo = (ImageView)row.findViewById(com.belravel.nba.jazz.R.id.home_draft_list_item_logo);
				if(ThumbnailCache.containsImageForUrl(url))
					format.formatImageView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_logo, ThumbnailCache.cachedImageForUrl(url), true);
				else{
					ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener(){
						public void onImageRetreived(String url_res, Bitmap bitmap, Object metadata){
							logo.setImageBitmap(bitmap);
							logo.setVisibility(View.VISIBLE);
						}
					}, logo);
				}
			}

			draftFrame.addView(row);
		}
	}

	/**
	 * Restarts the draft countdown from the feed: remaining = seconds * 1000 minus the time since
	 * the feed's timestamp, clamped at 0. For 120 seconds with the timestamp 30 s old that is
	 * 90000 ms, shown as 1:30. The timer ticks every second only while the clock is running; a
	 * stopped clock just shows the remaining time.
	 */
	private void updateDraftTimer() {
		if (homeData != null && homeData.draftData != null) {

			final HomeDraftData data = homeData.draftData;
			// Any previous timer is cancelled first so only one countdown writes to the clock.
			if (draftTimer != null) {
				draftTimer.cancel();
			}

			long diff = 0;

			long timestamp = 0;
			long duration = 0;
			try {
				timestamp = new Date().getTime() - data.timestamp.getTime();
				duration = Math.max(0, data.seconds * 1000 - Math.max(timestamp, 0));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			diff = duration;

			DLog.v("Calling updateDraftTimer(): " + diff);

			setClock(diff);

			draftTimer = new CountDownTimer(diff, 1000){

				public void onTick(long millisUntilFinished) {
					setClock(millisUntilFinished);		    }

				public void onFinish() {
					setClock(0);
				}

			};

			if (data.clockRunning) {
				draftTimer.start();
			}
		}
	}

	/**
	 * Formats milliseconds as minutes and zero-padded seconds within the hour: 90000 ms gives 1:30
	 * and 3605000 ms gives 0:05, because minutes wrap at 60. The text is set on the UI thread
	 * since the timer may call this from its own callbacks.
	 */
	private void setClock(long diff) {
		int seconds = (int)(diff / 1000) % 60 ;
		int minutes = (int)((diff / (1000*60)) % 60);
		final String clockString = String.format(Locale.US, "%d:%02d", minutes, seconds);
		if (clock != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					clock.setText(clockString);
					DLog.v("Draft clock: "+clockString);
				}

			});
		}
	}

	/**
	 * While the draft runs the title is always visible; otherwise it fades in with the scroll
	 * position, or on Gingerbread, where alpha is not used, it appears only once the first page is
	 * fully scrolled past.
	 */
	private void setDraftTitlebarVisibility() {
		if (homeTitle != null) {
			if (homeData.draftData.draftRunning) {
				homeTitle.setVisibility(View.VISIBLE);
			} else {
				if(BaseConfig.IS_GINGERBREAD)
					homeTitle.setVisibility(scrollAlpha < 1.0f ? View.INVISIBLE : View.VISIBLE);
				else
					homeTitle.setAlpha(scrollAlpha);
			}
			homeTitle.setTextColor(getResources().getColor(com.pelrero.ads.R.color.headline_icon_tint));
		}
	}
	private void loadHighlightsWithNode(Node node){
		highlightData = new HighlightData(node);
	}

	/**
	 * Starts one background load per tab, each with its own parse and populate callbacks. Loads
	 * for different tabs can finish in any order; each populate stores its rows and shows them
	 * only if its tab is current.
	 */
	private void loadListData(ArrayList<FilterBarTab> tabs){

		DLog.v("Tabs", "Loading home list.  Is list null? " + (tabs == null));
		for (FilterBarTab tab:tabs) {
			DLog.v("Tabs", "Loading data for tab type: " + tab.list_type + " id: " + tab.id);
			switch (tab.list_type) {
			case SCORES:
				super.loadWithPath(com.belravel.nba.jazz.R.string.LOADING_PATH_SCORES,
						new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateScores();
					}
					public void loadCallback(Node node){
						loadScoresWithNode(node);
					}
				}, false, false, false, true);
				break;
			case SCHEDULE:
				// The schedule feed comes from the team game list path for NCAA, NRL and USAB app
				// ids and from the home game list path otherwise.
				if(Config.isNCAAApp() || Config.APP_ID.contains("USAB") || Config.isNRLApp())
					super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_TEAM_GAME_LIST, new LoadingActivity.LoadFunctionWrapper(){
						public void populateCallback(){
							populateGames();
						}
						public void loadCallback(Node node){
							loadGamesWithNode(node);
						}
					}, false, false, false, true);
				else
					super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_GAME_HOME_LIST, new LoadingActivity.LoadFunctionWrapper(){
						public void populateCallback(){
							populateGames();
						}
						public void loadCallback(Node node){
							loadGamesWithNode(node);
						}
					}, false, false, false, true);
				// falls through: the schedule also loads the team data
			case TEAM:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_TEAM_STATS, new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateTeam();
					}
					public void loadCallback(Node node){
						loadTeamWithNode(node);
					}
				}, false, false, false, true);
				break;

			case HIGHLIGHTS:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_HIGHLIGHTS, new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateHighlights();
					}
					public void loadCallback(Node node){
						loadHighlightsWithNode(node);
					}
				}, false, false, false, true);
				break;
			case MEDIA:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_MEDIA_SHORT,
						new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateMedia();
					}
					public void loadCallback(Node node){
						loadMediaWithNode(node);
					}
				}, false, false, false, true);
				break;
			case TWITTER:
				// Social hub JSON is loaded from the configured URL followed by the app id and
				// stream 0; with Twitter kit enabled its result only rebuilds the kit adapter.
				super.load(getString(com.belravel.nba.jazz.R.string.social_hub_url) + Config.APP_ID + "/0", new LoadingActivity.JSONLoadFunctionWrapper(){
					public void populateCallback() {
						if (YinzMenuActivity.USE_TWITTERKIT) {
							populateTwitterKitAdapter();
						} else {
							populateTwitter();
						}
					}
					public void loadJSONCallback(String json) {
						loadTwitterWithJSON(json);
					}
					public void loadCallback(Node node) {}
				}, false, false, false, true);
				break;
			case SUBMENU:
				loadSubMenuConfig(tab);
				break;
			default:
				break;
			}
		}		
	}
	
	/**
	 * Fetches a submenu tab's document on a new thread; a failed response is only logged, so that
	 * tab keeps no rows.
	 */
	private void loadSubMenuConfig(final FilterBarTab tab)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				DLog.v("Tabs", "Loading submenu for id : " + tab.id + " at url: " + tab.url);
				Connection conn = ConnectionFactory.getConnection(tab.url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
				if (conn.successfulResponse())
				{
					DLog.v("Tabs","Submenu Data is valid");
					Node result = NodeFactory.nodeFromBytes(conn.data);

					loadSubMenuWithNode(result, tab);
				}
				else
				{
					DLog.v("Tabs","Data NOT valid: response code: " + conn.code);
				}
			}
		};
		t.start();
	}
	
	/**
	 * Builds submenu rows from either Section nodes, with optional heading rows, or a flat Items
	 * list. UseHeaders is true only for the text "true" in any case, so a missing value means no
	 * headings. High-memory keepsake entries are kept only on memory-rich devices. The rows are
	 * handed to the UI thread.
	 */
	private void loadSubMenuWithNode(Node n, final FilterBarTab tab)
	{
		final boolean useHeaders = Boolean.valueOf(n.getTextForChild("UseHeaders"));
		final ArrayList<HomeRow> subMenuRows = new ArrayList<HomeRow>();
		if (n.hasChildWithName("Section")) {
			for (Node sectionNode : n.getChildrenWithName("Section")) {
				if (useHeaders) {
					subMenuRows.add(new HomeRow(sectionNode.getAttributeWithName("Heading")));
				}
				for (Node itemNode : sectionNode.getChildrenWithName("Item")) {
					SubMenuEntry addItem = new SubMenuEntry(itemNode);
					if (addItem.type == SubMenuEntry.SubMenuEntryType.KEEPSAKE) {
						if (addItem.high_memory) {
							// We're not going to display high memory KEEPSAKE images on low memory devices
							if (BaseConfig.memoryRichDevice()) {
								subMenuRows.add(new HomeRow(addItem));
							}
						}
						else {
							subMenuRows.add(new HomeRow(addItem));
						}
					}
					else {
						subMenuRows.add(new HomeRow(addItem));
					}
					
				}
			}
		}
		else {
			for (Node itemNode : n.getChildWithName("Items").getChildrenWithName("Item")) {
				SubMenuEntry submenuEntry = new SubMenuEntry(itemNode);
				if (submenuEntry.type == SubMenuEntry.SubMenuEntryType.KEEPSAKE) {
					if (submenuEntry.high_memory) {
						// We're not going to display high memory KEEPSAKE images on low memory devices
						if (BaseConfig.memoryRichDevice()) {
							subMenuRows.add(new HomeRow(submenuEntry));
						}
					}
					else {
						subMenuRows.add(new HomeRow(submenuEntry));
					}
				}
				else {
					subMenuRows.add(new HomeRow(submenuEntry));
				}
				
			}
		}
		this.runOnUiThread(new Runnable() { @Override public void run() { populateSubMenu(subMenuRows, tab); } });
		
	}
	
	/**
	 * Stores the rows under the tab's id and shows them only if that tab is still current.
	 */
	private void populateSubMenu(ArrayList<HomeRow> rows, FilterBarTab tab)
	{
		listDataMap.put(tab.id, rows);
		if (currentTabId.equals(tab.id)) 
		{
			selectType(tab.id);
		}
		else {
			DLog.v("Tabs","Could not select type for current type: " + currentTabId);
		}
	}
	
	private void loadMediaWithNode(Node n)
	{
		mediaData = new MediaData(n);
	}
	/**
	 * Builds media rows, adding each group header while the item count is under the cap and each
	 * item until the cap. With a cap of 25 and groups of 20 and 10 items, the first group adds all
	 * 20 and the second adds its header and 5 items; any later group adds nothing. Stashed ads are
	 * then spliced in before the tab is shown.
	 */
	private void populateMedia()
	{
		this.mediaRows = new ArrayList<HomeRow>();
		
		int mediaFilteredItemCount = 0;
		for (MediaGroup group : this.mediaData)
		{
			
			if (mediaFilteredItemCount < MAX_MEDIA_ITEM_COUNT) {
				mediaRows.add(new HomeRow(group));
			}
	
			for (MediaItem item : group)
			{
				if (mediaFilteredItemCount < MAX_MEDIA_ITEM_COUNT) {
					
					// Create new home row for the item, using the item's thumbnail type, or the feed's large image setting if the thumbnail type is null
					mediaRows.add(new HomeRow(item, item.thumbnailType != null ? item.thumbnailType == MediaItem.ThumbnailType.LARGE : this.mediaData.hasLargeImages, this.mediaData.topCropImages));
					mediaFilteredItemCount++;
				}
				else {
					break;
				}
			}
			
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), this.mediaRows);
		
		this.mediaReadyForAds = true;
		if (!this.populatedMediaAds && this.inlineAds != null)
		{
			populateMediaInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.MEDIA));
		}
		else {
			DLog.v("Tabs","Could not select type for current type: " + currentTabId);
		}
	}
	
	private void loadScoresWithNode(Node n)
	{
		scoresData = new ScoresData(n);
	}
	/**
	 * One header row per day followed by that day's games, then ad splicing and display like the
	 * media tab.
	 */
	private void populateScores()
	{
		DLog.v("CALLED POPULATE SCORES");
		
		this.scoresRows = new ArrayList<HomeRow>();
		for (ScoresDay day : this.scoresData)
		{
			scoresRows.add(new HomeRow(day.name));
			for (ScoresGame g : day)
			{
				scoresRows.add(new HomeRow(g));
			}
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), this.scoresRows);
		
		this.scoresReadyForAds = true;
		if (!this.populatedScoresAds && this.inlineAds != null)
		{
			populateScoresInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCORES))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.SCORES));
		}
		
	}
	private void loadGamesWithNode(Node n)
	{
		schedData = new ScheduleData(n);
	}
	private void loadTeamWithNode(Node n)
	{
		teamData = new TeamData(n);
	}
	/**
	 * The stats tab is a single row built from the whole team data.
	 */
	private void populateTeam()
	{
		this.teamRows = new ArrayList<HomeRow>(1);
		this.teamRows.add(new HomeRow(teamData));
		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TEAM), this.teamRows);
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.TEAM))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.TEAM));
		}
		
	}
	/**
	 * One header row per schedule section followed by its games, each built with the schedule's
	 * client value.
	 */
	private void populateGames()
	{
		DLog.v("CALLED POPULATE GAMES");
		
		this.gameRows = new ArrayList<HomeRow>();
		for (GameSection section : this.schedData)
		{
			gameRows.add(new HomeRow(section.heading));
			for (ScheduleGame g : section)
			{
				gameRows.add(new HomeRow(g, schedData.client));
			}
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), this.gameRows);
		
		this.scheduleReadyForAds = true;
		if (!this.populatedScheduleAds && this.inlineAds != null)
		{
			populateScheduleInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));
		}
		
	}
	/**
	 * A parse error leaves socialData null, which makes populateTwitter return without changing
	 * the tab.
	 */
	private void loadTwitterWithJSON(String jsonString)
	{
		try
		{
			socialData = new SocialHubData(jsonString, "0", Config.APP_ID);
		}
		catch (JSONException e)
		{
			DLog.v("CAUGHT JSON EXCEPTION: message: " + e.getMessage() + " cause: " + e.getCause());
			socialData = null;
			e.printStackTrace();
		}
	}
	/**
	 * Starts with a fixed header row and adds up to MAX_TWITTER_ITEM_COUNT items from the default
	 * stream. A missing stream aborts before anything is stored, so the tab keeps its previous
	 * rows.
	 */
	private void populateTwitter()
	{
		if (socialData == null)
		{
			return;
		}
		
		this.twitterRows = new ArrayList<HomeRow>();
		this.twitterRows.add(new HomeRow("LATEST TWEETS"));
		SocialHubData.SocialStream s = socialData.getStream(socialData.defaultStreamId);
		if (s == null)
		{
			DLog.v("Tried to populate Twitter with null SocialStream.  Aborting.");
			return;
		}
		int mediaFilteredItemCount = 0;
		for (SocialHubItem item : s)
		{
			if (mediaFilteredItemCount >= MAX_TWITTER_ITEM_COUNT) {
				break;
			}
			mediaFilteredItemCount++;
			this.twitterRows.add(new HomeRow(item, TWITTER_THUMBS));
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TWITTER), this.twitterRows);
		
		this.twitterReadyForAds = true;
		if (!this.populatedTwitterAds && this.inlineAds != null)
		{
			populateTwitterInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.TWITTER))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.TWITTER));
		}
		
	}
	
	/**
	 * Handles every click registered to this activity. The branches are tried in order and only
	 * the first match runs; a click on the full overlay returns at once, and every other click is
	 * then also passed to the base class.
	 */
	@Override
	public void onClick(View v)
	{
		DLog.v("onClick");
		if (v.equals(fullOverlayView))
		{
			return;
		}
		else if (v.equals(this.alert_close))
		{
			// Closing the alert re-runs populate so the headline content the alert was hiding
			// comes back.
			this.alertView.setVisibility(View.GONE);
			this.alertDismissed = true;
			populate();
		}
		else if (v.equals(this.alert_go))
		{
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("Web activity extra title", this.current_alert.title);
			i.putExtra("Web activity extra url", this.current_alert.url);
			i.putExtra("Web activity extra analytics major res", getResources().getString(com.belravel.nba.jazz.R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res", this.current_alert.id);
			startActivity(i);
		}
		else if (listFilterButtons.contains(v) && !this.listIsScrolling)
		{
			// A tab switch forgets the reported ad range so ads on the new list count as new
			// impressions.
			lastMin = lastMax = lastFirst = -1;
			selectType( ((FilterBarTab) v.getTag()).id);
		}
		else if(v.equals(leftBox) || v.equals(rightBox) || v.equals(currentBox))
		{
			String gameId = null;
			// The game id comes from whichever box was tapped; a null id does nothing.
			if(v.equals(leftBox) && leftGameId != null)
			{
				gameId = leftGameId;
			}
			else if(v.equals(rightBox) && rightGameId != null)
			{
				gameId = rightGameId;
			}
			else if(v.equals(currentBox) && currentGameId != null)
			{
				gameId = currentGameId;
			}
			
			DLog.v("onClick gameId = "+gameId);
			if (gameId != null) {
				
				Intent intent = null;
				
				// NCAA apps open their own box score screen, NRL apps the standard box score, and
				// other apps the tabbed game stats screen.
				if(Config.isNCAAApp()){
					intent = new Intent(this, NCAABoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", gameId);
				}else if(Config.isNRLApp()){
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", gameId);
				}else{
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra game id", gameId);
				}
				
				this.startActivity(intent);
			}
		}
		else if (v.equals(draftFrame))
		{
			Intent intent = new Intent(this, DraftResultsActivity.class);
			this.startActivity(intent);
		}
		else if (v.equals(upgradeButton))
		{
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web activity extra title", "SEAT UPGRADE");
			intent.putExtra("Web activity extra url", TICKET_UPGRADE_URL);
			intent.putExtra("Web activity extra analytics major res", "UPGRADE");
			this.startActivity(intent);
		}
		else if (v.equals(ticketsButton))
		{
			if (HomeActivity.TICKET_WEB_CONFIG_URL == null)
			{
				DLog.v("TICKET_WEB_CONFIG_URL WAS NULL");
			}
			
			// The native tickets screen is used only when enabled and its config URL is known;
			// otherwise the right-hand game's ticket link, if any, opens in a web screen.
			if (TICKET_PURCHASE_LAUNCH_NATIVE && HomeActivity.TICKET_WEB_CONFIG_URL != null)
			{
				Intent i = new Intent(this, TicketsActivity.class);
				i.putExtra("Extra tickets config url", HomeActivity.TICKET_WEB_CONFIG_URL);
				this.startActivity(i);
				
			}
			else if (this.hasTickets(this.rightGameId, this.schedData))
			{
				ScheduleGame g = this.schedData.gameForId(this.rightGameId);
				if (g != null && g.has_tickets_link) {
					Intent i = new Intent(this,WebActivity.class);
					i.putExtra("Web activity extra title", g.tickets_label.toUpperCase(Locale.US));
					i.putExtra("Web activity extra url", g.tickets_url);
					i.putExtra("Web activity extra analytics major res", "TKT");
					i.putExtra("Web activity extra analytics minor res", g.id);
					this.startActivity(i);
				}
			}
		}
		else if (this.leftStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.leftStatButtons, (LeaderGraphStatValue) v.getTag(), this.leftBox);
		}
		else if (this.currentStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.currentStatButtons, (LeaderGraphStatValue) v.getTag(), this.currentBox);
		}
		else if (this.rightStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.rightStatButtons, (LeaderGraphStatValue) v.getTag(), this.rightBox);
		}
			
		super.onClick(v);
	}
	
	/**
	 * False for a null or empty id, a missing schedule or a game not in the schedule; otherwise
	 * the game's own ticket-link flag.
	 */
	private boolean hasTickets(String gameId, ScheduleData schedData)
	{
		if (gameId == null || gameId.length() == 0 || schedData == null) return false;
		
		ScheduleGame gameForId = schedData.gameForId(gameId);
		if (gameForId == null) return false;

		return gameForId.has_tickets_link;
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does nothing while tos_showing is true.
		if (tos_showing)
		{
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Opens the detail for the tapped row according to its type; row types not listed here do
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HomeRow row = listAdapter.itemAtIndex(position);
		DLog.v("Tabs", "on item click");
		switch (row.type)
		{
		case HIGHLIGHT:
			HighlightActivity.openHighlight(this, row.highlight);
			break;
		case NEWS:
		case NEWS_LG:
		case PHOTOS:
		case PHOTOS_LG:
		case VIDEO:
		case VIDEO_LG:
		case AUDIO:
		case AUDIO_LG:
			
			// A live event that has not started shows a notice instead of playing, unless its
			// subtype is YCURL.
			if (row.mediaItem.live_event && !row.mediaItem.live_now && row.mediaItem.subtype != MediaItem.Subtype.YCURL)
			{
				Popup.popup(this, "Not Live", "This item is not yet live.  Check back soon!");
				return;
			}
			// Exclusive carrier handling only applies when it is enabled
			if (Config.EXCLUSIVE_CARRIER_ENABLED) {
				// Then check if the item is exclusive
				if (row.mediaItem.exclusive) { 
					// Exclusive carrier events should only be played back on their explicit carrier
					if (CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER) {
						MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
						// Marks the screen paused so the list stops reporting ad impressions while
						// the player is in front; onResume clears it.
						this.paused = true;
					} else {
						// This isn't the exclusive carrier. Popup and ignore the click.
						Popup.popup(this, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER)+" Exclusive Content", MediaActivity.getCarrierMessage(this));
					}
				} else {
					// This isn't an exclusive carrier item. Play as normal.
					MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
					this.paused = true;
				}
			} else {
				// This isn't an exclusive carrier event. Play as normal.
				MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
				this.paused = true;
			}			
			break;
		case CAMERAS:
			Intent intent;
			if (BaseConfig.VENUE_CHECK_VERSION > 0) 
			{
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			else {
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			
			// NCAA apps pass the current loading group to the camera screen when one is set.
			if(Config.isNCAAApp() && this.getLoadingGroup() != null){
				intent.putExtra("Extra string group id parameter value", this.getLoadingGroup());
			}
			this.startActivity(intent);
			break;
		case SCHEDULE:
			Intent intent2;
			if (Config.isNCAAApp()) 
			{
				intent2 = new Intent(this, NCAABoxScoreActivity.class);
				intent2.putExtra("Gametracker activity extra game id", row.game.id);
			}
			else if (Config.isNRLApp())
			{
				intent2 = new Intent(this, BoxScoreActivity.class);
				intent2.putExtra("Gametracker activity extra game id", row.game.id);
			}
			else {
				intent2 = new Intent(this, GameStatsTabActivity.class);
				intent2.putExtra("Game stats tab activity extra game id", row.game.id);
				intent2.putExtra("Game stats tab activity extra selected type", 0);
			}
			super.startActivity(intent2);
			break;
		case SCORES_GAME:
			Intent intent3 = new Intent(this, GameStatsTabActivity.class);
			intent3.putExtra("Game stats tab activity extra game id", row.game.id);
			intent3.putExtra("Game stats tab activity extra selected type", 0);
			super.startActivity(intent3);
			break;
		case TWEET:
		case TWEET_THUMB:
			com.belravel.nba.mobile.twitter.data.Tweet t = new com.belravel.nba.mobile.twitter.data.Tweet(row.tweet);
			// The hashtag suffix comes from the social hub data, or is empty when that data failed
			// to load.
			String user = socialData == null ? "" : socialData.hashtag_append_string;
			TwitterActivity.openTweet(this, t, user);
			break;
		case SUBMENU_ITEM:
			SubMenuEntry subMenuEntry = row.menuEntry;
			YCUrl url = new YCUrl(subMenuEntry.url);
			YCUrlResolver.get().resolveUrl(url, this);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only video items get an analytics resource; all other types pass null.
	 */
	private String getResourceId(MediaItem.Type type)
	{
		switch (type) {
		case VIDEO:
			return getResources().getString(com.belravel.nba.jazz.R.string.analytics_res_major_video_vod);
		default:
			return null;
		}
	}

	/**
	 * Routes each finished image by the kind of tag that requested it: a direct ImageView, or a
	 * model object whose id, title or game id is the tag of the list row that should show it. Rows
	 * that have scrolled away or null images are ignored.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		if(tag instanceof ImageView){
			ImageView iv = (ImageView) tag;
			if(iv != null){
				iv.setImageBitmap(image);
				iv.setVisibility(View.VISIBLE);
			}
			
		} else if(tag instanceof MediaItem){
			MediaItem item = (MediaItem) tag;
			View view = list.findViewWithTag(item.id);
			if((view != null) && (image != null)){
					format.formatImageView(view, R.id.media_item_image, image, true);
			}
		}
		else if (tag instanceof SocialHubItem)
		{
			SocialHubItem item = (SocialHubItem) tag;
			View view = list.findViewWithTag(item.id);
			if ((view != null) && (image != null))
			{
				format.formatImageView(view, R.id.social_item_thumb , image);
			}
		}
		else if (tag instanceof SubMenuEntry)
		{
			SubMenuEntry entry = (SubMenuEntry) tag;
			View view = list.findViewWithTag(entry.title);
			if ((view != null) && (image != null))
			{
				format.formatImageView(view, R.id.submenu_item_image , image);
			}
		}
		else if(tag instanceof ScoresGame){
			
			ScoresGame game = (ScoresGame) tag;
			
			//Find the view using the "ScoresGame.game_id"
			View view = list.findViewWithTag(game.game_id);
			
			if((view != null) && (image != null)){
				
				// A score row's image goes to the left logo when it is the away team's logo, and
				// to the right otherwise; Config.isBigEastApp() apps compare against the team's
				// logo URL, other apps against the tricode logo URL.
				int imageId = R.id.schedule_item_logo_left;
				
				if(Config.isBigEastApp()){
					//Compare URL
					if(!url.equals(game.away_team.logoUrl))
						imageId = R.id.schedule_item_logo_right;
				}else{
					//Compare tricode
					if(!url.equals(LogoFactory.logoUrl(game.away_team.triCode, LogoFactory.BackgroundType.LIGHT)))
						imageId = R.id.schedule_item_logo_right;
				}
				
				format.formatImageView(view, imageId, image);
				format.setViewVisibility(view, imageId, View.VISIBLE);
			}
		}
		
		else if(tag instanceof ScheduleGame){
			
			ScheduleGame game = (ScheduleGame) tag;
			
			//Find the view using the "ScheduleGame.id"
			View view = list.findViewWithTag(game.id);
			
			// NCAA schedule rows have a single opponent logo view and ignore any other image.
			if((view != null) && (image != null) && Config.isNCAAApp()){
				//NCAA app shows the opponent logo in its own view
				if(url.equals(game.opponentLogoUrl)){
					format.formatImageView(view, R.id.ncaa_schedule_item_logo, image);
					format.setViewVisibility(view, R.id.ncaa_schedule_item_logo, View.VISIBLE);

				}
				
				return;
			}else if((view != null) && (image != null)){
				//All other apps show only one logo per schedule item
				int imageId = R.id.schedule_item_logo_left;
				
				//Assign it to the proper logo view
				if(url.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT))){
					if(!game.home)
						imageId = R.id.schedule_item_logo_right;
				}else{
					if(game.home)
						imageId = R.id.schedule_item_logo_right;
				}
				
				format.formatImageView(view, imageId, image);
				format.setViewVisibility(view, imageId, View.VISIBLE);
			}
		}
	}
	
	@Override
	public Object getAnalyticsExtraDataObject() {
		return getAnalyticsMajorString();
	}
	
	/**
	 * Shows a forced popup until the user agrees. Agree stores acceptance; View Agreement shows
	 * the full terms and then runs this check again to bring the choice back; Disagree closes the
	 * home screen.
	 */
	private void checkAcceptanceStatus()
	{
		final SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		if (!pref.getBoolean("Home activity preference accept verizon terms of use", false))
		{
			final String terms = loadVerizonTermsText() + this.getResources().getString(R.string.VZW_NBA_COPYRIGHT);
			final HomeActivity activity = this;
			Popup.forcedPopup(this, this.getResources().getString(R.string.VZW_SHORT_TERMS_TITLE), this.getResources().getString(R.string.VZW_TERMS_AGREE),
					new Runnable()
					{
						@Override
						public void run()
						{
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("Home activity preference accept verizon terms of use", true);
							editor.commit();
							tos_showing = false;
						}
					}, "Agree", 
					new Runnable()
					{
						@Override
						public void run()
						{
							String title = getResources().getString(R.string.VZW_LONG_TERMS_TITLE);
							Popup.actionPopup(activity, title, terms, new Runnable()
							{
								@Override
								public void run()
								{
									checkAcceptanceStatus();
								}
							}, "Done");
						}
					}, "View Agreement",
					new Runnable()
					{
						@Override
						public void run()
						{
							tos_showing = false;
							finish();
						}
					}, "Disagree"
					);
		}
	}

	/**
	 * Reads the raw terms resource in 4096-byte chunks and decodes it with the platform default
	 * charset; a read error returns a fixed error message instead.
	 */
	private String loadVerizonTermsText()
	{
		String summary = "";
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream inputStream = getResources().openRawResource(R.raw.verizon_terms);
			byte[] buffer = new byte[4096];
			int n = -1;
			while ( (n = inputStream.read(buffer)) != -1)
			{
				bos.write(buffer, 0, n);
			}
			summary = new String(bos.toByteArray());
		}
		catch (IOException e)
		{
			DLog.e("Error loading license agreement", e);
			summary = "Error loading license agreement.";
		}
		return summary;
	}
	
	/**
	 * Checks whether an id is stored and stores it if not, so only the first call for a given id
	 * returns false.
	 */
	private boolean alertHasBeenShown(String id)
	{
		loadAlertIds();
		boolean ret = previous_alerts.contains(id);
		if (!ret)
		{
			addAlertId(id);
		}
		return ret;
	}
	
	private void loadAlertIds()
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		alerts = pref.getString("Home activity preference previous alert ids", "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	
	/**
	 * Appends to the loaded id string with a comma separator and saves it: starting from empty,
	 * adding a7 then b2 gives a7,b2.
	 */
	private void addAlertId(String id)
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (alerts.length() > 0)
		{
			alerts += ",";
		}
		alerts += id;
		editor.putString("Home activity preference previous alert ids", alerts);
		editor.commit();
	}
	
	/**
	 * Always false in this class, which is why onCreate always shows the splash.
	 */
	private boolean isLaunchFromBeacon(){
		return false;
	}
	
	/**
	 * These give the base class the web screen and the same literal extra keys that this class
	 * uses for its own web intents.
	 */
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this, WebActivity.class);
	}
	
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}
	
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}

	/**
	 * Chooses between the upgrade and tickets buttons. Before the pager reaches the right side,
	 * and unless always-show is set, only the upgrade button can show, during a live game. Past
	 * that point a live game whose right-hand game is a home game shows the upgrade button;
	 * otherwise the tickets button shows when always-show with native launch is set, or when the
	 * right-hand game has a ticket link.
	 */
	private class TicketUpgradeButtonUpdate implements Runnable{
		
		@Override
		public void run() {
			
			// Both buttons stay hidden until the home feed has loaded.
			if(homeData == null){
				DLog.v("Home data was null!"); 
				ticketsButton.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.GONE);
				return;
			}
			
			boolean right = false;
			if(schedData != null){
				ScheduleGame scheduleGame = schedData.gameForId(rightGameId);
				if(scheduleGame != null)
					right = scheduleGame.home;
			}
			
			if(!TICKET_UPGRADE_ALWAYS_SHOW && !scrolledRight){
				//Show only the upgrade button while the home state is current; otherwise hide both
				if(homeData.state == HomeData.HomeState.CURRENT){
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}else{
					ticketsButton.setVisibility(View.GONE);
					upgradeButton.setVisibility(View.GONE);
				}
			}else{
				if(homeData.state == HomeData.HomeState.CURRENT && right){
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}else{

					//If TICKET_PURCHASE_ALWAYS_SHOW is true and TICKET_PURCHASE_LAUNCH_NATIVE
					//is set, then just always show the tickets button
					
					if(TICKET_PURCHASE_ALWAYS_SHOW && TICKET_PURCHASE_LAUNCH_NATIVE){
						ticketsButton.setVisibility(View.VISIBLE);
						upgradeButton.setVisibility(View.GONE);
					}else{
						boolean hasTickets = hasTickets(rightGameId, schedData);
						ticketsButton.setVisibility(hasTickets ? View.VISIBLE : View.GONE);
						upgradeButton.setVisibility(View.GONE);
					}


				}
			}
		}
	}

	/**
	 * Asks once about push notifications, unless onboarding is enabled. Either button stores the
	 * acknowledgement so the popup does not return; Enable also opens the settings screen with
	 * notifications flagged as enabled from the popup.
	 */
	private void initNotifications(){
		SharedPreferences c2dmSettings = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = c2dmSettings.edit();


		if(!BetterC2DMManager.HAS_ACKED && !ONBOARDING_ENABLED){
			final HomeActivity context = this;
			Popup.actionPopup(this, "Push Notifications", this.getResources().getString(R.string.push_app_name)+" would like to send you push notifications.  Would you like to enable now?" , new Runnable() {
				@Override
				public void run() {

					editor.putBoolean("Pref Has Acked", true);
					BetterC2DMManager.HAS_ACKED = true;
					editor.commit();

					//Go to the settings screen
					Intent intent = new Intent(context, ApplicationSettingsActivity.class);
					intent.putExtra("Notifications enabled from popup", true);
					context.startActivity(intent);
				}
			}, "Enable", new Runnable() {
				@Override
				public void run() {

					editor.putBoolean("Pref Has Acked", true);
					BetterC2DMManager.HAS_ACKED = true;
					editor.commit();

				}
			}, "Cancel");
		}


	}

	/**
	 * Every canned list load in loadListData uses this single raw resource.
	 */
	private int getCannedListLoadingId()
	{
		return R.raw.twitter;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.home_current;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_home;
	}

	/**
	 * Blocking fetch of a headline photo document; a failed request or unparsable body yields data
	 * built from an empty node rather than null.
	 */
	private HeadlinePhotoData loadConfigSync(String photosUrl){
		DLog.v("HEADLINE", "In loadConfigSync");
		Connection schedConnection = ConnectionFactory.getConnectionNoParameters(photosUrl);
		Node nodes;
		if(schedConnection.successfulResponse()){
			nodes = NodeFactory.nodeFromBytes(schedConnection.data);
			if(nodes == null)
				nodes = new Node();

		}else{
			nodes = new Node();
		}
		
		return new HeadlinePhotoData(nodes);		
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_HOME;
	}

	/**
	 * Starts the blocking login screen with no transition animation until setLoggedIn has stored
	 * the logged-in flag.
	 */
	private void checkLoginStatus()
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		if (!pref.getBoolean("Home activity preference forced log in has logged in", false))
		{
			Intent intent = new Intent(this, BlockingWebActivity.class);
			intent.putExtra("Blocking Web activity extra url", HOME_LOGIN_URL);
			intent.putExtra("Blocking Web activity extra callback url", HOME_LOGIN_CALLBACK);
			intent.putExtra("Blocking Web activity extra analytics major res", "LOGIN");
			intent.putExtra("Blocking Web activity extra analytics minor res", "");
			this.startActivity(intent);
			this.overridePendingTransition(0,0);
		}
	}
	
	/**
	 * Always stores the logged-in flag as true and commits it synchronously, so the next home
	 * create skips the login screen.
	 */
	public static void setLoggedIn(BlockingWebActivity activity, boolean shouldBlock)
	{
		SharedPreferences pref = activity.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("Home activity preference forced log in has logged in", true);
		editor.commit();

		DLog.v("Committed the logged in boolean in Prefs");
	}	
	
	/**
	 * Checks the version feed once per create. A required update shows a popup whose two choices
	 * both close the home screen, Update App after opening the store page. An optional update can
	 * be skipped with Not Now. No popup appears when no update is available.
	 */
	private void appVersionCheck(){
		
		DLog.v("Calling appVersionCheck() in HomeActivity");
		
		this.versionLoader = new DataLoader(0, this) {
			
			protected boolean loadRequired() {
				return true;
			}
			
			protected boolean cannedEnabled() {
				return getCannedLoadingId() != 0;
			}
			
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_HOME_VERSION;
			}
			
			protected String getLoadingUrl() {
				return null;
			}
			
			protected String getLoadingId() {
				return null;
			}
		};
		
		this.versionWrapper = new DataLoader.LoadFunctionWrapper() {
			
			public void populateCallback() {
				
				if(versionData.updateAvailable){
					if(versionData.updateRequired)
					{
						Popup.forcedPopup(HomeActivity.this, "Update Required", versionData.message, new Runnable() {
							
							public void run() {
								
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(i);
								finish();
							}
							}, "Update App", new Runnable() {
					
							public void run() {
							finish();
							}
						}, "Not Now", null, null);
				}else{
						Popup.actionPopup(HomeActivity.this, "Update Available", versionData.message, new Runnable() {
							
							public void run() {
								
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(i);
								finish();
							}
							}, "Update App", new Runnable() {
					
							public void run() {
							}
						}, "Not Now", null, null);
					}
				}
			}
			
			public void loadJSONCallback(String json) {
				
			}
			
			public void loadCallback(Node node) {
				// versionData is set here before populateCallback reads it.
				versionData = new VersionData(node);
			}
		};
		
		this.versionLoader.dispatchLoad(this.versionWrapper, false);
		
	}
	
	
	/**
	 * Builds highlight rows from sections and their items. An empty feed adds an optional drives
	 * row and a no-highlights row with the feed's text and image before the loop, which then adds
	 * nothing.
	 */
	private void populateHighlights(){
		highlightRows = new ArrayList<HomeRow>();
		
		HighlightActivity.showRewindListItem(Config.APP_ID);
		
		
		if(highlightData.size() == 0){
			
			//Add row(s) to indicate there are no current highlights
			
			if(HighlightActivity.alwaysShowDrivesItem(Config.APP_ID)){
				HomeRow item = new HomeRow(HomeRow.Type.DRIVES);
				this.highlightRows.add(item);
			}
			
			HomeRow item = new HomeRow(HomeRow.Type.NO_HIGLIGHTS, this.highlightData.unavailable_text, this.highlightData.unavailableImageUrl);
			this.highlightRows.add(item);
		}
		
		//Add highlight row items
		for(HighlightSection section : this.highlightData){
			//Add the section
			HomeRow row = new HomeRow(section);
			this.highlightRows.add(row);
			
			for(Highlight highlight: section){
				HomeRow r = new HomeRow(highlight);
				this.highlightRows.add(r);
			}
			
		}
		
		listDataMap.put(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS), this.highlightRows);
		
		if(this.currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS))){
			this.selectType(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS));
		}
			
	}
	
	/**
	 * Outside the venue the highlights tab is replaced by one unavailable row, using the feed's
	 * text when highlights have loaded and a fixed message otherwise; inside the venue the overlay
	 * is hidden and the rows are left as they are.
	 */
	private void handleHighlightsInVenueStatus(){
		
		if(!this.userIsInVenue()){
			
			this.highlightRows = new ArrayList<HomeRow>();
			
			if(this.highlightData != null){
				
				HomeRow unavailable = new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, this.highlightData.unavailable_text);
				
				this.highlightRows.add(unavailable);
			}else{
				HomeRow unavailable = new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, "This feature is only available inside the venue.");
				
				this.highlightRows.add(unavailable);
			}

			listDataMap.put(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS), this.highlightRows);
			
			if(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS).equals(this.currentTabId)){
				this.selectType(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS));
			}
			
		}else{
			
			this.overlayView.setVisibility(View.GONE);
			
		}
	
	}

}
