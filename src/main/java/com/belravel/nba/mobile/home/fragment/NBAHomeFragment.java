/*
 * Drives the home screen: a horizontally paged headline strip above a tab bar whose tabs each show
 * a list page, plus an alert banner, a rotating background photo and a watch/listen dialog for
 * game audio and video. Two loaders feed it. The home loader yields HomeData, whose headline items
 * become pages built in populateHeadlineFromItems; box-score pages wait for GameStatsCardData to
 * arrive through onGameStatsLoaded. The waistband loader yields the tab definitions applied by
 * setUpFilterBarAndLists. selectedTab is shared by the scroll listener, the autoscroll runnable
 * and the rebuild methods, with -1 meaning the default headline index. A radio tap may start a
 * location flow that requests a single fix, sends it to the server and retries with another
 * provider until the market status is known or attempts run out.
 */
package com.belravel.nba.mobile.home.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.YinzGeoDispatcher;
import com.belravel.common.android.location.YinzGeoFenceListener;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.model.Media;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.MediaSection;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.EdgeGlowRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.analytics.events.HomePageTabPageViewStartedEvent;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.gamestats.hockey.HockeyStatsCardData;
import com.belravel.nba.mobile.gamestats.soccer.SoccerStatsCardData;
import com.belravel.nba.mobile.home.Blur;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivityListener;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.HeadlineItem;
import com.belravel.nba.mobile.home.data.HeadlineItemType;
import com.belravel.nba.mobile.home.data.HeadlineLink;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.KeyDate;
import com.belravel.nba.mobile.home.data.OffseasonData;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.home.data.WatchListenItem;
import com.belravel.nba.mobile.home.view.DraftHeadlineView;
import com.belravel.nba.mobile.http.CurrentGameRequest;
import com.belravel.nba.mobile.http.MediaRequest;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.ui.CountdownClock;
import com.belravel.nba.mobile.ui.RedesignHeadlineScrollView;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main view for interaction that shows basic information about the home team, and allows users to interact
 * with the different feeds of information within the app.
 */
public class NBAHomeFragment extends LoadingSupportFragment implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, GameStatsCache.GameStatsListener, YinzMenuActivity.InlineAdListener, InlineAdsProvider, NBAHomeActivityListener {

    public static boolean GAMES_INLINE_ADS_DISABLED = false;
    private static final String TAG = "NBAHomeFragment";
    /**
     * Three loaders, each created in initLoaders with the matching LOADER_TYPE constant. That type
     * number comes back in loadWithNode, populate and their refresh variants to tell the results
     * apart.
     */
    private DataSupportLoader homeLoader, waistbandLoader, watchListenLoader;
    private HomeData homeData;
    private WaistbandData waistbandData;
    private LayoutInflater mLayoutInflater;
    /**
     * Game stats cards keyed by game id. populate and populateRefresh create or refresh a card for
     * each BOXSCORE headline item, onGameStatsLoaded stores the card it receives, and
     * populateHeadlineFromItems reads boxScoreData from it to draw each box-score page.
     */
    public ConcurrentHashMap<String, GameStatsCardData> gameDataMap;
    /**
     * Last box state drawn for each game id; insertBoxScoreView replaces the entry each time it
     * draws that game.
     */
    private ConcurrentHashMap<String, BoxScoreData.BoxState> headlineBoxScoreState;
    private ArrayList<FilterBarTab> currentTabs;
    /**
     * Only HOME and WAISTBAND are handled in loadWithNode. The watch loader's node goes to the
     * callback passed in loadWatchListen instead.
     */
    private static final int LOADER_TYPE_HOME = 1;
    private static final int LOADER_TYPE_WAISTBAND = 19;
    private static final int LOADER_TYPE_WATCH = 8;
    private RedesignHeadlineScrollView headlineScrollView;
    private View headlineAreaParent;
    private ViewPager listPager;
    private TabLayout mTabLayout;
    private HeadlineGameChangedListener mListener;
    private PageControl mPagerIndicator;
    public AppBarLayout mAppBarLayout;
    private Context mContext;
    private CurrentGameRequest currentGameRequest;
    private WatchListenItem requestedListenItem;
    /**
     * Index of the headline page in view, or -1 when none is chosen yet, in which case the rebuild
     * methods take homeData.getDefaultHeadlineIndex(). onCreate's refresh handler resets it to -1,
     * so a forced reload starts from the default page again.
     */
    private int selectedTab;
    boolean firstTimeShown;
    private Handler mHandler;
    /**
     * Advances the headline one page and reposts itself every 10 seconds. With 4 pages and
     * selectedTab 1, it increments selectedTab to 2 and snaps there. At selectedTab 3 it snaps
     * back to 0 without touching selectedTab; the scroll listener sets it to 0 once the scroll
     * rests on that page. The first run is scheduled 30 seconds after a headline build.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DLog.v("Scroll", "executing autoscroll runnable");
            if (selectedTab == headlineScrollSize - 1) {
                headlineScrollView.snapToChild(0);
            } else {
                headlineScrollView.snapToChild(++selectedTab);
            }
            mHandler.postDelayed(runnable, 10000);
        }
    };
    /**
     * Interval in milliseconds between background photo changes. It is used for the first
     * scheduling in populateHeadlineContent and for each repost of featureImageFlip.
     */
    int delayMillis = 10000;
    /**
     * Loads the next feature photo into the background every delayMillis, blurred when the photo
     * data has a positive radius. With zero or one photo nothing loads, but the runnable still
     * reposts itself, so it keeps running until onDestroy removes it. noPlaceholder and noFade
     * keep the previous image on screen until the new one replaces it.
     */
    private Runnable featureImageFlip = new Runnable() {
        @Override
        public void run() {
            if (headlinePhotos != null && headlinePhotos.size() > 1) {
                if (headlinePhotos.blurRadius > 0) {
                    Picasso.get().load(headlinePhotos.nextPhoto().url).noPlaceholder().noFade().transform(new GaussianBlurImage(headlinePhotos.blurRadius)).into(backgroundImage);
                } else {
                    Picasso.get().load(headlinePhotos.nextPhoto().url).noPlaceholder().noFade().into(backgroundImage);
                }
            }
            mHandler.postDelayed(featureImageFlip, delayMillis);
        }
    };
    /**
     * Set once the photo rotation is posted, so later headline rebuilds do not queue a second
     * copy. onDestroy clears it along with the callbacks.
     */
    public boolean flipFeatureRunnableAdded = false;
    private static HashSet<Integer> visiblePositions = new HashSet<>();
    private boolean reported_app_visit;
    /**
     * Items of the last watch/listen response. parseWatchListenData replaces them on each dialog
     * load and on each location check.
     */
    private ArrayList<WatchListenItem> watchListenData;
    /**
     * Game id and feed path of the watch/listen button last tapped. The watch loader builds its
     * URL and loading id from these when it dispatches, so a button sets them just before calling
     * loadWatchListen.
     */
    private String watchListenGameId;
    private String watchListenPath = "";
    /**
     * Headline area size in pixels, measured once in the global layout listener. headlineWidth
     * stays 0 until then, and the scroll listener does not update selectedTab while it is 0.
     * headlineScrollSize is the page count used by the autoscroll wrap-around.
     */
    private int headlineWidth = 0, headlineHeight = 0, headlineScrollSize;
    /**
     * Static switches shared by every instance of this fragment: autoscroll is off by default,
     * photo rotation is on.
     */
    public static boolean autoscrollHeadline = false;
    public static boolean flipFeatureImages = true;
    public static boolean MERGED_EVENT_LIST = true;

    //Used for host app customization
    public static CustomizeHeadlineBoxScoreView customBoxScore = null;
    /**
     * Like customBoxScore above, each static hook builds the page for its headline type in place
     * of the default layout whenever it is non-null. Being static, a hook set once applies to
     * every instance.
     */
    public static CustomizeHeadlineEventView customEvent = null;
    public static CustomizeHeadlineLinkView customLinkView = null;
    public static CustomizeHeadlineBlankView customBlankView = null;
    public static CustomizeHeadlineMediaView customMediaView = null;
    public static CustomizeHeadlineKeydatesView customKeydatesView = null;
    public static CustomizeDraftView customDraftView = null;

    /**
     * Two stacked background images. backgroundImage holds the photo, blurred when a radius is
     * given. unblurredBackgroundImage holds a sharp copy whose alpha the scroll listener raises or
     * lowers to crossfade over the blur when a page sets disableBlur.
     */
    private ImageView backgroundImage;
    private HeadlinePhotoData headlinePhotos;
    private ImageView unblurredBackgroundImage;
    /**
     * Alert banner state. Once the user closes the banner, alertDismissed stays true for the
     * fragment's life, so checkAlerts will not show an alert again after later reloads.
     */
    private View alert_close, alert_go;
    private View alertView;
    private boolean alertShowing;
    private boolean alertDismissed;
    private HomeAlert current_alert;
    private String alert_url;
    /**
     * Preferences file and key holding the comma-separated ids of one-time alerts already shown;
     * see alertHasBeenShown.
     */
    public final String PREFS_FILE_NAME = "Home activity shared preferences";
    public final String PREF_ALERTS = "Home activity preference previous alert ids";
    /**
     * In-memory copies of those ids: the token list used for lookups, and the raw string that
     * addAlertId appends to.
     */
    private ArrayList<String> previous_alerts;
    private String alerts;
    /**
     * Subscription to force-refresh events, taken in onCreate and released in onDestroy.
     */
    private Subscription forceReloadSubscription;

