/*
 * Base screen for the app's activities: it places each subclass layout inside a shared frame
 * surrounded by a toolbar, a side menu or bottom tab bar, banner, sponsor and full-page ads, an
 * optional titlebar radio button, splash screens and location-based market checks. onCreate runs
 * setupViews, populateViews and populateTitlebar in that order and registers for menu-reload and
 * geofence events; onResume loads ads, tabs, the 3D menu and the mode switcher and starts a market
 * check; onPause and onDestroy remove listeners, subscriptions and pending callbacks. Market and
 * radio-market status live in static fields, so every instance sees the latest result of any
 * check. Radio playback goes from toggleRadio through initiateRadio and initiateRadioService,
 * which may first run a location fix and a server location check before RadioService is started.
 */
package com.belravel.common.android.ui.menu;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.analytics.events.AnalyticsBannerAdPageViewEvent;
import com.belravel.common.android.analytics.events.AnalyticsInMarketStatus;
import com.belravel.common.android.analytics.events.AnalyticsSponsorAdPageViewEvent;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.NetworkMenuReloadComplete;
import com.belravel.common.android.bus.events.NetworkMenuReloadRequested;
import com.belravel.common.android.bus.events.RadioListenStartedEvent;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.YinzGeoDispatcher;
import com.belravel.common.android.location.YinzGeoFenceListener;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.location.events.GeofenceStateChangeEvent;
import com.belravel.common.android.media.DockedPlayerManager;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.radio.PulseRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.DynamicTitlebarInflater;
import com.belravel.common.android.ui.FramedProgressSpinner;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FileSystemUtils;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.residemenu.ResideMenu;
import com.belravel.residemenu.ResideMenuItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity that provides a title bar and a side menu
 */
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {

    /**
     * Resource ids for the radio error popup shown by radioServiceListener; while either one is 0
     * the listener uses its built-in English title or message instead of looking up a string.
     */
    public static int RESOURCE_ID_RADIO_ERROR_TITLE = 0;
    public static int RESOURCE_ID_RADIO_ERROR_MSG = 0;

    /**
     * Integer resource id whose value is the number of tabs the bottom bar is laid out for;
     * loadTabs reads it on the first load to decide how many side menu entries move into tabs.
     */
    public static int RESOURCE_BOTTOM_BAR_ITEMS;

    /**
     * Shared by all instances: onResume refills mediaPlayerContainer from it, and onPause clears
     * its observers and saves the video position without a null check, so it must be assigned
     * before any instance pauses.
     */
    public static DockedPlayerManager dockedPlayerManager;

    /* reads the side menu config saved from the network before the bundled one */
    public static boolean NETWORK_MENU_CONFIG = false;
    public static boolean USE_TWITTERKIT = false;
    /* gives the YC url that opened an activity, for the bottom tab bar */
    public static YinzMenuActivityYCUrlResolver GET_YCURL;
    /**
     * Passed to initiateMarketCheck on every resume; 1800000 ms is 30 minutes.
     */
    public static int MARKET_CACHE_EXPIRATION_MILLIS = 1800000;

    public YinzToolbar titlebar;
    /**
     * Static, so turning the titlebar radio on affects every instance: it gates the radio listener
     * in onResume, building the button in populateTitlebar and in
     * setUpRadioButtonInDynamicTitleBar, and showing it in setRadioStream.
     */
    public static boolean has_titlebar_radio = false;
    private ImageView arrow;
    /**
     * Set from a boolean intent extra in onCreate and read back through lowLevelFeature(); it
     * stays false when the extra is absent.
     */
    private boolean lowLevelFeature;

    /**
     * A non-zero colour is painted on the action bar by populateTitlebar and copied into every
     * intent started through this class's startActivity overrides, so child screens inherit it;
     * navigationItemClicked resets it to 0 so a menu jump does not carry it on.
     */
    public int titlebarColor;

    /**
     * Chosen by defaultAdSource in onCreate; adsEnabled treats null or NONE as ads switched off,
     * and updateAd then only hides the banner frame.
     */
    protected AdSource adSource;
    /**
     * Banner view from the Google ads library, rebuilt on every DoubleClick banner request by
     * requestDoubleClickAd and destroyed in onDestroy.
     */
    private PublisherAdView gAdView;
    protected FragmentManager manager;
    protected Fragment modeSwitcher;
    /**
     * Side menu position read from the menu in setupViews and written back to it on every resume,
     * so the menu returns to where it was when this screen was created.
     */
    protected int menuPosition;
    protected Resources resources;

    //Click listener that is executed when the user clicks a radio button on the title bar
    private RadioButtonListener radioTitlebarListener;

    //Click listener that is executed when the user clicks the radio button on back of the side menu
    private RadioButtonListener radioMenuListener;

    //The radio service intent
    private static Intent radio_intent = null;

    /*** Stream that is playing/selected ***/
    private static Stream currentRadioStream = null;
    /*** Last non-empty title set on this activity ***/
    private String mTitle = "";
    /**
     * Key returned by AnalyticsManager.startFullPageAdView for an image full-page ad;
     * endFullPageAdView receives it when the ad is closed, clicked or the activity pauses.
     */
    private String fullPageAdKey;

    /**
     * called by radio service on playback events
     */
    private com.belravel.common.android.radio.RadioService.RadioServiceListener radioServiceListener = new com.belravel.common.android.radio.RadioService.RadioServiceListener() {
        // Set by onStarted and read by onStopped, so the stop closes the same radio page view the
        // start opened.
        private String radioAnalyticsKey;

        // Runs for every stop reason: the service is first stopped through stopRadioService, then
        // only ERROR shows a popup and refreshes the buttons, and every path ends the analytics
        // page view.
        @Override
        public void onStopped(RadioService.RadioStoppageReason reason) {
            // radio_intent is static and created once in onCreate, so it is null only if no
            // instance has been created yet.
            if (radio_intent != null)
                stopRadioService(radio_intent, currentRadioStream);

            switch (reason) {
                case ERROR:
                    //open a popup with the error message
                    Popup.popup(YinzMenuActivity.this,
                            (RESOURCE_ID_RADIO_ERROR_TITLE != 0) ? YinzMenuActivity.this.getString(RESOURCE_ID_RADIO_ERROR_TITLE) : "Radio Error",
                            RESOURCE_ID_RADIO_ERROR_MSG != 0 ? YinzMenuActivity.this.getString(RESOURCE_ID_RADIO_ERROR_MSG) : "An error has occurred attempting to play this stream.  Please try again later.");
                    DLog.v("Radio", "Updating radio state from error");
                    // runOnUiThread moves the button refresh onto the main thread whichever thread
                    // delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRadioButtonStates();

                        }
                    });

                    break;

                default:
                    break;

            }

            AnalyticsManager.endPageView(radioAnalyticsKey);
        }

        @Override
        public void onBufferingStarted() {
            //don't currently have anything to do when buffering starts
        }

        @Override
        public void onStarted() {
            // With multiple base URLs the current URL id is attached to the radio page view;
            // otherwise null is passed.
            String currentURLId = null;
            if (BaseConfig.MULTIPLE_URLS)
                currentURLId = BaseConfig.CURRENT_URL_ID;
            // A missing current stream gives an empty minor id rather than a failure.
            String s = (currentRadioStream != null) ? currentRadioStream.id : "";
            // The major string depends on the stream type, chosen by
            // getRadioStreamAnalyticsMajorString; the key is kept for onStopped.
            radioAnalyticsKey = AnalyticsManager.startPageView(getRadioStreamAnalyticsMajorString(), s, getAnalyticsGanString(), currentURLId);
        }

    };

    /**
     * called by the location manager while checking the market
     */
    private YinzGeoFenceListener marketCheckCallback = new YinzGeoFenceListener() {
        @Override
        public void onAcceptiblePositionFix(Location acceptible_fix, YinzLocationManager.GeoFixRequest request) {
            // A fix that passed the market-check age and accuracy limits goes straight to the
            // server location check.
            DLog.v("MarketCheck", "onAcceptiblePositionFix for Market Check");
            checkExistingLocationForMarket(request, acceptible_fix);
        }

        @Override
        public void onUnauthorizedLocation(YinzLocationManager.GeoFixRequest request) {
            // Market checks take no action on an unauthorised location, whatever the reason
            // recorded on the request.
            if (request != null && request.reason == YinzLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT) {
                //a timed out request needs no handling here
            }
        }

        @Override
        public void onEnteringRadius() {
        }

        @Override
        public void onLeavingRadius() {
        }
    };

    /**
     * called by the location manager while checking the radio market
     */
    private YinzGeoFenceListener geoRadioCallback = new YinzGeoFenceListener() {
        @Override
        public void onAcceptiblePositionFix(Location acceptible_fix, YinzLocationManager.GeoFixRequest request) {
            // Stored in the static latest_request so onRadioMarketUpdateSuccess and
            // onRadioMarketUpdateFailure can cancel it, and the failure path can mark it as timed
            // out.
            latest_request = request;
            checkExistingLocationForRadio(request, acceptible_fix);
        }

        @Override
        public void onUnauthorizedLocation(YinzLocationManager.GeoFixRequest request) {
            // Shows the radio error popup; onRadioMarketUpdateSuccess and
            // onRadioMarketUpdateFailure also call this directly when the user is out of market or
            // the check fails.
            Popup.popup(YinzMenuActivity.this, getAppCustomizations().getRadioErrorTitle(), getAppCustomizations().getRadioErrorMessage());
        }

        @Override
        public void onEnteringRadius() {
        }

        @Override
        public void onLeavingRadius() {
        }
    };
    /**
     * True while geoDialog is shown; the dialog's back handler uses it to tell a user dismissal
     * apart from one made by the code.
     */
    private boolean geoDialogShowing = false;
    /**
     * Desired switcher state flipped by toggleModeSwitcherView; set back to hidden on pause and
     * after a mode switch.
     */
    private boolean shouldShowSwitcher = false;

    protected View tabBarLayout;
    /**
     * Present only in bottom-nav mode; loadTabs fills it and hideNavBars and showNavBars toggle
     * it.
     */
    protected YinzBottomTabBar tabBar;
    /**
     * Entries moved from the side menu into the bottom tabs; loadTabs fills it once and reuses it
     * until reloadMenu or refreshMenuItemViews empties it, which makes the next loadTabs pop fresh
     * entries.
     */
    protected volatile List<NavigationSideMenuEntry> tabs;

    /**
     * Holds the ad subscriptions; onPause calls clear rather than unsubscribe, so the same
     * composite can take new subscriptions when updateAd runs again on resume.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Bus registration made in onCreate and released in onDestroy; it rebuilds the menu when a
     * network menu reload completes.
     */
    private Subscription menuReloadSubscription;
    /**
     * Made only when isGeoFencedMenuEnabled returns true; released in onDestroy.
     */
    private Subscription geoFencedMenuReloadSubscription;
    private ViewGroup mediaPlayerContainer;
    /**
     * Static helper for video splashes; showSplash, onSplashGone, onPause and the download thread
     * use it without a null check, so it must be set up before any of them runs.
     */
    public static VideoSplashHelper videoSplashHelper;
    /**
     * 3D side menu, created anew by setUp3DMenu on each resume when the 3D more-menu mode is on;
     * onBackPressed, navigationItemClicked and moreTabClicked use it in that mode.
     */
    public ResideMenu resideMenu;
    /**
     * Expandable menu found in setupViews; its entries feed the drawer, the bottom tabs and the 3D
     * menu, and loadTabs removes the tab entries from it.
     */
    protected ExpandableNavigationMenu sideMenu;

    @Override
    public void setTitle(CharSequence title) {
        // The title is still passed on when empty; only the remembered copy ignores empty titles,
        // so applyTitlebarStyling can redraw the last real title after replacing the toolbar
        // contents.
        super.setTitle(title);
        if (!TextUtils.isEmpty(title))
            mTitle = title.toString();
    }

    private DrawerLayout mDrawerLayout;
    /**
     * Thread from the latest market location check; replaced on each check and closed in
     * onDestroy.
     */
    private CheckLocationThread mCheckLocationThread;
    /**
     * Set only when the Application implements ThirdPartyAnalyticsInterface; the drawer-open
     * callback reports a 'menu' event to it, and onDestroy drops the reference.
     */
    private ThirdPartyAnalyticsInterface thirdPartyAnalyticsListener;
    /**
     * The three league flags are read from BaseConfig only when the app serves multiple base URLs;
     * otherwise they stay false.
     */
    protected boolean isNHLFeature, isNBAFeature, isNFLFeature;

    /**
     * Static, shared by all instances: hideNavBars sets it and showNavBars clears it, and loadTabs
     * then keeps the bar hidden on later reloads, but only when hideorshowBottomNav returns false.
     */
    public static boolean hideBottomNav=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters here: the handler must exist before any switcher animation posts to it,
        // setupViews must find the views before populateViews and populateTitlebar use them, and
        // the bus registrations come last.
        super.onCreate(savedInstanceState);
        handler = new Handler();

        Intent i = getIntent();

        if (i.hasExtra("YinzMenuActivity title bar color param")) {
            // The extra is present when the launching screen had a colour and started this one
            // through the startActivity overrides; Color.BLACK is only the fallback for a
            // malformed extra.
            titlebarColor = i.getIntExtra("YinzMenuActivity title bar color param", Color.BLACK);
        }

        /*** Lock phones to portrait when requested ***/
        if (!BaseConfig.isTabletApp && getLockToPortrait())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (this.getApplicationContext() instanceof ThirdPartyAnalyticsInterface)
            thirdPartyAnalyticsListener = (ThirdPartyAnalyticsInterface) this.getApplicationContext();

        if (getIntent().getBooleanExtra("Yinz Menu Activity is low level feature", false)) {
            lowLevelFeature = true;
        }
        // check which league feature the active url belongs to
        if (BaseConfig.MULTIPLE_URLS) {
            isNBAFeature = BaseConfig.isNBAFeature();
            isNHLFeature = BaseConfig.isNHLFeature();
            isNFLFeature = BaseConfig.isNFLFeature();
        }
        resources = getResources();
        // Subclasses may override defaultAdSource to change or disable ads; the value is first
        // used by updateAd during onResume.
        adSource = defaultAdSource();

        // Must exist before onResume's updateAd, which adds each ad request to it.
        subscriptions = new CompositeSubscription();

        setupViews();
        populateViews();

        // The service intent is static, so it is created once and shared by all later instances;
        // onStopped, toggleRadio and setRadioStream use it.
        if (radio_intent == null) {
            radio_intent = new Intent(this, RadioService.class);
        }

        // When the title bar is hidden, the else branch hides it only if setupViews set it.
        if (hideorshowTitlebar() && titlebar != null) {
            titlebar.setVisibility(View.VISIBLE);
            populateTitlebar();
        } else if (titlebar != null) {
            titlebar.setVisibility(View.GONE);
        }

        Log.w("YinzMenuActivity", "Registering network menu relod complete in" + this.toString());
        // Every instance still alive when a network menu reload completes rebuilds its menu and
        // tabs through reloadMenu; the registration is on the named MODE_UPDATE_BUS, not the
        // default bus.
        menuReloadSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS")
                .register(NetworkMenuReloadComplete.class, new Action1<NetworkMenuReloadComplete>() {
                    @Override
                    public void call(NetworkMenuReloadComplete networkMenuReloadComplete) {
                        reloadMenu();
                    }
                });

        if (isGeoFencedMenuEnabled()) {
            // Geofence state changes on the default bus are relayed as NetworkMenuReloadRequested
            // on the named MODE_UPDATE_BUS, posted from the UI thread.
            geoFencedMenuReloadSubscription  = RxBus.getInstance().register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>() {
                @Override
                public void call(final GeofenceStateChangeEvent event) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getNamedInstance("MODE_UPDATE_BUS").post( new NetworkMenuReloadRequested());
                        }
                    });
                }
            });

        }
    }

    /*
    * refresh the menu after a network menu reload
    * */
    private void reloadMenu() {
        // Marks the tab bar stale, reloads the side menu entries and empties the tab list, then
        // rebuilds the tabs on the UI thread in bottom-nav mode.
        Log.w("YinzMenuActivity", "received network menu relod complete in " + this.toString());
        if(tabBar != null) {
            // needsRefresh makes loadTabs run its refresh path even when tabs is not empty.
            tabBar.needsRefresh = true;
        }
        if(sideMenu != null) {
            sideMenu.loadEntries();
            // Emptying tabs makes loadTabs take its first-load branch and pop fresh entries
            // instead of reusing the old tab list.
            clearTabs();
        }
        if(ExpandableNavigationMenu.isBottomNav()) {
          // loadTabs changes views, so it is posted with runOnUiThread whichever thread delivered
          // the bus event.
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  loadTabs();

              }
          });
        }
    }
    /**
     * reload the menu if it is 3D
     */
    private void reload3dMenu() {
        // Rebuilds the 3D menu items from the side menu entries that remain; it does nothing until
        // setUp3DMenu has created resideMenu.
        if (resideMenu != null) {
            DLog.v("residecheck", "reload 3D menu");
            final List<ResideMenuItem> resideMenuItemList = new ArrayList<>();
            final List<NavigationSideMenuEntry> itemEntries = new ArrayList<>();
            NavigationSideMenuEntry entry = null;
            for (int i=0; i<sideMenu.entries.size(); i++) {
                entry = sideMenu.entries.get(i);

                // Null entries are skipped, including the placeholders added below on an earlier
                // call.
                if (entry == null) {
                    continue;
                }

                // Entries are kept only for the current form factor: a tablet needs isTabletEntry,
                // a phone needs isMobileEntry.
                if ((BaseConfig.isTABLET && !entry.isTabletEntry()) ||
                        (!BaseConfig.isTABLET && !entry.isMobileEntry())) {
                    continue;
                }
                // Only Android entries become items, and itemEntries grows in step with
                // resideMenuItemList so index i of one matches index i of the other.
                if (entry.isAndroidEntry()) {
                    resideMenuItemList.add(new ResideMenuItem(YinzMenuActivity.this, entry.type.name(), entry.url, entry.icon_uri, entry.name, entry.getTintColorWhenIn3d()));
                    itemEntries.add(entry);

                }
            }


            // With a header image, an image item goes first and a blank item last, and null
            // entries are added at both ends of itemEntries so click indices still line up:
            // entries A,B,C become items header,A,B,C,blank and entries null,A,B,C,null.
            if (!TextUtils.isEmpty(ExpandableNavigationMenu.headerImageUrl)) {
                resideMenuItemList.add(0, new ResideMenuItem(YinzMenuActivity.this, ExpandableNavigationMenu.headerImageUrl));
                resideMenuItemList.add(resideMenuItemList.size(), new ResideMenuItem(YinzMenuActivity.this, null));
                itemEntries.add(0, null);
                itemEntries.add(null);
                // The side menu list itself is padded only while its first entry is not null, so a
                // call after padding has already happened leaves it unchanged.
                if(sideMenu != null && sideMenu.entries.size() > 0 && sideMenu.entries.get(0) != null) {
                    sideMenu.entries.add(0, null);
                    sideMenu.entries.add(sideMenu.entries.size(), null);
                }
            }

            for (int i = 0; i < resideMenuItemList.size(); i++) {
                final int index = i;
                // A click on the header or blank item passes null to navigationItemClicked, which
                // ignores null entries.
                resideMenuItemList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry recorded for reside item i is used, including the null
                        // placeholders at both ends.
                        navigationItemClicked(itemEntries.get(index));
                    }
                });
            }
            // The whole right-side item list is replaced in one call.
            resideMenu.setMenuItems(resideMenuItemList, ResideMenu.DIRECTION_RIGHT);
        }
    }

    /**
     * Empties the shared tab list in place; the list object is kept for the next loadTabs.
     */
    private void clearTabs() {
        if(tabs != null) {
            tabs.clear();
        }
    }

    /*
    handle any top level side menu entries, launch any listeners and generate tab information if tabs need load
     */
    public void loadTabs() {
        // Needs both the side menu and the tab bar; work is done only when there are no tabs yet
        // or the bar was marked needsRefresh.
        if(sideMenu != null) {
            if (sideMenu.entries != null&& tabBar != null) {

                if (tabs == null || tabs.isEmpty() || tabBar.needsRefresh) {

                    // First load: entries are popped off the front of the side menu into the tab
                    // list, so the side menu keeps only what does not fit into tabs.
                    if (tabs == null || tabs.isEmpty()) {


                        //pull out menu items to go into bottom tab bar
                        //menu items to be removed must be at top, top entry that is not menu open

                        //removing from the side menu list

                        //number of items the bottom bar is designed for
                        int designed_items = getResources().getInteger(RESOURCE_BOTTOM_BAR_ITEMS);

                        // The count includes the MENU_OPEN entry itself; when no entry's URL
                        // contains MENU_OPEN it ends up equal to the list size.
                        boolean open_menu_found = false;
                        int entries_before_menu_open = 0;

                        //figures out if menu_open is present and if so, it's index
                        for (NavigationSideMenuEntry e : sideMenu.entries) {
                            entries_before_menu_open++;
                            if(e != null && e.url != null && e.url.contains("MENU_OPEN")) {
                                open_menu_found = true;
                                break;
                            }
                        }

                        //all entries fit into the bottom bar
                        if (sideMenu.entries.size() == designed_items && !open_menu_found) {
                            tabs = sideMenu.popEntries(designed_items);
                            tabBar.setTabs(this, tabs, false);
                        } else if (entries_before_menu_open > 0 && open_menu_found) {

                            //pull out the entries up to and including menu open
                            tabs = sideMenu.popEntries(entries_before_menu_open);
                            tabBar.setTabs(this, tabs, false);
                        } else {
                            //get one less that designed for tab and push menu open
                            tabs = sideMenu.popEntries(designed_items - 1);
                            tabBar.setTabs(this, tabs, true);
                        }
                    } else {
                        // On a refresh the existing tabs are reused, and the more button is shown
                        // only while the side menu still has entries left.
                        tabBar.setTabs(this, tabs, sideMenu.entries.size() > 0);
                    }
                    // The 3D menu is rebuilt from what is left in the side menu after popping, and
                    // the drawer is locked closed so users cannot swipe it open; moreTabClicked
                    // still opens it from code.
                    reload3dMenu();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    // Hide the bottom nav when requested, else always show.
                    if (!hideorshowBottomNav() && hideBottomNav) {
                        // Both the bar and its wrapper layout are hidden, so no space is kept for
                        // the tabs.
                        tabBar.setVisibility(View.GONE);
                        tabBarLayout.setVisibility(View.GONE);
                    }
                    else{
                        tabBar.setVisibility(View.VISIBLE);
                        tabBarLayout.setVisibility(View.VISIBLE);
                    }

                    // Asks for a redraw of the wrapper after the visibility change.
                    tabBarLayout.invalidate();
                }

            }
        }


    }
    @Override
    protected void onResume() {
        // Logs memory use on each resume when memory debugging is on.
        if (BitmapUtils.MEMORY_DEBUG)
            BitmapUtils.memoryCheck(this);

        // Radio state may have changed while this screen was paused, so the listener is added
        // back, buttons resynced and a buffering animation restarted.
        if (has_titlebar_radio) {
            RadioService.addRadioListener(radioServiceListener);
            updateRadioButtonStates();
            resumeRadioAnimationIfBuffering();
        }

        super.onResume();
        // Cleared here because onPause drops pending handler callbacks, including the one that
        // would have reset it after a switcher animation.
        isSwitching = false;
        // A fresh ads request is made on every resume.
        updateAd();

        // Restores the menu position read in setupViews; sideMenu is used without a null check
        // here.
        sideMenu.setPosition(menuPosition);

        ArrayList<View> indicators = ProximityIntegrationManager.getIndicatorViews(this);
        // Proximity indicators are appended to the right side of the toolbar on each resume.
        if (indicators.size() > 0) {
            for (View view : indicators) {
                titlebar.setAdditionalRightView(this, view, true);
            }
        }

        //load tabs again
        if (sideMenu != null) {
            if (ExpandableNavigationMenu.isBottomNav()) {
                loadTabs();
            }
            if (ExpandableNavigationMenu.is3dMoreMenu()) {
                // A new ResideMenu is created and attached on every resume while the 3D more-menu
                // mode is on.
                setUp3DMenu();
            }
        }
        //set up the mode switcher for this level
        setupModeSwitcher();


        // The result arrives later through marketCheckCallback and ends in onMarketStatusUpdate,
        // whether the check succeeds or fails.
        initiateMarketCheck(this, false, MARKET_CACHE_EXPIRATION_MILLIS);


        // The docked player container is emptied and refilled with the audio view when one should
        // show, else the video view, else left empty.
        if (dockedPlayerManager != null && mediaPlayerContainer != null) {
            mediaPlayerContainer.removeAllViews();

            if (dockedPlayerManager.showAudioDockedPlayer())
                mediaPlayerContainer.addView(dockedPlayerManager.getAudioDockedView(this, mediaPlayerContainer));
            else if (dockedPlayerManager.showVideoDockedPlayer())
                mediaPlayerContainer.addView(dockedPlayerManager.getVideoDockedView(this, mediaPlayerContainer));

        }
    }

    private void setUp3DMenu() {
        // Builds a fresh 3D menu scaled to 0.6 with the same filtering, header padding and index
        // mapping as reload3dMenu, and also records a side navigation click event on each tap.
        DLog.v("residecheck", "inside 3D menu");
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        // A configured background image URL is applied to the menu before it is attached to the
        // activity.
        if (resideMenu != null && !TextUtils.isEmpty(ExpandableNavigationMenu.getBackgroundImageUrl())) {
            resideMenu.setBackground(ExpandableNavigationMenu.getBackgroundImageUrl(), this.getApplicationContext());
        }
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);


        final List<ResideMenuItem> resideMenuItemList = new ArrayList<>();
        final List<NavigationSideMenuEntry> itemEntries = new ArrayList<>();
        NavigationSideMenuEntry entry = null;
        for (int i=0; i<sideMenu.entries.size(); i++) {
            entry = sideMenu.entries.get(i);

            if (entry == null) {
                continue;
            }

            if ((BaseConfig.isTABLET && !entry.isTabletEntry()) ||
                    (!BaseConfig.isTABLET && !entry.isMobileEntry())) {
                continue;
            }
            if (entry.isAndroidEntry()) {
                resideMenuItemList.add(new ResideMenuItem(YinzMenuActivity.this, entry.type.name(), entry.url, entry.icon_uri, entry.name, entry.getTintColorWhenIn3d()));
                itemEntries.add(entry);

            }
        }


        if (!TextUtils.isEmpty(ExpandableNavigationMenu.headerImageUrl)) {
            resideMenuItemList.add(0, new ResideMenuItem(YinzMenuActivity.this, ExpandableNavigationMenu.headerImageUrl));
            resideMenuItemList.add(resideMenuItemList.size(), new ResideMenuItem(YinzMenuActivity.this, null));
            itemEntries.add(0, null);
            itemEntries.add(null);
            if(sideMenu != null && sideMenu.entries.size() > 0 && sideMenu.entries.get(0) != null) {
                sideMenu.entries.add(0, null);
                sideMenu.entries.add(sideMenu.entries.size(), null);
            }
        }

        for (int i = 0; i < resideMenuItemList.size(); i++) {
            // Each item is added to the right side as it gets its click listener.
            resideMenu.addMenuItem(resideMenuItemList.get(i), ResideMenu.DIRECTION_RIGHT);
            final int index = i;
            resideMenuItemList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A session is started on demand so the side navigation click can be recorded
                    // even when none was running.
                    if (!AnalyticsManager.hasCurrentSession())
                        AnalyticsManager.startSession(YinzMenuActivity.this, true);

                    if (AnalyticsManager.hasCurrentSession()) {
                        AnalyticsManager.registerSideNavigationClickEvent(resideMenuItemList.get(index).getTitle());
                    }
                    // The entry recorded for reside item i is used, including the null
                    // placeholders at both ends.
                    navigationItemClicked(itemEntries.get(index));
                }
            });
        }


        // Swipes in both directions are turned off, so in the shown code the menu opens only
        // through moreTabClicked.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);


    }


    /**
     * Guards toggleModeSwitcherView against taps during an animation; cleared by a delayed handler
     * callback, at once for unanimated changes, or on resume.
     */
    protected boolean isSwitching = false;
    /**
     * Created in onCreate; carries the delayed switcher callbacks that onPause removes.
     */
    private Handler handler;

    @Override
    protected void onPause() {

        // Order: radio listener removed, full-page ad view ended, ad subscriptions cleared, splash
        // and docked player cleaned up, then the mode switcher is hidden without animation and
        // pending handler work dropped.
        RadioService.removeRadioListener(radioServiceListener);
        AnalyticsManager.endFullPageAdView(fullPageAdKey);

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            // clear unsubscribes the running ad requests but leaves the composite open, so
            // updateAd can add to it again on resume.
            subscriptions.clear();
        }

        videoSplashHelper.clearSubscriptions();

        dockedPlayerManager.clearObservers(this);
        // The video position is saved so the docked player can continue from it on another screen
        // or on resume.
        dockedPlayerManager.saveVideoLastKnownPosition(this);
        super.onPause();

        shouldShowSwitcher = false;
        // A switcher left open is hidden directly through a fragment transaction and its arrow
        // turned back, so the screen returns with the switcher closed.
        if (hasModeSwitcher()) {
            shouldShowSwitcher = false;
            manager.beginTransaction().hide(modeSwitcher).commit();
            arrow.setRotation(0.0f);
            modeSwitcherHidden();
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {

        // Releases what onCreate and later setup registered: the navigation stack entry, both
        // radio button listeners, the menu listener, the Google banner view, the location thread
        // and both bus subscriptions.
        NavigationManager.removeActivity(this);

        RadioService.removeRadioListener(radioMenuListener);
        RadioService.removeRadioListener(radioTitlebarListener);
        if (sideMenu != null) {
            sideMenu.removeListener();
            sideMenu.cleanUp();
        }
        thirdPartyAnalyticsListener = null;
        if (gAdView != null)
            gAdView.destroy();

        if (mCheckLocationThread != null)
            mCheckLocationThread.close();

        if (menuReloadSubscription != null && !menuReloadSubscription.isUnsubscribed()) {
            menuReloadSubscription.unsubscribe();
            Log.w("YinzMenuActivity", "unsubscribing from network menu reload complete in " + this.toString());
        }
        if(geoFencedMenuReloadSubscription !=null && !geoFencedMenuReloadSubscription.isUnsubscribed())
            geoFencedMenuReloadSubscription.unsubscribe();


        super.onDestroy();
    }

    @Override
    public void finish() {

        // Removes this screen from NavigationManager's stack when finish is called, as onDestroy
        // does later.
        NavigationManager.removeActivity(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In 3D mode an open menu takes the back press and closes itself instead of leaving the
        // screen.
        if ( ExpandableNavigationMenu.is3dMoreMenu() && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Drawable for the arrow that populateTitlebar adds next to the mode switcher logo.
     */
    public static int RESOURCE_ID_ARROW_DOWN = 0;

    /* use the pulse animation for the titlebar radio button */
    public static boolean RADIO_ANIM_PULSE = false;

    /* show titlebar avatar icon (with link to settings page) */
    public static int RESOURCE_ID_TITLEBAR_AVATAR_ICON;
    /**
     * When true, populateTitlebar adds a white avatar icon that opens the settings feature.
     */
    public boolean showAvatarIconInTitleBar = false;

    /**
     * Logo view added to the titlebar when a mode switcher exists; setupModeSwitcher and
     * onModeSwitched load the current mode's logo into it, and tapping it toggles the switcher.
     */
    private ImageView titlebarImageView;

    /**
     * Branding logo inside the radio button, filled from the URL string resource when both
     * resource ids are set.
     */
    protected ImageView radioLogoView;


    /* * * * * * * * * * * * * * TITLEBAR * * * * * * * * * * * * * * * */

    /* titlebar resource ID */
    public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT;

    /* titlebar resource ID */
    public static int RESOURCE_ID_TITLEBAR_DEFAULT_LOGO;


    /* enables separate titlebar themes per section */
    public static boolean MULTIPLE_THEMES;

    /* optional image and URL to include in (right side) of titlebar */
    public static int RESOURCE_ID_TITLEBAR_SPONSOR_ICON;
    public static int RESOURCE_ID_TITLEBAR_SPONSOR_URL;


    private ImageView radioTitlebarPlay;
    private ImageView radioTitlebarStop;
    private ImageView radioTitlebarBuffer;
    private TextView radioTitlebarLabel;
    protected View radioTitlebarButton;


    /* resources for radio button objects on titlebar */
    public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO;
    public static int RESOURCE_STRING_RADIO_BRANDING_LOGO_URL = 0;

    /* * * * * * * * * * * * * * TITLEBAR * * * * * * * * * * * * * * * */

    private ArrayList<RadioButtonListener> radioButtonListeners = new ArrayList<RadioButtonListener>();


    protected void populateTitlebar()
    {
        // Adds optional parts to the toolbar in turn: themed background, radio button, action bar
        // colour, sponsor icon, mode switcher logo and arrow, and avatar icon.
        if (MULTIPLE_THEMES) {
            DLog.v("Retrieving titlebar resource: "+"CURRENT_URL_ID"+BaseConfig.CURRENT_URL_ID+" getCurrentResourceId(): "+BaseConfig.getCurrentResourceId());
            // The background drawable is looked up by name, built from the root string resource
            // plus the current resource id; a root of 'titlebar_bg_' and an id of '2' would give
            // 'titlebar_bg_2'.
            String temp = resources.getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + BaseConfig.getCurrentResourceId();
            DLog.v("Setting titlebar resource: " + temp);
            int resid = ResourceCache.retrieveDrawableResourceId(this, temp);
            titlebar.setBackgroundResource(resid);
        }

        if (has_titlebar_radio) {
            DLog.v("Found has titlebar radio");
            // The button is built only on screens whose analytics major string is listed in
            // radioScreens.
            if (childScreenTitlebarRadioEnabled()) {
            	DLog.v("Found child titlebar radio enabled");
                radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
                radioTitlebarBuffer = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
                radioTitlebarPlay = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
                radioTitlebarStop = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
                radioTitlebarLabel = (TextView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);
                radioTitlebarButton.setOnClickListener(this);

                // Starts hidden; setRadioStream shows it once stream data is known.
                radioTitlebarButton.setVisibility(View.GONE);
                titlebar.setAdditionalRightView(this, radioTitlebarButton,true);

                // One listener is kept for the activity's lifetime: a later call rebinds it to the
                // new views instead of adding another entry to radioButtonListeners.
                if (this.radioTitlebarListener == null) {
                    if (RADIO_ANIM_PULSE) {
                        radioTitlebarListener = new PulseRadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    } else {
                        radioTitlebarListener = new RadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    }
                    radioButtonListeners.add(radioTitlebarListener);
                }
                else {
                    radioTitlebarListener.setButtonData(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                }

                // The branding logo needs both the URL string resource and the logo view id to be
                // non-zero.
                if (RESOURCE_STRING_RADIO_BRANDING_LOGO_URL != 0 && RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO != 0) {
                    radioLogoView = radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO);
                    String url = getResources().getString(RESOURCE_STRING_RADIO_BRANDING_LOGO_URL);
                    Picasso.get()
                            .load(url)
                            .into(radioLogoView);
                    radioLogoView.setVisibility(View.VISIBLE);
                }

                updateRadioButtonStates();
            }
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // A colour passed in the intent overrides the action bar background.
        if (getSupportActionBar() != null && titlebarColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(titlebarColor));
        }

        // The sponsor icon needs a resource id and showTitlebarSponsorIcon; a tap reads the
        // sponsor URL string resource, and an empty string makes the tap do nothing.
        if (RESOURCE_ID_TITLEBAR_SPONSOR_ICON != 0 && showTitlebarSponsorIcon()) {
            titlebar.setAdditionalRightUntintedIconButton(this, RESOURCE_ID_TITLEBAR_SPONSOR_ICON, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String sponsor_url = getResources().getString(RESOURCE_ID_TITLEBAR_SPONSOR_URL);
                    if ( !sponsor_url.isEmpty()) {
                        Intent i = BaseApplication.urlResolver.intentForUrl(sponsor_url, YinzMenuActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                        startActivity(i);
                    }
                }
            }, 1);
        }

        // The logo and arrow are created here; setupModeSwitcher later attaches click listeners to
        // them, so it depends on this running first.
        if (hasModeSwitcher()) {
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titlebarImageView = new ImageView(this);
            // The current mode's logo is loaded only when it has a URL; otherwise the image view
            // stays empty.
            if(!TextUtils.isEmpty(ModeManager.getCurrentMode().getTitlebarLogoUrl())){
                Picasso.get()
                        .load(ModeManager.getCurrentMode().getTitlebarLogoUrl())
                        .into(titlebarImageView);
            }
            titlebar.addView(titlebarImageView, layoutParams);

            arrow = new ImageView(this);
            Drawable arrowImg = ContextCompat.getDrawable(this,RESOURCE_ID_ARROW_DOWN);
            arrow.setImageDrawable(arrowImg);
            titlebar.addView(arrow, layoutParams);
        }

        if (showAvatarIconInTitleBar) {
            // The avatar icon opens the settings feature through the URL resolver and is sized to
            // 30dp square with 10dp side margins, tinted white.
            IconButton iconButton = titlebar.setAdditionalRightIconButton(this, RESOURCE_ID_TITLEBAR_AVATAR_ICON, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = BaseApplication.urlResolver.intentForUrl("yc://feature/SETTINGS", YinzMenuActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                    startActivity(i);
                }
            }, 1);
            iconButton.setColorFilter(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dpToPixels(30), UiUtils.dpToPixels(30));
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.rightMargin = UiUtils.dpToPixels(10);
            lp.leftMargin = UiUtils.dpToPixels(10);
            iconButton.setLayoutParams(lp);
        }
    }

    public View setUpRadioButtonInDynamicTitleBar() {
        // Same radio button setup as populateTitlebar, but the view is returned for
        // DynamicTitlebarInflater instead of being added to the toolbar, and the logo goes through
        // ThumbnailCache; null means the titlebar radio is off.
        if (has_titlebar_radio) {
            DLog.v("Found has titlebar radio");
            // On a screen missing from radioScreens the previous radioTitlebarButton, possibly
            // null, is returned unchanged.
            if (childScreenTitlebarRadioEnabled()) {
                Log.d("DynamicTitlebar", "Found child titlebar radio enabled");
                radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
                radioTitlebarBuffer = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
                radioTitlebarPlay = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
                radioTitlebarStop = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
                radioTitlebarLabel = (TextView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);

                radioTitlebarButton.setOnClickListener(this);
                radioTitlebarButton.setVisibility(View.GONE);

                if (this.radioTitlebarListener == null) {
                    if (RADIO_ANIM_PULSE) {
                        radioTitlebarListener = new PulseRadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    } else {
                        radioTitlebarListener = new RadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    }
                    radioButtonListeners.add(radioTitlebarListener);
                } else {
                    radioTitlebarListener.setButtonData(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                }

                if (RESOURCE_STRING_RADIO_BRANDING_LOGO_URL != 0 && RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO != 0) {
                    radioLogoView = radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO);
                    String url = getResources().getString(RESOURCE_STRING_RADIO_BRANDING_LOGO_URL);
                    // A cached logo is shown at once; otherwise it is fetched and shown only if a
                    // bitmap comes back.
                    if (ThumbnailCache.containsImageForUrl(url)) {
                        radioLogoView.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
                        radioLogoView.setVisibility(View.VISIBLE);
                    }
                    else {
                        ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
                            @Override
                            public void onImageRetreived(String huri, Bitmap bitmap, Object object) {
                                if (bitmap != null) {
                                    radioLogoView.setImageBitmap(bitmap);
                                    radioLogoView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, null);
                    }
                }

                updateRadioButtonStates();
            }
            return radioTitlebarButton;
        }

        return null;
    }

    public void showTitlebar()
    {
        // Uses titlebar without a null check, unlike hideTitlebar.
        titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar()
    {
        // With ALTERNATE_TOOLBAR_ID set no titlebar is assigned, which is why the field is
        // null-checked here.
        if( titlebar != null )
            titlebar.setVisibility(View.GONE);
    }

    /* Applies background and text colors to the titlebar and, when titlebar data is given,
    * rebuilds the titlebar content from it. */
    public void applyTitlebarStyling( int backgroundColor, int textColor, DynamicTitleBarData titleBarData ){
        titlebar.setBackgroundColor(backgroundColor);
        titlebar.setTitleTextColor(textColor);
        if(titleBarData != null){
            // All toolbar children are removed first, so parts added by populateTitlebar are
            // replaced by the inflated bar, which may embed a fresh radio button from
            // setUpRadioButtonInDynamicTitleBar.
            titlebar.removeAllViews();
            DynamicTitlebarInflater titlebarInflater = new DynamicTitlebarInflater(this, titleBarData);
            // The title drawn is the last non-empty one kept by setTitle.
            View topTitleBar = titlebarInflater.constructTitlebar(titlebar, mTitle , textColor, backgroundColor, RESOURCE_ID_TITLEBAR_DEFAULT_LOGO, setUpRadioButtonInDynamicTitleBar());
            if(topTitleBar != null){
                titlebar.addView(topTitleBar);
            }
        }
    }

    protected boolean lowLevelFeature() {
        return lowLevelFeature;
    }


	/** 
	 * True if this menu uses a side navigation structure
	 */
	public static boolean USES_NAV_DRAWER;
	
	/**
	* True to use expandable list for menu
	*/
	public static boolean EXPAND_MENU_MODE;
	
	/** 
	 * Resource id for the DrawerLayout
	 */
	public static int RESOURCE_ID_DRAWER_LAYOUT;
	
	/** 
	 * True if the spinner that is shown while content loads should be replaced by a frame animation
	 */
	public static boolean USE_FRAME_ANIMATION_SPINNER;
	
	/** 
	 * Resource id for the Toolbar
	 */
	public static int RESOURCE_ID_TITLEBAR;
	
	/** 
	 * Resource id for the panel which is used as a wrapper for view content specific to a particular menu item 
	 */
	public static int RESOURCE_ID_FRAME;
	
	/** 
	 * Resource id for the ImageView for home page splash image
	 */
	public static int RESOURCE_ID_SPLASH;
	
	/** 
	 * Resource id for the ImageView for subsequent app opens splash image
	 */
	public static int RESOURCE_ID_SECONDSPLASH;
	
	/** 
	 * Resource id for the ImageView for subsequent app opens animated video splash image
	 */
	public static int RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH;
	
	/** 
	 * Resource id for the animated video splash image's container
	 */
	public static int RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH_CONTAINER;
	
	/** 
	 * Resource id for the ImageView for the sponsor image 
	 */
	public static int RESOURCE_ID_SPONSOR_IMAGE;
	
	/** 
	 * Resource id for the leftmost menu icon 
	 */
	public static int RESOURCE_ID_MENU_ICON;
	
	/** 
	 * Resource id for the alert view
	 */
	public static int RESOURCE_ID_ALERT;

	/** 
	 * Resource id for spinner which is shown while content loads 
	 */
	public static int RESOURCE_ID_SPINNER;

	/**
	 * Resource id for the frame around the spinner
	 */
	public static int RESOURCE_ID_SPINNER_FRAME;
	
	/** 
	 * Resource id for the overlay view which is shown when MediaUX object is retrieved
	 */
	public static int RESOURCE_ID_OVERLAY;
	
	/** 
	 * Resource id for the overlay label which is shown when MediaUX object is retrieved
	 */
	public static int RESOURCE_ID_OVERLAY_LABEL;

	/** 
	* Resource id for the overlay header which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_HEADER;

	/**
	* Resource id for the overlay logo which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_LOGO;

	/**
	* Resource id for the overlay sponsor which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_SPONSOR;

	/**
	* Resource id for the full screen overlay view which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_FULL_OVERLAY;

	/**
	* Resource id for the overlay label which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL;

    /**
     * Resource id for the container to contain an ad pod image
     */
    public static int RESOURCE_ID_AD_FRAME;

    /**
	 * Resource id for the ad container image
	 */
	public static int RESOURCE_ID_AD_IMAGE_FRAME;

	/**
	 * Resource id for the ad image
	 */
	public static int RESOURCE_ID_AD_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_AD_BUTTON;
    
    /**
	 * Resource id for the container to contain an ad pod image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_FRAME;
	
	/**
	 * Resource id for the ad container image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME;


	/**
	 * Resource id for the ad image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_BUTTON;
	
	/**
	 * Resource id for the frame that holds the full screen ad
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_FRAME;
	
	/**
	 * Resource for full screen web view that will contain the click to & assets for the valid full screen ad
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_BUTTON;
	
	/**
	 * Resource id for the web view to contain ad imagery
	 */
	public static int RESOURCE_ID_WEB_AD_VIEW;
	
	/** 
	 * Resource id for the side menu
	 */
	public static int RESOURCE_ID_SIDE_MENU;
	
	/** 
	 * Resource id for the root of the activity content beside the side menu
	 */
	public static int RESOURCE_SIDE_ROOT;

	/**
	 * Resource id for the side menu background image
	 */
	public static int RESOURCE_ID_SIDE_MENU_BACKGROUND_IMAGE;

	/**
	 * This is the layout id of the overall activity
	 */
	public static int RESOURCE_LAYOUT;
	
	/**
	 * Resource id for the drawer open description string (when navigation drawer is used)
	 */
	public static int RESOURCE_ID_STRING_DRAWER_OPEN;
	
	/**
	 * Resource id for the drawer close description string (when navigation drawer is used)
	 */
	public static int RESOURCE_ID_STRING_DRAWER_CLOSE;
	
	/**
	 * Resource id for the container that will host any custom media content
	 */
	public static int RESOURCE_ID_MEDIA_PLAYER;
	
	/**
	 * Resource id for the side menu container
	 */
	public static int RESOURCE_ID_SIDE_MENU_CONTAINER;
	
	/**
	 * Resource id for the Frame Spinner View
	 */
	public static int RESOURCE_ID_FRAME_SPINNER;
	
	/**
	 * Resource id for the Frame Spinner Frame
	 */
	public static int RESOURCE_ID_FRAME_SPINNER_FRAME;
	
	/**
	 * the BottomTabLayout that surrounds the global tab bar if it's used
	 */
	public static int RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT;
	
	/**
	 * Resource id for the global tabbar if it's included on this Activity
	 */
	public static int RESOURCE_ID_ACTIVITY_TAB_BAR;
	
	
	
	
	
	
	/**
	 * id of an alternate toolbar; when set, the standard toolbar is hidden
	 */
	public int ALTERNATE_TOOLBAR_ID = 0;


	/**
	 * A pointer to the imageView containing side menu background image
	 */
	protected ImageView sideMenuBackGroundImage;
	
	/**
	 * The frame animation spinner shown while content loads
	 */
	protected FramedProgressSpinner frame_spinner;
	
	/**
	 * The frame that contains the spinner.  The "spinner" is the spinning-circle animation whereas
	 * the "spinnerFrame" is the border that encapsulates the spinner.
	 */
	protected View frame_spinnerFrame;
    
    /**
	 * The frame that contains the spinner.  The "spinner" is the spinning-circle animation whereas
	 * the "spinnerFrame" is the border that encapsulates the spinner.
	 */
	protected View spinnerFrame;
	
	/**
	 * The frame that contains the ad.
	 */
	private ViewGroup adFrame;
    
    /**
	 * The frame that contains the ad.
	 */
	private ViewGroup adImageFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullPageAdFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullPageAdImageFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullScreenAdFrame;
	
	/**
	 * The visible ImageView for the ad, so we can clear the image when we're not displaying an ad.
	 */
	private ImageView adView;
	
	/**
	 * The visible ImageView for the ad, so we can clear the image when we're not displaying an ad.
	 */
	private ImageView fullPageAdView;
	
	/**
	 * The web view for the ad.
	 */
	private WebView webAdView;
	
	/**
	 * The visible View for the ad, so that we can close the wrapped ad.
	 */
	private View adButton;
	
	/**
	 * The visible View for the full screen ad, so that we can close the wrapped ad.
	 */
	private View fullPageAdButton;
	
	/**
	 * The visible View for the full screen ad, so that we can close the wrapped ad.
	 */
	private View fullScreenAdButton;
	
	/**
	 * The visible full screen WebView for the full screen ad, so that we can display the asset providers html5 as the fullscreen ad.
	 */
	private WebView fullScreenAdWebView;	
	

	/**
	 * The panel that wraps the content of the current menu item
	 */
	private FrameLayout frame;
	
	/**
	 * First splash image, shown by showSplash and hidden by hideSplash or the fade-out.
	 */
	private ImageView splashView;
    
    /**
     * Second splash image, filled from the downloaded file by loadSplashFromFile.
     */
    private ImageView secondsplashView;
	
	/**
	 * Plays a downloaded splash video in place of the second splash image when one is ready.
	 */
	private VideoView secondSplashVideoView;
    
    /**
     * Wrapper for the splash video; it is shown and hidden together with the video.
     */
    private ViewGroup secondSplashVideoViewContainer;
	
	
	/**
	 * The imageview that holds the full-size sponsor
	 */
	protected ImageView sponsorImage;
	
	/**
	 * Sponsor image at the top of the screen, used when the sponsor ad asks for its bar on top.
	 */
	protected ImageView topSponsorImage;


	/**
	 * A convenience identifier for full screen
	 */
	protected View fullOverlayView;

	/**
	 * A convenience identifier for the sponsor image overlay label
	 */
	protected TextView fullOverlayLabel;

	/**
	 * A convenience identifier for the sponsor image overlay
	 */
	protected View overlayView;

	/**
	 * A convenience identifier for the sponsor image overlay label
	 */
	protected TextView overlayLabel;

	/**
	* A convenience identifier for the sponsor image overlay header
	*/
	protected TextView overlayHeader;
	/**
	* A convenience identifier for the sponsor image overlay logo
	*/
	protected ImageView overlayLogo;

	/**
	* A convenience identifier for the sponsor image overlay sponsor
	*/
	protected ImageView overlaySponsor;

	/**
	 * This is the view that's used globally throughout the app for communicating user-level messages (such
	 * as Wi-Fi not working or trying to download).
	 */
	protected View alert;
	
	/**
	 * This is the spinner widget that is displayed while content loads
	 */
	protected ProgressSpinner spinner;

	/**
	 * The container that holds the side menu.
	 */
	protected FrameLayout sideMenuContainer;
	
	/**
	 * This is the container for the full app Activity content.
	 */
	protected View sideActivityFrame;

	/**
	 * Inflates and caches the various views used by the activity.  If an activity
	 * view that this class expects to use is missing, the corresponding field is
	 * left null.  If the layout resource can't be found, the configuration is
	 * reloaded and the layout is set again.
	 */
	protected void setupViews()
	{
		try
		{
			// The layout id comes from static configuration; if it cannot be found,
			// loadConfiguration runs once and the layout is set again, and a second failure
			// propagates.
			super.setContentView(RESOURCE_LAYOUT);
		}
		catch(Resources.NotFoundException e)
		{
			BaseApplication.loadConfiguration();
			super.setContentView(RESOURCE_LAYOUT);
		}

		// super.findViewById is used throughout because this class overrides findViewById to
		// search childView first, and childView does not exist yet.
		frame = (FrameLayout)super.findViewById(RESOURCE_ID_FRAME);
		sponsorImage = (ImageView)super.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
		topSponsorImage = (ImageView)super.findViewById(com.belravel.common.android.R.id.yinz_menu_activity_sponsor_header_top);
		splashView = (ImageView)super.findViewById(RESOURCE_ID_SPLASH);
        secondsplashView = (ImageView)super.findViewById(RESOURCE_ID_SECONDSPLASH);
        secondSplashVideoView = (VideoView)super.findViewById(RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH);
		secondSplashVideoViewContainer = (ViewGroup)super.findViewById(RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH_CONTAINER);
		updateRadioButtonStates();
		alert = super.findViewById(RESOURCE_ID_ALERT);
		spinner = (ProgressSpinner)super.findViewById(RESOURCE_ID_SPINNER);
		spinnerFrame = super.findViewById(RESOURCE_ID_SPINNER_FRAME);
		
		if(USE_FRAME_ANIMATION_SPINNER)
		{
			frame_spinner = (FramedProgressSpinner)super.findViewById(RESOURCE_ID_FRAME_SPINNER);
			frame_spinnerFrame = super.findViewById(RESOURCE_ID_FRAME_SPINNER_FRAME);
		}

		overlayView = super.findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_LABEL);
		overlayHeader = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_HEADER);
		overlayLogo = (ImageView)super.findViewById(RESOURCE_ID_OVERLAY_LOGO);
		overlaySponsor = (ImageView)super.findViewById(RESOURCE_ID_OVERLAY_SPONSOR);

		fullOverlayView = super.findViewById(RESOURCE_ID_FULL_OVERLAY);
		fullOverlayLabel = (TextView)super.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);
        
        adFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_FRAME);
        adImageFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_IMAGE_FRAME);
        adView = (ImageView) super.findViewById(RESOURCE_ID_AD_VIEW);
        fullPageAdFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_FRAME);
        fullPageAdImageFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME);
        fullPageAdView = (ImageView) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_VIEW);
		fullScreenAdFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_FRAME);
		fullScreenAdWebView = (WebView) super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW);
		fullScreenAdButton = super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_BUTTON);
				// Every close button gets the same tag; onClick tells them apart by identity with
				// the stored views.
				fullScreenAdButton.setTag("YinzMenuActivity ad close button");
		webAdView = (WebView) super.findViewById(RESOURCE_ID_WEB_AD_VIEW);
		adButton = super.findViewById(RESOURCE_ID_AD_BUTTON);
		adButton.setTag("YinzMenuActivity ad close button");
		fullPageAdButton = super.findViewById(RESOURCE_ID_FULL_PAGE_AD_BUTTON);
		fullPageAdButton.setTag("YinzMenuActivity ad close button");
		// Container that onResume refills with the docked audio or video player.
		mediaPlayerContainer = (ViewGroup)super.findViewById(RESOURCE_ID_MEDIA_PLAYER);
        
        sideActivityFrame = super.findViewById(RESOURCE_SIDE_ROOT);

		// Find MenuView depending on type, and if a menu view or exists.
		DLog.v("Menu", "LOOKING FOR MENU");
		// The expandable menu is used when EXPAND_MENU_MODE is on or the view at
		// RESOURCE_ID_SIDE_MENU already is an ExpandableNavigationMenu; otherwise only a log line
		// is written and sideMenu stays unset.
		if( EXPAND_MENU_MODE == false && !(superFindViewById(RESOURCE_ID_SIDE_MENU) instanceof ExpandableNavigationMenu))
			DLog.v("Menu", "SIDE MENU FOUND");
		else
		{
			DLog.v("Menu", "EXPAND MENU FOUND");
			sideMenu = (ExpandableNavigationMenu)superFindViewById(RESOURCE_ID_SIDE_MENU);
			sideMenuContainer = (FrameLayout) super.findViewById(RESOURCE_ID_SIDE_MENU_CONTAINER);
			// Bottom-nav mode puts the menu on the right with a remote background image; otherwise
			// it sits on the left.
			if(ExpandableNavigationMenu.isBottomNav())
			{
				sideMenu.setForegroundGravity(Gravity.RIGHT);
				sideMenuBackGroundImage = (ImageView)super.findViewById(RESOURCE_ID_SIDE_MENU_BACKGROUND_IMAGE);
				if(!TextUtils.isEmpty(ExpandableNavigationMenu.getBackgroundImageUrl())){
					Picasso.get().load(ExpandableNavigationMenu.getBackgroundImageUrl()).into(sideMenuBackGroundImage);
				}
			}
			else
				sideMenu.setForegroundGravity(Gravity.LEFT);
		}
		menuPosition = sideMenu.getPosition();
		// The tab bar is looked up inside its wrapper layout, and its more button reports to
		// moreTabClicked through this activity.
		if(ExpandableNavigationMenu.isBottomNav()){
			tabBarLayout = super.findViewById(RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT);
			tabBar = (YinzBottomTabBar) tabBarLayout.findViewById(RESOURCE_ID_ACTIVITY_TAB_BAR);
			tabBar.setOnMoreButtonClickedListener(this);
			tabBarLayout.setVisibility(View.VISIBLE);
			tabBar.setVisibility(View.VISIBLE);

		}

		// With an alternate toolbar id the standard toolbar is hidden and the titlebar field stays
		// null, which is why later code null-checks it.
		if(ALTERNATE_TOOLBAR_ID == 0) 
		{
			titlebar = (YinzToolbar) super.findViewById(RESOURCE_ID_TITLEBAR);
			setUpTitlebar();
		}
		else
		{
			if(super.findViewById(RESOURCE_ID_TITLEBAR) != null)
			{
				super.findViewById(RESOURCE_ID_TITLEBAR).setVisibility(View.GONE);
			}

		}
		DLog.v("Menu", "Menu position: " + menuPosition);

		if ( sideMenu != null ) sideMenu.setListener(this);
	}
		
	public void refreshMenuItemViews() {
		// Acts only in bottom-nav mode: reloads the side menu, empties the tab list so loadTabs
		// pops fresh tabs, and rebuilds the 3D menu, all on the UI thread.
		Log.d("YinzMenuActivity","refreshMenuItemViews() called");
		if ( null != sideMenu && ExpandableNavigationMenu.isBottomNav() ) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sideMenu.loadEntries();
					if(tabs != null) tabs.clear();
					loadTabs();
					if(ExpandableNavigationMenu.is3dMoreMenu())
							setUp3DMenu();
				}
			});
		}
	}
	
	public void setUpTitlebar() {
		// Titlebar
		if ( null != titlebar ) {
			// Makes the toolbar the action bar and hooks the drawer toggle to it; bottom-nav mode
			// removes the navigation icon and the drawer indicator, since the more tab opens the
			// drawer there.
			setSupportActionBar(titlebar);
			if(getSupportActionBar() != null) {
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				if(ExpandableNavigationMenu.isBottomNav())
				{
					titlebar.setNavigationIcon(null);
				}
				else
				{
					titlebar.setNavigationIcon(RESOURCE_ID_MENU_ICON);
				}
				
				getSupportActionBar().setDisplayShowCustomEnabled(true);
			}
		}

		//This will make the hamburger icon open the drawer-menu
		mDrawerLayout = (DrawerLayout) super.findViewById(RESOURCE_ID_DRAWER_LAYOUT);
		if(mDrawerLayout != null)
		{
			// Static flag set as soon as any instance finds a drawer layout; navigationItemClicked
			// reads it to close the drawer after a tap.
			USES_NAV_DRAWER = true;
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,titlebar, RESOURCE_ID_STRING_DRAWER_OPEN, RESOURCE_ID_STRING_DRAWER_CLOSE)
			{
				/** Called when a drawer has settled in a completely closed state. */
				@Override
				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
				}

				/** Called when a drawer has settled in a completely open state. */
				@Override
				public void onDrawerOpened(View drawerView) {
					// Each full open of the drawer records a menu-open event and, when present, a
					// third-party 'menu' event.
					super.onDrawerOpened(drawerView);
					AnalyticsManager.registerMenuOpened();
					if ( null != thirdPartyAnalyticsListener )
						thirdPartyAnalyticsListener.trackEvent("menu");				
				}
			};

			// Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			
			if(ExpandableNavigationMenu.isBottomNav()){
				// Bottom-nav mode hides the hamburger indicator on the toolbar.
				mDrawerToggle.setDrawerIndicatorEnabled(false);
			}
		}
	}

	/**
	 * Shorthand used by onResume; the flag is passed as false.
	 */
	protected void updateAd() { updateAd(false); }


    /**
     * Random eight-digit page id renewed at the end of every updateAd call and substituted for
     * ?PAGEID? in web ad URLs.
     */
    public static String PAGE_ID;





    /**
     * Current banner ad, read by onClick when the banner image is tapped.
     */
    private AdsData.Ad dynamic_ad;

    /**
     * Current full-page ad, read by onClick when its image is tapped and by showFullPageDFPAd for
     * the ad unit id.
     */
    private AdsData.Ad fullPageAd;

    /**
     * Set true once a non-blank sponsor ad is handled; this class never sets it back to false.
     */
    public Boolean sponsorAdShown = false;

    protected Observable<AdsData> adsDataConnectableObservable;

    /**
     * Receives the preroll section of each ads response; with no listener the section is only
     * logged.
     */
    public PrerollConfigListener prerollConfigListener;

    /*Updates ads on the page if there are any.*/
    protected void updateAd(boolean force_update) {
        // Ads for this screen's analytics major and minor strings are fetched on an IO thread and
        // applied on the main thread: banner, sponsor bar, full-page ad and preroll config.
        // Because results are delivered on the main thread after this method returns, PAGE_ID is
        // already renewed when setWebAdView uses it.
        adsDataConnectableObservable = AdService.getAdsDataObservable(getAnalyticsMajorString(), getAnalyticsMinorString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DLog.v("ADS", "Calling updateAd()");
        // With ads off only the banner frame is hidden; sponsor and full-page views keep their
        // state.
        if (adsEnabled()) {
          // When any banner view or the composite is missing no request is made, which also skips
          // sponsor and full-page handling.
          if (adFrame != null && adButton != null && adView != null && subscriptions != null) {
            subscriptions.add(adsDataConnectableObservable.subscribe(new Action1<AdsData>() {
                @Override
                public void call(AdsData adsData) {
                    // A null response hides the banner and both sponsor images and stops.
                    if (adsData == null) {
                        adFrame.setVisibility(View.GONE);

                        sponsorImage.setVisibility(View.GONE);
                        topSponsorImage.setVisibility(View.GONE);
                        return;
                    } else if (adsData.config != null && adsData.config.dfp != null && adsData.config.dfp.custom_parameters != null && !adsData.config.dfp.custom_parameters.isEmpty() && getDFPOverrideParameters() != null) {
                        adsData.overrideDFPCustomParameters(getDFPOverrideParameters());
                    }

                    if (adsData.ads == null) {
                        adFrame.setVisibility(View.GONE);
                    } else if (adsData.ads.length > 0) {
                        // The banner index wraps round the list: bannerIndex 5 with 3 ads picks
                        // ads[2].
                        setBannerAd(adsData.ads[adsData.bannerIndex % adsData.ads.length], adsData.config);
                    } else {
                        adFrame.setVisibility(View.GONE);
                    }

                    setSponsorAd(adsData.sponsor);

                    if (adsData.fullPageAds == null) {
                        fullPageAdFrame.setVisibility(View.GONE);
                        fullScreenAdFrame.setVisibility(View.GONE);
                    } else if (adsData.fullPageAds.size() > 0) {
                        // Full-page ads are rate limited per screen: the last display time is
                        // stored under a key ending in the analytics major string, and with no
                        // stored time the default 0 makes the elapsed time the whole epoch time,
                        // so a first visit passes any realistic interval.
                        SharedPreferences prefs = getSharedPreferences("ad service preferences", Context.MODE_PRIVATE);

                        long elapsedTime = System.currentTimeMillis() - prefs.getLong("ad service full page ad timestamp" + getAnalyticsMajorString(), 0);

                        if (elapsedTime > adsData.fullPageAds.interval) {
                            // The timestamp is written before the ad is set up, so a load that
                            // later fails still counts as a display.
                            prefs.edit().putLong("ad service full page ad timestamp" + getAnalyticsMajorString(), System.currentTimeMillis()).commit();

                            // fullPageIndex wraps round the list the same way as the banner index.
                            setFullpageAd(adsData.fullPageAds.get(adsData.fullPageIndex % adsData.fullPageAds.size()), adsData.config);
                        }
                    } else {
                        fullPageAdFrame.setVisibility(View.GONE);
                        fullScreenAdFrame.setVisibility(View.GONE);
                    }

                    // Preroll settings are passed on only when the response has a config section.
                    if (adsData.config != null) {
                        setPreroll(adsData.config.preroll);
                    }
                }

                private void setPreroll(PrerollConfig preroll) {
                    if (prerollConfigListener != null) {
                        DLog.v("Preroll", "Calling onPrerollConfigLoaded");
                        prerollConfigListener.onPrerollConfigLoaded(preroll);
                    } else {
                        DLog.v("Preroll", "prerollListener is null");
                    }
                }

                private void setSponsorAd(final AdsData.Ad sponsor) {
                    // A blank or missing sponsor falls back to a bundled drawable named after the
                    // activity; a real sponsor is drawn into the top or bottom sponsor image from
                    // ImageCache or after download, with impression analytics and an optional
                    // click handler.
                    if (sponsor == null || sponsor.isBlank()) {
                        String name = YinzMenuActivity.this.getLocalClassName().toLowerCase();

                        if (sponsorImage != null) {
                            // The name is the part of the local class name after the last dot,
                            // lower-cased: '.ui.ScoresActivity' gives
                            // 'scoresactivity_hardcode_boxscore_sponsor'. getIdentifier returns 0
                            // when no such drawable exists, which hides the view.
                            int resID = getResources().getIdentifier(name.substring(name.lastIndexOf(".") + 1) + "_hardcode_boxscore_sponsor", "drawable", getPackageName());

                            if (resID > 0) {
                                sponsorImage.setImageResource(resID);
                                sponsorImage.setVisibility(View.VISIBLE);
                            } else {
                                sponsorImage.setVisibility(View.GONE);
                            }
                        }

                        if (topSponsorImage != null) {
                            int resID = getResources().getIdentifier(name.substring(name.lastIndexOf(".") + 1) + "_hardcode_boxscore_top_sponsor", "drawable", getPackageName());

                            if (resID > 0) {
                                topSponsorImage.setImageResource(resID);
                                topSponsorImage.setVisibility(View.VISIBLE);
                            } else {
                                topSponsorImage.setVisibility(View.GONE);
                            }
                        }
                    } else {

                        // isSponsorBarOnTop picks which of the two sponsor views gets the image;
                        // the other is left as it was.
                        final ImageView sponsorBarImage           = sponsor.isSponsorBarOnTop() ? topSponsorImage : YinzMenuActivity.this.sponsorImage;

                        sponsorAdShown = true;

                        final YinzMenuActivity c = YinzMenuActivity.this;

                        // A cached bitmap is applied at once on the main thread.
                        if (ImageCache.containsImageForUrl(sponsor.image_url)) {
                            Bitmap b = ImageCache.cachedImageForUrl(sponsor.image_url);

                            if (sponsorBarImage != null) {
                                // An ad service version of 1.5 or later with a height from the
                                // network draws the image at that height in dips, cropped to fill;
                                // otherwise the image is scaled to full width.
                                if ((AdService.majorVersionFloat() >= 1.5) && sponsor.hasNetworkHeight()) {
                                    ImageFormatter.setImageWithHeight(c, b, sponsorBarImage, UiUtils.pixelsFromDips(sponsor.height, c), ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    ImageFormatter.setFullWidthImage(b, sponsorBarImage, YinzMenuActivity.this);
                                }
                                DLog.v("Sponsor id = " + sponsor.id);
                                //Send image impression
                                AnalyticsManager.registerSponsorBarImpressionEvent(YinzMenuActivity.this.getAnalyticsMajorString(), YinzMenuActivity.this.getAnalyticsMinorString(), sponsor.id, YinzMenuActivity.this.getAnalyticsTeamId());
                                // The impression is recorded twice: once with AnalyticsManager and
                                // once as a page-view event on the default bus.
                                RxBus.getInstance().post(new AnalyticsSponsorAdPageViewEvent(sponsor.id, sponsor.clickthrough_url, sponsor.image_url, sponsor.analytics_name));
                            }
                        } else {
                            DLog.v("ADS", "Load image: " + sponsor.image_url);
                            final ImageView finalSponsorBarImage = sponsorBarImage;
                            // The view work is wrapped in runOnUiThread so it runs on the main
                            // thread whichever thread delivers the bitmap; the sponsor object is
                            // passed as the cookie.
                            ImageCache.retreiveImage(YinzMenuActivity.this.mainHandler, sponsor.image_url, new ImageCache.ImageCacheListener() {
                                @Override
                                public void onImageRetreived(String url, final Bitmap b, Object cookie) {
                                    //set image on main thread
                                    DLog.v("ADS", "Image loaded.  Is null? " + (finalSponsorBarImage == null));
                                    if (finalSponsorBarImage != null) {
                                        YinzMenuActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DLog.v("Call imageformatter");
                                                if ((AdService.majorVersionFloat() >= 1.5) && sponsor.hasNetworkHeight()) {
                                                    ImageFormatter.setImageWithHeight(c, b, finalSponsorBarImage, UiUtils.pixelsFromDips(sponsor.height, c), ImageView.ScaleType.CENTER_CROP);
                                                } else {
                                                    ImageFormatter.setFullWidthImage(b, finalSponsorBarImage, YinzMenuActivity.this);
                                                }
                                                DLog.v("Sponsor id = " + sponsor.id);
                                                //Send image impression
                                                AnalyticsManager.registerSponsorBarImpressionEvent(YinzMenuActivity.this.getAnalyticsMajorString(), YinzMenuActivity.this.getAnalyticsMinorString(), sponsor.id, YinzMenuActivity.this.getAnalyticsTeamId());
                                                RxBus.getInstance().post(new AnalyticsSponsorAdPageViewEvent(sponsor.id, sponsor.clickthrough_url, sponsor.image_url, sponsor.analytics_name));
                                            }
                                        });
                                    }
                                }
                            }, sponsor);
                        }

                        // A click handler is attached only when there is a clickthrough URL to
                        // open, whether the image came from the cache or is still loading.
                        if (!TextUtils.isEmpty(sponsor.clickthrough_url) && sponsorBarImage != null) {
                            sponsorBarImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleAdClick(sponsor);
                                }
                            });
                        }
                    }
                }

                private void setBannerAd(AdsData.Ad ad, AdsData.Config config) {
                    // Routes a banner by type: DOUBLECLICK goes to requestDoubleClickAd,
                    // WEB_ADVIEW to the web ad view, and anything else is loaded as an image with
                    // Glide.
                    if (ad == null || ad.isBlank()) {
                        adFrame.setVisibility(View.GONE);
                    }
                    //Update ad
                    else {
                        dynamic_ad = ad;
                        if (AdData.Type.fromString(ad.type) == AdData.Type.DOUBLECLICK) {
                            YinzMenuActivity.this.requestDoubleClickAd(YinzMenuActivity.this.dynamic_ad.doubleclick_id, config);
                        } else if (!ad.isBlank()) {
                            //Has a valid ad object
                            DLog.v("ADS", "Received ad in YinzMenu: " + ad.image_url + " type: " + ad.type + " click url: " + ad.clickthrough_url + " click url doublick id: " + ad.doubleclick_id);
                            YinzMenuActivity.this.dynamic_ad = ad;
                            // A persistent ad hides its close button with INVISIBLE, keeping its
                            // space, and gets no close handler.
                            YinzMenuActivity.this.adButton.setVisibility(YinzMenuActivity.this.dynamic_ad.persistent ? View.INVISIBLE : View.VISIBLE);
                            if (!YinzMenuActivity.this.dynamic_ad.persistent) {
                                YinzMenuActivity.this.adButton.setOnClickListener(YinzMenuActivity.this);
                            }

                            if (AdData.Type.fromString(YinzMenuActivity.this.dynamic_ad.type) == AdData.Type.WEB_ADVIEW) {
                                YinzMenuActivity.this.adView.setVisibility(View.GONE);
                                // A layout without a web ad view stops here, leaving the image
                                // view hidden and the frame as it was.
                                if (YinzMenuActivity.this.webAdView == null) {
                                    DLog.v("ADS", "Web ad view is null");
                                    return;
                                }

                                YinzMenuActivity.this.webAdView.setVisibility(View.VISIBLE);

                                YinzMenuActivity.this.setWebAdView(YinzMenuActivity.this.dynamic_ad);
                            } else {
                                //This is not a web view type.  Load image into the image view
                                YinzMenuActivity.this.adView.setOnClickListener(YinzMenuActivity.this);

                                // The frame becomes visible only when Glide delivers the image and
                                // is hidden on failure; returning false lets Glide still put the
                                // result into adView.
                                Glide.with((Context) YinzMenuActivity.this)
                                        .load(YinzMenuActivity.this.dynamic_ad.image_url)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                YinzMenuActivity.this.adFrame.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                YinzMenuActivity.this.adFrame.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        })
                                        .into(YinzMenuActivity.this.adView);

                                // The impression is recorded as soon as the load starts, not when
                                // the image arrives.
                                if (YinzMenuActivity.this.dynamic_ad != null) {
                                    //send image impression
                                    AnalyticsManager.registerBannerImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());

                                    RxBus.getInstance().post(new AnalyticsBannerAdPageViewEvent(dynamic_ad.id, dynamic_ad.clickthrough_url, dynamic_ad.image_url, dynamic_ad.analytics_name));
                                }
                            }
                        }
                    }
                }

                private void setFullpageAd(AdsData.Ad ad, AdsData.Config config) {

                    // A web full-page ad loads its inline HTML when web_ad_url is empty, else the
                    // URL, into the full-screen web view; an image ad is loaded with Glide and
                    // starts a full-page analytics view. Either kind with a doubleclick_id also
                    // gets a DFP ad.
                    YinzMenuActivity.this.fullPageAd = ad;

                    if (YinzMenuActivity.this.fullPageAd == null || YinzMenuActivity.this.fullPageAd.isBlank()) {
                        DLog.v("ADS", "Full page add null or blank");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullPageAdFrame.setVisibility(View.GONE);
                                fullScreenAdFrame.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        //Setup click handler
                        if (!YinzMenuActivity.this.fullPageAd.persistent) {
                            // Close buttons get handlers only for non-persistent ads; the image
                            // always reports taps to onClick.
                            fullScreenAdButton.setOnClickListener(YinzMenuActivity.this);
                            fullPageAdButton.setOnClickListener(YinzMenuActivity.this);
                        }
                        fullPageAdView.setOnClickListener(YinzMenuActivity.this);

                        if (AdData.Type.fromString(YinzMenuActivity.this.fullPageAd.type) == AdData.Type.WEB_ADVIEW) {
                            if (TextUtils.isEmpty(fullPageAd.web_ad_url)) {
                                //This means we need to load the HTML.
                                fullScreenAdWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullScreenAdWebView.getSettings().setJavaScriptEnabled(true);
                                        fullScreenAdWebView.loadDataWithBaseURL(null, fullPageAd.html, "text/html", "UTF-8", null);
                                    }
                                });
                            } else {
                                //This means we need to load the url
                                fullScreenAdWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullScreenAdWebView.getSettings().setJavaScriptEnabled(true);
                                        fullScreenAdWebView.loadUrl(fullPageAd.web_ad_url);
                                    }
                                });
                            }

                            // Remote web debugging is turned on only for debuggable builds on
                            // KitKat or later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                    && (YinzMenuActivity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                WebView.setWebContentsDebuggingEnabled(true);
                            }

                            // A window.close() from the ad's script hides the full-screen frame on
                            // the main thread.
                            fullScreenAdWebView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onCloseWindow(WebView window) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fullScreenAdFrame.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                            fullScreenAdWebView.setBackgroundColor(Color.TRANSPARENT);
                            fullScreenAdFrame.setVisibility(View.VISIBLE);
                            fullScreenAdWebView.setVisibility(View.VISIBLE);
                            // A persistent ad keeps its close button's space but hides it.
                            fullScreenAdButton.setVisibility(fullPageAd.persistent ? View.INVISIBLE : View.VISIBLE);
                        } else {
                            //This is an image.

                            fullPageAdView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(YinzMenuActivity.this)
                                    .load(fullPageAd.image_url)
                                    .into(fullPageAdView);

                            fullPageAdFrame.setVisibility(View.VISIBLE);
                            fullPageAdView.setVisibility(View.VISIBLE);
                            fullPageAdButton.setVisibility(fullPageAd.persistent ? View.INVISIBLE : View.VISIBLE);

                            if (YinzMenuActivity.this.fullPageAd != null) {
                                // Only image full-page ads start an analytics view; web ones leave
                                // fullPageAdKey as it was.
                                fullPageAdKey = AnalyticsManager.startFullPageAdView(getAnalyticsMajorString(), getAnalyticsMinorString(), fullPageAd.id, getAnalyticsTeamId());
                            }
                        }

                        // A DoubleClick id adds a DFP ad on top of whichever kind was set up
                        // above.
                        if (YinzMenuActivity.this.fullPageAd.doubleclick_id != null) {
                            YinzMenuActivity.this.showFullPageDFPAd(config);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                // Errors from the ads request are ignored, leaving the views as they were.
                @Override
                public void call(Throwable throwable) {
                }
            }));
          }
        } else if (adFrame != null) {
            adFrame.setVisibility(View.GONE);
        }

        // Generate a random page_id key for this page
        YinzMenuActivity.PAGE_ID = getRandomPageId();

    }



	/**
	 * Set to true when the side menu provides a radio view through navigationViewProvided.
	 */
	public static boolean has_menu_radio = false;

	/**
	 * Id of the menu entry last navigated to; static so every instance agrees on which entry is
	 * current, and a re-tap of it pops the stack instead of opening a new screen.
	 */
	protected static String currentId = null;

	/**
	 * The subclass layout placed in frame by setContentView; findViewById searches it first.
	 */
	protected View childView;

	/**
	 * Navigation menu used for the radio icon and options-menu toggling; it is not assigned in
	 * this class.
	 */
	protected NavigationMenu menu;
	protected ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Maps a menu entry to the Intent that opens it; navigationItemClicked uses it without a null
	 * check.
	 */
	public static NavigationMenuIntentResolver INTENT_RESOLVER;
	/**
	 * When set and testing is off, its extras go into the DoubleClick banner request in place of
	 * the response's custom targeting.
	 */
	public static AdExtrasInterface adExtrasInterface;

	/*
	 * DEBUG OPTION
	 */
	public static boolean GOOGLE_ADS_TESTING = false;


	/**
	 * Site value substituted for ?SITE? in web ad URLs; while null no placeholder is replaced at
	 * all.
	 */
	public static String AD_NRL_SITE;
	/**
	 * Radio icons for the navigation menu's RADIO entry, picked by whether the service is playing
	 * or buffering.
	 */
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ICON_ON;

	/**
	 * Analytics names recorded when a link inside a web banner is opened.
	 */
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static String RESOURCE_STRING_EVENT_MINOR_AD;



	/**
	 * Passed to NavigationManager whenever a menu item opens a new screen.
	 */
	public static boolean SUPPRESS_TRANSITIONS;


	/**
	 * Streams last given to setRadioStream; toggleRadio and a RADIO menu tap do nothing while this
	 * is null.
	 */
	private static RadioData radioData;




	// //////////////////////////////////////////////////////////////
	// //////////////// Public static interface
	// ///////////////////////////////////////////////////////////

	public interface AdExtrasInterface {
		Bundle getAdExtras();
	}

	private void requestDoubleClickAd(String ad_unit_id, AdsData.Config adConfig)
	{
		// The close button is wired now but stays invisible until onAdLoaded shows it.
		adButton.setOnClickListener(this);
		adButton.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.GONE);

		// Determine the size of this ad request
		float ad_width = BaseConfig.DISPLAY_WIDTH / BaseConfig.DISPLAY_DENSITY_FACTOR;

		if (ad_unit_id != null && ad_unit_id.length() > 0)
		{
			DLog.v("ADS", "Requesting DC ad size: " + ad_width + " x 50Device width: " + BaseConfig.DISPLAY_WIDTH + " density: " + BaseConfig.DISPLAY_DENSITY_FACTOR + " dpi: " + BaseConfig.DISPLAY_DPI);


			// Get a PublisherAdView instance from GMs
			gAdView = new PublisherAdView(this);
			// Builds a new smart-banner view for the given unit id each time; an empty id hides
			// the frame instead.
			gAdView.setAdSizes(AdSize.SMART_BANNER);
			gAdView.setAdUnitId(ad_unit_id);
			gAdView.setPadding(0,0,0,0);

			// Create an ad request
			PublisherAdRequest adRequest = null;
			PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

			// Each branch assigns the built request that is passed to loadAd below.
			if (GOOGLE_ADS_TESTING)
			{
				adRequest = adRequestBuilder.addTestDevice("F028F70547265C9506B96508832FE1EF").build();
			}
			else if (adExtrasInterface != null){
				adRequest = adRequestBuilder.addNetworkExtras(new AdMobExtras(adExtrasInterface.getAdExtras())).build();
			}
			else
			{
				if (adConfig != null && adConfig.dfp != null && adConfig.dfp.custom_parameters != null  && !adConfig.dfp.custom_parameters.isEmpty()) {
					for (Map.Entry<String, List<String>> customParameter : adConfig.dfp.custom_parameters.entrySet()) {
						for (int i =0 ; i<customParameter.getValue().size(); i++) {
							// The slot placeholder is replaced in place with 'sticky', which
							// changes the lists held by the ads config itself.
							if (customParameter.getValue().get(i).equals("%YCADSLOT%")){
								customParameter.getValue().set(i, "sticky");
							}
						}

						adRequestBuilder.addCustomTargeting(customParameter.getKey(), customParameter.getValue());
					}
				}

				Log.d("ADS", "requestDoubleClickAd() called with: unit_id = [" + ad_unit_id + "], finish loading ad");
				adRequest = adRequestBuilder.build();
			}


			// Add the gAdView to the adImageFrame and show it
			if (adImageFrame != null)
			{
				// Any previous banner view is removed first so views do not pile up across
				// updates; without an image frame the view is added to the outer frame.
				adImageFrame.removeAllViews();
				adImageFrame.addView(gAdView, 0);
			}
			else
			{
				adFrame.addView(gAdView, 0);
			}

			// The frame is shown before the ad loads, so its space appears at once.
			adFrame.setVisibility(View.VISIBLE);

			// Add an ad listener to handle ad loading events
			AdListener gAdViewAdListener = new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					adButton.setVisibility(View.VISIBLE);
					if (YinzMenuActivity.this.gAdView != null)
					{
						DLog.v("ADS", "onAdLoaded:  gAdView size: " + YinzMenuActivity.this.gAdView.getWidth() + " " + YinzMenuActivity.this.gAdView.getHeight());
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					// A failed load hides only the close button; the frame stays visible.
					adButton.setVisibility(View.GONE);
					DLog.v("ADS", "Ad error: " + errorCode);
				}
			};

			gAdView.setAdListener(gAdViewAdListener);
			// Send ad request to ads server
			gAdView.loadAd(adRequest);
		}
		else // no id
		{
			adFrame.setVisibility(View.GONE);
		}


	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	   // syncState after state restoration lets the toggle icon match a drawer that was restored
	   // open or closed.
	   super.onPostCreate(savedInstanceState);

	   if (mDrawerToggle != null)
	   {
		   mDrawerToggle.syncState();
	   }
	}

	private boolean setAdBitmap(Context context, Bitmap bm, AdsData.Ad ad)
    {
        // Draws an ad bitmap into the full-page or banner image and reports whether the result has
        // a non-zero width and height; a null ad gives false.
        if (ad == null)
        {
            return false;
        }
        
        ImageFormatter.ImageSpecs newSpecs = null;
        // A non-empty full_page_type sends the bitmap to the full-page view at full width; banners
        // use the same version and network-height rule as the sponsor bar.
        if (!TextUtils.isEmpty(ad.full_page_type)){
			newSpecs = ImageFormatter.setFullWidthImage(bm, fullPageAdView,this);
		}
		else
		if (AdService.majorVersionFloat() >= 1.5 && ad.hasNetworkHeight())
        {
            int height = UiUtils.pixelsFromDips(ad.height, context);
            newSpecs = ImageFormatter.setImageWithHeight(context, bm, adView, height, ImageView.ScaleType.CENTER_CROP);
        }
        else
        {
            newSpecs = ImageFormatter.setFullWidthImage(bm, adView,this);
        }

        return (newSpecs.width > 0 && newSpecs.height > 0);
    }

	protected void setWebAdView(final AdsData.Ad ad)
	{
		// Resize the frame
		//
		int width = BaseConfig.DISPLAY_WIDTH;
		// The width to height format is 6.4:1
		float imageRatio = 6.4f;
		// Calculate the target image height
		int height = (int) (width / imageRatio);
		// Cap the view height at 56dp
		int baseHeight = UiUtils.pixelsFromDips(56, this);

		// The frame height is the smaller of width/6.4 and 56dp: a 1080 px screen gives 168 px,
		// and at density 2.625 56dp is 147 px, so 147 px is used.
		LinearLayout.LayoutParams maxLayout = new LinearLayout.LayoutParams(width, Math.min(baseHeight, height));
		adFrame.setLayoutParams(maxLayout);

		// The web view is fixed at 320x60dp and centred; non-persistent ads get an 18dp top
		// margin.
		RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(UiUtils.pixelsFromDips(320, this), UiUtils.pixelsFromDips(60, this));
		if (!ad.persistent) {
			adLayout.topMargin = UiUtils.pixelsFromDips(18, this);
		}
		adLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webAdView.setLayoutParams(adLayout);

		WebSettings webSettings = webAdView.getSettings();
		webSettings.setSupportZoom(false);

		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webAdView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
                // The ad's own URL loads in place; any other URL opens through an ACTION_VIEW
                // intent and records an ad event, and returning true stops the web view from
                // loading it.
                if (!url.equals(ad.web_ad_url)) // don't intercept the loading of the web ad!
                {
                	// Open url in browser
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					YinzMenuActivity.this.startActivity(i);
					AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, // Resource major
                                               ad.id, // Resource minor
                                               RESOURCE_STRING_EVENT_MINOR_AD, // Minor
							getAnalyticsTeamId());
					return true;
                }
                else // Ad load
                {
                	return false;
                }
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Any finished page shows the frame, but the impression is counted only when the
				// finished URL is the ad URL itself.
				adFrame.setVisibility(View.VISIBLE);
                // Notify the server that an impression has occurred successfully
				if(url.equals(ad.web_ad_url)) {
					AnalyticsManager.registerBannerImpressionEvent(getAnalyticsMajorString(),
										getAnalyticsMinorString(),
										ad.id,
										getAnalyticsTeamId());
					RxBus.getInstance().post(new AnalyticsBannerAdPageViewEvent(ad.id,ad.clickthrough_url,ad.image_url, ad.analytics_name));
				}
			}
		});

		// The client above reads ad.web_ad_url when it runs, so it compares against the URL after
		// these substitutions.
		if(AD_NRL_SITE != null){
			ad.web_ad_url = ad.web_ad_url.replace("?SITE?", AD_NRL_SITE);
			// ?RANDOM? gets a fresh id from getRandomIdNotMatching, while ?PAGEID? gets the page
			// id renewed by updateAd.
			ad.web_ad_url = ad.web_ad_url.replace("?RANDOM?", getRandomIdNotMatching(PAGE_ID));
			ad.web_ad_url = ad.web_ad_url.replace("?PAGEID?", PAGE_ID);
			ad.web_ad_url = ad.web_ad_url.replace("?CUSTOMER?","ANDROID.APP");

			try{
				// The fixed user-agent string is URL-encoded before insertion; an encoding failure
				// only logs and leaves ?USERAGENT? in the URL.
				ad.web_ad_url = ad.web_ad_url.replace("?USERAGENT?", URLEncoder.encode("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30","UTF-8"));
			}catch(UnsupportedEncodingException e){
				DLog.e("Couldn't encode URL: " + ad.web_ad_url, e);
			}
		}

		DLog.v("ADS", "Attempting to load : " + ad.web_ad_url);
		// The field itself is rewritten, so the placeholders are gone for any later use of this ad
		// object.
		webAdView.loadUrl(ad.web_ad_url);

		UiUtils.pixelsFromDips(320, this);
	}

	private String getRandomPageId(){
		// Picks a whole number from 10000000 to 99999999: Math.random() of 0.5 gives
		// floor(45000000) + 10000000 = 55000000.
		Double double_id = Math.floor(Math.random()*90000000)+10000000;
		Long page_id = double_id.longValue();
		return page_id.toString();
	}

	private String getRandomIdNotMatching(String match_id){
		// Draws ids from getRandomPageId to fill ?RANDOM? in place of the given page id.
		String page_id = match_id;
		while(page_id == match_id) {
			page_id = getRandomPageId();
		}
		return page_id;
	}

	protected int getAdHeight()
	{
		// Height from the last layout of the banner frame, or 0 without a frame; it is also 0
		// before the first layout.
		if (adFrame == null)
			return 0;
		else
			return adFrame.getHeight();
	}


	protected int getAdMeasuredHeight()
	{
		// Height from the last measure pass, which can be known before layout has finished.
		if (adFrame == null)
			return 0;
		else
			return adFrame.getMeasuredHeight();
	}

	protected void updateNavSponsorLogo(boolean first_load)
	{
		// Passes the first-load flag to whichever of the two menus exist.
		if (menu != null)
		{
			this.menu.updateSponsorLogo(first_load);
		}
        if (sideMenu != null)
        {
            this.sideMenu.updateSponsorLogo(first_load);
        }
	}

	private void updateRadioButtonStates() {
		DLog.v("Radio", "Calling update radio button states");
		// Syncs every radio indicator with RadioService's static BUFFERING and PLAYING flags: the
		// menu's RADIO icon shows on while either is set.
		if (menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO) != null) {
			if ((!RadioService.BUFFERING) && (!RadioService.PLAYING)) {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
			} else {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
			}
		}


		// Each registered button listener then updates its own play, stop and buffer views.
		for (RadioButtonListener radioButtonListener : radioButtonListeners) {
			DLog.v("Made it to updateRadioBUtton");
			radioButtonListener.updateRadioButtonState();
		}
	}

	protected void setViewVisibility(final View view, final int visible) {
		// Null-safe setter for views that may be missing from a layout.
		if (view == null)
			return;

		view.setVisibility(visible);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Subclass layouts are inflated into frame instead of replacing the activity layout, so
		// the toolbar, menu and ad views stay around them; inflating with frame as parent but not
		// attached keeps the layout params of the child's root.
		childView = inflate.inflate(layoutResID, frame, false);
		frame.removeAllViews();
		frame.addView(childView);
	}

	@Override
	public void setContentView(View view) {
		// The given view replaces any earlier child of frame and becomes the first place
		// findViewById searches.
		childView = view;
		frame.removeAllViews();
		frame.addView(view);
	}

	public void superSetContentView(int layoutResId) {
		// Replaces the whole activity layout, bypassing the frame.
		super.setContentView(layoutResId);
	}

	@Override
	public <T extends View> T findViewById(int id) {
		// childView must have been set by one of the setContentView overrides first; ids are
		// looked up in it, then in the whole window.
		T v = childView.findViewById(id);
		return v != null ? v : super.findViewById(id);
	}


	public View superFindViewById(int id) {
		// Looks up ids in the whole window without the childView step.
		return super.findViewById(id);
	}

	@Override
	public void navigationViewProvided(NavigationMenuEntry entry, View view) {

		// Only RADIO views are handled: the side menu's radio view is bound to a radio listener,
		// reusing the existing one, and other entry types are ignored.
		switch (entry.type) {

			case RADIO:
				YinzMenuActivity.has_menu_radio = true;
				DLog.v("Received radio Menu View from side menu");
				ImageView radio_button_buffer = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
				ImageView radio_button_play = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
				ImageView radio_button_stop = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
				if (radioMenuListener != null) {
					radioMenuListener.setButtonData(this, view, radio_button_play, radio_button_stop, radio_button_buffer,  currentRadioStream);
				} else {
					radioMenuListener = new RadioButtonListener(this, view, radio_button_play, radio_button_stop, radio_button_buffer, currentRadioStream);
					this.radioButtonListeners.add(radioMenuListener);
				}
				// The button is brought up to date with the service at once.
				radioMenuListener.updateRadioButtonState();
				break;

			default:
				break;
		}
	}

	@Override
    public void navigationItemClicked(NavigationMenuEntry entry)
    {
		// Null entries, such as the 3D menu placeholders, do nothing; others reset the carried
		// colour and league override, pop the navigation stack or open a new screen, close the
		// menus unless the entry opens the menu, and report analytics.
		if (entry != null) // defensive
		{
			DLog.v("Menu", "Navigation item clicked: Entry type: " + entry.type + " entry id: " + entry.id + " entry url: "  + entry.url + " currentId: " + currentId + " current group: " + BaseConfig.CURRENT_URL_ID);

			// Cleared so screens opened from here do not get this screen's colour.
			titlebarColor = 0;
			BaseConfig.popLeagueOverride(overrideLeague);
			overrideLeague = null;

			// With multiple base URLs the base URL switches to the tapped entry's group before any
			// navigation.
			if (BaseConfig.MULTIPLE_URLS)
			{
				DLog.v("RADIO", "In Multiple urls case");
				NavigationSideMenuEntry sideMenuEntry = (NavigationSideMenuEntry) entry;

				BaseConfig.CURRENT_URL_ID.equals(sideMenuEntry.group_id);
				BaseConfig.CURRENT_URL_ID.equals(BaseConfig.DEFAULT_URL_ID);
				BaseConfig.setBaseUrlFromKey(sideMenuEntry.group_id);
				BaseConfig.CURRENT_URL_ID = sideMenuEntry.group_id;

				// Re-tapping the current entry pops the stack: to the root for VENUE_HOME,
				// otherwise back to the second screen.
				if(entry.id.equals(currentId)) // same tab
				{
					switch (entry.type)
					{
						case VENUE_HOME:
							NavigationManager.popToRoot();
							break;
						default:
							NavigationManager.popToSecondActivity();
							break;
					}
				}
				else // menu item was tapped that points  to another intent
				{

					if(entry.type.equals(NavigationMenuEntry.EntryType.VENUE_HOME))
					{
						NavigationManager.popToRoot();
						currentId = entry.id;

					}
					else
					{
						Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
						// A null intent returns early, leaving currentId, the menus and analytics
						// untouched.
						if (i == null)
						{
							return;
						}
						currentId = entry.id;
						// The new screen is started after a 300 ms delay through
						// NavigationManager.
						NavigationManager.setSecondIntentDelayed(this, i, 300L, SUPPRESS_TRANSITIONS);
					}

				}
			}
			else // singular tabbed app
			{

				DLog.v("Menu", "Calling single stack: current_id = " + currentId + " clicked id = " + entry.id);
				// In a single-URL app a RADIO entry toggles playback and returns without closing
				// menus or recording analytics.
				if(entry.type == NavigationMenuEntry.EntryType.RADIO)
				{
					if (radioData != null) {
						toggleRadio();
					}
					return;
				}
				else if(entry.id.equals(currentId)) // same tab
				{
					DLog.v("Menu", "Entry id equals current idx");
					// Re-tapping the home feature or the root entry pops to the root; any other
					// re-tap pops to the second screen.
					if (entry.url.equalsIgnoreCase("yc://feature/HOME")) {
						NavigationManager.popToRoot();
					}

					else if (entry.id.equals(ExpandableNavigationMenu.getNavigationRootId()))
					{
						NavigationManager.popToRoot();
					}
					else
					{
						NavigationManager.popToSecondActivity();
					}

				}

				else if( entry.id.equals(ExpandableNavigationMenu.getNavigationRootId()))
				{
					DLog.v("Menu", "Found home id");
					NavigationManager.popToRoot();
				}
				else
				{
					DLog.v("Menu", "FOund another intent");
					Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
					// App-launch entries record currentId before the intent is checked, because
					// launchApp handles a null intent itself.
					if (entry.type == NavigationMenuEntry.EntryType.APP_DL_LAUNCH)
					{
						currentId = entry.id;
						launchApp(i, this, entry);

						return;
					}

					if (i == null) {
						return;
					}

					currentId = entry.id;
					NavigationManager.setSecondIntentDelayed(this, i, 300L, SUPPRESS_TRANSITIONS);
				}
			}

			Log.d("YinzMenuActivity", "navigationItemClicked() called with: entry = [" + entry.url + "], 3d [" + ExpandableNavigationMenu.is3dMoreMenu() + "]");

			// Entries whose URL contains MENU_OPEN leave the 3D menu and drawer open.
			if (ExpandableNavigationMenu.is3dMoreMenu() && ! entry.url.contains("MENU_OPEN")){
				Log.d("YinzMenuActivity", "navigationItemClicked() called with: entry = [" + entry.url + "]");
				resideMenu.closeMenu();
			}

			if (USES_NAV_DRAWER  && ! entry.url.contains("MENU_OPEN"))
			{
				mDrawerLayout.closeDrawer(sideMenuContainer);

			}

			if (AdobeManager.ADOBE_ENABLED)
			{
				AdobeManager.trackMenuClick(entry);
			}

			// The entry title is sent as the single extra of a 'menu' event.
			if(getApplicationContext() instanceof ThirdPartyAnalyticsInterface)
			{
				ArrayList<String> extras = new ArrayList<String>();
				extras.add(entry.title);
				((ThirdPartyAnalyticsInterface)getApplicationContext()).trackEventWithExtras("menu", extras);
			}
		}
    }

    private void launchApp(Intent i, final Context c, final NavigationMenuEntry entry)
    {
    	// Starts another app's intent; when there is no intent or no activity for it, Play Store
    	// builds and test entries offer a download, and others only show a message.
    	String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed."; // default
    	// A non-empty custom launch message replaces the default text.
    	if(entry.app_launch_message != null && !"".equals(entry.app_launch_message))
    	{
    		msg = entry.app_launch_message;
    	}

    	if(i ==null)
		{
			if (BaseConfig.isFromPlayStore || entry.app_launch_test)
			{
				YinzMenuActivity.this.promptDownload(entry);
			}
			else
			{
				Popup.popup(this,entry.app_launch_app_name,msg);
			}
		}
		else
		{

			try
			{
				// super.startActivity skips this class's override, so no titlebar colour is added
				// to another app's intent.
				super.startActivity(i);
			}
			catch(ActivityNotFoundException ae)
			{
				if (BaseConfig.isFromPlayStore || entry.app_launch_test)
				{
					YinzMenuActivity.this.promptDownload(entry);
				}
				else
				{
					Popup.popup(this,entry.app_launch_app_name,msg);
				}
			}
		}
    }




	/////////BEGIN RADIO////////////////////////
	public static long MARKET_MAX_AGE_OF_FIX_MILLIS = 1800000; /*30 minutes*/
	public static float MARKET_MIN_ACCURACY = 1000; /* meters*/

	/**
	 * Server location-check URL, turned into https before each radio or market check.
	 */
	public static String LOC_CHECK_URL;

	// string resource ids used for the analytics major strings of radio events
	public static int RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM;
	/**
	 * Set by a successful radio market check when the user is in market; the next setRadioStream
	 * then starts the stream and clears it.
	 */
	private static boolean radio_launch_pending_refresh = false;

	/**
	 * Radio market status, shared by every instance; set from the server's InHomeMarket attribute
	 * and also by setMarket.
	 */
	private static BaseConfig.MarketMode RADIO_MARKET = BaseConfig.MarketMode.UNKNOWN;

	/**
	 * General market status, shared by every instance; it stays UNKNOWN until a location check
	 * answers.
	 */
	private static BaseConfig.MarketMode MARKET = BaseConfig.MarketMode.UNKNOWN;

	/**
	 * Latest radio fix request, kept so success or failure can cancel it.
	 */
	protected static YinzLocationManager.GeoFixRequest latest_request;



	/**
	 * Set when the user backs out of the location dialog; the next initiateRadioService call
	 * consumes it and returns without starting.
	 */
	private boolean userDismissedGeoCheck;
	/**
	 * Result of the last radio market check, passed as the force flag to the next radio check.
	 */
	private boolean previouslyOutOfRadioMarket = false;

	private void promptDownload(final NavigationMenuEntry entry) {

		// Offers the store page for the entry's package, with custom message and button texts
		// where given; Cancel does nothing.
		String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed. Would you like to download it now?";
		if (entry.app_launch_message != null && !"".equals(entry.app_launch_message)) {
			msg = entry.app_launch_message;
		}

		String button_text = "Play Store";
		if (entry.app_launch_download_button_text != null && !"".equals(entry.app_launch_download_button_text)) {
			button_text = entry.app_launch_download_button_text;
		}

		String cancel_text = "Cancel";
		if (!TextUtils.isEmpty(entry.app_launch_cancel_button_text)) cancel_text = entry.app_launch_cancel_button_text;

		Popup.actionPopup(this, entry.app_launch_app_name, msg, new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + entry.app_launch_package_name));

						startActivity(intent);
					}
				},
				button_text,
				new Runnable() {
					@Override
					public void run() {

					}
				},
				cancel_text);
	}



	public void toggleRadio() {
		// Stops a running radio; otherwise starts the only enabled stream, asks the user to pick
		// when several are enabled, or shows an error when none is. Buttons are refreshed in every
		// case that gets past the null check.
		DLog.v("Calling toggle radio");

		if (radioData == null) {
			return;
		}
		DLog.v("Calling toggle radio and currentRadioStream not null");

		if (RadioService.RUNNING) {
			stopRadioService(radio_intent, currentRadioStream);
		} else {
			// Two enabled streams open the picker; one starts at once; zero shows the gameday
			// error dialog.
			if (radioData.getEnabledStreamCount() > 1) {
				setCurrentRadioStream();
			} else {
				if(radioData.getFirstEnabledStream() == null){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(this.getAppCustomizations().getRadioErrorTitle());
					builder.setMessage(this.getAppCustomizations().getGamedayRadioErrorMessage());
					builder.setPositiveButton(getString(com.belravel.common.android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					currentRadioStream = radioData.getFirstEnabledStream();
					initiateRadio();
				}
			}
		}

		if(null != this.menu )
			this.menu.populateEntries();

		updateRadioButtonStates();
	}

	/**
	 * Starts the current radio stream if it is enabled, otherwise shows an error popup.
	 */
	private void initiateRadio(){

		if(null == currentRadioStream){
			Log.w("YinzMenuActivity", "current radio stream is null");
			return;
		}
		DLog.v("After setCurrentRadioStream stream = " + currentRadioStream.label);

		if (currentRadioStream.is_enabled == true) {
			// A fenced stream needs the network location provider; when it is off the user is
			// prompted and the stream does not start now.
			if(currentRadioStream.is_fenced){
				if(checkLbsSettings(YinzLocationManager.Provider.NETWORK, true)){
					initiateRadioService(radio_intent, currentRadioStream);
				}
			} else {
				initiateRadioService(radio_intent, currentRadioStream);
			}
		} else {
			// disabled stream: give a generic error popup
			if (currentRadioStream.type == Stream.Type.GAME) {
				Popup.popup(this, this.getAppCustomizations().getRadioErrorTitle(), this.getAppCustomizations().getGamedayRadioErrorMessage());
			} else {
				Popup.popup(this, this.getAppCustomizations().getRadioErrorTitle(), this.getAppCustomizations().getRadioErrorMessage());
			}
		}
	}

	/**
	 * Provides a popup for a user to choose between multiple active streams.  If the user
	 * selects a stream, makes it the current stream, and then fires up the stream.
	 */
	private void setCurrentRadioStream() {
		DLog.v("RADIO", "In setCurrentRadioStream");

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		// The dialog rows follow the order of getEnabledStreams, so the tapped index picks the
		// same stream.
		CharSequence[] items = new CharSequence[radioData.getEnabledStreamCount()];
		final ArrayList<Stream> streams = radioData.getEnabledStreams();

		// give the items labels
		for (int i = 0; i < streams.size(); i++) {
			items[i] = streams.get(i).label;
		}

		builder.setTitle("Pick a Stream").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				currentRadioStream = streams.get(which);
				DLog.v("RADIO", "which = "+which+" stream = "+currentRadioStream.label);
				initiateRadio();
			}
		});

		builder.show();
	}


	protected void initiateRadioService(Intent i, Stream s) {
		// Unfenced streams start at once; server-fenced ones start if already in market, otherwise
		// a radio location check runs and the start happens later through setRadioStream.
		// Client-fenced streams do nothing here.
		DLog.v("Checking Market Mode in initiateRadioService(): " + radioMarketStatus().toString());
		// A dismissal of the location dialog cancels this one start and is then forgotten.
		if (userDismissedGeoCheck) {
			userDismissedGeoCheck = false;
			DLog.v("Found user dismissed GeoCheck and returning");
			return;
		}
		if(s.is_fenced){
			if(s.fence_type == Stream.FenceType.SERVER){
				if(inRadioMarket()){
					DLog.v("Authorized, starting radio");
					postHideGeoFixingSpinner();
					startRadioService(i, s);
					return;
				} else {
					// previouslyOutOfRadioMarket forces a fresh fix when the last check found the
					// user out of market.
					initiateRadioCheck(true, previouslyOutOfRadioMarket);
				}
			} else if(s.fence_type == Stream.FenceType.CLIENT){
				// client-side fencing is not handled here
			}
		} else {
			postHideGeoFixingSpinner();
			DLog.v("Unfenced stream, starting radio");
			startRadioService(i, s);
		}
		userDismissedGeoCheck = false;
	}

	private void initiateRadioCheck(boolean first_time, boolean radio_restart){
		// The location dialog is shown on the first attempt only; the fix uses the market age and
		// accuracy limits.
		if(first_time){
			postShowGeoFixingSpinner();
		}

		YinzLocationManager.Params params =
				new YinzLocationManager.Params(   MARKET_MAX_AGE_OF_FIX_MILLIS,
						MARKET_MIN_ACCURACY );

		requestSingleRadioFix(params, radio_restart);
	}

	private void requestSingleRadioFix(YinzLocationManager.Params params, boolean force_update){

		// Asks the dispatcher for one NETWORK fix for radio use, reported to geoRadioCallback; a
		// timer on mainHandler cancels it after 300000 ms and, if it was still pending, reports
		// failure.
		final String requestId = YinzGeoDispatcher.getInstance().requestSingleFix(
				YinzGeoDispatcher.UseType.RADIO,
				params,
				geoRadioCallback,
				YinzLocationManager.Provider.NETWORK,
				force_update);

		// give up on the fix request after five minutes
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId)){
					onRadioMarketUpdateFailure(true);
				}
			}
		}, 300000L);
	}


	private void requestSingleRadioFix(YinzLocationManager.GeoFixRequest r, boolean force_update){

		// Retry form: re-submits the given request, whose provider the caller may have changed,
		// with the same five-minute cut-off.
		final String requestId = YinzGeoDispatcher.getInstance().requestSingleFix(r, force_update);

		// give up on the fix request after five minutes
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId)){
					onRadioMarketUpdateFailure(true);
				}
			}
		}, 300000L);
	}

	public boolean hasFineLocationPermission(){

		// Reads the grant through PackageManager; the GPS steps of the retry ladders depend on it.
		boolean has_fine_location_permission = PackageManager.PERMISSION_GRANTED ==
				getPackageManager().checkPermission(
						Manifest.permission.ACCESS_FINE_LOCATION,
						getPackageName());

		DLog.v("GeoCheck", "APP HAS FINE LOC: " + has_fine_location_permission);

		return has_fine_location_permission;
	}

	private void checkExistingLocationForRadio (final YinzLocationManager.GeoFixRequest originalRequest, Location last_best_known) {

		// Sends the fix to the server location check on a background thread and acts on its
		// answer: a known status ends the check, otherwise the request is retried with another
		// provider or forced update, or the check fails.
		DLog.v("GeoCheck", "GEOFENCED: Checking existing location for radio in YinzMenuActivity");
		String url = ConnectionFactory.urlToHttps(LOC_CHECK_URL);
		final CheckLocationThread cl = new CheckLocationThread(url, last_best_known, new GeoFencedVenueActivity.CheckLocationCallback() {

			@Override
			public void onCheckLocationComplete (int responseCode, Node n, double lat, double lon, double acc, Calendar fixTime) {
				if (n == null) {
					DLog.v("GeoCheck", "RESPONSE FROM RADIO LOC CHECK WAS NULL");
					return;
				}

				// Only an HTTP 200 with a YinzNode child updates the radio market; other codes
				// leave the previous status.
				if (responseCode == 200 && n.hasChildWithName("YinzNode")) {
					updateRadioMarketFromNode(n.getChildWithName("YinzNode"));
				} else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION) {
					DLog.v("GeoCheck", "RADIO LOCATION WAS NULL");
				}

				DLog.v("GeoCheck", "GEOFENCED: Vendor server returned code " + responseCode +
										" status = "+radioMarketStatus().name() );
				// The status is static, so one known from an earlier check also counts as success
				// here, and the fix is stored as the best location.
				if (radioMarketStatusKnown()) {

					BaseConfig.updateBestLocation(lat, lon, (float) acc, fixTime);

					DLog.v("GeoCheck", "Received known market status: "+ RADIO_MARKET.name() );
					onRadioMarketUpdateSuccess();
				}
				else {
					DLog.v("GeoCheck", "GEOFENCED: Vendor server says location accuracy insufficient");

					// Retry ladder: unforced NETWORK moves to unforced GPS when fine location is
					// granted, else to forced NETWORK; unforced GPS moves to forced NETWORK;
					// forced NETWORK moves to forced GPS, or fails without the permission;
					// anything else fails. A null request stops here with no retry.
					if(originalRequest != null){
						if(originalRequest.provider == YinzLocationManager.Provider.NETWORK && !originalRequest.force_update){
							DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							if(hasFineLocationPermission()){
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleRadioFix(originalRequest, false);
							} else {
								requestSingleRadioFix(originalRequest, true);
							}

						} else if(originalRequest.provider == YinzLocationManager.Provider.GPS && !originalRequest.force_update){
							DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							originalRequest.provider = YinzLocationManager.Provider.NETWORK;
							requestSingleRadioFix(originalRequest, true);
						} else if(originalRequest.provider == YinzLocationManager.Provider.NETWORK){
							DLog.v("GeoCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
							if(hasFineLocationPermission()){
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleRadioFix(originalRequest, true);
							} else {
								onRadioMarketUpdateFailure(true);
							}

						} else {
							onRadioMarketUpdateFailure(true);
						}
					}

				}
			}

		});

		cl.start();
	}

	protected void onRadioMarketUpdateSuccess(){
		DLog.v("GeoCheck", "onRadioMarketUpdateSuccess()");
		// In market arms radio_launch_pending_refresh so the next setRadioStream starts the
		// stream; out of market shows the error popup. Either way the dialog is hidden and the
		// pending fix cancelled.
		radio_launch_pending_refresh = inRadioMarket();
		previouslyOutOfRadioMarket = !inRadioMarket();
		postHideGeoFixingSpinner();
		geoDialogShowing = false;
		postHideGeoFixingSpinner();
		if(!inRadioMarket()){
			geoRadioCallback.onUnauthorizedLocation(latest_request);
		}
		if(latest_request != null){
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(latest_request.id);
			latest_request = null;
		}
	}

	protected void onRadioMarketUpdateFailure(boolean finallyGiveUp){
		DLog.v("GeoCheck", "Market update failed");
		// Treats a failed check as out of market: clears the pending start, marks the request as
		// timed out, shows the error, cancels the fix and then offers to turn on Wi-Fi.
		radio_launch_pending_refresh = false;
		previouslyOutOfRadioMarket = true;
		postHideGeoFixingSpinner();
		geoDialogShowing = false;
		postHideGeoFixingSpinner();
		geoDialogShowing = false;
		if(latest_request != null){
			latest_request.reason = YinzLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT;
			geoRadioCallback.onUnauthorizedLocation(latest_request);
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(latest_request.id);
			latest_request = null;
		}

		checkWifiSettings();
	}


	/**
	 * Registers each radioButtonListener with the RadioService if it isn't already registered.
	 */
	private void setRadioListeners() {
		// Called before each start and stop so the button listeners receive the service's events
		// without being added twice.
		for (RadioButtonListener listener: radioButtonListeners) {
			if (listener != null && !RadioService.isRegisteredListener(listener)) {
				RadioService.addRadioListener(listener);
			}
		}
	}


	/**
	 * Shared operations to perform when starting the radio service
	 */
	protected void startRadioService(Intent i, Stream s) {

		// Both checks show a popup and return before any service state is touched.
		if (s == null) {
			Popup.popup(this, "Radio Load Error", "There's a problem loading the radio stream.  Try refreshing or restarting the app.  If the problem persists, please report this error to support@vendor.example.");
			return;
		}

		if ((s.url == null) || (s.url.length() == 0)) {
			Popup.popup(this, "Radio Stream Error", "There's a problem retrieving the radio stream data from the server.  Try refreshing or restarting the app.  If the problem persists, please report this error to support@vendor.example.");
			return;
		}

		setRadioListeners();

		// The stream URL and name are handed over through RadioService's static fields before the
		// service starts.
		RadioService.url = s.url;
		RadioService.streamName = s.label;

			if (s!= null) {
				DLog.v("START!!! Attempting to START radio service: is_fenced: " + s.is_fenced + " url: " + s.url);
			}

			// YCURL streams open as an app screen instead of through the radio service, and no
			// button animation starts.
			if(s.streamType.equals(Stream.StreamType.YCURL)){
				startActivity(BaseApplication.urlResolver.intentForUrl(s.url, this, URLResolver.LaunchType.DO_NOT_LAUNCH));
			} else {
					// startForegroundService on Android 8 and later requires the service to call
					// startForeground soon after it starts.
					ContextCompat.startForegroundService(this, i);
				startRadioAnimations();
			}

			if (s.is_fenced) {
				registerGeoFenceMonitor();
			}

			// The started event is posted for every start, including YCURL streams.
			onRadioStarted(s);
	}

	protected void onRadioStarted(Stream stream){
		// Posts RadioListenStartedEvent on the default bus.
		RxBus.getInstance().post(new RadioListenStartedEvent(stream));
	}



	/**
	 * Shared operations for stopping the radio service
	 */
	protected void stopRadioService(Intent i, Stream s) {

		// A null stream skips the stop entirely; the service is stopped only when a stream is
		// known.
		setRadioListeners();

			if (s != null) {
				RadioService.url = s.url;

				DLog.v("STOP!!! STOPPING radio service: is_fenced: " + s.is_fenced + " url: " + s.url);
				stopService(i);

				if (s.is_fenced) {
					DLog.v("Made it to cancelGeoFenceMonitor");
					cancelGeoFenceMonitor();
				}
			}
	}

	/**
	 * Method to start all RadioButtonListener animations.
	 */
	private void startRadioAnimations() {

		for (RadioButtonListener listener: radioButtonListeners) {
			// Null entries in the list are skipped.
			if (listener != null) listener.startRadioAnimation();
		}
	}

	/**
	 * Re-registers the radio listeners and restarts their animations while the
	 * radio service is still buffering.
	 */
	private void resumeRadioAnimationIfBuffering() {

		// Only a buffering service needs this; a playing or stopped one is handled by
		// updateRadioButtonStates alone.
		if (RadioService.BUFFERING) {
			setRadioListeners();
			startRadioAnimations();
		}
	}

	//////////////////////////////////////////
	////////////GEOFENCING RADIO//////////////
	//////////////////////////////////////////

	/**
	 * This is the static method that you would use to determine radio market
	 * @return
	 * 		BaseConfig.MarketMode.NATIONAL
	 * 		BaseConfig.MarketMode.IN_MARKET
	 * 		BaseConfig.MarketMode.UNKNOWN
	 * 			optionally use the radioMarketStatusKnown() bool to determine if
	 * 			the radio market has been determined yet
	 */
	public static BaseConfig.MarketMode radioMarketStatus() {
		DLog.v("GeoCheck", "Radio Market status" + RADIO_MARKET);
		return RADIO_MARKET;
	}

	/**
	 * Static method to use for determining if the code is being run from the home radio market
	 */
	public static boolean inRadioMarket() {
		return RADIO_MARKET == BaseConfig.MarketMode.IN_MARKET;
	}

	/**
	 * Static method to determine if the radio market status is known yet.
	 * Can be used to ensure that there's no confusion over RADIO_MARKET returning
	 * NATIONAL when the unknown state hasn't been updated
	 */
	public static boolean radioMarketStatusKnown() {
		return RADIO_MARKET != BaseConfig.MarketMode.UNKNOWN;
	}

	/**
	 * Sets the radio market with a String value.  This is the mechanism for telling the app
	 * whether or not its in the home radio market.
	 * @param str
	 * 		String value representing the market mode
	 */
	public static void setRadioMarket(String str) {
		RADIO_MARKET = BaseConfig.MarketMode.fromString(str);
	}

	/**
	 * Updates the radio market based on the InHomeMarket attribute of a node
	 * returned when checking location.
	 * @param n
	 * 		node returned by the server during the location check
	 */
	public static void updateRadioMarketFromNode(Node n) {

		// The InHomeMarket attribute of the server's node is parsed as the new radio status.
		String radio_market = n.getAttributeWithName("InHomeMarket");

		setRadioMarket(radio_market);

	}

	///////////////END GEOFENCING RADIO///////////

	// this is the major string that radio events get bundled under
	private String getRadioStreamAnalyticsMajorString(){

		// No stream counts as a radio stream; EVENT streams use the live event string, ALWAYS and
		// GAME the radio stream string, and any other type an empty string.
		if(currentRadioStream == null)
			return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM);

		switch (currentRadioStream.type) {
			case EVENT:
				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO);
			case ALWAYS:
			case GAME:
				return getResources().getString(RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM);
			default:
				return "";
		}
	}

	////////////////////////////////////////
	///////MARKET CHECK/////////////////////
	////////////////////////////////////////


	/**
	 * This is the static method that you would use to determine market
	 * @return
	 * 		BaseConfig.MarketMode.NATIONAL
	 * 		BaseConfig.MarketMode.IN_MARKET
	 * 		BaseConfig.MarketMode.UNKNOWN
	 * 			optionally use the marketStatusKnown() bool to determine if
	 * 			the market has been determined yet
	 */
	public static BaseConfig.MarketMode marketStatus() {
		return MARKET;
	}

	/**
	 * Static method to use for determining if the code is being run from the home market
	 */
	public static boolean inMarket() {
		return MARKET == BaseConfig.MarketMode.IN_MARKET;
	}

	/**
	 * Static method to determine if the market status is known yet.
	 * Can be used to ensure that there's no confusion over MARKET returning
	 * NATIONAL when the unknown state hasn't been updated
	 */
	public static boolean marketStatusKnown() {
		return MARKET != BaseConfig.MarketMode.UNKNOWN;
	}

	/**
	 * Sets the market (and the radio market) with a String value and posts the
	 * new market status to the bus.
	 * @param str
	 * 		String value representing the market mode
	 */
	public static void setMarket(String str) {
		// Setting the general market also sets the radio market, so a resume-time market check can
		// let a fenced stream start without its own check.
		MARKET = BaseConfig.MarketMode.fromString(str);
		setRadioMarket(str);

		// Every change is posted as an analytics event on the default bus, even when the value is
		// unchanged.
		AnalyticsInMarketStatus marketStatusEvent = new AnalyticsInMarketStatus(MARKET);
		RxBus.getInstance().post(marketStatusEvent);
	}

	/**
	 * Updates the market based on the InHomeMarket attribute of a node
	 * returned when checking location.
	 * @param n
	 * 		node returned by the server during the location check
	 */
	public static void updateMarketFromNode(Node n) {
		setMarket(n.getAttributeWithName("InHomeMarket"));
	}

	protected void initiateMarketCheck(Context context, boolean show_dialog, int feature_resource_id) {
		// Optionally shows the location dialog, then requests one NETWORK fix with the 30-minute
		// age and accuracy limits.
		DLog.v("MarketCheck", "Intiating market check");

		if (show_dialog) {
			postShowGeoFixingSpinner();
		}

		YinzLocationManager.Params params =
				new YinzLocationManager.Params(   MARKET_MAX_AGE_OF_FIX_MILLIS, MARKET_MIN_ACCURACY );
		requestSingleMarketFix(params, false);

	}

	private void requestSingleMarketFix(YinzLocationManager.Params params, boolean force_update){

		DLog.v("MarketCheck", "requesting market fix: force:" + force_update);
		// Same timeout scheme as the radio fix: after 300000 ms a still-pending request is
		// cancelled and reported as a failed market update.
		final String requestId = YinzGeoDispatcher.getInstance().requestSingleFix(
				YinzGeoDispatcher.UseType.MARKET_CHECK,
				params,
				marketCheckCallback,
				YinzLocationManager.Provider.NETWORK,
				force_update);

		// give up on the fix request after five minutes
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId)){
					onMarketUpdateFailure(null, true);
				}
			}
		}, 300000L);
	}


	private void requestSingleMarketFix(YinzLocationManager.GeoFixRequest r, boolean force_update){
		DLog.v("MarketCheck", "requesting market fix (2): force:" + force_update);
		// Retry form used by the market ladder; the caller sets the provider on the request first.
		final String requestId = YinzGeoDispatcher.getInstance().requestSingleFix(r, force_update);

		// give up on the fix request after five minutes
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId)){
					onMarketUpdateFailure(null, true);
				}
			}
		}, 300000L);
	}




	/**
	 * With onboarding on, showSplash hides the first splash only when the application reports
	 * onboarding pages to show, and showSecondSplash leaves both splash views and the touch block
	 * in place.
	 */
	public static boolean ONBOARDING_ENABLED = false;
	/**
	 * First splash length in ms; 5000 is five seconds.
	 */
	public static long SPLASH_DURATION = 5000;
	/**
	 * Second splash length in ms, set from the config's Duration attribute; 0 means no second
	 * splash is shown.
	 */
	public static long SECONDSPLASH_DURATION = 0;
	public static boolean FADE_SPLASH = false;
	public static int RESOURCE_ID_ANIMATION_FADE_OUT;
	public static boolean SECONDSPLASH_ENABLED = false;
	/**
	 * Config URL fetched by downloadSecondSplashImageAndVideo.
	 */
	public static String SECONDSPLASH_CONFIGSERVER_URL = null;
	/**
	 * Static path chosen once per process; later calls keep it even if the market status changes.
	 */
	protected static File secondsplashFile;

	/**
	 * Image URL chosen from the config, market-only or regular.
	 */
	public static String SECONDSPLASH_URL = null;
	/**
	 * True when the last config download chose the market-only splash image.
	 */
	private static boolean usingMarketSplash = false;


	// Splash
	protected boolean isShowingSplash;
	/**
	 * Set by showSecondSplash; when true, hideSplash also releases the touch block for the first
	 * splash.
	 */
	public boolean secondSplashDoesNotExist = false;
	private Bitmap secondsplashImage;



	private void checkExistingLocationForMarket(final YinzLocationManager.GeoFixRequest originalRequest, Location acceptible_fix)
	{
		// Same server check and retry ladder as the radio version, but it updates the general
		// market, and with it the radio market, and reports through onMarketUpdateSuccess or
		// onMarketUpdateFailure.
		DLog.v("MarketCheck", "GEOFENCED: Checking existing location for Market in YinzMenuActivity at url: ");
		String url = ConnectionFactory.urlToHttps(LOC_CHECK_URL);
		DLog.v("MarketCheck", url);
		mCheckLocationThread = new CheckLocationThread(url, acceptible_fix, new GeoFencedVenueActivity.CheckLocationCallback() {
			@Override
			public void onCheckLocationComplete(int responseCode, Node response, double lat, double lon, double acc, Calendar fixTime)
			{
				if (response == null)
				{
					DLog.v("MarketCheck", "RESPONSE FROM RADIO LOC CHECK WAS NULL");
					return;
				} else
				{
					// Only an HTTP 200 with a YinzNode child updates the market; other codes leave
					// the previous status.
					if (responseCode == HttpURLConnection.HTTP_OK && response.hasChildWithName("YinzNode"))
					{
						Node n = response.getChildWithName("YinzNode");
						updateMarketFromNode(n);
					} else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION)
					{
						DLog.v("MarketCheck", "RADIO LOCATION WAS NULL");
					}
				}

				DLog.v("MarketCheck", "GEOFENCED: BelraVel server returned code " + responseCode + " status = " + marketStatus().name());

				// The static status means a value known from an earlier check also counts as
				// success.
				if (marketStatusKnown())
				{
					//go ahead and update the "last known fix"
					BaseConfig.updateBestLocation(lat, lon, (float) acc, fixTime);

					DLog.v("MarketCheck", "Received known market status: " + MARKET.name());
					onMarketUpdateSuccess(originalRequest);
				}
				else
				{
					DLog.v("MarketCheck", "GEOFENCED: BelraVel server says location accuracy insufficient");
					if (originalRequest != null)
					{
						if (originalRequest.provider == YinzLocationManager.Provider.NETWORK && !originalRequest.force_update)
						{
							DLog.v("MarketCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							if (hasFineLocationPermission())
							{
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleMarketFix(originalRequest, false);
							} else
							{
								requestSingleMarketFix(originalRequest, true);
							}
						} else if (originalRequest.provider == YinzLocationManager.Provider.GPS && !originalRequest.force_update)
						{
							DLog.v("MarketCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							//START A NEW LOCATION REQUEST, FORCING UPDATE FOR THIS ONE
							originalRequest.provider = YinzLocationManager.Provider.NETWORK;
							requestSingleMarketFix(originalRequest, true);
						} else if (originalRequest.provider == YinzLocationManager.Provider.NETWORK)
						{
							DLog.v("MarketCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
							if (hasFineLocationPermission())
							{
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleMarketFix(originalRequest, true);
							} else
							{
								//Otherwise fail the market fix as we for sure didn't get one with NETWORK_PROVIDER
								onMarketUpdateFailure(originalRequest, true);
							}
						} else
						{ //Otherwise fail the market fix
							onMarketUpdateFailure(originalRequest, true);
						}
					}
				}
			}

		});

		mCheckLocationThread.start();
	}

	protected void onMarketUpdateSuccess(YinzLocationManager.GeoFixRequest request)
	{
		DLog.v("MarketCheck", "onMarketUpdateSuccess()");
		// Success and failure end the same way: dialog hidden, fix cancelled and
		// onMarketStatusUpdate called, so subclasses continue with whatever market status is set.
		postHideGeoFixingSpinner();
		geoDialogShowing = false;

		//stop the location request
		if (request != null)
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(request.id);

		//get the app going
		onMarketStatusUpdate();
	}

	protected void onMarketUpdateFailure(YinzLocationManager.GeoFixRequest request, boolean locationRequestMade)
	{
		DLog.v("MarketCheck", "Market update failed");
		// A null request, as passed by the timeout, skips the cancel.
		postHideGeoFixingSpinner();
		geoDialogShowing = false;

		//stop the location request
		if (request != null)
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(request.id);

		//get the app going
		onMarketStatusUpdate();
	}

	private String getMiles(int rad_meters)
	{
		float METERS_PER_MILE = 1609.344f;
		// Converts meters to whole miles as a string, rounding: 5000 m / 1609.344 = 3.1 gives '3'.
		String rad = "" + Math.round(rad_meters / METERS_PER_MILE);
		return rad;
	}

	protected void showSplash()
	{
		// Shows the first splash, blocks touches on the window and starts a timer thread; after
		// SPLASH_DURATION it moves on to the video splash, the downloaded second splash, or hides
		// the splash.
		if (splashView == null)
			return;
		// FLAG_NOT_TOUCHABLE stays set until a splash is hidden by hideSplash, the second splash
		// timer or the video completion listener.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		splashView.setVisibility(View.VISIBLE);
		isShowingSplash = true;

		new Thread()
		{
			public void run()
			{
				try
				{
					sleep(SPLASH_DURATION);
				} catch (InterruptedException ignored)
				{
				}

				// View changes are posted back to the UI thread after the sleep.
				YinzMenuActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{

						if (SECONDSPLASH_ENABLED)
						{
							// If there is a video full screen splash, show and play that.
							if (videoSplashHelper.hasVideoSplashesReady()) {
								DLog.v("Video Splash", "Local video splash found.. starting video");
								// The video is chosen by market status: in market plays the
								// market-only video, otherwise the regular one, muted and with its
								// completion and error actions set before start.
								videoSplashHelper.play(() -> {
									// Show the video view and hide the main splash view
									if(inMarket()){
										secondSplashVideoView.setVideoPath(videoSplashHelper.getCurrentMarketOnlyVideoSplash().getAbsolutePath());
									}else{
										secondSplashVideoView.setVideoPath(videoSplashHelper.getCurrentVideoSplash().getAbsolutePath());
									}

									muteVideoSplash();
									setSplashVideoCompleteAction();
									setSplashVideoErrorAction();

									secondSplashVideoViewContainer.setVisibility(View.VISIBLE);
									secondSplashVideoView.setVisibility(View.VISIBLE);
									splashView.setVisibility(View.GONE);
									secondSplashVideoView.start();
								});

							} else {
								// If there is no video full screen splash available, show legacy static second splash.
								DLog.v("Video Splash", "No local Video Splash found.. Falling back to legacy second splash");
								showSecondSplash();
							}
						} else {
							// Java's && binds tighter than ||, so the splash is hidden when
							// onboarding is off, or when the application provides onboarding with
							// pages to show.
							if(!ONBOARDING_ENABLED
									|| getApplication() instanceof ProvideOnboardingConfig
									&& ((ProvideOnboardingConfig) YinzMenuActivity.this.getApplication()).provideInstance().hasOnBoardingPagesToShow())
							{
								if (FADE_SPLASH)
								{
									fadeOutSplash();
								} else
								{
									splashView.setVisibility(View.GONE);
								}
							}

							// onSplashGone runs in both cases, fading whatever splash views are
							// still visible.
							onSplashGone();
						}
					}
				});
			}

		}.start();

		// The second splash download starts at once, running during the first splash.
		if (SECONDSPLASH_ENABLED) {
			downloadSecondSplashImageAndVideo();
		}
	}

	protected void crossFadeSplashes(){
		// Fades the splash image out and the video container in over the platform short animation
		// time; the video is started before the fade and again when it ends.
		int duration = getResources().getInteger( android.R.integer.config_shortAnimTime );

		// Prepare for video fade in.
		secondSplashVideoViewContainer.setAlpha(0f);
		secondSplashVideoViewContainer.setVisibility(View.VISIBLE);
		secondSplashVideoView.start();

		// Fade out splash image.
		splashView.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				splashView.setVisibility(View.GONE);
			}
		});

		// Fade in video.
		secondSplashVideoViewContainer.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				secondSplashVideoView.start();
			}
		});
	}

	protected void fadeOutSplash()
	{
		Animation anim = AnimationUtils.loadAnimation(this, RESOURCE_ID_ANIMATION_FADE_OUT);
		// setFillAfter keeps the faded state until the view is set GONE at the end.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				splashView.setVisibility(View.GONE);
			}

		});

		// The listener also uses splashView, so the animation starts only when it exists.
		if (splashView != null)
			splashView.startAnimation(anim);

	}

	private void setSplashVideoCompleteAction(){
		// When the video finishes, its container and the second splash image go away, touches are
		// allowed again and onSplashGone runs.
		secondSplashVideoView.setOnCompletionListener(mp -> {
			secondSplashVideoViewContainer.setVisibility(View.GONE);
			secondsplashView.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			onSplashGone();
		});
	}

	private void setSplashVideoErrorAction(){
		// A playback error hides the video and falls back to the still second splash; returning
		// true tells VideoView the error was handled, so its own error dialog is not shown.
		secondSplashVideoView.setOnErrorListener((mp, what, extra) -> {
			secondSplashVideoViewContainer.setVisibility(View.GONE);
			DLog.v("Video Splash", "Error playing Splash video. Falling back to legacy second splash");
			showSecondSplash();
			return true;
		});
	}

	private void muteVideoSplash(){
		// Volume is set to zero once the player is prepared.
		secondSplashVideoView.setOnPreparedListener(mediaPlayer -> {
			mediaPlayer.setVolume(0f, 0f);
		});
	}

	// Shows the downloaded second splash for SECONDSPLASH_DURATION, or reports
	// the splash as gone when there is none to show.
	protected void showSecondSplash()
	{
		if (secondsplashFile != null) {
			DLog.v("SECOND", "value of secondSplashFile.exists() in showSecondSplash: "+secondsplashFile.exists()+" for path " +
					secondsplashFile.getPath());
		}

		DLog.v("SECOND", "Market Mode at time of ready to show in showSecondSplash: " +MARKET.name());
		// The file path is picked once; market_splash.jpg is used only when in market and the last
		// config chose the market splash.
		if(secondsplashFile == null){
			DLog.v("SECOND", "Determining file path in showSecondSplash()");
			String fileDirectory = FileSystemUtils.getApplicationFileDirectory(this, "Images").getPath();

			if (inMarket() && usingMarketSplash)
			{
				secondsplashFile = new File(fileDirectory, "market_splash.jpg");
			}
			else
			{
				secondsplashFile = new File(fileDirectory, "splash.jpg");
			}
			DLog.v("SECOND", "Set splash file path (in show method) to: " +secondsplashFile.getPath());
		}
		else {
			DLog.v("SECOND", "Spalsh file path already set (in show method) to: " +secondsplashFile.getPath());
		}



		// Without a view, a file or a duration the splash is reported gone, and
		// secondSplashDoesNotExist lets hideSplash release the touch block.
		if (secondsplashView == null || !secondsplashFile.exists() || SECONDSPLASH_DURATION == 0)
		{
			DLog.v("SECOND", "null view or secondsplashFile does not exist returning");
			onSplashGone();
			secondSplashDoesNotExist = true;
			return;
		}

		secondSplashDoesNotExist = false;

		// Load the image and start its animation
		loadSplashFromFile(secondsplashFile);
		animateSecondSplash();

		// The second splash stays for SECONDSPLASH_DURATION before the views are cleared on the UI
		// thread.
		new Thread()
		{
			public void run()
			{
				try
				{
					DLog.v("SECOND", "Second splash showing");
					sleep(SECONDSPLASH_DURATION);
				} catch (InterruptedException ignored)
				{
				}
				YinzMenuActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DLog.v("SECOND", "setting second visibility to gone after showing second");
						// With onboarding on, both splash views and the touch block are left in
						// place.
						if (!ONBOARDING_ENABLED) {
							splashView.setVisibility(View.GONE);
							secondsplashView.setVisibility(View.GONE);
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}

						onSplashGone();

					}
				});

			}
		}.start();

	}

	public static boolean hasAnySecondSplashReady(Context c)
	{
		Context context = c;
		String fileDirectory = FileSystemUtils.getApplicationFileDirectory(context, "Images").getPath();

		File market_splash_file = new File(fileDirectory, "market_splash.jpg");
		File splashFile = new File(fileDirectory, "splash.jpg");

		DLog.v("SECOND", "Checking if any file exists: market: "+market_splash_file.exists()+" regular: "+splashFile.exists());
		return market_splash_file.exists() || splashFile.exists();
	}


	protected void downloadSecondSplashImageAndVideo()
	{

		// Fetches the splash config on a background thread, picks the market-only and regular
		// items for this device, refreshes cached videos whose version changed, then chooses the
		// image by market status and downloads it when missing or out of date.
		Thread downloadSecondSplash = new Thread()
		{
			public void run()
			{
				DLog.v("SECOND", "Network Requesting file...");
				Connection conn = ConnectionFactory.getConnection(SECONDSPLASH_CONFIGSERVER_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

				byte[] data = conn.data;

				if (conn.successfulResponse() == true)
				{
					DLog.v("SECOND", "Network Response received");
					Node node = NodeFactory.nodeFromBytes(data);

					ArrayList<Node> items = node.getChildrenWithName("Item");
					Node globalMasterConfig = new Node();
					Node localMasterConfig = new Node();

					String orientation;

					// Orientation matters only for tablet items.
					if (isLandscapeOrientation())
					{
						orientation = "Landscape";
					}
					else
					{
						orientation = "Portrait";
					}


					// Phones use Android items; tablets use AndroidTablet items whose Orientation
					// matches. A MarketOnly item goes into globalMasterConfig, any other into
					// localMasterConfig, and a later match replaces an earlier one.
					for (Node child : items) {
						if(!BaseConfig.isTABLET) {
							if (child.getAttributeWithName("Platform").equals("Android")) {
								if(child.getBooleanAttributeWithName("MarketOnly")) {
									globalMasterConfig = child;
								}else{
									localMasterConfig = child;
								}
							}
						} else {
							if (child.getAttributeWithName("Platform").equals("AndroidTablet") && child.getAttributeWithName("Orientation").equals(orientation)) {
								if(child.getBooleanAttributeWithName("MarketOnly")) {
									globalMasterConfig = child;
								} else {
									localMasterConfig = child;
								}
							}
						}
					}
					// Despite their names, globalSponsorVideoUrl and globalSponsorSplashVersion
					// come from the regular item, and localSponsorVideoUrl and
					// localSponsorSplashVersion from the market-only item.
					String localSponsorSplashUrl = localMasterConfig.getTextForChild("Url");
					String globalSponsorSplashUrl = globalMasterConfig.getTextForChild("Url");
					String globalSponsorVideoUrl = localMasterConfig.getTextForChild("VideoUrl");
					String localSponsorVideoUrl = globalMasterConfig.getTextForChild("VideoUrl");
					String globalSponsorSplashVersion = localMasterConfig.getAttributeWithName("Version");
					String localSponsorSplashVersion = globalMasterConfig.getAttributeWithName("Version");

					// Fall back to the regular video splash when no market-only video is given
					if(!TextUtils.isEmpty(globalSponsorVideoUrl) && TextUtils.isEmpty(localSponsorVideoUrl)) {
						localSponsorVideoUrl = globalSponsorVideoUrl;
						localSponsorSplashVersion = globalSponsorSplashVersion;
					}

					videoSplashHelper.setVideoSplashVersion(globalSponsorSplashVersion);

					videoSplashHelper.setVideoMarketOnlySplashVersion(localSponsorSplashVersion);

					// A video is fetched only when the config version differs from the stored one;
					// an empty URL clears that cache instead.
					if(!videoSplashHelper.getVideoSplashVersion().equals(videoSplashHelper.getCurrentVideoSplashVersion())) {
						if (!globalSponsorVideoUrl.isEmpty()) {
							DLog.v("Video Splash", "Downloading new Video Splash");
							videoSplashHelper.downloadVideoSplash(globalSponsorVideoUrl, false);
						} else {
							videoSplashHelper.clearVideoSplashCache();
						}
					}

					if(!videoSplashHelper.getVideoMarketOnlySplashVersion().equals(videoSplashHelper.getCurrentMarketOnlyVideoSplashVersion())) {
						if (!localSponsorVideoUrl.isEmpty()) {
							DLog.v("Video Splash", "Downloading new Market Only Video Splash");
							videoSplashHelper.downloadVideoSplash(localSponsorVideoUrl, true);
						} else {
							videoSplashHelper.clearMarketOnlyVideoSplashCache();
						}
					}

					boolean currentlyInMarket = inMarket();
					DLog.v("SECOND", "Deciding on Splash now. In Market as of right now: " +currentlyInMarket);
					String sponsorSplashVersion;
					// In market with a market-only image URL uses that item, otherwise the regular
					// item. Duration is in seconds with a default of 4, so Duration="6" gives 6000
					// ms and a missing attribute 4000 ms.
					if (currentlyInMarket && globalSponsorSplashUrl.length() > 0)
					{
						SECONDSPLASH_URL = globalSponsorSplashUrl;
						SECONDSPLASH_DURATION = globalMasterConfig.getIntAttributeWithName("Duration", 4) * 1000;
						sponsorSplashVersion = globalMasterConfig.getAttributeWithName("Version");
						usingMarketSplash = true;
					}
					else{
						DLog.v("SECOND", "Didnt find sponsor url : " +globalSponsorSplashUrl);
						SECONDSPLASH_URL = localSponsorSplashUrl;
						SECONDSPLASH_DURATION =  localMasterConfig.getIntAttributeWithName("Duration",4)*1000;
						sponsorSplashVersion = localMasterConfig.getAttributeWithName("Version");
						usingMarketSplash = false;
					}
					if(secondsplashFile == null){
						DLog.v("SECOND", "Determining file path in downloadSecondSplash()");
						String fileDirectory = FileSystemUtils.getApplicationFileDirectory(YinzMenuActivity.this, "Images").getPath();

						if (usingMarketSplash)
						{
							secondsplashFile = new File(fileDirectory, "market_splash.jpg");
						}
						else
						{
							secondsplashFile = new File(fileDirectory, "splash.jpg");
						}
						DLog.v("SECOND", "Set splash file path (in downlaod method) to: " +secondsplashFile.getPath());
					}

					// The image is downloaded when the file is missing or the stored version
					// differs; writeSecondSplash saves the version only after the file is written.
					if (!secondsplashFile.exists() || !sponsorSplashVersion.equals(getCurrentSplashVersion()))
					{
						if (SECONDSPLASH_URL != null) {
							final String version = sponsorSplashVersion;


							ImageCache.retreiveImage(mainHandler, SECONDSPLASH_URL,
									new ImageCache.ImageCacheListener() {
										@Override
										public void onImageRetreived(String url, Bitmap response, Object param) {
											secondsplashImage = response;
											writeSecondSplash(secondsplashImage, version);
										}
									}, null);
						}
						else if (!sponsorSplashVersion.equals(getCurrentSplashVersion()) && secondsplashFile.exists())
						{
							//Delete stale splash images
							String fileDirectory = FileSystemUtils.getApplicationFileDirectory(YinzMenuActivity.this, "Images").getPath();
							// Without an image URL but with a changed version, both cached splash
							// files are deleted.
							File marketSplash = new File(fileDirectory, "market_splash.jpg");
							if (marketSplash.exists())
							{
								marketSplash.delete();
							}

							File simpleSplash = new File(fileDirectory, "splash.jpg");
							if (simpleSplash.exists())
							{
								simpleSplash.delete();
							}
						}
					}
				}
				else
				{
					Log.d("SECOND", "Data from config url was not valid");
				}

			}

		};
		downloadSecondSplash.start();

	}



	// Analytics major string used for web pages opened from ads
	public static String AD_WEB_ANALYTICS_RES_MAJOR_STRING;



	// Extra keys for the web activity launched from ads
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR;
	public static String WEB_ACTIVITY_EXTRA_TITLE;
	public static String WEB_ACTIVITY_EXTRA_URL;


	// List of screens that can show the titlebar radio button
	public static ArrayList<String> radioScreens = new ArrayList<String>();


	/**
	 * True while a location or Wi-Fi prompt is open; checkLbsSettings does not open another one
	 * meanwhile.
	 */
	protected boolean lbs_prompt_showing = false;

	// Whether the titlebar radio button is shown even when no stream requires it on home
	public static boolean always_show_radio = true;


	/*
	 * YinzToolbar
	 */


	/*
	 * Radio functionality
	 */




	// customize their radio buttons

	private boolean userCancelledLBSWindow;







	/*
	 * Ads
	 */


	/*
	 * Non-Interactive / Hybrid ads
	 */



	public static AdService.AdMediaListener adMediaListener;




	// default ad source, used if not specified in config file
	protected AdSource defaultAdSource() {
		// Subclasses override this to pick another source; NONE turns ads off.
		return AdSource.BELRAVEL;
	}

	// ads are enabled when an ad source is set and it is not NONE
	protected boolean adsEnabled() {
		return adSource != null && adSource != AdSource.NONE;
	}

	protected boolean childScreenTitlebarRadioEnabled() {
		// The titlebar radio is shown only on screens whose analytics major string is listed in
		// radioScreens.
		return radioScreens.contains(getAnalyticsMajorString());
	}

	/*
	 * Radio functionality
	 */

	/**
	 * This function sets up the radio button from the first stream of the
	 * given radio data.
	 *
	 * @param data
	 *            the radio data holding the streams
	 */

	protected void setRadioStream(RadioData data) {
		// with no streams, hide the radio button and clear out any radio listeners
		if (data.size() <= 0) {
			if (radioTitlebarButton != null) {
				radioTitlebarButton.setVisibility(View.GONE);
				titlebar.removeView(radioTitlebarButton);
			}
			// A new empty list drops every registered button listener.
			radioButtonListeners = new ArrayList<RadioButtonListener>();
			return;
		}

		radioData = data;
		// The first stream becomes current; toggleRadio may replace it when several are enabled.
		Stream stream = data.get(0);
		currentRadioStream = stream;

		if (has_titlebar_radio) {
			if (radioTitlebarLabel != null) radioTitlebarLabel.setText(stream.label);
			if (radioTitlebarButton != null) {
				DLog.v("RADIO", "Setting radioTitlebarButton to "+(data.hasStreamShowOnHome() || always_show_radio));
				if (!data.hasStreamShowOnHome() && !always_show_radio) {
					// only show the radio button if there's a stream that mandates it must be on home,
					// or if we always want the radio visible.
					titlebar.removeView(radioTitlebarButton);
				} else {
					// The parent check matters because a view that already has a parent cannot be
					// added again.
					if (radioTitlebarButton.getParent() == null) titlebar.addView(radioTitlebarButton);
					radioTitlebarButton.setVisibility(View.VISIBLE);
				}
			}
		}
		DLog.v("setRadioStream(): radio pending refresh: "+radio_launch_pending_refresh);
		// if the user has hit a listen button just prior to this being called, just launch and don't toggle.
		if (radio_launch_pending_refresh) {
			radio_launch_pending_refresh = false;
			DLog.v("Just set stream and re-initiatingRadioService()");
			initiateRadioService(radio_intent, currentRadioStream);
		}
	}

	/**
	 * Sets the radio stream, then removes the titlebar radio button when the
	 * radio market status is "O"
	 */
	protected void setRadioStreamCustom(RadioData data) {

		setRadioStream(data);

		// 'O' is compared with the name of the radio market status value.
		if("O".equals(radioMarketStatus().name()))
			titlebar.removeView(radioTitlebarButton);

	}

	/*
	 * Splash screen functions
	 */

	/**
	 * Writes the second splash image to its file as a JPEG and stores its
	 * version; deletes the file when no image is given.
	 * 
	 * @param secondsplashImage
	 *            image to be written
	 * @param version
	 *            new version of the file
	 */
	protected void writeSecondSplash(Bitmap secondsplashImage, String version) {
		try {
			// The whole image is compressed in memory at JPEG quality 100 before the file is
			// opened.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (secondsplashImage != null) {
				boolean compressed = secondsplashImage.compress(
						Bitmap.CompressFormat.JPEG, 100, baos);
				if (compressed) {
					OutputStream fileOutputStream = new FileOutputStream(
							secondsplashFile);
					fileOutputStream.write(baos.toByteArray());
					fileOutputStream.close();
					// The version is stored only after a successful write, so a failed write leads
					// to another download next time.
					setCurrentSplashVersion(version);
				}
			} else {
				secondsplashFile.delete();
			}
		} catch (Exception e) {
			// Any failure is logged and leaves the previous file and version as they were.
			e.printStackTrace();
			Log.d("SECOND", "FILE NOT FOUND");
		}
	}

	/**
	 * Sets the second splash imageview to be the loaded file.
	 * 
	 * @param splashScreenFile
	 *            local file to be loaded
	 */
	protected void loadSplashFromFile(File splashScreenFile) {
		try {
			FileInputStream input = new FileInputStream(splashScreenFile);
			if (splashScreenFile != null) {
				DLog.v("SECOND",
						"Retriveing splash from local file path: "
								+ splashScreenFile.getPath());
			}
			secondsplashView.setImageBitmap(BitmapFactory.decodeStream(input));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("SECOND", "Couldn't decode the bitmap");
			// If the file cannot be opened, the first splash is hidden.
			splashView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades out the first splash and shows the second splash
	 */
	protected void animateSecondSplash() {
		// hideSplash is told this is not the second splash, so touches stay blocked until the
		// second splash itself goes.
		hideSplash(splashView, true, false);
		Log.d("SECOND", "Set secondsplashView to visible");
		this.secondsplashView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fades out the splash screens.
	 */
	protected void onSplashGone() {
		hideSplashScreens(true);

		// mark that the splash is no longer showing
		isShowingSplash = false;

		// update any newly available in-app video splash files
        if (videoSplashHelper.newVideoSplashAvailable) {
            videoSplashHelper.updateFile(false);
        }

        if (videoSplashHelper.newVideoMarketOnlySplashAvailable) {
            videoSplashHelper.updateFile(true);
        }
	}

	/**
	 * Hides whichever splash screens are visible
	 * 
	 * @param animated
	 *            whether or not to fade out
	 */
	protected void hideSplashScreens(boolean animated) {
		// splashView is used without a null check; the second splash is hidden as the second
		// screen, which releases the touch block.
		if (splashView.getVisibility() == View.VISIBLE)
			hideSplash(splashView, animated, false);
		if (secondsplashView != null
				&& secondsplashView.getVisibility() == View.VISIBLE)
			hideSplash(secondsplashView, animated, true);
	}

	/**
	 * Hides a splash view. Set the bool to true if it is the second splash.
	 * 
	 * @param view
	 * @param animated
	 * @param isSecondSplashScreen
	 */
	private void hideSplash(final ImageView view, boolean animated,
			final boolean isSecondSplashScreen) {
		// After the fade the view is emptied, its bitmap released and touches allowed again when
		// it is the second splash or none exists; the unanimated path does the same at once.
		if (animated) {

			Animation fadeout = AnimationUtils.loadAnimation(this,
					RESOURCE_ID_ANIMATION_FADE_OUT);

			fadeout.setFillAfter(true);
			view.startAnimation(fadeout);
			fadeout.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					view.setImageBitmap(null);
					view.clearAnimation();
					System.gc();
					if (isSecondSplashScreen || secondSplashDoesNotExist)
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		} else {
			view.setVisibility(View.GONE);
			view.setImageBitmap(null);
			System.gc();
			if (isSecondSplashScreen || secondSplashDoesNotExist)
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		}
	}

	/**
	 * Gets the currently active second splash version.
	 * 
	 * @return currently active second splash screen version
	 */
	protected String getCurrentSplashVersion() {
		// Read from SplashPrefs and written by setCurrentSplashVersion.
		return super.getSharedPreferences("SplashPrefs", MODE_PRIVATE)
				.getString("SplashVersion", "");
	}

	/**
	 * Stores the currently active second splash version.
	 */
	protected void setCurrentSplashVersion(String key) {
		SharedPreferences.Editor editor = super.getSharedPreferences(
				"SplashPrefs", MODE_PRIVATE).edit();
		editor.putString("SplashVersion", key);
		// commit writes the version synchronously.
		editor.commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// restart the frame spinner if it should be animating
		if (USE_FRAME_ANIMATION_SPINNER) {
			// Restarts the frame spinner when focus changes and it reports it should be animating.
			if (frame_spinnerFrame == null || frame_spinner == null) return;

			if (frame_spinner.shouldBeAnimating()) {
				frame_spinnerFrame.setVisibility(View.VISIBLE);
				frame_spinner.startFrameAnimation();
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Tells the spinner to show animating
	 */
	protected void showLoadingSpinner() {
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {

				// make sure that the spinner will show itself once it is attached
				frame_spinner.setReadyForAnimation(true);
			}

		} else {
			if (spinnerFrame != null && spinner != null) {

				spinnerFrame.setVisibility(View.VISIBLE);
				spinner.startAnimation();
			}
		}
	}

	public void showSpinner() {
		// In frame mode the animation starts now instead of waiting until the spinner is attached.
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {
				frame_spinnerFrame.setVisibility(View.VISIBLE);
				frame_spinner.startFrameAnimation();
			}

		} else {
			showLoadingSpinner();
		}
	}

	/**
	 * Stops showing the spinner
	 */
	public void hideSpinner() {
		// Stops whichever spinner kind is configured.
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {
				frame_spinnerFrame.setVisibility(View.GONE);
				frame_spinner.stopFrameAnimation();
			}
		} else {
			if (spinnerFrame != null && spinner != null) {
				spinnerFrame.setVisibility(View.GONE);
				spinner.stopAnimation();
			}
		}

	}

	/**
	 * Tells the spinner to show animating from a background thread
	 */
	public void postShowSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSpinner();
			}
		});
	}

	/**
	 * Stops the spinner from animating from a background thread
	 */
	public void postHideSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSpinner();
			}
		});
	}

	private ProgressDialog geoDialog;


	/**
	 * One dialog is reused; when already showing it is dismissed and shown again. Back press flags
	 * the dismissal so initiateRadioService skips the next start.
	 */
	protected void showGeoFixingSpinner() {
		try {
			if (geoDialog == null) {
				geoDialog = new ProgressDialog(this) {
					@Override
					public void onBackPressed() {
						DLog.v("Calling on back pressed in geo dialog");
						if (geoDialogShowing) {
							DLog.v("Found dialog showing and setting bools");
							geoDialogShowing = false;
							userDismissedGeoCheck = true;
						}
						super.onBackPressed();
					}
				};

				geoDialog.setIndeterminate(true);
				geoDialog.setMessage("Checking Location...");
				geoDialog.setCancelable(true);
			}

			if (geoDialogShowing) {
				geoDialog.dismiss();
			}

			geoDialog.show();
			geoDialogShowing = true;
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	protected void hideGeoFixingSpinner() {
		if (geoDialog != null)
			try {
				geoDialog.dismiss();
				// Nulling the dialog makes the next show build a fresh one.
				geoDialog = null;
				geoDialogShowing = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private ProgressDialog subscriptionDialog;

	public void postShowGeoFixingSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showGeoFixingSpinner();
			}
		});
	}

	public void postHideGeoFixingSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideGeoFixingSpinner();
			}
		});
	}

	/**
	 * Creates and shows Spinner for subscription fixing
	 */
	protected void showSubscriptionSpinner() {

		try {
			if (subscriptionDialog == null) {
				// The first call creates the dialog with an empty title and not cancelable;
				// setCancelable(true) below then makes it cancelable.
				subscriptionDialog = ProgressDialog.show(this, "",
						"Checking Subscription...", true, false);
			} else {
				subscriptionDialog.show();
			}
		} catch (WindowManager.BadTokenException e) {
			DLog.e("Token exception trying to show SubscriptionDialog", e);

		}
		if (subscriptionDialog != null)
			subscriptionDialog.setCancelable(true);
	}

	protected void hideSubscriptionSpinner() {
		if (subscriptionDialog != null) {
			try {
				this.subscriptionDialog.dismiss();
				this.subscriptionDialog = null;
			} catch (Exception e) {
				DLog.e("Token exception trying to hide SubscriptionDialog", e);
			}
		}
	}

	public void postShowSubscriptionSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSubscriptionSpinner();
			}
		});
	}

	public void postHideSubscriptionSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSubscriptionSpinner();
			}
		});
	}

	/*
	 * Memory management: clear out the image cache whenever we run low on
	 * memory
	 */
	@Override
	public void onLowMemory() {
		ImageCache.clearCache();
	}

	/*
	 * OnClick: either the titlebar is clicked, or the ad is clicked (either the
	 * image or the "x" button)
	 */
	@Override
	public void onClick(View v) {
		// ad is closed
		if (v.equals(adButton)) {
			// Closing the banner hides its frame; the next updateAd can show it again.
			adFrame.setVisibility(View.GONE);

			/*
			 * case 2: full page interactive ad is closed
			 */
		} else if (v.equals(fullPageAdButton)) {
			fullPageAdFrame.setVisibility(View.GONE);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 2.5: full screen non-interactive ad is closed
			 */
		} else if (v.equals(fullScreenAdButton)) {
			fullScreenAdFrame.setVisibility(View.GONE);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 3: footer ad clicked
			 */
		} else if (v.equals(adView)) {
			handleAdClick(dynamic_ad);
			/*
			 * case 4: full-page ad clicked
			 */
		} else if (v.equals(fullPageAdView)) {
			handleAdClick(fullPageAd);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 5: radio button clicked
			 */
		} else if (v.equals(radioTitlebarButton)) {
			if (currentRadioStream != null) // don't let the user do anything
				// while it's initiating
				toggleRadio();

			/*
			 * case 6: title bar clicked
			 */
		} else if (v.equals(titlebar) || v.equals(titlebarImageView)
				|| (v.equals(arrow) && hasModeSwitcher())) {
				// The switcher toggles from the titlebar or logo, and from the arrow only when a
				// switcher exists.
				toggleModeSwitcherView();
		}

	}

	/**
	 * Given an Ad object, takes the appropriate action when the Ad is clicked
	 * @param dynamic_ad
	 */
	protected void handleAdClick(AdsData.Ad dynamic_ad) {
		// handleAdClick is called with the ad without a null check.
		DLog.v("Handling Ad Click: \nad type: "+dynamic_ad.type);
        switch (AdData.Type.fromString(dynamic_ad.type)) {
            case WEBPAGE:
                if (!TextUtils.isEmpty(dynamic_ad.clickthrough_url)) {
					Intent i;
                    // http and https links open inside the app's web feature, passed as an encoded
                    // url query parameter with title, URL and analytics extras; other URLs go
                    // straight to the resolver.
                    if (dynamic_ad.clickthrough_url.startsWith("http")) {
                        Uri.Builder b = Uri.parse("yc://feature/WEB").buildUpon();
                        b.appendQueryParameter("url", dynamic_ad.clickthrough_url);
                        i = BaseApplication.urlResolver.intentForUrl(b.toString(), this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                        if (i != null) {
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE, dynamic_ad.title);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL, dynamic_ad.clickthrough_url);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR, AD_WEB_ANALYTICS_RES_MAJOR_STRING);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR, dynamic_ad.id);
                        }
                    } else {
						i = BaseApplication.urlResolver.intentForUrl(dynamic_ad.clickthrough_url, this,  URLResolver.LaunchType.DO_NOT_LAUNCH);
					}

					// super.startActivity skips the titlebar colour extra for ad screens.
					if (i != null) super.startActivity(i);
                }
                break;
            case VIDEO:
            case AUDIO:
            case YOUTUBE:
                // Media ads are passed to adMediaListener when one is set.
                if (adMediaListener != null) adMediaListener.onMediaAdClicked(dynamic_ad);
                break;
            // Unknown types return before any click analytics is recorded.
            default:
                return;
        }

		// register event with analytics
		if (!TextUtils.isEmpty(dynamic_ad.full_page_type))
			AnalyticsManager.registerFullPageAdClickEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());
		else
			AnalyticsManager.registerBannerClickEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());

	}


	public void checkWifiSettings() {
		// Called after a failed radio market check; if Wi-Fi is off the user is asked to open
		// Wi-Fi settings, and Cancel sets the same flag as a cancelled location prompt.
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		boolean wifiEnabled = wifi == null ? false : wifi.isWifiEnabled();

		DLog.v("Wifi enabled? " + wifiEnabled);

		// Prompt the user to enable Wi-Fi when it is off
		if (!wifiEnabled) {
			lbs_prompt_showing = true;
			Popup.actionPopup(
							this,
							"Enable Wi-Fi for Location Services",
							"Your location is required for this feature due to rights restrictions.  For best results, enable Wi-Fi on your device in addition to location services to obtain sufficient accuracy.  Would you like to enable Wi-Fi in your device Settings?",
							new Runnable() {
								@Override
								public void run() {
									lbs_prompt_showing = false;
									Intent wifiSettingsIntent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									try {
										DLog.v("request code is: " + 11111);
										startActivityForResult(
												wifiSettingsIntent, 11111);
									} catch (ActivityNotFoundException ex) {
										DLog.e("Error trying to show settings", ex);
									}
								}
							}, "Settings", new Runnable() {
								@Override
								public void run() {
									lbs_prompt_showing = false;
									userCancelledLBSWindow = true;
								}
							}, "Cancel");
		}
	}


    /**
     * Fragment animations and duration resources for the mode switcher; the durations are integer
     * resource ids read with getInteger, so they must point at real integer resources.
     */
    public static int RESOURCE_ID_SLIDE_DOWN_ANIM = 0;
    public static int INT_SLIDE_DOWN_DURATION = 0;
    public static int RESOURCE_ID_SLIDE_UP_ANIM = 0;
    public static int INT_SLIDE_UP_DURATION = 0;



    public boolean userCanceledLbsDialog() {
        // True once the user has cancelled a location or Wi-Fi prompt; this class never clears it.
        return userCancelledLBSWindow;
    }

    /**
     * Returns true if the requested location provider is enabled. Otherwise returns false and,
     * if asked to, offers the user a shortcut to the location settings screen.
     */
    public boolean checkLbsSettings(final YinzLocationManager.Provider provider, boolean promptUserOnError) {

        // Only the requested provider matters: asking for GPS returns false when only network
        // location is on.
        boolean networkEnabled = YinzLocationManager.networkEnabled() ;
        boolean gpsEnabled = YinzLocationManager.gpsEnabled() ;
        DLog.v("Network enabled: " + networkEnabled + ", gps? " + gpsEnabled);
        if ( (provider == YinzLocationManager.Provider.NETWORK && networkEnabled) || (provider == YinzLocationManager.Provider.GPS && gpsEnabled ) ) {
            return true;
        }

        // A prompt is shown only when none is open; the method returns false either way.
        if ( promptUserOnError && !lbs_prompt_showing ) {
            lbs_prompt_showing = true;

            String message = "Your location is required for this feature due to rights restrictions.  For best results, please enable Wi-Fi and GPS in addition to network-only location based services.  You may also need to toggle the location settings on and off.  Would you like to go to LBS Settings now?";
            String title = "Enable Location Services";

            Popup.actionPopup( this, title,
                    message,
                    new Runnable() {
                        public void run() {
                            lbs_prompt_showing = false;
                            Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                            try {
                                // 22222: network settings request, 33333: GPS settings request
                                if ( provider == YinzLocationManager.Provider.NETWORK )
                                    startActivityForResult(myIntent, 22222 );

                                else
                                    startActivityForResult(myIntent, 33333 );

                            } catch (ActivityNotFoundException e) {
                                DLog.e("Error trying to show settings", e);
                            }
                        }

                    }, "Settings", new Runnable() {
                        public void run() {
                            lbs_prompt_showing = false;
                            userCancelledLBSWindow = true;
                        }

                    },"Cancel"
            );

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.v("GeoCheck","onActivityResult returned with code: " + requestCode);
        // Settings screens opened by checkLbsSettings only clear the prompt flag; 44444 hides
        // splash screens without animation; other codes go to the superclass.
        if ( requestCode == 22222 || requestCode == 33333 ) {
            DLog.v("GeoCheck|Keepsake","onActivityResult returned blocked");
            lbs_prompt_showing = false;
        } else if (requestCode == 44444) {
            hideSplashScreens(false);
        }
        else {
            DLog.v("GeoCheck|Keepsake","super onActivityResult called");
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public interface PrerollConfigListener{
        public void onPrerollConfigLoaded(PrerollConfig prerollConfig);
    }

    public interface InlineAdListener{
        public void onInlineAdsReceived(AdsData.InlineAds ads);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each options menu preparation toggles the navigation menu; returning true lets the
        // options menu show.
        if ( this.menu != null ) {
            this.menu.toggleShowing();
        }

        return true;
    }

    public interface YinzMenuActivityYCUrlResolver {
        /**
         * Set as GET_YCURL to map an activity's intent back to its yc URL.
         */
        public String getYCUrlforIntent( Intent i );
    }

    public interface NavigationMenuIntentResolver {
        /**
         * Set as INTENT_RESOLVER; navigationItemClicked uses intentForEntry.
         */
        public Intent intentForEntryNoAnalytics(Context context, NavigationMenuEntry e);
        public Intent intentForEntry(Context context, NavigationMenuEntry e);
    }

    public static void tintMenuIcon(Context context, MenuItem item) {

        // Wraps the item's icon so the titlebar tint list applies to its states; item.getIcon must
        // not be null.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, com.belravel.common.android.R.color.titlebar_icon_tint);
        final Drawable wrapDrawable = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTintList(wrapDrawable, colorStateList);
        item.setIcon(wrapDrawable);
    }

    public enum AdSource {

        DOUBLECLICK,
        BELRAVEL,
        NONE;

        /**
         * Throws NullPointerException on a null source; an empty string counts as BELRAVEL, and any
         * unknown value gives NONE.
         */
        public static AdSource fromString( String source ) {
            if (source.equals("DC")) {
                return DOUBLECLICK;
            } else if (source.equals("YC") || source.equals("")) {
                return BELRAVEL;
            }
            return NONE;
        }
    };

    @Override
    public void startActivity(Intent intent)
    {
        // Forwards a non-zero titlebar colour to the started screen, which reads it in onCreate.
        if ( titlebarColor != 0 )
            intent.putExtra("YinzMenuActivity title bar color param",titlebarColor);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {
        // Same colour forwarding for starts with options.
        if ( titlebarColor != 0 )
            intent.putExtra("YinzMenuActivity title bar color param",titlebarColor);
        super.startActivity(intent, options);
    }

    /**
     * Set by the layout check in showFullPageDFPAd.
     */
    boolean isEnoughSpaceAvailable=true;







    private void showFullPageDFPAd(AdsData.Config config) {

        // Adds a DoubleClick full-page ad sized 540x720 on tablets or 320x480 on phones, shows its
        // frame and close button, and after layout hides them again if the frame is too small.
        PublisherAdView dfp_adView = new PublisherAdView(this);

        if (dfp_adView.getAdSize()==null) {


            if(BaseConfig.isTABLET) {
                dfp_adView.setAdSizes(new AdSize(540, 720));
            } else {
                dfp_adView.setAdSizes(new AdSize(320, 480));
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fullPageAdImageFrame.setLayoutParams(params);

        // Ad sizes are in dp, matching the frame size converted below.
        final int adSizeHeightindp = dfp_adView.getAdSize().getHeight();
        final int adSizeWidthindp = dfp_adView.getAdSize().getWidth();
        // The unit id comes from fullPageAd, so this must run after setFullpageAd has stored it.
        if (dfp_adView.getAdUnitId() == null) {
            dfp_adView.setAdUnitId(
                    fullPageAd.doubleclick_id);

        }

        fullPageAdButton.setVisibility(View.VISIBLE);
        fullPageAdFrame.setVisibility(View.VISIBLE);
        fullPageAdImageFrame.setVisibility(View.VISIBLE);
        fullPageAdView.setVisibility(View.GONE);

        fullPageAdImageFrame.addView(dfp_adView);
        // Frame dimensions are read in a posted runnable, after the frame has been laid out.
        fullPageAdImageFrame.post(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float logical_density = displayMetrics.density;
                DLog.v("ads", "logicalDensity : " + logical_density);

                // Pixels become dp and padding is removed: a 960x1200 px frame at density 3 with
                // no padding is 320x400 dp, which is not narrower than a 320x480 ad, so the ad
                // stays.
                int layoutHeightInDP = (int) Math.floor(fullPageAdImageFrame.getHeight() / logical_density);
                int layoutWidthInDP = (int) Math.floor(fullPageAdImageFrame.getWidth() / logical_density);
                DLog.v("ads", "padding : " + fullPageAdImageFrame.getPaddingLeft() + ": "+fullPageAdImageFrame.getPaddingRight() +" : "+fullPageAdImageFrame.getPaddingTop() +" : "+fullPageAdImageFrame.getPaddingBottom());

                DLog.v("ads", "paddingdp : " + fullPageAdImageFrame.getPaddingLeft() / logical_density + ": "+fullPageAdImageFrame.getPaddingRight()/ logical_density +" : "+fullPageAdImageFrame.getPaddingTop()/ logical_density +" : "+fullPageAdImageFrame.getPaddingBottom()/ logical_density);

                layoutWidthInDP = (int) (layoutWidthInDP - (fullPageAdImageFrame.getPaddingLeft() / logical_density + fullPageAdImageFrame.getPaddingRight() / logical_density));
                layoutHeightInDP = (int) (layoutHeightInDP - (fullPageAdImageFrame.getPaddingTop() / logical_density + fullPageAdImageFrame.getPaddingBottom() / logical_density));

                DLog.v("ads", "Layout:  : " + layoutWidthInDP + "X" + layoutHeightInDP);
                // Both dimensions must be smaller to hide the ad; a 300x400 dp frame against
                // 320x480 hides it.
                if (layoutHeightInDP < adSizeHeightindp && layoutWidthInDP < adSizeWidthindp) {
                    isEnoughSpaceAvailable = false;
                } else {
                    isEnoughSpaceAvailable = true;
                }
                DLog.v("ads", "isEnoughSpaceAvailable " + isEnoughSpaceAvailable);
                if (!isEnoughSpaceAvailable) {
                    fullPageAdButton.setVisibility(View.GONE);
                    fullPageAdImageFrame.setVisibility(View.GONE);
                }
            }
        });

        PublisherAdRequest.Builder req_builder = new PublisherAdRequest.Builder();
        req_builder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");

        if(config!=null &&
                config.dfp!= null  &&
                config.dfp.custom_parameters != null && !config.dfp.custom_parameters.isEmpty()) {

            Iterator<Map.Entry<String, List<String>>> it = config.dfp.custom_parameters.entrySet().iterator();

            // Replace the ad slot placeholder in the custom param values
            while (it.hasNext()) {
                Map.Entry<String, List<String>> pair = it.next();

                List<String> valueList = pair.getValue();
                for(int i=0 ; i< valueList.size(); i++ ) {
                    // The slot placeholder becomes 'interstitial' here, against 'sticky' for
                    // banners.
                    if(valueList.get(i).equals("%YCADSLOT%")) {
                        valueList.set(i,"interstitial");
                    }
                }

                req_builder.addCustomTargeting(pair.getKey(), valueList);
            }

        }

        dfp_adView.loadAd(req_builder.build());


        // A failed load hides only the close button.
        dfp_adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                DLog.v("Ads", "Ad failed to load , Error code : " + errorCode);
                fullPageAdButton.setVisibility(View.GONE);
            }
        });
        // bringToFront keeps the close button above the newly added ad view.
        fullPageAdButton.bringToFront();
    }

    @Override
    public void moreTabClicked() {
        Log.d("YinzMenuActivity", "moreTabClicked() called");
        // A session is started on demand so the menu-open event can be recorded.
        if (!AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.startSession(this, true);
        }
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerMenuOpened();
        }
        if (ExpandableNavigationMenu.isBottomNav() && ExpandableNavigationMenu.is3dMoreMenu()) {
            // Open the 3D menu from the right and keep the drawer closed
            resideMenu.openMenu(1);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (ExpandableNavigationMenu.isBottomNav()) {
            // Otherwise the drawer opens from the end side; opening from code works even though
            // loadTabs locked it closed.
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    protected boolean hideorshowTitlebar(){
        // Hook read in onCreate; returning false hides the titlebar and skips populateTitlebar.
        return true;
    }

    protected boolean hideorshowBottomNav(){
        // Hook read by loadTabs; with the default true the bar is shown even when hideBottomNav is
        // set.
        return true;
    }

    protected void toggleModeSwitcherView() {
        // Ignored while a switch animation is running.
        if (isSwitching) { return; }

        isSwitching = true;

        Log.w("ModeManager", "CLICKED");

        shouldShowSwitcher = !shouldShowSwitcher;

        setSwitcherVisibility(shouldShowSwitcher, true);
    }

    protected void setSwitcherVisibility(boolean shouldShow, boolean animated) {

        // Animated changes slide the fragment and clear isSwitching after the slide duration; the
        // shown callback waits for that delay, while the hidden callback runs at once. Unanimated
        // changes use commitAllowingStateLoss and finish at once.
        if (animated) {
            if (shouldShow) {
                manager.beginTransaction()
                        .setCustomAnimations(RESOURCE_ID_SLIDE_DOWN_ANIM, RESOURCE_ID_SLIDE_UP_ANIM)
                        .show(modeSwitcher)
                        .commit();
                arrow.setRotation(180);
                int schoolsDuration = getResources().getInteger( INT_SLIDE_UP_DURATION);

                //Adding a handler to know when the current mode fragment is loaded into view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modeSwitcherShown();
                        isSwitching = false;
                    }
                }, schoolsDuration);
            } else {
                manager.beginTransaction()
                        .setCustomAnimations(RESOURCE_ID_SLIDE_DOWN_ANIM, RESOURCE_ID_SLIDE_UP_ANIM)
                        .hide(modeSwitcher)
                        .commit();
                arrow.setRotation(0);
                modeSwitcherHidden();
                int schoolsDuration = getResources().getInteger( INT_SLIDE_DOWN_DURATION);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSwitching = false;
                    }
                }, schoolsDuration);
            }
        } else {
            if (shouldShow) {
                manager.beginTransaction()
                        .show(modeSwitcher)
                        .commitAllowingStateLoss();
                arrow.setRotation(180);
                int schoolsDuration = getResources().getInteger( INT_SLIDE_UP_DURATION);

                modeSwitcherShown();
                isSwitching = false;
            } else {
                manager.beginTransaction()
                        .hide(modeSwitcher)
                        .commitAllowingStateLoss();
                arrow.setRotation(0);
                modeSwitcherHidden();
                isSwitching = false;
            }
        }
    }

    /**
     * Hooks for subclasses, called when the switcher has finished showing or starts hiding.
     */
    protected void modeSwitcherShown() {}
    protected void modeSwitcherHidden() {}

    @Override
    public void onModeSwitched(Mode mode) {
        // After a mode change the titlebar logo follows the new mode and the switcher slides shut.
        if (hasModeSwitcher()) {
            Log.w("ModeManager", "NBAHomeActivity: onModeSwitched() called");

            if ( !TextUtils.isEmpty(mode.getTitlebarLogoUrl()) ) {
                Picasso.get().load(mode.getTitlebarLogoUrl()).into(titlebarImageView);
            }

            shouldShowSwitcher = false;
            setSwitcherVisibility(shouldShowSwitcher, true);
        }
    }


    protected void setupModeSwitcher() {

        // Runs on each resume: adds the subclass's switcher fragment hidden into its container and
        // wires titlebar, logo and arrow clicks to onClick.
        if ( !hasModeSwitcher() ) {
            Log.e(getClass().getName(), "Mode switching fragment will not show. Mode switcher container not set by:" + getClass().getName());
            return ;
        }

        if ( !TextUtils.isEmpty(ModeManager.getCurrentMode().getTitlebarLogoUrl()) ) {
            Picasso.get().load(ModeManager.getCurrentMode().getTitlebarLogoUrl()).into(titlebarImageView);
        }

        manager = getSupportFragmentManager();
        modeSwitcher = getModeSwitcherFragment();
        if (modeSwitcher == null) {
            Log.e("YinzMenuActivity", "Provide a mode switcher fragment by overriding getModeSwitcherFragment()");
            return;
        }

        manager.beginTransaction()
                .add(getModeSwitcherContainerViewId(), modeSwitcher)
                .hide(modeSwitcher)
                .commit();

        // titlebarImageView and arrow come from populateTitlebar, which must have run with a
        // switcher present.
        titlebar.setOnClickListener(this);
        titlebarImageView.setOnClickListener(this);
        arrow.setOnClickListener(this);

        manager.beginTransaction()
                .hide(modeSwitcher)
                .commit();
        arrow.setRotation(0);

    }

    // -4 means no mode switcher container was provided
    private boolean hasModeSwitcher() {
        return getModeSwitcherContainerViewId() != -4;
    }

    public void showNavBars() {
        // Also clears the static hideBottomNav flag, so later tab reloads in any screen show the
        // bar again.
        showTitlebar();
        hideBottomNav = false;
        if (sideMenu != null && ExpandableNavigationMenu.isBottomNav()) {
            tabBar.setVisibility(View.VISIBLE);
            tabBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideNavBars() {
        // Sets the static hideBottomNav flag, which loadTabs honours only where
        // hideorshowBottomNav returns false.
        hideTitlebar();
        hideBottomNav = true;
        if (sideMenu != null && ExpandableNavigationMenu.isBottomNav()) {
            tabBar.setVisibility(View.GONE);
            tabBarLayout.setVisibility(View.GONE);
        }
    }

    private void cancelGeoFenceMonitor() {
    }

    private void registerGeoFenceMonitor() {
    }

    @Override
    public Map<String , String> getDFPOverrideParameters() {
        // The default has no overrides, so the response's DFP parameters are used as sent.
        return null;
    }

    protected int getModeSwitcherContainerViewId() {
        // The default -4 means no switcher; subclasses return a container view id to enable one.
        return -4;
    }

    protected Fragment getModeSwitcherFragment() { return null; }


    public boolean getLockToPortrait(){
        // Phones lock to portrait unless this returns false; tablet apps are never locked by
        // onCreate.
        return true;
    }

    protected boolean isLoading() {
        return false;
    }

    protected boolean isRootActivity() {
        return false;
    }

    /**
     * Hook run by onCreate right after setupViews, before the titlebar is filled.
     */
    protected void populateViews() {}

    @Override
    public void setAdSource(AdSource source) {
    }

    protected boolean isGeoFencedMenuEnabled(){
        // When true, onCreate subscribes to geofence changes to reload the menu.
        return true;
    }

    public ViewGroup getFrame() {
        // Returns the frame that holds the subclass layout.
        return frame;
    }

    protected boolean showTitlebarSponsorIcon() {
        // Lets a screen suppress the titlebar sponsor icon.
        return true;
    }



    protected void onLocationFixUpdate() {
    }

    @Override
    public void onVenueStatusUpdate() {
    }

    @Override
    public void onMarketStatusUpdate() {
    }

}