    /**
     * A class designed to be able to restructure a BoxScoreView beginning
     * at the Headline Container
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineBoxScoreView {
        /**
         * Receives the parent strip, the game's box score and the whole HomeData.
         * insertBoxScoreView still sets this fragment as click listener and the box score as tag
         * on the returned view, so taps route through onClick.
         */
        View getView(ViewGroup viewGroup, BoxScoreData boxScoreData, HomeData homeData);
    }

    /**
     * A class designed to be able to restructure an EventHeadlineView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineEventView {
        /**
         * Called by insertEventHeadlineView in place of getEventView. The returned view is added
         * as it is, with no click handling attached.
         */
        View getView(ViewGroup viewGroup, VenueEvent venueEvent);
    }

    /**
     * A class designed to be able to restructure an HeadlineLinkView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineLinkView {
        /**
         * Replaces the default link page. No click listener or weighted layout is applied to the
         * returned view.
         */
        View getView(ViewGroup viewGroup, HeadlineLink headlineLink);
    }

    /**
     * A class designed to be able to restructure a HeadlineBlankView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineBlankView {
        /**
         * Receives the blank item and its neighbours. The left neighbour is null for the first
         * page and the right one for the last page.
         */
        View getView(ViewGroup viewGroup, HeadlineItem headlineItem, HeadlineItem headlineItemLeft, HeadlineItem headlineItemRight);
    }

    /**
     * A class designed to be able to restructure a HeadlineMediaView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineMediaView {
        /**
         * Replaces the default media page. Media items are not requested when this hook is set.
         */
        View getView(ViewGroup viewGroup, HeadlineItem headlineItem);
    }

    /**
     * A class designed to be able to restructure a HeadlineKeydatesView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeHeadlineKeydatesView {
        /**
         * Replaces the default key-dates page and is called with homeData.offseasonData.
         */
        View geteView(ViewGroup viewGroup, OffseasonData offseasonData);
    }

    /**
     * A class designed to be able to restructure a HeadlineDraftView
     * */
    @SuppressWarnings("UnusedParameters")
    public interface CustomizeDraftView {
        /**
         * Replaces the default draft page. It is only called when the draft data is not empty, and
         * the returned view gets no click listener or weighted layout.
         */
        View getView(ViewGroup viewGroup, HomeData homeData);
    }

    public NBAHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all content comes from the loaders after the fragment attaches.
     */
    public static NBAHomeFragment newInstance() {
        NBAHomeFragment fragment = new NBAHomeFragment();
        return fragment;
    }

    /**
     * Sets up state that must exist before the loaders deliver: the two card maps, the -1
     * selection and the first-build flag. It then subscribes to force-refresh events on the named
     * bus. A refresh event clears the selection and re-runs dispatchLoaders, which restarts both
     * loaders and the current-game request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gameDataMap = new ConcurrentHashMap<>();
        headlineBoxScoreState = new ConcurrentHashMap<>();
        selectedTab = -1;
        // Makes the first headline build schedule one more build 500 ms later; see
        // populateHeadlineFromItems.
        firstTimeShown = true;
        this.forceReloadSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(
                ForceRefreshDataEvent.class,
                new Action1<ForceRefreshDataEvent>() {
                    @Override
                    public void call(ForceRefreshDataEvent forceRefreshDataEvent) {
                        selectedTab = -1;
                        dispatchLoaders();
                    }
                });
    }

    /**
     * Inflates the layout and wires the headline scroll listener and a one-shot layout listener.
     * Nothing is populated here; content arrives from the loaders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_nbahome, container, false);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.home_screen_tabs);
        headlineScrollView = (RedesignHeadlineScrollView) rootView.findViewById(R.id.redesign_headline_headline_scroll);
        headlineAreaParent = rootView.findViewById(R.id.headline_area_parent);
        alertView = rootView.findViewById(R.id.home_screen_alert);
        mPagerIndicator = (PageControl) rootView.findViewById(R.id.redesign_headline_headline_indicator);
        mPagerIndicator.setHeadlineTheme();
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        backgroundImage = (ImageView) rootView.findViewById(R.id.headline_scroll_background_image);
        unblurredBackgroundImage = (ImageView) rootView.findViewById(R.id.headline_scroll_background_image_unblurred);
        listPager = (ViewPager)rootView.findViewById(R.id.nba_homescreen_viewpager);
        mTabLayout.addOnTabSelectedListener(this);

        // Runs on every scroll step of the headline strip. It crossfades the sharp background when
        // moving between pages with different disableBlur values. When the scroll rests exactly on
        // a page boundary, it updates selectedTab, the dots and the focused item. It indexes
        // homeData.headlineItems with selectedTab, so it expects a headline build to have set
        // both.
        headlineScrollView.setScrollUpdateListener(new RedesignHeadlineScrollView.ScrollUpdateListener() {
            // Alpha fraction of the sharp background. It is kept across callbacks, so the last
            // value holds while a scroll pauses between pages.
            float percentAlpha;

            @Override
            public void onScrollUpdate(int l, int t, float dx, float dy) {

                DLog.v("Scroll", "HeadlineScroll x:" + l + " y:" + t);
                DLog.v("Scroll", "selected tab on scroll update: " + selectedTab);

                // offset within the current page; zero when the scroll rests on a page
                int xInPage = l % BaseConfig.DISPLAY_WIDTH;
                // Neighbour page the scroll is heading for, clamped to the valid range. Scrolling
                // left from page 0 stays at 0, and scrolling right from the last page stays on it.
                int scrollingTo = selectedTab;
                if (xInPage != 0) {
                    DLog.v("ScrollDX", "dx = " + dx);
                    if (dx < 0) { // scrolling left
                        scrollingTo = Math.max(selectedTab - 1, 0);
                    } else if (dx > 0) { // scrolling right
                        scrollingTo = Math.min(selectedTab + 1, homeData.headlineItems.size() - 1);
                    }
                } else {
                    // At rest, the sharp image is fully shown (alpha 255) when the current page
                    // disables blur, and hidden (alpha 0) otherwise.
                    percentAlpha = (homeData.headlineItems.get(selectedTab).disableBlur) ? 1 : 0;
                    unblurredBackgroundImage.setImageAlpha((int)(255 * percentAlpha));
                }

                // Only a move between pages with different blur settings fades. Example with
                // DISPLAY_WIDTH 1080, scrolling right (dx > 0) at l = 1350: xInPage is 270. If the
                // target page disables blur, the fraction is 270 / 1080 = 0.25, so the sharp image
                // gets 63 of 255 and grows as the page slides in. If the target page is blurred,
                // the fraction is (1080 - 270) / 1080 = 0.75 and shrinks instead.
                if (homeData.headlineItems.get(scrollingTo).disableBlur != homeData.headlineItems.get(selectedTab).disableBlur) { // different blur states

                    if (homeData.headlineItems.get(scrollingTo).disableBlur) { // next go to unblur
                        if (dx > 0) {
                            percentAlpha = (float) xInPage / (float)BaseConfig.DISPLAY_WIDTH;
                        } else if (dx < 0) {
                            percentAlpha = (float) (BaseConfig.DISPLAY_WIDTH - xInPage) / (float)BaseConfig.DISPLAY_WIDTH;
                        }
                    } else { // next go to blur
                        if (dx > 0) {
                            percentAlpha = (float) (BaseConfig.DISPLAY_WIDTH - xInPage) / (float)BaseConfig.DISPLAY_WIDTH;
                        } else if (dx < 0) {
                            percentAlpha = (float) xInPage / (float)BaseConfig.DISPLAY_WIDTH;
                        }
                    }
                    DLog.v("Scroll", "Scrolling from " + selectedTab + " to " + scrollingTo + " with alpha = " + percentAlpha);
                    unblurredBackgroundImage.setImageAlpha((int)(255 * percentAlpha));
                }

                // A resting scroll position picks the page: with headlineWidth 1080 and l = 2160,
                // selectedTab becomes 2. The check is skipped while scrollReset is true, so the
                // first callback after a rebuild cannot overwrite the selection chosen for it.
                if (!scrollReset && headlineWidth != 0 && l % headlineWidth == 0) { // update selected tab upon scroll
                    selectedTab = l / headlineWidth;
                    DLog.v("Scroll", "selectedTab in scroll callback: " + selectedTab);
                    mPagerIndicator.setSelected(selectedTab);

                    if (mListener != null && homeData != null) {
                        // With headline items, the focused item's id goes to the activity
                        // listener. When the app customisation uses event images as the background
                        // and the id is an event, that event's image is loaded into
                        // backgroundImage.
                        if (homeData.containsHeadlineItems()) {
                            String eventId = homeData.headlineItems.get(selectedTab).id;
                            mListener.onHeadlineGameFocusedChanged(eventId);
                            if (mContext != null && ((YinzActivity)getActivity()).getAppCustomizations().useEventHeadlineImageAsBackground() && homeData.events.containsKey(eventId)) {
                                if (backgroundImage != null) {
                                    Picasso.get().load(homeData.events.get(eventId).image_url).into(backgroundImage);
                                }
                            }
                        } else {
                            mListener.onHeadlineGameFocusedChanged(homeData.headlineItems.get(selectedTab).id);
                        }
                    }
                }

                // Cleared on every callback, so only the first callback after a reset is skipped.
                scrollReset = false;
            }
        });
        // Runs once, at the first layout, when the headline area has real sizes. It hands the
        // height to the home activity and registers that activity for app bar offset changes. It
        // then stores width and height for the scroll listener and removes itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (getActivity() != null && getActivity() instanceof NBAHomeActivity) {
                    final NBAHomeActivity activity = (NBAHomeActivity) getActivity();
                    mAppBarLayout.addOnOffsetChangedListener(activity);
                    activity.setHeadlineHeight(headlineAreaParent.getHeight());
                    DLog.v("HeadlineHeight Set", true);
                }
                headlineWidth = headlineAreaParent.getWidth();
                headlineHeight = headlineAreaParent.getHeight();
                removeOnGlobalLayoutListener(rootView, this);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies a waistband response in order: tabs and pages first, then tab colours, then title
     * bar colours and visibility when the host is a menu activity.
     */
    private void setUpFilterBarAndLists(WaistbandData waistbandData) {
        setUpFilterBarAndLists(waistbandData.cardTabs);
        applyTabStyling(waistbandData);
        if (getActivity() instanceof YinzMenuActivity) {
            YinzMenuActivity activity = (YinzMenuActivity)getActivity();
            activity.applyTitlebarStyling(waistbandData.getTitlebarBackgroundColor(activity), waistbandData.getTitlebarTextColor(activity), waistbandData.getDynamicTitleBarData());
            if (waistbandData.showTitlebar()) {
                activity.showTitlebar();
            } else {
                activity.hideTitlebar();
            }
        }
    }

    /**
     * Rebuilds the tab bar and its pager from cardTabs; null leaves the current tabs alone. The
     * tab index selected before the rebuild is kept when it still exists, otherwise the first tab
     * is taken. Example: with 4 old tabs at index 2 and 2 new tabs, index 0 is selected. If
     * creating the adapter throws IllegalStateException or NullPointerException, the method stops
     * before touching the tabs.
     */
    private void setUpFilterBarAndLists(ArrayList<FilterBarTab> cardTabs) {
        if (cardTabs == null) { return; }
        currentTabs = cardTabs;
        int lastPos = mTabLayout.getSelectedTabPosition();
        try {
            listPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), cardTabs));
        } catch (IllegalStateException | NullPointerException ex){
            return;
        }
        listPager.setOffscreenPageLimit(getResources().getInteger(R.integer.home_offscreen_page_limit));
        // setupWithViewPager recreates the tabs from the adapter, so tags and content descriptions
        // are set afterwards. The loop indexes cardTabs by tab position, one FilterBarTab per tab.
        mTabLayout.setupWithViewPager(listPager);
        for (int x = 0; x < mTabLayout.getTabCount(); x++) {
            mTabLayout.getTabAt(x).setTag(cardTabs.get(x));
            mTabLayout.getTabAt(x).setContentDescription(cardTabs.get(x).accessibilityText);
        }
        // The selected listener is added again after the tabs are recreated. The page view event
        // is posted and onTabSelected called directly, so analytics record the starting tab even
        // when select() finds it already selected and TabLayout only reports a reselection.
        mTabLayout.addOnTabSelectedListener(this);
        TabLayout.Tab indexTab = mTabLayout.getTabAt((lastPos >= 0 && lastPos < mTabLayout.getTabCount()) ? lastPos : 0);
        if (indexTab != null) {
            RxBus.getInstance().post(new HomePageTabPageViewStartedEvent(currentTabs.get(indexTab.getPosition()), analyticsKeyFragView));
            indexTab.select();
            onTabSelected(indexTab);
        }

        // The tab bar is shown only for two or more tabs. The pager then moves to the first tab
        // marked isDefault, which can override the index kept above.
        mTabLayout.setVisibility(cardTabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int x = 0; x < currentTabs.size(); x++) {
            if (currentTabs.get(x).isDefault) {
                listPager.setCurrentItem(x);
                break;
            }
        }
    }

    /**
     * Ends the current tab view on the host activity before pausing. onResume reports the selected
     * tab again.
     */
    @Override
    public void onPause() {
        if (getActivity() != null) {
            ((YinzActivity)getActivity()).forceEndTabView();
        }
        super.onPause();
    }

    /**
     * Stops both repeating runnables and the force-refresh subscription. The flag is reset so a
     * later build can schedule the photo rotation again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(featureImageFlip);
            mHandler.removeCallbacks(runnable);
        }
        flipFeatureRunnableAdded = false;
        if (forceReloadSubscription != null && !forceReloadSubscription.isUnsubscribed()) {
            forceReloadSubscription.unsubscribe();
        }
    }

    /**
     * Registers the tab change as the server list type name and the title joined by '|', posts a
     * page view event, and sends a third-party analytics key by list type. CARDS and EVENTS give
     * 'featured:home', SCHEDULE and SCORES give 'scores:home', MEDIA gives 'news:home' and TWITTER
     * gives 'social:home'. Other list types send no key, and tabs without a FilterBarTab tag are
     * ignored.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        DLog.v("onTabSelected");
        AnalyticsManager.resetVisibleSet();
        if (tab.getTag() instanceof FilterBarTab) {
            FilterBarTab tabData = (tab.getTag() instanceof FilterBarTab) ? (FilterBarTab)tab.getTag() : (currentTabs != null && currentTabs.size() > 0 && tab.getPosition() < currentTabs.size()) ? currentTabs.get(tab.getPosition()) : null;
            if (tabData != null) {
                if (getActivity() != null) {
                    ((YinzActivity)getActivity()).registerTabChange(HomeData.ListType.getServerString(tabData.list_type) + "|" + tabData.title);
                }
                RxBus.getInstance().post(new HomePageTabPageViewStartedEvent(tabData, getAnalyticsKeyFragView()));
                switch (tabData.list_type) {
                    case CARDS:
                    case EVENTS:
                        if (analyticsInterface != null) {
                            analyticsInterface.trackEvent("featured:home");
                        }
                        break;
                    case SCHEDULE:
                    case SCORES:
                        if (analyticsInterface != null) {
                            analyticsInterface.trackEvent("scores:home");
                        }
                        break;
                    case MEDIA:
                        if (analyticsInterface != null) {
                            analyticsInterface.trackEvent("news:home");
                        }
                        break;
                    case TWITTER:
                        if (analyticsInterface != null) {
                            analyticsInterface.trackEvent("social:home");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Tab colours come from the waistband data, resolved against mContext. The unselected text
     * colour is passed first and the selected one second, as setTabTextColors takes them.
     */
    private void applyTabStyling(WaistbandData waistbandData) {
        mTabLayout.setBackgroundColor(waistbandData.getTabBGColor(mContext));
        mTabLayout.setSelectedTabIndicatorColor(waistbandData.getTabIndicatorColor(mContext));
        mTabLayout.setTabTextColors(waistbandData.getUnselectedTabTextColor(mContext), waistbandData.getSelectedTabTextColor(mContext));
    }

    /**
     * Posts a HomePageTabPageViewStartedEvent for the tab being left, as onTabSelected does for
     * the tab being entered. Untagged tabs post nothing.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getTag() instanceof FilterBarTab) {
            FilterBarTab tabData = (FilterBarTab)tab.getTag();
            RxBus.getInstance().post(new HomePageTabPageViewStartedEvent(tabData, getAnalyticsKeyFragView()));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
        // do nothing
    }

    /**
     * Creates the three loaders and the current-game request, and starts a background fetch of the
     * feature photo list. The loaders are only built here. dispatchLoaders and the refresh methods
     * start them, with null checks for calls that come earlier.
     */
    @Override
    protected void initLoaders() {
        super.initLoaders();
        DLog.v("InitLoaders", "Calling initLoaders");

        // Home loader: the path comes from the LOADING_PATH_HOME resource, it does a full rather
        // than simple refresh, uses canned data only when getCannedLoadingId() is not 0, always
        // requires a load and has no loading id.
        homeLoader = new DataSupportLoader(LOADER_TYPE_HOME, this){
            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_HOME;
            }
            @Override
            protected boolean usesSimpleRefresh() { return false; }

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }

            @Override
            protected String getLoadingId(){return null;}
        };
        // Set homeLoader to report location to BelraVel
        homeLoader.reportLocationParameters(true);

        // Fetches the feature photo list off the main thread, and onPreExecute cancels the task
        // when the fragment has no context. A failed response, or a body that does not parse,
        // yields a HeadlinePhotoData over an empty Node, so doInBackground never returns null. The
        // result is kept in mPhotoData so onAttach can apply it again later.
        new AsyncTask<Void, Void, HeadlinePhotoData>(){
            String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mContext != null) {
                    // The URL is the configured base URL plus the feature images path, both read
                    // from string resources.
                    url = mContext.getResources().getString(R.string.config_base_url) + getResources().getString(R.string.LOADING_PATH_FEATURE_IMAGES);
                } else {
                    cancel(true);
                }
            }

            @Override
            protected HeadlinePhotoData doInBackground(Void... params) {
                Connection image_conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                if (image_conn.successfulResponse()) {
                    Node node = NodeFactory.nodeFromBytes(image_conn.data);
                    if (node == null) {
                        node = new Node();
                    }
                    HeadlinePhotoData headlinePhotoData = new HeadlinePhotoData(node);
                    return headlinePhotoData;
                } else {
                    return new HeadlinePhotoData(new Node());
                }
            }

            @Override
            protected void onPostExecute(HeadlinePhotoData headlinePhotoData) {
                super.onPostExecute(headlinePhotoData);
                mPhotoData = headlinePhotoData;
                loadHeadlineImage(headlinePhotoData);
            }
        }.execute();

        // Watch loader: its URL is the base URL plus watchListenPath, and its loading id is
        // watchListenGameId. Both are read when the load is dispatched.
        watchListenLoader = new DataSupportLoader(LOADER_TYPE_WATCH, this) {
            @Override
            protected String getLoadingUrl() {
                StringBuilder stringBuilder = new StringBuilder(Config.getBaseUrl());
                stringBuilder.append(watchListenPath);
                return stringBuilder.toString();
            }
            @Override
            protected String getLoadingId() {
                return watchListenGameId;
            }
        };

        // Set watchListenLoader to report location to BelraVel
        watchListenLoader.reportLocationParameters(true);

        currentGameRequest = new CurrentGameRequest(getContext());

        // Waistband loader for the tab definitions. Each time the URL is built, it also sets the
        // segmentation token header, with an empty value when the account has no token. While
        // hidden settings preview mode is on, '/preview' is appended. On a server error the tabs
        // fall back to a single MEDIA tab.
        waistbandLoader = new DataSupportLoader(LOADER_TYPE_WAISTBAND, this){
            @Override
            protected boolean loadRequired() {
                return true;
            }

            @Override
            protected String getLoadingUrl() {
                HashMap<String, String> headers = new HashMap<>(1);
                if (BelravelAccountManager.getSegmentationToken() != null) {
                    headers.put("X-BelraVel-Segmentation-Token", BelravelAccountManager.getSegmentationToken().getToken());
                } else {
                    headers.put("X-BelraVel-Segmentation-Token", "");
                }
                waistbandLoader.setAdditionalHeader(headers);
                return Config.getCardsBaseUrl() + getString(R.string.LOADING_PATH_HOME_WAISTBAND) + ((HiddenSettingsActivity.isInPreviewMode) ? "/preview" : "");
            }
            // Replaces any tab setup with one MEDIA tab, so the tab bar hides (only one tab) and
            // the pager still has a page.
            @Override
            protected void serverError(Connection connection, boolean useGenericServerErrorMessage, boolean showCanUseAppMsg) {
                ArrayList<FilterBarTab> emptyTabs = new ArrayList<>();
                emptyTabs.add(new FilterBarTab(HomeData.ListType.MEDIA));
                setUpFilterBarAndLists(emptyTabs);
            }
            @Override
            protected boolean usesSimpleRefresh() {
                return true;
            }
        };
        // Set waistbandLoader to report location to BelraVel
        waistbandLoader.reportLocationParameters(true);
    }

    /**
     * Last photo list fetched, kept so onAttach can load it again when the fragment reattaches.
     */
    private HeadlinePhotoData mPhotoData;

    /**
     * Applies a photo list. Nothing happens when the list is null or empty, or when the fragment
     * has no context. The first photo comes from nextPhoto() and is blurred when blurRadius is
     * positive. When isAFLApp() is true, the same photo is also loaded sharp into the crossfade
     * image.
     */
    private void loadHeadlineImage(HeadlinePhotoData photoData) {
        if (photoData != null && photoData.size() > 0 && mContext != null) {
            headlinePhotos = photoData;
            String firstUrl = photoData.nextPhoto().url;
            if (headlinePhotos.blurRadius > 0) {
                Picasso.get().load(firstUrl).transform(new GaussianBlurImage(headlinePhotos.blurRadius)).into(backgroundImage);
            } else {
                Picasso.get().load(firstUrl).into(backgroundImage);
            }

            // to display unblurred version, in case of crossfade
            if (Config.isAFLApp()) {
                Picasso.get().load(firstUrl).into(unblurredBackgroundImage);
            }
        }
    }

    /**
     * Picasso transformation that blurs with Blur.fastblur at a radius capped at 25: a requested
     * 40 becomes 25, while 10 stays 10. If blurring throws, the source is returned untouched. When
     * a different bitmap comes back, the source is recycled, as Picasso expects of a
     * transformation that replaces its input.
     */
    private class GaussianBlurImage implements Transformation {
        private int radius;
        public GaussianBlurImage(int blurRadius) {
            radius = Math.min(blurRadius, 25);
        }

        @Override
        public String key() {
            return "blur()";
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap blurred;
            try {
                blurred = Blur.fastblur(mContext, source, radius);
            } catch (Exception e) {
                Log.e("GBLUR", "exception blurring with radius " + radius, e);
                return source;
            }
            if (blurred != source) {
                source.recycle();
            }
            return blurred;
        }
    }

    /**
     * Starts the home and waistband loads and the current-game request. The request's result marks
     * the loyalty game state active only for a CURRENT box state, and an error marks it inactive.
     * The subscription is kept in mSubscriptions so onDetach can end it.
     */
    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        DLog.v("Refresh","Calling dispatchLoaders");
        if (homeLoader != null) {
            homeLoader.dispatchLoad(false);
        }

        if (waistbandLoader != null) {
            waistbandLoader.dispatchLoad(false);
        }

        if (null != currentGameRequest) {
            mSubscriptions.add(currentGameRequest.call()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BoxScoreData>() {
                        @Override
                        public void onCompleted() {
                            mSubscriptions.remove(this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoyaltyManager.setGameIsActive(false);
                        }

                        @Override
                        public void onNext(BoxScoreData boxScoreData) {
                            LoyaltyManager.setGameIsActive(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT);
                        }
                    }));
        }
    }

    /**
     * Public entry point for an outside refresh. It refreshes both loaders and re-runs the
     * current-game request through dispatchLoadersRefresh.
     */
    public void manuallyRefresh() {
        //always refresh
        dispatchLoadersRefresh(false);
    }


    /**
     * Refreshes both loaders with refresh(true) between setLoading(true) and setLoading(false) on
     * the home activity, so the flag is cleared as soon as those calls return. The current-game
     * request is re-run with the same loyalty handling as in dispatchLoaders.
     */
    @Override
    protected void dispatchLoadersRefresh(boolean manual) {
        super.dispatchLoadersRefresh(manual);
        DLog.v("Refresh|AutoUpdate|Scroll","Calling dispatchLoadersRefresh");
        if (getActivity() != null) {
            ((NBAHomeActivity) getActivity()).setLoading(true);
            if (homeLoader != null) {
                homeLoader.refresh(true);
            }
            if (waistbandLoader != null) {
                waistbandLoader.refresh(true);
            }
            ((NBAHomeActivity) getActivity()).setLoading(false);
        }

        if (null != currentGameRequest) {
            mSubscriptions.add(currentGameRequest.call()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BoxScoreData>() {
                        @Override
                        public void onCompleted() {
                            mSubscriptions.remove(this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoyaltyManager.setGameIsActive(false);
                        }

                        @Override
                        public void onNext(BoxScoreData boxScoreData) {
                            LoyaltyManager.setGameIsActive(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT);
                        }
                    }));
        }
    }

    /**
     * Parses a loader response. Any response with a YinzNode child updates the in-venue flag from
     * its InVenue attribute. Waistband data is parsed and applied on the UI thread because it
     * changes views. Home data is parsed on the calling thread, handed to the home activity and
     * used to set the loyalty gameday and active-game flags. Drawing the headline waits for
     * populate.
     */
    @Override
    protected void loadWithNode(int type, final Node node) {
        DLog.v("Loaders","Calling loadwithNode()");
        if (node.hasChildWithName("YinzNode")) {
            GeoFencedVenueActivity.setInVenue(node.getChildWithName("YinzNode").getBooleanAttributeWithName("InVenue"));
        }

        switch (type) {

            case LOADER_TYPE_WAISTBAND:
                if (getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waistbandData = new WaistbandData(node);
                            setUpFilterBarAndLists(waistbandData);
                        }
                    });
                }
                break;
            case LOADER_TYPE_HOME:
                DLog.v("Refresh","loadWithNode for Home Data");
                homeData = new HomeData(node);
                if (getActivity() != null) {
                    ((NBAHomeActivity) getActivity()).setHomeData(homeData);
                }

                LoyaltyManager.setGameday(homeData.isGameday);
                LoyaltyManager.setGameIsActive(homeData.state == HomeData.HomeState.CURRENT);
                break;
        }
    }

    /**
     * Restores the dot selection and calls onTabSelected for the selected tab, so the tab change
     * and its analytics are reported again after each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (selectedTab != -1) {
            mPagerIndicator.setSelected(selectedTab);
        }
        if (mTabLayout != null) {
            TabLayout.Tab selected = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
            if (selected != null) {
                onTabSelected(selected);
            }
        }
    }

    /**
     * Sizes the headline area from the screen width. Phones use 0.70 of the width, so a 1080 px
     * wide screen gives a 756 px tall area; tablets use the fixed ratio below instead.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        double headlineHeightRatio;
        if (BaseConfig.isTabletApp) {
            headlineHeightRatio = 0.4479166666666667d;
        } else {
            headlineHeightRatio = 0.70d;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, (int)(headlineHeightRatio * width));

        headlineAreaParent.setLayoutParams(lp);
        Log.d("headlineImageHeight: ", String.valueOf((int)(headlineHeightRatio * width)));
    }

    /**
     * Draws home data after a load. Each BOXSCORE item's card is refreshed if it is already known,
     * or created and stored while the fragment is attached. With no box score, the headline is
     * built at once; otherwise the build waits for onGameStatsLoaded, which rebuilds it as each
     * card reports in. The first populate of any type also reports an OPEN_APP action, once per
     * fragment instance.
     */
    @Override
    protected void populate(int type) {
        super.populate(type);
        DLog.v("Loaders","Calling populate for type: " + type);
        switch (type) {
            case LOADER_TYPE_HOME:
                if (homeData == null) {
                    return;
                }

                // The DMA scheduler on the home activity is started only when the data's dmaNode
                // is enabled.
                if (getActivity() != null && homeData.dmaNode.isEnabled) {
                    ((NBAHomeActivity) getActivity()).callDMAScheduler(homeData);
                }

                int boxScoreCount = 0;
                for (HeadlineItem item : homeData.headlineItems){
                    if (item.type == HeadlineItemType.BOXSCORE) {
                        boxScoreCount++;
                        if (gameDataMap.containsKey(item.id)) {
                            gameDataMap.get(item.id).refresh();
                        } else {
                            if (!(mContext == null || getActivity() == null)) {
                                GameStatsCardData statsCard = getGameStatsCard(item);
                                gameDataMap.put(item.id, statsCard);
                            }
                        }
                    }
                }
                if (boxScoreCount == 0) {
                    populateHeadlineContent();
                }
                break;
            case LOADER_TYPE_WAISTBAND:
                break;
        }

        if (!reported_app_visit && getActivity() != null) {
            reported_app_visit = true;
            LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.OPEN_APP));
        }
    }
    /**
     * Reads the stored ids and returns whether alert_id is among them. When it is not, the id is
     * stored before returning false. So the first call for a one-time alert returns false, and
     * every later call returns true, including after a restart, since the ids are written to
     * preferences.
     */
    private boolean alertHasBeenShown(String alert_id) {
        loadAlertIds();
        boolean shown_already = previous_alerts.contains(alert_id);
        if (!shown_already) {
            addAlertId(alert_id);
        }
        return shown_already;
    }

    /**
     * Refreshes both the raw string and the token list from preferences, starting from an empty
     * string when nothing is stored yet.
     */
    private void loadAlertIds() {
        alerts = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_ALERTS, "");
        previous_alerts = Tokenizer.tokenizeString(alerts);
    }

    /**
     * Appends the id after a comma separator and writes the result synchronously with commit.
     * Example: stored 'a1' plus 'a2' becomes 'a1,a2', and with nothing stored it is just 'a2'. It
     * reuses the alerts string read by loadAlertIds, so that method must run first.
     */
    private void addAlertId(String alert_id) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (alerts.length() > 0) {
            alerts += ",";
        }
        alerts += alert_id;
        editor.putString(PREF_ALERTS, alerts);
        editor.commit();
    }

    /**
     * Shows the first alert of homeData in the banner in place of the headline pages. A one-time
     * alert seen before, or any alert after the user closed the banner, leaves the pages and dots
     * visible. The last block keeps a banner already on screen in front of the pages. This matters
     * because checkAlerts runs more than once per build, and a one-time alert reports as already
     * shown on the second pass.
     */
    private void checkAlerts() {
        if (homeData.alerts.size() > 0) {
            current_alert = homeData.alerts.get(0);

            boolean can_show = true;
            if (current_alert.one_time && alertHasBeenShown(current_alert.id)) {
                can_show = false;
            }

            if (can_show && !alertDismissed) {
                TextView alert_text = (TextView) alertView.findViewById(R.id.nba_home_alert_text);
                alert_text.setText(current_alert.text);
                alert_close = alertView.findViewById(R.id.nba_home_alert_dismiss_button);
                alert_close.setOnClickListener(this);
                alert_go = alertView.findViewById(R.id.nba_home_alert_open_button);
                alert_go.setOnClickListener(this);
                // The open button appears only when the alert has a URL; onClick resolves
                // current_alert.url for it.
                alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.GONE);
                alertView.setVisibility(View.VISIBLE);
                headlineScrollView.setVisibility(View.GONE);
                headlineAreaParent.setVisibility(View.VISIBLE);
                mPagerIndicator.setVisibility(View.GONE);
            } else {
                mPagerIndicator.setVisibility(View.VISIBLE);
            }
        }

        if (alertShowing()) {
            alertView.setVisibility(View.VISIBLE);
            headlineScrollView.setVisibility(View.GONE);
            mPagerIndicator.setVisibility(View.GONE);
        }
    }

    private boolean alertShowing() {
        return (alertView != null && alertView.getVisibility() == View.VISIBLE);
    }

    /**
     * Used to test new HomeData against the boxscores currently in the headline area
     *
     * @param type
     */
    @Override
    protected void populateRefresh(int type) {
        super.populateRefresh(type);
        DLog.v("Loaders","Calling populateRefresh");
        // Unlike populate, this path never calls populateHeadlineContent itself. It only refreshes
        // or creates box-score cards and then updates draft pages in place.
        switch (type) {
            case LOADER_TYPE_HOME:
                if (homeData == null) {
                    return;
                }

                for (HeadlineItem item : homeData.headlineItems){
                    if (item.type == HeadlineItemType.BOXSCORE) {
                        if (gameDataMap.containsKey(item.id)) {
                            gameDataMap.get(item.id).refresh();
                        } else {
                            if (!(mContext == null || getActivity() == null)) {
                                GameStatsCardData statsCard = getGameStatsCard(item);
                                gameDataMap.put(item.id, statsCard);
                            }
                        }
                    }
                }
                refreshDraftView();
                break;
        }
    }
    /**
     * Repopulates draft pages without rebuilding the strip. The scroll view's first child is the
     * horizontal LinearLayout built by populateHeadlineFromItems, so its children are the pages.
     * Each DraftHeadlineView among them gets the new draft data, and custom draft views are left
     * alone unless they are DraftHeadlineViews.
     */
    private void refreshDraftView() {
        if (homeData != null) {
            if (homeData.draftData != null && headlineScrollView.getChildCount() > 0) {
                ViewGroup view = (ViewGroup) headlineScrollView.getChildAt(0);
                for (int i = 0; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    if (child instanceof DraftHeadlineView) {
                        ((DraftHeadlineView) child).populate(homeData.draftData);
                    }
                }
            }
        }
    }

    /**
     * Picks the card type by sport, checking in order. An NFL app or league 'NFL' gives football.
     * An NHL or AHL app or league gives hockey, with the league passed on. MLS gives soccer, and
     * anything else gives basketball. Example: an 'AHL' item in a basketball app gets
     * HockeyStatsCardData with 'AHL'. Each card gets the application context and this fragment as
     * its stats listener.
     */
    private GameStatsCardData getGameStatsCard(HeadlineItem item) {
        if (Config.isNFLApp() || item.leagueParam.equals("NFL")) {
            return new FootballStatsCardData(item.id, getActivity().getApplication(), this);
        } else if (Config.isNHLApp() || Config.isAHLApp() || item.leagueParam.equals("NHL") || item.leagueParam.equals("AHL")) {
            return new HockeyStatsCardData(item.id, getActivity().getApplication(), this, item.leagueParam);
        } else if (Config.isMLSApp() || item.leagueParam.equals("MLS")) {
            return new SoccerStatsCardData(item.id, getActivity().getApplication(), this);
        } else if (Config.isMLSApp()) {
            return new SoccerStatsCardData(item.id, getActivity().getApplication(), this);
        } else {
            return new BasketballStatsCardData(item.id, getActivity().getApplication(), this);
        }
    }

    /**
     * Refresh counterpart of loadWithNode, handling home data only; waistband refresh responses
     * are not applied here.
     */
    @Override
    protected void loadRefreshWithNode(int type, Node node) {
        DLog.v("Loaders","Calling loadRefreshWithNode");
        if (node.hasChildWithName("YinzNode")) {
            GeoFencedVenueActivity.setInVenue(node.getChildWithName("YinzNode").getBooleanAttributeWithName("InVenue"));
        }

        switch (type) {
            case LOADER_TYPE_HOME:
                DLog.v("Refresh","loadRefreshWithNode for Home Data");
                homeData = new HomeData(node);
                if (getActivity() != null) {
                    ((NBAHomeActivity) getActivity()).setHomeData(homeData);
                }

                LoyaltyManager.setGameday(homeData.isGameday);
                LoyaltyManager.setGameIsActive(homeData.state == HomeData.HomeState.CURRENT);
                break;
        }
    }

    @Override
    protected void loadRefreshWithJSON(int loaderId, String jsonString) {
    }

    /**
     * Reports only the home loader's state; a waistband load in progress does not count.
     */
    @Override
    public boolean isLoading() {
        if (homeLoader.isLoading()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getAnalyticsKeyFragLoad() {
        return analyticsKeyFragLoad;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public boolean shouldAutoupdate() {
        return false;
    }

    /**
     * Refreshes every cached game stats card and both loaders with refresh(false).
     */
    @Override
    public void autoupdate() {
        Config.gameStatsCache.refreshAll();
        if (homeLoader != null) {
            homeLoader.refresh(false);
        }
        if (waistbandLoader != null) {
            waistbandLoader.refresh(false);
        }
    }

    /**
     * True from a headlineScrollView.reset until the next scroll callback. While true, the scroll
     * listener does not derive selectedTab from the scroll position.
     */
    private boolean scrollReset = true;

    /**
     * Rebuilds the whole strip from homeData. Old pages are removed and new ones built, the
     * selection is restored or defaulted, the scroll view is reset to it and the dots are sized.
     * The focused item is then reported to the activity listener, photo rotation is scheduled
     * once, and alerts are checked. It needs homeData set, and mHandler from onAttach.
     */
    private void populateHeadlineContent() {

        headlineScrollView.removeAllViews();

        populateHeadlineFromItems();

        int initialTab = homeData.getDefaultHeadlineIndex();

        if (selectedTab == -1) {
            selectedTab = initialTab;
            DLog.v("Scroll", "PopulateHeadlineContent: Found selectedTab == -1 and Setting selected tab to default tab and setting headline position to : " + selectedTab);
        }

        scrollReset = true;
        // scrollReset is set first so the next scroll callback keeps this selectedTab.
        headlineScrollView.reset(homeData.headlineItems.size(), selectedTab);

        // Dots follow getHeadlinePageCount() here, while populateHeadlineFromItems sizes them by
        // the item count.
        mPagerIndicator.setNumberOfDots(homeData.getHeadlinePageCount());
        mPagerIndicator.setSelected(selectedTab);
        if (mListener != null && homeData != null) {
            if (homeData.containsHeadlineItems()) {
                int offset = 0;
                if (homeData.headlineItems.size() > 0) {
                    // A selection past the last item falls back to item 0 for the listener: with 3
                    // items and selectedTab 5, the listener gets item 0's id. selectedTab itself
                    // is not changed.
                    offset = (homeData.headlineItems.size() - 1) < selectedTab ? 0 : selectedTab;
                }
                mListener.onHeadlineGameFocusedChanged(homeData.headlineItems.get(offset).id);
            } else {
                // Without headline items, the listener gets the game id at selectedTab from
                // getHeadlineGames().
                if (homeData.getHeadlineGames() != null && homeData.getHeadlineGames().size() > 0) {
                    mListener.onHeadlineGameFocusedChanged(homeData.getHeadlineGames().get(selectedTab).getGameId());
                }
            }
        }
        // Photo rotation is posted once per fragment, with the first change after delayMillis.
        if (flipFeatureImages && !flipFeatureRunnableAdded) {
            Log.i("jjhdebug", "added feature image flip runnable");
            mHandler.postDelayed(featureImageFlip, delayMillis);
            flipFeatureRunnableAdded = true;
        }

        checkAlerts();
    }

    /**
     * Adds one box-score page; nothing is added when the data or its box state is null. The view
     * is tagged with its BoxScoreData and uses this fragment as click listener, so onClick opens
     * its deep link or the game stats screen. The state map is updated before drawing. Default
     * pages then draw both logos and run one renderer chosen by state.
     */
    private void insertBoxScoreView(LinearLayout parent, BoxScoreData boxScoreData) {

        if (boxScoreData == null || boxScoreData.box_state == null) {
            return;
        }
        View view;
        if (customBoxScore != null) {
            view = customBoxScore.getView(parent, boxScoreData, homeData);
            view.setOnClickListener(this);
            view.setTag(boxScoreData);
            if (headlineBoxScoreState.containsKey(boxScoreData.gameId)) {
                headlineBoxScoreState.remove(boxScoreData.gameId);
            }
            headlineBoxScoreState.put(boxScoreData.gameId, boxScoreData.box_state);
        } else {
            view = mLayoutInflater.inflate(R.layout.home_screen_score, parent, false);
            view.setClickable(true);
            view.setOnClickListener(this);
            view.setTag(boxScoreData);
            if (headlineBoxScoreState.containsKey(boxScoreData.gameId)) {
                headlineBoxScoreState.remove(boxScoreData.gameId);
            }
            headlineBoxScoreState.put(boxScoreData.gameId, boxScoreData.box_state);
            ImageView leftLogo;
            ImageView rightLogo;
            // When isAFLApp() is true, the logo slots are crossed: the away team's logo goes into
            // the home logo view and the home team's into the away logo view. Otherwise each
            // team's logo goes into the view of the same name.
            if (Config.isAFLApp()) {
                leftLogo = (ImageView) view.findViewById(R.id.home_screen_away_logo);
                rightLogo = (ImageView) view.findViewById(R.id.home_screen_home_logo);
            } else {
                leftLogo = (ImageView) view.findViewById(R.id.home_screen_home_logo);
                rightLogo = (ImageView) view.findViewById(R.id.home_screen_away_logo);
            }

            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.awayTeam.triCode, LogoFactory.BackgroundType.DARK)).into(rightLogo);
            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.homeTeam.triCode, LogoFactory.BackgroundType.DARK)).into(leftLogo);

            // States other than FINAL, PREVIEW and CURRENT get logos but no renderer.
            switch (boxScoreData.box_state) {
                case FINAL:
                    renderFinalView(view, boxScoreData);
                    break;

                case PREVIEW:
                    renderPreviewView(view, boxScoreData);
                    break;

                case CURRENT:
                    renderCurrentView(view, boxScoreData);
                    break;
            }
        }
        parent.addView(view);
    }

    /**
     * Builds one page per headline item into a new horizontal LinearLayout and adds that layout to
     * the scroll view; items with a null type get no page. With no items, the area is hidden only
     * if the app customisation says so for that count. Without mContext, only checkAlerts runs.
     */
    private void populateHeadlineFromItems() {
        if (mContext != null) {
            if (homeData.headlineItems != null && homeData.headlineItems.size() > 0) {
                headlineAreaParent.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (int x = 0; x < homeData.headlineItems.size(); x++) {
                    HeadlineItem item = homeData.headlineItems.get(x);
                    DLog.v("HEADLINE", " item type: " + item.type);
                    if (item.type != null) {
                        switch (item.type) {
                            case BOXSCORE:
                                // gameDataMap must hold a card for this id. populate and
                                // populateRefresh create one for every BOXSCORE item while the
                                // fragment is attached.
                                insertBoxScoreView(linearLayout, gameDataMap.get(item.id).boxScoreData);
                                break;
                            case EVENT:
                                insertEventHeadlineView(linearLayout, homeData.events.get(item.id));
                                break;
                            case HEADLINELINK:
                                insertHeadlineLinkView(linearLayout, homeData.getHeadlineLink(item.id));
                                break;
                            case MEDIA:
                                insertHeadlineMediaView(linearLayout, item);
                                break;
                            case BLANK:
                                // Neighbours for the peek labels, null at either end: for a BLANK
                                // item at index 0, itemLeft is null.
                                HeadlineItem itemLeft = (x > 0) ? homeData.headlineItems.get(x - 1) : null;
                                HeadlineItem itemRight = (x < homeData.headlineItems.size() - 1) ? homeData.headlineItems.get(x + 1) : null;
                                insertHeadlineSpaceView(linearLayout, item, itemLeft, itemRight);
                                // A BLANK page with disableBlur swaps the blurred background for
                                // the sharp one. If homeData has an alert list that is empty, the
                                // blurred image is made visible again.
                                if (item.disableBlur) {
                                    backgroundImage.setVisibility(View.GONE);
                                    unblurredBackgroundImage.setVisibility(View.VISIBLE);
                                }
                                if (homeData != null && homeData.alerts != null && homeData.alerts.size() == 0) {
                                    backgroundImage.setVisibility(View.VISIBLE);
                                }
                                break;
                            case KEYDATES:
                                insertOffseasonDatesView(linearLayout, homeData.offseasonData);
                                break;
                            case DRAFT:
                                insertHeadlineDraftView(linearLayout, homeData);
                                break;
                            case WEBSITE:
                                insertHeadlineWebView(linearLayout, item);
                                break;
                        }
                    }
                }

                headlineScrollView.addView(linearLayout);
                headlineScrollView.setVisibility(View.VISIBLE);

                // On the very first build, the strip is rebuilt once more after 500 ms through
                // populateHeadlineContent. firstTimeShown is cleared first, so that rebuild does
                // not schedule another.
                if (firstTimeShown) {
                    firstTimeShown = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            populateHeadlineContent();
                        }
                    }, 500);
                }

                if (selectedTab == -1) {
                    selectedTab = homeData.getDefaultHeadlineIndex();
                    DLog.v("Scroll", "PopulateHeadlineItems: Found selectedTab == -1 and Setting selected tab to default tab and setting headline position to : " + selectedTab);
                }
                scrollReset = true;
                // Paging is set up only for two or more items: the scroll view is reset to the
                // selection, the dots are shown and headlineScrollSize is set. With autoscroll on,
                // any queued step is removed and the first one is scheduled after 30 s, then
                // repeats every 10 s. A single item hides the dots.
                if (homeData.headlineItems.size() > 1) {
                    headlineScrollView.reset(homeData.headlineItems.size(), selectedTab);
                    mPagerIndicator.setVisibility(View.VISIBLE);
                    mPagerIndicator.setNumberOfDots(homeData.headlineItems.size());
                    mPagerIndicator.setSelected(selectedTab);
                    headlineScrollSize = homeData.headlineItems.size();
                    if (autoscrollHeadline) {
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, 30000);
                    }
                } else {
                    mPagerIndicator.setVisibility(View.GONE);
                }
            } else if (getActivity() != null && ((YinzMenuActivity) getActivity()).getAppCustomizations().hideHeadlineArea(homeData.headlineItems.size())) {
                headlineScrollView.setVisibility(View.GONE);
                headlineAreaParent.setVisibility(View.GONE);
            }
        }
        checkAlerts();
    }

    /**
     * Adds a draft page only when draftData is not empty. The default page is populated from
     * draftData, fills the strip with weight 16 and opens DraftResultsActivity on tap. A custom
     * view is added with default parameters and no listener.
     */
    private void insertHeadlineDraftView(LinearLayout parent, HomeData homeData) {
        if (homeData.draftData.size() > 0) {
            View view;
            if (customDraftView != null) {
                view = customDraftView.getView(parent, homeData);
            } else {
                view = mLayoutInflater.inflate(R.layout.headline_draft_item_view, parent, false);
                ((DraftHeadlineView) view).populate(homeData.draftData);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16.0f);
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NBAHomeFragment.this.getContext(), DraftResultsActivity.class);
                        startActivity(intent);
                    }
                });
                parent.addView(view, lp);
                return;
            }
            parent.addView(view);
        }
    }

    /**
     * Key dates page: one offseason_row per KeyDate, in order, showing its title and date. The
     * layout's click listener is cleared. A custom view receives the same OffseasonData instead.
     */
    private void insertOffseasonDatesView(LinearLayout parent, OffseasonData offseasonData) {
        if (customKeydatesView != null) {
            View view = customKeydatesView.geteView(parent, offseasonData);
            parent.addView(view);
        } else {
            LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.headline_offseason_dates, parent, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout dateFrame = (LinearLayout) layout.findViewById(R.id.offseason_date_frame);

            // Rows are inflated against dateFrame for layout parameters but added explicitly, one
            // per date.
            for (KeyDate date : offseasonData) {
                View v = mLayoutInflater.inflate(R.layout.offseason_row, dateFrame, false);
                ((TextView) v.findViewById(R.id.offseason_title)).setText(date.title);
                ((TextView) v.findViewById(R.id.offseason_date)).setText(date.date);
                dateFrame.addView(v);
            }
            layout.setOnClickListener(null);

            parent.addView(layout);
            layout.invalidate();
            parent.invalidate();
        }
    }

    /**
     * Adds a blank headline page that lets a user see the previous and next headline items.
     */
    private void insertHeadlineSpaceView(LinearLayout parent, HeadlineItem item, HeadlineItem itemLeft, HeadlineItem itemRight) {
        if (customBlankView != null) {
            View view = customBlankView.getView(parent, item, itemLeft, itemRight);
            parent.addView(view);
        } else {
            // For each side with a neighbour, its title and subtitle are shown when not empty and
            // hidden when empty. A missing neighbour hides that whole side, so the first page has
            // no left peek and the last page no right peek.
            View view = mLayoutInflater.inflate(R.layout.headline_space_view, parent, false);


            if (itemLeft != null) {
                if (!TextUtils.isEmpty(itemLeft.title)) {
                    ((TextView) view.findViewById(R.id.left_peek_title)).setText(itemLeft.title);
                } else {
                    view.findViewById(R.id.left_peek_title).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemLeft.subTitle)) {
                    ((TextView) view.findViewById(R.id.left_peek_subtitle)).setText(itemLeft.subTitle);
                } else {
                    view.findViewById(R.id.left_peek_subtitle).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.headline_peek_left).setVisibility(View.GONE);
            }

            if (itemRight != null) {
                if (!TextUtils.isEmpty(itemRight.title)) {
                    ((TextView) view.findViewById(R.id.right_peek_title)).setText(itemRight.title);
                } else {
                    view.findViewById(R.id.right_peek_title).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemRight.subTitle)) {
                    ((TextView) view.findViewById(R.id.right_peek_subtitle)).setText(itemRight.subTitle);
                } else {
                    view.findViewById(R.id.right_peek_subtitle).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.headline_peek_right).setVisibility(View.GONE);
            }

            parent.addView(view);
        }
    }

    /**
     * Link page; null data adds nothing. The image loads only when imageUrl is not empty, a tap
     * resolves headlineLink.url, and the page fills the strip with weight 16. A custom view
     * replaces all of this.
     */
    private void insertHeadlineLinkView(LinearLayout parent, final HeadlineLink headlineLink) {
        if (headlineLink == null) {
            return;
        }

        if (customLinkView != null) {
            parent.addView(customLinkView.getView(parent, headlineLink));
        } else {
            View view = mLayoutInflater.inflate(R.layout.headline_link_view, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.headline_link_view_image);
            if (!TextUtils.isEmpty(headlineLink.imageUrl)) {
                Picasso.get().load(headlineLink.imageUrl).into(imageView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrlResolver.get().resolveUrl(headlineLink.url, getContext());
                }
            });
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16.0f));
        }
    }

    /**
     * Media page: the image comes from item.imageUrl when set, media rows and a logo are filled in
     * later by requestMediaItems, and a tap resolves item.featureUrl.
     */
    private void insertHeadlineMediaView(ViewGroup parent, final HeadlineItem item) {
        if (customMediaView != null) {
            View view = customMediaView.getView(parent, item);
            parent.addView(view);
        } else {

            // Inflated without attaching, so the click listener and the view lookups below act on
            // this page only. The page is added to the strip at the end.
            View view = mLayoutInflater.inflate(R.layout.headline_media_view, parent, false);
            ImageView headlineImage = (ImageView) view.findViewById(R.id.headline_image);

            if (!TextUtils.isEmpty(item.imageUrl)) {
                Picasso.get().load(item.imageUrl).into(headlineImage);
            }

            // set up media items

            ImageView logo = (ImageView) view.findViewById(R.id.logo_image);
            ViewGroup mediaContent = (ViewGroup) view.findViewById(R.id.media_content_frame);

            // Asynchronous: the rows and logo appear when the media request answers, after the
            // page is already in the strip.
            requestMediaItems(item, logo, mediaContent);


            // set up onclick
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrlResolver.get().resolveUrl(item.featureUrl, getContext());
                }
            });
            parent.addView(view);
        }
    }

    /**
     * Web page for a WEBSITE item, using item.id as the URL. The wrapper is added to the strip
     * before it is configured. JavaScript is on, links go through YCUrlWebViewClient, the
     * background is transparent and the view uses a software layer. A null id leaves an unloaded
     * web view in the strip.
     */
    private void insertHeadlineWebView(LinearLayout parent, HeadlineItem item) {
        if (item != null) {
            DLog.v("headlineWeb", "called headline web view");
            // Inflated without attaching and then added, so each WEBSITE item configures its own
            // web view. The item id is used as the page URL.
            View viewWrapper = mLayoutInflater.inflate(R.layout.headline_web_view, parent, false);
            parent.addView(viewWrapper);
            WebView view = (WebView) viewWrapper.findViewById(R.id.webViewHeadlineItem);
            if (item.id != null) {
                view.getSettings().setJavaScriptEnabled(true);
                view.setWebViewClient(new YCUrlWebViewClient());
                view.loadUrl(item.id);
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Keeps app links inside the app. On API 21 and later, a URL that YCUrl recognises as an app
     * link is resolved through YCUrlResolver and the web view does not navigate (returns true).
     * Every other URL, and all URLs below API 21, get the default handling.
     */
    public class YCUrlWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                YCUrl ycUrl = new YCUrl(request.getUrl().toString());
                if (ycUrl.isYCLink()) {
                    DLog.v("contenders", "Found Override Yc Url : " + request.getUrl().toString() + "\nPath: " + ycUrl.getPath() + "\nFirstPath: " + ycUrl.getFirstPathSegment() + "\nLastPath: " + ycUrl.getLastPathSegment() + "\nId: " + ycUrl.getQueryParameter("id") + "\nTitle: " + ycUrl.getQueryParameter("title") + "\nIsFeature:" + ycUrl.isBelraVelFeature() + "\nis name feature" + ycUrl.isBelraVelFeature(ycUrl.getFirstPathSegment()));
                    // The resolveUrl call sits inside the log message argument, which Java
                    // evaluates before the log call. The link is therefore resolved whatever the
                    // log level, and deleting this line would also stop it being resolved.
                    DLog.v("contenders", YCUrlResolver.get().resolveUrl(ycUrl, getContext()).toString());
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Fetches media for the headline item's id on an IO thread and handles the result on the main
     * thread. Each result sets the logo and appends its rows to mediaContent.
     */
    private void requestMediaItems(HeadlineItem headlineItem, final ImageView logo, final ViewGroup mediaContent) {
        mSubscriptions.add(new MediaRequest(headlineItem.id).call()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Media>() {
                    @Override
                    public void onCompleted() {
                        mSubscriptions.remove(this);
                        Log.d("MediaRequest", "Unsubscribed.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MediaRequest", "Error getting media request", e);
                        mSubscriptions.remove(this);
                    }

                    @Override
                    public void onNext(Media media) {

                        // With no header image, the logo is the team logo for this app's tricode.
                        // It loads only when a logo URL comes back.
                        if (TextUtils.isEmpty(media.headerImage)) {
                            String tricode = LogoFactory.getTeamTricode(getString(R.string.app_id));
                            String logoURL = LogoFactory.logoUrl(tricode, LogoFactory.BackgroundType.DARK);
                            if (!TextUtils.isEmpty(logoURL)) {
                                Picasso.get().load(logoURL).into(logo);
                            }
                        } else {
                            Picasso.get().load(media.headerImage).into(logo);
                        }
                        addMediaItemDetail(media, mediaContent);
                    }
                }));
    }

    /**
     * Adds one text row per media item across all sections, appending to whatever the frame holds.
     * A live item shows the live icon and only its title in bold. Other items show date_string, '
     * | ' and title. With no items at all, one row shows media.unavailable with the icon hidden.
     */
    public void addMediaItemDetail(Media media, ViewGroup mediaContent) {
        boolean hasItems = false;

        for (MediaSection section : media.mediaSections) {
            for (MediaItem mediaItem : section.getItems()) {
                hasItems = true;
                View mediaItemView = LayoutInflater.from(getContext()).inflate(R.layout.headline_media_text, mediaContent, false);

                TextView mediaText = (TextView) mediaItemView.findViewById(R.id.media_text);
                View liveIcon = mediaItemView.findViewById(R.id.live_icon);

                if (mediaItem.live_now) {
                    liveIcon.setVisibility(View.VISIBLE);
                    mediaText.setText(mediaItem.title);
                    mediaText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    mediaText.setText(mediaItem.date_string + " | " + mediaItem.title);

                    liveIcon.setVisibility(View.GONE);
                }

                mediaContent.addView(mediaItemView);
            }
        }
        if (!hasItems) {
            View mediaItemView = LayoutInflater.from(getContext()).inflate(R.layout.headline_media_text, mediaContent, false);
            ((TextView) mediaItemView.findViewById(R.id.media_text)).setText(media.unavailable);
            mediaContent.addView(mediaItemView);
            //hide the live icon
            mediaItemView.findViewById(R.id.live_icon).setVisibility(View.GONE);
        }

        mediaContent.invalidate();
    }

    /**
     * Event page from the custom hook or from getEventView; the event is homeData.events looked up
     * by item id.
     */
    private void insertEventHeadlineView(LinearLayout parent, VenueEvent event) {
        View view = (customEvent != null) ? customEvent.getView(parent, event) : getEventView(event);
        parent.addView(view);
    }

    /**
     * Default event page. Month, day, weekday-time and title go through format.formatTextView, and
     * the venue line shows subVenue or is hidden. The event image loads into the page only when
     * the app does not use event images as the whole background (see the scroll listener). A tap
     * opens EventDetailActivity for NATIVE events, otherwise WebActivity with the event URL and
     * title.
     */
    private View getEventView(final VenueEvent event) {
        DLog.v("HEADLINE", "in getEventView()");
        View view = mLayoutInflater.inflate(R.layout.headline_event_view, null);
        View dateLIST = view.findViewById(R.id.date_widget);
        format.formatTextView(dateLIST, R.id.month, event.month_short);
        format.formatTextView(dateLIST, R.id.day, event.day);
        format.formatTextView(view,R.id.event_item_date,event.dow_time);
        format.formatTextView(view, R.id.event_item_title, event.title);
        TextView textView = (TextView) view.findViewById(R.id.event_item_venue);
        if (textView != null) {
            if (!TextUtils.isEmpty(event.subVenue)) {
                textView.setText(event.subVenue);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        if (!((YinzActivity)getActivity()).getAppCustomizations().useEventHeadlineImageAsBackground()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.headline_event_view_image);
            if (mContext != null && imageView != null && !TextUtils.isEmpty(event.image_url)) {
                imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(event.image_url).into(imageView);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (event.detail_type == VenueEvent.DetailType.NATIVE) {
                    intent = EventDetailActivity.createIntent(mContext, event.id);
                } else {
                    intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("Web activity extra url", event.url);
                    intent.putExtra("Web activity extra title", event.title);
                }
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Occurs when asynchronous data is fetched.
     *
     * This must be on UI thread, because when loadRefresh is called
     * from a callback from calling remote server, loadRefresh is not
     * being called from the UI thread.
     *
     * @param gameId
     * @param data   {@code com.belravel.nba.mobile.gamestats.GameStatsCardData}
     */
    @Override
    public void onGameStatsLoaded(final String gameId, GameStatsCardData data) {

        // For each headline item whose id matches, the card is stored under its box score's game
        // id and a full headline rebuild is queued on the UI thread, which also clears the loading
        // flag. Ids not in the headline are ignored, and nothing happens before homeData exists.
        if (homeData != null) {
            for (HeadlineItem item : homeData.headlineItems) {
                if (item.id.equals(gameId)) {
                    gameDataMap.put(data.boxScoreData.gameId, data);
                    if (getActivity() != null && mContext != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                populateHeadlineContent();
                                if (getActivity() != null && mContext != null) {
                                    ((NBAHomeActivity) getActivity()).setLoading(false);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Below API 16 only the older method name exists; both remove the same listener.
     */
    @SuppressWarnings("deprecation")
    private static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces. It is told the id of the headline
     * item that gains focus.
     */
    public interface HeadlineGameChangedListener {
        void onHeadlineGameFocusedChanged(String gameId);
    }

    @Override
    public void onInlineAdsReceived(AdsData.InlineAds inlines) {}

    /**
     * Add the consumer to the list of consumers if it wasn't already registered
     * @param adDataConsumer
     */
    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer adDataConsumer) {
        // A new consumer receives the latest non-empty ad set at once, if one has arrived. Later
        // sets reach it through the subscription made in onAttach.
        DLog.v("INLINES", "registering " + adDataConsumer);
        if (!inlineAdConsumers.contains(adDataConsumer)) {
            DLog.v("INLINES", "adding " + adDataConsumer);
            inlineAdConsumers.add(adDataConsumer);
            if (inlineAds != null) {
                DLog.v("INLINES", "setting ads on  " + adDataConsumer);
                adDataConsumer.setAdData(inlineAds);
            } else {
                DLog.v("INLINES", "no ads to set on  " + adDataConsumer);
            }
        }
    }

    /**
     * Remove the consumer from the list of consumers if it was registered
     * @param adDataConsumer
     */
    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer adDataConsumer) {
        DLog.v("INLINES", "unegistering " + adDataConsumer);
        if (inlineAdConsumers.contains(adDataConsumer)) {
            inlineAdConsumers.remove(adDataConsumer);
        }
    }

    /**
     * Applies the mode switcher's visibility to the app bar
     *
     * @param visibility
     */
    @Override
    public void OnModeSwitcherVisibilityChanged(int visibility) {
        // Any value other than VISIBLE, INVISIBLE or GONE is logged and ignored.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            if (mAppBarLayout != null) {
                mAppBarLayout.setVisibility(visibility);
            }
        } else {
            Log.d(TAG, "Invalid visibility value");
        }
    }

    /**
     * Fills a PREVIEW box-score page. The league for the detail screen comes from the headline
     * item whose id matches the game id, ignoring case, and is '' when none matches. Buttons come
     * from the XML data when supported; otherwise one preview button opens the stats screen with
     * no tab chosen (-1). With isAFLApp(), ladder positions and records are crossed like the
     * logos; other apps show each team's record in its own view.
     */
    private void renderPreviewView(View view, final BoxScoreData data) {

        View slot_1 = view.findViewById(R.id.home_screen_left_button);
        View slot_2 = view.findViewById(R.id.home_screen_right_button);

        String leagueParam = "";

        for (HeadlineItem item : homeData.headlineItems )
        {
            if (item.id.equalsIgnoreCase(data.gameId))
            {
                leagueParam = item.leagueParam;
                break;
            }
        }

        if (data.hasXmlButtonSupport) {
            // Populate buttons as defined by XML
            View buttons[] = new View[3];
            buttons[0] = view.findViewById(R.id.home_screen_left_button);
            buttons[1] = view.findViewById(R.id.home_screen_right_button);
            buttons[2] = view.findViewById(R.id.home_screen_other_button);
            populateHeadlineButtons(data, buttons);
        } else {
            ((TextView) slot_1.findViewById(R.id.left_button_text)).setText(R.string.home_screen_preview);
            final String finalOnClickLeagueParam = leagueParam;
            slot_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        showHeadlineViewDetailActivity(data.gameId, -1,finalOnClickLeagueParam);
                    }
                }
            });
            slot_1.setVisibility(View.VISIBLE);
            slot_2.setVisibility(View.GONE);
        }
        if (Config.isAFLApp()) {
            format.formatTextView(view, R.id.home_screen_away_score, data.homeTeam.ladderPosition);
            format.formatTextView(view, R.id.home_screen_home_score, data.awayTeam.ladderPosition);
            format.formatTextView(view, R.id.home_screen_away_score_detail, data.homeTeam.record);
            format.formatTextView(view, R.id.home_screen_home_score_detail, data.awayTeam.record);
            format.formatTextView(view, R.id.home_screen_week, data.week);
        } else {
            format.formatTextView(view, R.id.home_screen_home_score, data.homeTeam.record);
            format.formatTextView(view, R.id.home_screen_away_score, data.awayTeam.record);
        }

        String datetime;
        // Broadcast line: with both channels it is 'tv, radio', so tv 'TV A' and radio 'Radio B'
        // give 'TV A, Radio B'. If tv is empty the radio text is used as is, and if radio is empty
        // the tv text is used.
        if (!TextUtils.isEmpty(data.tv) && !TextUtils.isEmpty(data.radio)) {
            datetime = data.tv + ", " + data.radio;
        } else if (TextUtils.isEmpty(data.tv)) {
            datetime = data.radio;
        } else if (TextUtils.isEmpty(data.radio)) {
            datetime = data.tv;
        } else {
            datetime = "";
        }

        if (Config.isAFLApp()) {
            View text = setTextViewFrame(view, R.layout.headline_text);
            format.formatTextView(text, R.id.headline_text_1, data.date_formatted_dow);
            format.formatTextView(text, R.id.headline_text_2, data.time_formatted);
            format.formatTextView(text, R.id.headline_text_3, data.venueShort);
        } else {
            View text = setTextViewFrame(view, R.layout.home_screen_text_preview);
            format.formatTextView(text, R.id.home_screen_preview_date, data.date_formatted_dow);
            format.formatTextView(text, R.id.home_screen_preview_time, data.time_formatted);
            format.formatTextView(text, R.id.home_screen_headline_line_2, data.arena);
            format.formatTextView(text, R.id.home_screen_headline_line_3, datetime);
        }


        // Pre-game countdown
        CountdownClock clock = (CountdownClock) view.findViewById(R.id.countdown_clock);
        // The countdown runs only when home data is in the COUNTDOWN list state and this game sets
        // showPregameCountdown; a layout without the clock view is skipped.
        if (clock != null) {
            if (showCountdownBar(homeData) && data.showPregameCountdown) {
                clock.setVisibility(View.VISIBLE);
                clock.startCountdown(data.mGameDateTime);
            } else {
                clock.setVisibility(View.GONE);
            }
        }

    }

    private boolean showCountdownBar(HomeData homeData) {
        return homeData != null && homeData.listState == HomeData.ListState.COUNTDOWN;
    }

    /**
     * Fills a FINAL page. The countdown is hidden, and the page gets either the XML buttons or a
     * recap button that opens the stats screen at tab 0 for a non-empty game id. It also shows
     * scores, crossed with details and week under isAFLApp(), and a text frame with date and the
     * final label. isNFLApp() shows the week in place of the date when a week is given, and
     * isNBLApp() adds the arena.
     */
    private void renderFinalView(View view, final BoxScoreData data) {

        View slot_1 = view.findViewById(R.id.home_screen_left_button);
        View slot_2 = view.findViewById(R.id.home_screen_right_button);

        // No countdown in the final state

        view.findViewById(R.id.countdown_clock).setVisibility(View.GONE);

        String leagueParam = "";

        for (HeadlineItem item : homeData.headlineItems )
        {
            if (item.id.equalsIgnoreCase(data.gameId))
            {
                leagueParam = item.leagueParam;
                break;
            }
        }

        if (data.hasXmlButtonSupport) {
            // Populate buttons as defined by XML
            View buttons[] = new View[3];
            buttons[0] = view.findViewById(R.id.home_screen_left_button);
            buttons[1] = view.findViewById(R.id.home_screen_right_button);
            buttons[2] = view.findViewById(R.id.home_screen_other_button);
            populateHeadlineButtons(data, buttons);
        } else {
            ((TextView) slot_1.findViewById(R.id.left_button_text)).setText(R.string.home_screen_recap);
            final String finalOnClickLeagueParam = leagueParam;
            slot_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.gameId != null) {
                        if (!data.gameId.isEmpty() && mContext != null) {
                            showHeadlineViewDetailActivity(data.gameId, 0, finalOnClickLeagueParam);
                        }
                    }
                }
            });
            slot_1.setVisibility(View.VISIBLE);
            slot_2.setVisibility(View.GONE);
        }
        if (Config.isAFLApp()) {
            format.formatTextView(view, R.id.home_screen_away_score, data.homeTeam.score);
            format.formatTextView(view, R.id.home_screen_home_score, data.awayTeam.score);
            format.formatTextView(view, R.id.home_screen_away_score_detail, data.homeTeam.scoreDetail);
            format.formatTextView(view, R.id.home_screen_home_score_detail, data.awayTeam.scoreDetail);
            format.formatTextView(view, R.id.home_screen_week, data.week);
        } else {
            format.formatTextView(view, R.id.home_screen_home_score, data.homeTeam.score);
            format.formatTextView(view, R.id.home_screen_away_score, data.awayTeam.score);
        }

        View text = setTextViewFrame(view, R.layout.headline_text);
        if (Config.isAFLApp()) {
            format.formatTextView(text, R.id.headline_text_1, data.date_formatted_dow);
            format.formatTextView(view, R.id.headline_text_2, data.venueShort);
            text.findViewById(R.id.headline_text_3).setVisibility(View.GONE);
            format.formatTextView(view, R.id.headline_text_4, data.result);
        } else {
            if (Config.isNFLApp()) {
                if (!TextUtils.isEmpty(data.week)) {
                    format.formatTextView(text, R.id.headline_text_1, data.week);
                    format.formatTextView(text, R.id.headline_text_2, R.string.home_screen_final);
                } else {
                    format.formatTextView(text, R.id.headline_text_1, data.date_formatted_dow);
                    format.formatTextView(text, R.id.headline_text_2, R.string.home_screen_final);
                }
            } else {
                format.formatTextView(text, R.id.headline_text_1, data.date_formatted_dow);
                format.formatTextView(text, R.id.headline_text_2, R.string.home_screen_final);
            }
        }

        if (Config.isNBLApp()) {
            format.formatTextView(text, R.id.home_screen_media_information, data.arena);
        }
    }

    /**
     * Inflates layoutId into the page's text_frame and attaches it. inflate with a root returns
     * that root, so callers get text_frame itself and their lookups search all of it.
     */
    private View setTextViewFrame(View view, int layoutId) {
        ViewGroup frame = (ViewGroup) view.findViewById(R.id.text_frame);
        return mLayoutInflater.inflate(layoutId, frame);
    }

    /**
     * Fills a CURRENT page; there is no default button here, only XML buttons when supported.
     * isNFLApp() shows state, down, three timeout dots per team and a possession marker.
     * isAFLApp() shows quarter, clock, short venue and result. Other apps show quarter, clock, TV
     * under isMLSApp() or venue otherwise, and radio.
     */
    private void renderCurrentView(View view, final BoxScoreData data) {

        View slot_1 = view.findViewById(R.id.home_screen_left_button);
        View slot_2 = view.findViewById(R.id.home_screen_right_button);

        // No countdown in the current game state
        view.findViewById(R.id.countdown_clock).setVisibility(View.GONE);

        if (data.hasXmlButtonSupport) {
            // Populate buttons as defined by XML
            View buttons[] = new View[3];
            buttons[0] = view.findViewById(R.id.home_screen_left_button);
            buttons[1] = view.findViewById(R.id.home_screen_right_button);
            buttons[2] = view.findViewById(R.id.home_screen_other_button);
            populateHeadlineButtons(data, buttons);
        }

        if (Config.isNFLApp()) {
            View text = setTextViewFrame(view, R.layout.home_screen_text_current);
            format.formatTextView(text, R.id.home_screen_headline_line_1, data.game_state);
            format.formatTextView(text, R.id.home_screen_headline_line_2, data.down);

            // Timeouts fill dots from the first: 2 timeouts fill dots 1 and 2 and leave dot 3
            // empty, 0 leaves all empty, and any value above 3 fills all three.
            View away_timeouts = view.findViewById(R.id.home_screen_away_timeouts);
            away_timeouts.setVisibility(View.VISIBLE);
            ((ImageView) away_timeouts.findViewById(R.id.away_timeout_1)).setImageResource((data.awayTeam.timeouts >= 1) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);
            ((ImageView) away_timeouts.findViewById(R.id.away_timeout_2)).setImageResource((data.awayTeam.timeouts >= 2) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);
            ((ImageView) away_timeouts.findViewById(R.id.away_timeout_3)).setImageResource((data.awayTeam.timeouts >= 3) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);

            View home_timeouts = view.findViewById(R.id.home_screen_home_timeouts);
            home_timeouts.setVisibility(View.VISIBLE);
            ((ImageView) home_timeouts.findViewById(R.id.home_timeout_1)).setImageResource((data.homeTeam.timeouts >= 1) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);
            ((ImageView) home_timeouts.findViewById(R.id.home_timeout_2)).setImageResource((data.homeTeam.timeouts >= 2) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);
            ((ImageView) home_timeouts.findViewById(R.id.home_timeout_3)).setImageResource((data.homeTeam.timeouts >= 3) ? R.drawable.timeout_circle_filled : R.drawable.timeout_circle_empty);

            // The possession marker shows for the side that has it; home wins if both flags are
            // set, and neither shows when neither has it.
            if (data.homeTeam.hasPossession) {
                view.findViewById(R.id.home_possession_frame).setVisibility(View.VISIBLE);
                view.findViewById(R.id.away_possession_frame).setVisibility(View.INVISIBLE);
            } else if (data.awayTeam.hasPossession) {
                view.findViewById(R.id.home_possession_frame).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.away_possession_frame).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.home_possession_frame).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.away_possession_frame).setVisibility(View.INVISIBLE);
            }
        } else if (Config.isAFLApp()) {
            View text = setTextViewFrame(view, R.layout.headline_text);
            format.formatTextView(text, R.id.headline_text_1, data.quarter);
            format.formatTextView(text, R.id.headline_text_2, data.clock);
            format.formatTextView(text, R.id.headline_text_3, data.venueShort);
            format.formatTextView(text, R.id.headline_text_4, data.result);
        } else {
            View text = setTextViewFrame(view, R.layout.headline_text);
            format.formatTextView(text, R.id.headline_text_1, data.quarter);
            format.formatTextView(text, R.id.headline_text_2, data.clock);
            if (Config.isMLSApp()) { //show tv channel
                format.formatTextView(text, R.id.headline_text_3, data.tv);
            } else {//show venue
                format.formatTextView(text, R.id.headline_text_3, data.venue);
            }
            format.formatTextView(text, R.id.headline_text_4, data.radio);

            if (Config.isNBLApp()) {
                format.formatTextView(text, R.id.home_screen_headline_line_4, data.arena);
            }
        }

        // Scores
        if (Config.isAFLApp()) {
            format.formatTextView(view, R.id.home_screen_away_score, data.homeTeam.score);
            format.formatTextView(view, R.id.home_screen_home_score, data.awayTeam.score);
            format.formatTextView(view, R.id.home_screen_away_score_detail, data.homeTeam.scoreDetail);
            format.formatTextView(view, R.id.home_screen_home_score_detail, data.awayTeam.scoreDetail);
            format.formatTextView(view, R.id.home_screen_week, data.week);
        } else {
            format.formatTextView(view, R.id.home_screen_home_score, data.homeTeam.score);
            format.formatTextView(view, R.id.home_screen_away_score, data.awayTeam.score);
        }
    }

    /**
     * Loads buttons onto boxscores when it's possible for custom homescreen buttons to be on them.
     * @param data The BoxScoreData object that contains the headline button information
     * @param buttons The three views that hold the buttons
     * */
    private void populateHeadlineButtons(final BoxScoreData data, View buttons[]) {
        // All three slots are hidden first. The switch has no break before case 2 or case 1, so
        // each case also runs the cases below it. So 3 buttons fill other, right and left; 2 fill
        // right and left; 1 fills left only. Any other count, 0 or more than 3, leaves all three
        // hidden.
        final View leftButton = buttons[0];
        final View rightButton = buttons[1];
        final View otherButton = buttons[2];

        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        otherButton.setVisibility(View.GONE);

        switch (data.headlineButtons.size()) {
            case 3:
                final BoxScoreData.HeadlineButton otherButtonData = data.headlineButtons.get(2);

                View otherButtonImage = otherButton.findViewById(R.id.other_button_image);
                View otherButtonText = otherButton.findViewById(R.id.other_button_text);

                // IMAGE buttons show only the image loaded from ImageURL; every other type shows
                // only the title text.
                if (otherButtonData.type == BoxScoreData.HeadlineButton.Type.IMAGE) {
                    Picasso.get().load(otherButtonData.ImageURL).into((ImageView) otherButtonImage);
                    otherButtonImage.setVisibility(View.VISIBLE);
                    otherButtonText.setVisibility(View.GONE);
                } else {
                    ((TextView) otherButtonText).setText(otherButtonData.title);
                    otherButtonImage.setVisibility(View.GONE);
                    otherButtonText.setVisibility(View.VISIBLE);
                }

                otherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A button without a URL does nothing. A WATCH_LISTEN feature URL opens
                        // the watch/listen dialog for this game, taking the feed path from the
                        // URL's 'path' parameter. Other URLs resolve through YCUrlResolver with
                        // PUSH_TOP while the fragment still has a context.
                        if (otherButtonData.ycUrl == null) {
                            return;
                        }
                        if (otherButtonData.ycUrl.isBelraVelFeature("WATCH_LISTEN")) {
                            watchListenGameId = data.gameId;
                            watchListenPath = otherButtonData.ycUrl.getQueryParameter("path");
                            DLog.v("Radio", "FOUND watch/listen with path: " + watchListenPath);
                            watchListenLoader.reportLocationParameters(true);
                            loadWatchListen(data.gameId);
                        } else {
                            if (mContext == null) { return; }
                            YCUrlResolver.get().resolveUrl(otherButtonData.ycUrl, mContext, URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });
                otherButton.setVisibility(View.VISIBLE);

            case 2:
                final BoxScoreData.HeadlineButton rightButtonData = data.headlineButtons.get(1);

                View rightButtonImage = rightButton.findViewById(R.id.right_button_image);
                View rightButtonText = rightButton.findViewById(R.id.right_button_text);

                if (rightButtonData.type == BoxScoreData.HeadlineButton.Type.IMAGE) {
                    Picasso.get().load(rightButtonData.ImageURL).into((ImageView) rightButtonImage);
                    rightButtonImage.setVisibility(View.VISIBLE);
                    rightButtonText.setVisibility(View.GONE);
                } else {
                    ((TextView) rightButtonText).setText(rightButtonData.title);
                    rightButtonImage.setVisibility(View.GONE);
                    rightButtonText.setVisibility(View.VISIBLE);
                }

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rightButtonData.ycUrl == null) {
                            return;
                        }
                        if (rightButtonData.ycUrl.isBelraVelFeature("WATCH_LISTEN")) {
                            watchListenGameId = data.gameId;
                            watchListenPath = rightButtonData.ycUrl.getQueryParameter("path");
                            DLog.v("Radio", "FOUND watch/listen with path: " + watchListenPath);
                            watchListenLoader.reportLocationParameters(true);
                            loadWatchListen(data.gameId);
                        } else {
                            if (mContext == null) { return; }
                            YCUrlResolver.get().resolveUrl(rightButtonData.ycUrl, mContext, URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });
                rightButton.setVisibility(View.VISIBLE);

            case 1:
                final BoxScoreData.HeadlineButton leftButtonData = data.headlineButtons.get(0);

                View leftButtonImage = leftButton.findViewById(R.id.left_button_image);
                View leftButtonText = leftButton.findViewById(R.id.left_button_text);

                if (leftButtonData.type == BoxScoreData.HeadlineButton.Type.IMAGE) {
                    Picasso.get().load(leftButtonData.ImageURL).into((ImageView) leftButtonImage);
                    leftButtonImage.setVisibility(View.VISIBLE);
                    leftButtonText.setVisibility(View.GONE);
                } else {
                    ((TextView) leftButtonText).setText(leftButtonData.title);
                    leftButtonImage.setVisibility(View.GONE);
                    leftButtonText.setVisibility(View.VISIBLE);
                }

                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftButtonData.ycUrl == null) {
                            return;
                        }
                        if (leftButtonData.ycUrl.isBelraVelFeature("WATCH_LISTEN")) {
                            watchListenGameId = data.gameId;
                            watchListenPath = leftButtonData.ycUrl.getQueryParameter("path");
                            DLog.v("Radio", "FOUND watch/listen with path: " + watchListenPath);
                            watchListenLoader.reportLocationParameters(true);
                            loadWatchListen(data.gameId);
                        } else {
                            if (mContext == null) { return; }
                            YCUrlResolver.get().resolveUrl(leftButtonData.ycUrl, mContext, URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });
                leftButton.setVisibility(View.VISIBLE);
                break;

            default:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                otherButton.setVisibility(View.GONE);
        }
    }

    /**
     * radioUIListeners maps each radio item id in the open dialog to its glow listener.
     * watchListenButtonMap keeps the newest parsed radio item per id and is used to pick up fresh
     * market status after a location check.
     */
    private HashMap<String, RadioButtonListener> radioUIListeners = new HashMap<>();
    private HashMap<String, WatchListenItem> watchListenButtonMap = new HashMap<>();
    /**
     * Shows the spinner, then loads watch/listen data for gameId through the watch loader. The
     * node is parsed in loadCallback, and populateCallback builds the dialog and hides the
     * spinner; JSON responses are ignored.
     */
    private void loadWatchListen(String gameId) {

        ((YinzMenuActivity)getActivity()).postShowSpinner();

        this.watchListenLoader.dispatchLoad(gameId, new DataSupportLoader.LoadFunctionWrapper() {

            @Override
            public void loadCallback(Node node) {
                watchListenData = parseWatchListenData(node);
            }

            @Override
            public void populateCallback() {
                showWatchListenPopup(watchListenData);
                if (getActivity() != null) {
                    if (getActivity() instanceof YinzMenuActivity) {
                        ((YinzMenuActivity) getActivity()).postHideSpinner();
                    }
                }
            }

            // Ignoring load jsonCallback
            @Override
            public void loadJSONCallback(String json) {}
        }, false);
    }

    /**
     * Displays the watch/listen options for the user.
     *
     * @param items The list of items to show
     */
    private void showWatchListenPopup(ArrayList<WatchListenItem> items) {
        // Builds and shows a themed dialog with one row per item, in order. HEADER becomes large
        // centred text, BUTTON a row that resolves the item URL, RADIO_BUTTON a row with a glow
        // listener and BODY centred text. After the dialog shows, every radio row is synced with
        // the stream currently playing.
        if (mContext != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(mContext, R.style.DialogTheme);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(wrapper);
            if(getActivity() == null) { return; }
            View alertView = View.inflate(getActivity(), R.layout.watch_listen_dialog, null);
            final LinearLayout buttonFrame =  (LinearLayout) alertView.findViewById(R.id.button_frame);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Cleared first, so the map only ever holds the radio rows of the dialog being built.
            radioUIListeners.clear();

            int count = 0;
            for (final WatchListenItem item : items) {
                count++;
                boolean isRadio = item.getYcUrl().getFirstPathSegment().equals("PLAY_RADIO");
                switch (item.getType()) {
                    case HEADER:
                        TextView header = new TextView(mContext);
                        header.setTextSize(18);
                        header.setTextColor(getResources().getColor(android.R.color.black));
                        header.setText(item.getText());
                        header.setLayoutParams(params);
                        header.setGravity(Gravity.CENTER_HORIZONTAL);
                        buttonFrame.addView(header);
                        // Spacing is given in dp and converted by getPixelsFromDips: 15 dp below a
                        // header, 10 dp below buttons and 15 dp above body text.
                        header.setPadding(0, 0, 0, getPixelsFromDips(15));
                        break;
                    case BUTTON:
                        View button = View.inflate(getActivity(), R.layout.watch_listen_dialog_button, null);
                        TextView text = (TextView) button.findViewById(R.id.button_label);
                        text.setText(item.getText());
                        button.setLayoutParams(params);
                        button.setPadding(0,0,0,getPixelsFromDips(10));
                        button.setTag(item);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DLog.v("Watch", "Found watch url: " + item.getYcUrl());
                                YCUrlResolver.get().resolveUrl(item.getYcUrl(), mContext);
                            }
                        });
                        buttonFrame.addView(button);
                        break;
                    case RADIO_BUTTON:
                        View radio_button = View.inflate(getActivity(), R.layout.watch_listen_dialog_radio_button, null);
                        TextView radio_button_label = (TextView) radio_button.findViewById(R.id.button_label);
                        radio_button_label.setText(item.getText());

                        // The stream URL is the 'url' query parameter of the item's URL. The
                        // Stream pairs it with the item id, which is what RadioService.streamId is
                        // later compared with.
                        String streamUrl = item.getYcUrl().getQueryParameter("url");

                        DLog.v("Radio", "Found Radio Button stream url in watch/listen data: " + streamUrl + " id: " + item.getId());
                        RadioButtonListener listener = new EdgeGlowRadioButtonListener(getActivity(), radio_button, (ImageView)radio_button.findViewById(R.id.radio_button_glow), new Stream(streamUrl, item.getId()));
                        radioUIListeners.put(item.getId(), listener);
                        radio_button.setTag(item);
                        radio_button.setOnClickListener(radioButtonClickListener);
                        buttonFrame.addView(radio_button);
                        break;
                    case BODY:
                        TextView body = new TextView(mContext);
                        body.setTextColor(getResources().getColor(android.R.color.black));
                        body.setText(item.getText());
                        body.setLayoutParams(params);
                        body.setPadding(0, getPixelsFromDips(15), 0, 0);

                        body.setGravity(Gravity.CENTER_HORIZONTAL);
                        buttonFrame.addView(body);
                        break;
                }
            }
            DLog.v("Radio", "Loop Count: " + count);
            alertDialogBuilder.setView(alertView);
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
            updateRadioButtonStates();
        }
    }

    /**
     * Remembers the tapped item for the location flow, hands it to toggleRadio and resyncs all
     * rows. When a stream id is set afterwards, the tapped row's listener becomes RadioService's
     * only listener and starts its animation.
     */
    private View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestedListenItem = (WatchListenItem) v.getTag();
            toggleRadio(requestedListenItem);
            DLog.v("Radio", "Current radio stream on click after intent: " + RadioService.streamId);
            updateRadioButtonStates();

            if (!"".equals(RadioService.streamId)) {
                EdgeGlowRadioButtonListener radioButtonListener = (EdgeGlowRadioButtonListener) radioUIListeners.get(requestedListenItem.getId());
                RadioService.clearRadioListeners();
                RadioService.addRadioListener(radioButtonListener);

                if (radioButtonListener != null) {
                    radioButtonListener.startRadioAnimation();
                }
            }
        }
    };

    /**
     * Checked in order. Tapping the stream already running resolves its URL without launching. An
     * unavailable item shows its alert. An out-of-market fenced stream starts a location check,
     * but only if the network location settings check passes. Anything else resolves the URL so
     * the new stream starts.
     */
    private void toggleRadio(WatchListenItem item) {
        if (RadioService.RUNNING && item.getId().equals(RadioService.streamId)) {
            // Clicking on the same stream, so just launch the audio player activity
            YCUrlResolver.get().resolveUrl(item.getYcUrl(), mContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
            // We don't care if they're in market or not
        } else if (item.unavailable) {
            Popup.popup(getActivity(), item.unavailableAlertTitle, item.unavailableAlertMessage);
        } else if (!item.inMarketForStream() && item.isStreamFenced()) {
            if (((YinzMenuActivity)getActivity()).checkLbsSettings(YinzLocationManager.Provider.NETWORK, true)) {
                initiateRadioCheck(true, false);
            }
        } else {
            // Allow resolveUrl to start the new one
            YCUrlResolver.get().resolveUrl(item.getYcUrl(), mContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
        }
    }

    /**
     * Optionally shows the geo spinner, then asks for one fix within the maximum age and minimum
     * accuracy that YinzMenuActivity sets for market checks.
     */
    private void initiateRadioCheck(boolean show_spinner, boolean force_success) {

        if (show_spinner) {
            ((YinzMenuActivity)getActivity()).postShowGeoFixingSpinner();
        }
        requestSingleRadioFix(new YinzLocationManager.Params(YinzMenuActivity.MARKET_MAX_AGE_OF_FIX_MILLIS,  YinzMenuActivity.MARKET_MIN_ACCURACY), force_success);
    }

    /**
     * Requests one network fix for radio use and starts a 300000 ms (five minute) timer. If the
     * request can still be cancelled when the timer fires, no answer has come, so the failure path
     * runs and the user is told.
     */
    private void requestSingleRadioFix(YinzLocationManager.Params fix_params, boolean force_success) {

        final String listen_id = YinzGeoDispatcher.getInstance().requestSingleFix(
                YinzGeoDispatcher.UseType.RADIO, fix_params,
                geoRadioCallback,
                YinzLocationManager.Provider.NETWORK,
                force_success);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if we haven't heard back, cancel and apologize
                if (YinzGeoDispatcher.getInstance().cancelSingleFixRequest(listen_id)) {
                    // Callback hasn't been called
                    onRadioMarketUpdateFailure(true);
                }
            }
        }, 300000L);
    }

    /**
     * Retry form: resends an existing request object, whose provider the caller may have changed,
     * with the same five-minute timeout.
     */
    private void requestSingleRadioFix(final YinzLocationManager.GeoFixRequest request, boolean force_success) {

        final String listen_id = YinzGeoDispatcher.getInstance().requestSingleFix(
                request,
                force_success);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if we haven't heard back, cancel and apologize
                if (YinzGeoDispatcher.getInstance().cancelSingleFixRequest(listen_id)) {
                    // Callback hasn't been called
                    onRadioMarketUpdateFailure(true);
                }
            }
        }, 300000L);
    }


    /**
     * Sends the fix to the watch endpoint for watchListenGameId over HTTPS on a
     * CheckLocationThread; a null node ends the check silently. With code 200, the response is
     * parsed again and requestedListenItem is replaced by the fresh item with the same id. If its
     * market status is now known, the fix is saved as the best location and the success path runs.
     * Otherwise the request is retried with another provider.
     */
    private void checkUpdatedLocationForRadio(final YinzLocationManager.GeoFixRequest request, Location fix) {

        DLog.v("GeoCheck","GEOFENCED: Checking existing location for radio in YinzMenuActivity");
        // hit checkLocation asynchronously

        String url = ConnectionFactory.urlToHttps(Config.getBaseUrl() + mContext.getString(R.string.LOADING_PATH_WATCH) + watchListenGameId);

        new CheckLocationThread(url, fix, new GeoFencedVenueActivity.CheckLocationCallback() {
            @Override
            public void onCheckLocationComplete(int response_code, Node node, double known_lat, double known_lon, double known_accuracy_in_meters, Calendar time_of_fix) {

                if (node == null) {
                    DLog.v("GeoCheck","RESPONSE FROM RADIO LOC CHECK WAS NULL");
                    return;
                }

                if (response_code == 200) {
                    watchListenData = parseWatchListenData(node);
                    // The lookup uses watchListenButtonMap, which parseWatchListenData has just
                    // updated. An id missing from the new data ends the check without a message.
                    WatchListenItem latestRadioItem = watchListenButtonMap.get(requestedListenItem.getId());
                    if (latestRadioItem == null) {
                        DLog.v("Radio", "Did not find requested item in the latest watch/listen data refresh");
                        return;
                    } else {
                        requestedListenItem = latestRadioItem;
                    }

                    if (requestedListenItem.marketStatusKnownForStream()) {
                        // we have the answer, whatever it is we store it away
                        BaseConfig.updateBestLocation(known_lat, known_lon, (float)known_accuracy_in_meters, time_of_fix);
                        DLog.v("GeoCheck|Radio", "Received known market status: " + requestedListenItem.marketStatusForStream().name());
                        onRadioMarketUpdateSuccess();
                        return; // we're good
                    }

                } else if (response_code == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION) {
                    DLog.v("GeoCheck","RADIO LOCATION WAS NULL");
                }

                // Need to try again with better accuracy
                DLog.v("GeoCheck", "GEOFENCED: BelraVel server returned code " + response_code + " status = " + requestedListenItem.marketStatusForStream().name());
                DLog.v("GeoCheck", "GEOFENCED: BelraVel server says location accuracy insufficient");

                // Need to try again
                if (request != null) {
                    // Retry ladder by provider and request.force_update. From an unforced NETWORK
                    // fix, fine location permission leads to an unforced GPS request; without it,
                    // a forced NETWORK request. An unforced GPS fix retries as forced NETWORK. A
                    // forced NETWORK fix moves to forced GPS when permitted, otherwise fails. Any
                    // other case fails, and a null request is not retried.
                    if (request.provider == YinzLocationManager.Provider.NETWORK && !request.force_update) {
                        DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
                        if (((YinzMenuActivity)getActivity()).hasFineLocationPermission()) {
                            request.provider = YinzLocationManager.Provider.GPS;
                            requestSingleRadioFix(request, false);
                        } else {
                            requestSingleRadioFix(request, true);
                        }
                    } else if (request.provider == YinzLocationManager.Provider.GPS && !request.force_update) {
                        DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
                        request.provider = YinzLocationManager.Provider.NETWORK;
                        requestSingleRadioFix(request, true);
                    } else if (request.provider == YinzLocationManager.Provider.NETWORK) {

                        // When we move on to GPS we (finally) go interactive force
                        DLog.v("GeoCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
                        if (((YinzMenuActivity)getActivity()).hasFineLocationPermission()) {
                            request.provider = YinzLocationManager.Provider.GPS;
                            requestSingleRadioFix(request, true);
                        } else {
                            onRadioMarketUpdateFailure(true); // something failed (no fix, no potential correct fix in time)
                            return;
                        }
                    } else {
                        // forced GPS attempt already made, give up
                        onRadioMarketUpdateFailure(true);
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * In market, the stream URL is resolved so the stream starts; out of market, the unauthorized
     * popup is shown. Either way the last fix request is cancelled and cleared, and the geo
     * spinner is hidden.
     */
    protected void onRadioMarketUpdateSuccess() {
        DLog.v("GeoCheck","onRadioMarketUpdateSuccess()");
        if (requestedListenItem.inMarketForStream()) {
            // Launch radio
            YCUrlResolver.get().resolveUrl(requestedListenItem.getYcUrl(), mContext);
        } else {
            // Out of market, notify the user
            geoRadioCallback.onUnauthorizedLocation(latest_request);
        }

        // clean up
        if (latest_request != null) {
            YinzGeoDispatcher.getInstance().cancelSingleFixRequest(latest_request.id); // to be safe
            latest_request = null;
        }

        if (getActivity() != null) {
            ((YinzMenuActivity) getActivity()).postHideGeoFixingSpinner();
        }
    }

    /**
     * Shows the unauthorized popup, cancels and clears the last request, hides the spinner and
     * asks the activity to check Wi-Fi settings.
     */
    private void onRadioMarketUpdateFailure(boolean location_services_operational_otherwise) {
        DLog.v("GeoCheck|Radio","Radio Market setData failed");
        geoRadioCallback.onUnauthorizedLocation(latest_request);

        // cleanup
        if (latest_request != null) {
            YinzGeoDispatcher.getInstance().cancelSingleFixRequest(latest_request.id); // to be safe
            latest_request = null;
        }
        if (getActivity() != null) {
            ((YinzMenuActivity) getActivity()).postHideGeoFixingSpinner();
            ((YinzMenuActivity)getActivity()).checkWifiSettings();
        }
    }

    /**
     * Fix request last reported by geoRadioCallback. The success and failure paths cancel and
     * clear it.
     */
    private YinzLocationManager.GeoFixRequest latest_request;

    /**
     * Geo-fence callbacks for radio. An acceptable fix starts the server check. An unauthorized
     * location shows the item's fence alert when it has a message, otherwise a default text.
     * Entering and leaving the radius are ignored.
     */
    private YinzGeoFenceListener geoRadioCallback = new YinzGeoFenceListener() {
        @Override
        public void onAcceptiblePositionFix(Location acceptible_fix, YinzLocationManager.GeoFixRequest request) {
            DLog.v("Radio", "onAcceptiblePositionFix callback");
            latest_request = request;
            checkUpdatedLocationForRadio(request, acceptible_fix);
        }

        @Override
        public void onEnteringRadius() {
            // We don't care about this
        }

        @Override
        public void onLeavingRadius() {
            // We don't care about this
        }

        @Override
        public void onUnauthorizedLocation(YinzLocationManager.GeoFixRequest fixRequest) {

            if(getActivity() == null) {
                return;
            }

            if (requestedListenItem != null && requestedListenItem.fenceAlertMessage.length() > 0) {
                Popup.popup(getActivity(), requestedListenItem.fenceAlertTitle, requestedListenItem.fenceAlertMessage);
            } else {
                Popup.popup(getActivity(), "Radio Unavailable", "This radio stream is only available in the local home market.  Please try again when you are closer to this authorized region.");
            }
        }
    };

    /**
     * Turns the Items/Item children of a response into WatchListenItems, in order. RADIO_BUTTON
     * items are also stored in watchListenButtonMap by id, replacing any older item with that id,
     * so later lookups see the latest market status.
     */
    private ArrayList<WatchListenItem> parseWatchListenData(Node node) {
        ArrayList<WatchListenItem> items = new ArrayList<>();

        Node items_node = node.getChildWithName("Items");
        for (Node item_node : items_node.getChildrenWithName("Item")) {
            WatchListenItem item = new WatchListenItem(item_node);
            items.add(item);
            if (item.getType() == WatchListenItem.Type.RADIO_BUTTON) {
                watchListenButtonMap.put(item.getId(), item);
            }
        }

        return items;
    }

    /**
     * Asks each radio row's listener to update its state for the current RadioService.streamId;
     * null entries are skipped.
     */
    private void updateRadioButtonStates() {

        DLog.v("Radio", "Calling setData radio button states for listen dialog");
        Iterator<Map.Entry<String, RadioButtonListener>> it = radioUIListeners.entrySet().iterator();

        int count = 0;
        while (it.hasNext()) {
            count++;
            Map.Entry<String, RadioButtonListener> pair = it.next();
            RadioButtonListener listener = pair.getValue();
            if (listener != null) {
                ((EdgeGlowRadioButtonListener)listener).updateRadioButtonState(RadioService.streamId);
            }
        }
        DLog.v("Radio", "Updated [" + count + "] radio buttons");
    }

    private void setRadioListeners() {
        RadioService.clearRadioListeners();
        for (RadioButtonListener listener : radioUIListeners.values()) {
            RadioService.addRadioListener(listener);
        }
    }

    /*
        Used for watch/listen listener
    */
    private int getPixelsFromDips(int dips) {
        // Converts dp to pixels with the display density, truncating the result: at density 2.0,
        // 15 dp gives 30 px.
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
        return px;
    }

    /**
     * Keeps the context and requires the host to implement HeadlineGameChangedListener, throwing
     * IllegalStateException otherwise. It takes the analytics interface from the application when
     * the application provides one, subscribes to inline ads and creates the main-thread handler.
     * Last, it reapplies photo data fetched earlier.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof HeadlineGameChangedListener) {
            mListener = (HeadlineGameChangedListener) context;
        } else {
            throw new IllegalStateException("Parent Activity must implement HeadlineGameChangedListener");
        }

        if (mContext.getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
            analyticsInterface = (ThirdPartyAnalyticsInterface)mContext.getApplicationContext();
        }

        // Inline ads arrive on the UI thread. Empty or null ad sets are ignored, so a
        // consumer that registers later gets the last ads that were not empty.
        AdService.getInlineAdsObservable("HOME", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdsData.InlineAds>() {
                    @Override
                    public void call(AdsData.InlineAds inlines) {
                        DLog.v("INLINES", "In fragment onInlineAdsReceived");
                        if (inlines == null || inlines.isEmpty()) {
                            return;
                        }
                        inlineAds = inlines;
                        for (InlineAdConsumer ad : inlineAdConsumers) {
                            DLog.v("INLINES", "settings ads on  " + ad);
                            ad.setAdData(inlineAds);
                        }
                    }
                });

        // Every runnable in this class is posted through this handler, so none can be scheduled
        // before the fragment attaches.
        mHandler = new Handler(context.getMainLooper());

        // A photo list that arrived without a context, when loadHeadlineImage skipped it, is
        // applied now.
        if (mPhotoData != null) {
            loadHeadlineImage(mPhotoData);
        }
    }


    /**
     * Inline ad consumers registered by the list pages, the last non-empty ad set, and the Rx
     * subscriptions that onDetach ends.
     */
    private ArrayList<InlineAdConsumer> inlineAdConsumers = new ArrayList<>();
    private AdsData.InlineAds inlineAds;
    private ArrayList<Subscription> mSubscriptions = new ArrayList<>();
    private ThirdPartyAnalyticsInterface analyticsInterface;

    /**
     * Drops the context, listener and analytics references, and unregisters from the home
     * activity's inline ad listeners. It then unsubscribes every tracked subscription before
     * detaching.
     */
    @Override
    public void onDetach() {
        if (mListener != null) {
            mListener = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        analyticsInterface = null;
        if (getActivity() instanceof YinzMenuActivity.InlineAdListener) {
            if (getActivity() instanceof NBAHomeActivity) {
                ((NBAHomeActivity)getActivity()).unregisterInlineAdsListener(this);
            }
        }
        for (int x = 0; x < mSubscriptions.size(); x++) {
            mSubscriptions.get(x).unsubscribe();
        }
        super.onDetach();
    }

    /**
     * Opens GameStatsTabActivity for the game. The league override is added only when leagueParam
     * is not empty, and the tab only when currentTab is not -1: preview and page taps pass -1,
     * recap passes 0.
     */
    private void showHeadlineViewDetailActivity(String gameId, int currentTab, String leagueParam) {
        Intent intent = new Intent(mContext, GameStatsTabActivity.class);
        intent.putExtra("Game stats tab activity extra game id", gameId);

        if (!TextUtils.isEmpty(leagueParam)){ //only for headline clicks
            intent.putExtra("YinzMenuActiivty override league param", leagueParam);
        }
        if (currentTab != -1) {
            intent.putExtra("Game stats tab activity extra selected type", currentTab);
        }

        startActivity(intent);
    }

    /**
     * Box-score pages, tagged with BoxScoreData, open their deep link when one is set, otherwise
     * the game stats screen with the league of the matching headline item. The alert close button
     * hides the banner for good and brings the pages back, unless the app hides the headline area
     * for this item count. The open button resolves the alert URL.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        final Object tag = view.getTag();
        if (tag instanceof BoxScoreData) {
            BoxScoreData boxScoreData = (BoxScoreData) tag;
            if (boxScoreData.deepLinkUrl != null && !boxScoreData.deepLinkUrl.isEmpty() && mContext != null) {
                YCUrlResolver.get().resolveUrl(boxScoreData.deepLinkUrl, mContext);
            } else {
                String leagueParam = "";
                for (HeadlineItem item : homeData.headlineItems) {
                    if (item.id.equalsIgnoreCase(boxScoreData.gameId)) {
                        leagueParam = item.leagueParam;
                        break;
                    }
                }
                if (mContext != null) {
                    showHeadlineViewDetailActivity(boxScoreData.gameId, -1, leagueParam);
                }
            }
        } else {
            if (view.equals(alert_close)) {
                alertView.setVisibility(View.GONE);
                mPagerIndicator.setVisibility(View.VISIBLE);
                headlineScrollView.setVisibility(View.VISIBLE);
                alertDismissed = true;
                if (getActivity() != null && ((YinzMenuActivity)getActivity()).getAppCustomizations().hideHeadlineArea(homeData.headlineItems.size())) {
                    headlineScrollView.setVisibility(View.GONE);
                    headlineAreaParent.setVisibility(View.GONE);
                }
            } else if (view.equals(alert_go)) {
                YCUrlResolver.get().resolveUrl(new YCUrl(current_alert.url), mContext);
            }
        }
    }
}
