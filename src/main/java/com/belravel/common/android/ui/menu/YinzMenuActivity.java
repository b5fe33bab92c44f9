package com.belravel.common.android.ui.menu;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.bus.events.NetworkMenuReloadComplete;
import com.belravel.common.android.bus.events.NetworkMenuReloadRequested;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.YinzGeoFenceListener;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.location.events.GeofenceStateChangeEvent;
import com.belravel.common.android.media.DockedPlayerManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.residemenu.ResideMenu;
import com.belravel.residemenu.ResideMenuItem;
import java.util.ArrayList;
import java.util.List;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity that provides a title bar and a side menu
 */
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {

    public static int RESOURCE_ID_RADIO_ERROR_TITLE = 0;
    public static int RESOURCE_ID_RADIO_ERROR_MSG = 0;

    public static int RESOURCE_BOTTOM_BAR_ITEMS;

    public static DockedPlayerManager dockedPlayerManager;
    public static int MARKET_CACHE_EXPIRATION_MILLIS = 1800000;

    public YinzToolbar titlebar;
    public static boolean has_titlebar_radio = false;
    private ImageView arrow;
    private boolean lowLevelFeature;

    public int titlebarColor;

    protected AdSource adSource;
    private PublisherAdView gAdView;
    protected FragmentManager manager;
    protected Fragment modeSwitcher;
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
    private String fullPageAdKey;

    /**
     * called by radio service on playback events
     */
    private com.belravel.common.android.radio.RadioService.RadioServiceListener radioServiceListener = new com.belravel.common.android.radio.RadioService.RadioServiceListener() {
        private String radioAnalyticsKey;

        @Override
        public void onStopped(RadioService.RadioStoppageReason reason) {
            // The service is stopped for every stoppage reason; only ERROR also shows a popup.
            if (radio_intent != null)
                stopRadioService(radio_intent, currentRadioStream);

            switch (reason) {
                case ERROR:
                    //open a popup with the error message
                    Popup.popup(YinzMenuActivity.this,
                            (RESOURCE_ID_RADIO_ERROR_TITLE != 0) ? YinzMenuActivity.this.getString(RESOURCE_ID_RADIO_ERROR_TITLE) : "Radio Error",
                            RESOURCE_ID_RADIO_ERROR_MSG != 0 ? YinzMenuActivity.this.getString(RESOURCE_ID_RADIO_ERROR_MSG) : "An error has occurred attempting to play this stream.  Please try again later.");
                    DLog.v("Radio", "Updating radio state from error");
                    // Listener callbacks may come from a service thread, so the button state is
                    // updated on the UI thread.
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

            // Ends the page view begun in onStarted; the key stays null if onStarted never ran for
            // this stream.
            AnalyticsManager.endPageView(radioAnalyticsKey);
        }

        @Override
        public void onBufferingStarted() {
            //don't currently have anything to do when buffering starts
        }

        @Override
        public void onStarted() {
            String currentURLId = null;
            if (BaseConfig.MULTIPLE_URLS)
                currentURLId = BaseConfig.CURRENT_URL_ID;
            // The page view uses an empty id when no stream is selected.
            String s = (currentRadioStream != null) ? currentRadioStream.id : "";
            radioAnalyticsKey = AnalyticsManager.startPageView(getRadioStreamAnalyticsMajorString(), s, getAnalyticsGanString(), currentURLId);
        }

    };

    /**
     * called by the location manager while checking the market
     */
    private YinzGeoFenceListener marketCheckCallback = new YinzGeoFenceListener() {
        @Override
        public void onAcceptiblePositionFix(Location acceptible_fix, YinzLocationManager.GeoFixRequest request) {
            DLog.v("MarketCheck", "onAcceptiblePositionFix for Market Check");
            checkExistingLocationForMarket(request, acceptible_fix);
        }

        @Override
        public void onUnauthorizedLocation(YinzLocationManager.GeoFixRequest request) {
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
    private boolean geoDialogShowing = false;
    private boolean shouldShowSwitcher = false;

    protected View tabBarLayout;
    protected YinzBottomTabBar tabBar;
    protected volatile List<NavigationSideMenuEntry> tabs;

    protected CompositeSubscription subscriptions;
    private Subscription menuReloadSubscription;
    private Subscription geoFencedMenuReloadSubscription;
    private ViewGroup mediaPlayerContainer;
    public static VideoSplashHelper videoSplashHelper;
    public ResideMenu resideMenu;
    protected ExpandableNavigationMenu sideMenu;

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Empty titles are passed to the framework but do not overwrite mTitle, so it keeps the
        // last non-empty title.
        if (!TextUtils.isEmpty(title))
            mTitle = title.toString();
    }

    private DrawerLayout mDrawerLayout;
    private CheckLocationThread mCheckLocationThread;
    private ThirdPartyAnalyticsInterface thirdPartyAnalyticsListener;
    protected boolean isNHLFeature, isNBAFeature, isNFLFeature;

    public static boolean hideBottomNav=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        handler = new Handler();

        Intent i = getIntent();

        if (i.hasExtra("YinzMenuActivity title bar color param")) {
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
        adSource = defaultAdSource();

        subscriptions = new CompositeSubscription();

        setupViews();
        populateViews();

        // The radio intent is static and created once, so every menu activity shares the same
        // service intent.
        if (radio_intent == null) {
            radio_intent = new Intent(this, RadioService.class);
        }

        // When the title bar is hidden or absent, the else branch still calls setVisibility, so
        // titlebar must be set by setupViews.
        if (hideorshowTitlebar() && titlebar != null) {
            titlebar.setVisibility(View.VISIBLE);
            populateTitlebar();
        } else {
            titlebar.setVisibility(View.GONE);
        }

        Log.w("YinzMenuActivity", "Registering network menu relod complete in" + this.toString());
        menuReloadSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS")
                .register(NetworkMenuReloadComplete.class, new Action1<NetworkMenuReloadComplete>() {
                    @Override
                    public void call(NetworkMenuReloadComplete networkMenuReloadComplete) {
                        reloadMenu();
                    }
                });

        if (isGeoFencedMenuEnabled()) {
            geoFencedMenuReloadSubscription  = RxBus.getInstance().register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>() {
                @Override
                public void call(final GeofenceStateChangeEvent event) {
                    // The reload request is posted from the UI thread; its completion returns
                    // through the subscription above and calls reloadMenu.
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
        Log.w("YinzMenuActivity", "received network menu relod complete in " + this.toString());
        // needsRefresh makes the next loadTabs call rebuild the bar even when tabs are present.
        if(tabBar != null) {
            tabBar.needsRefresh = true;
        }
        if(sideMenu != null) {
            sideMenu.loadEntries();
            // Tabs are cleared after the entries reload so loadTabs pops fresh entries instead of
            // reusing the old list.
            clearTabs();
        }
        if(ExpandableNavigationMenu.isBottomNav()) {
          // The reload event may arrive off the main thread; tab views are changed only on the UI
          // thread.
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
        if (resideMenu != null) {
            DLog.v("residecheck", "reload 3D menu");
            final List<ResideMenuItem> resideMenuItemList = new ArrayList<>();
            NavigationSideMenuEntry entry = null;
            // Null entries (header/footer placeholders) and entries not meant for the current form
            // factor are skipped, so only Android entries for this device become menu items.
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

                }
            }


            if (!TextUtils.isEmpty(ExpandableNavigationMenu.headerImageUrl)) {
                resideMenuItemList.add(0, new ResideMenuItem(YinzMenuActivity.this, ExpandableNavigationMenu.headerImageUrl));
                resideMenuItemList.add(resideMenuItemList.size(), new ResideMenuItem(YinzMenuActivity.this, null));
                // Nulls are added to the entries only while the first entry is non-null, so a
                // repeated reload does not stack extra placeholders; a second pass sees the null
                // at index 0 and leaves the list alone.
                if(sideMenu != null && sideMenu.entries.size() > 0 && sideMenu.entries.get(0) != null) {
                    sideMenu.entries.add(0, null);
                    sideMenu.entries.add(sideMenu.entries.size(), null);
                }
            }

            for (int i = 0; i < resideMenuItemList.size(); i++) {
                final int index = i;
                resideMenuItemList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries are looked up by position, so this list and sideMenu.entries
                        // must stay aligned; the null header and footer entries added above keep
                        // that alignment when a header image adds items at both ends.
                        navigationItemClicked(sideMenu.entries.get(index));
                    }
                });
            }
            resideMenu.setMenuItems(resideMenuItemList, ResideMenu.DIRECTION_RIGHT);
        }
    }

    private void clearTabs() {
        if(tabs != null) {
            tabs.clear();
        }
    }

    /*
    handle any top level side menu entries, launch any listeners and generate tab information if tabs need load
     */
    public void loadTabs() {
        if(sideMenu != null) {
            if (sideMenu.entries != null&& tabBar != null) {

                // Tabs are rebuilt when none exist yet or the tab bar was flagged by reloadMenu;
                // otherwise the existing bar is left untouched.
                if (tabs == null || tabs.isEmpty() || tabBar.needsRefresh) {

                    if (tabs == null || tabs.isEmpty()) {


                        //pull out menu items to go into bottom tab bar
                        //menu items to be removed must be at top, top entry that is not menu open

                        //removing from the side menu list

                        //number of items the bottom bar is designed for
                        int designed_items = getResources().getInteger(RESOURCE_BOTTOM_BAR_ITEMS);

                        boolean open_menu_found = false;
                        int entries_before_menu_open = 0;

                        //figures out if menu_open is present and if so, it's index
                        for (NavigationSideMenuEntry e : sideMenu.entries) {
                            // The count includes the MENU_OPEN entry itself, so popping this many
                            // moves everything up to and including it into the tabs. Example:
                            // entries [A, B, MENU_OPEN, C] give 3, and tabs become A, B,
                            // MENU_OPEN.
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
                        // Tabs already exist but a refresh was asked for; a menu-open tab is shown
                        // only while entries remain in the side menu.
                        tabBar.setTabs(this, tabs, sideMenu.entries.size() > 0);
                    }
                    reload3dMenu();
                    // With a bottom bar the drawer is locked closed, so the side menu can no
                    // longer be swiped open.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    // Hide the bottom nav when requested, else always show.
                    if (!hideorshowBottomNav() && hideBottomNav) {
                        tabBar.setVisibility(View.GONE);
                        tabBarLayout.setVisibility(View.GONE);
                    }
                    else{
                        tabBar.setVisibility(View.VISIBLE);
                        tabBarLayout.setVisibility(View.VISIBLE);
                    }

                    tabBarLayout.invalidate();
                }

            }
        }


    }
    @Override
    protected void onResume() {
        if (BitmapUtils.MEMORY_DEBUG)
            BitmapUtils.memoryCheck(this);

        // The radio listener is added only for title bar radio, but onPause removes it on every
        // pause.
        if (has_titlebar_radio) {
            RadioService.addRadioListener(radioServiceListener);
            updateRadioButtonStates();
            resumeRadioAnimationIfBuffering();
        }

        // isSwitching is reset after super.onResume so a mode switch counts as ended once the
        // activity is back.
        super.onResume();
        isSwitching = false;
        updateAd();

        // sideMenu is used here before the null check below, so it must be set by this point.
        sideMenu.setPosition(menuPosition);

        ArrayList<View> indicators = ProximityIntegrationManager.getIndicatorViews(this);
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
                setUp3DMenu();
            }
        }
        //set up the mode switcher for this level
        setupModeSwitcher();


        // A cached market result younger than MARKET_CACHE_EXPIRATION_MILLIS (1800000 ms, 30
        // minutes) can be reused.
        initiateMarketCheck(this, false, MARKET_CACHE_EXPIRATION_MILLIS);


        if (dockedPlayerManager != null && mediaPlayerContainer != null) {
            // Old docked views are cleared first so only one docked player shows; audio wins when
            // both are available.
            mediaPlayerContainer.removeAllViews();

            if (dockedPlayerManager.showAudioDockedPlayer())
                mediaPlayerContainer.addView(dockedPlayerManager.getAudioDockedView(this, mediaPlayerContainer));
            else if (dockedPlayerManager.showVideoDockedPlayer())
                mediaPlayerContainer.addView(dockedPlayerManager.getVideoDockedView(this, mediaPlayerContainer));

        }
    }

    private void setUp3DMenu() {
        DLog.v("residecheck", "inside 3D menu");
        // A new ResideMenu is built on each resume, so items are rebuilt from the current entries
        // every time.
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        if (resideMenu != null && !TextUtils.isEmpty(ExpandableNavigationMenu.getBackgroundImageUrl())) {
            resideMenu.setBackground(ExpandableNavigationMenu.getBackgroundImageUrl(), this.getApplicationContext());
        }
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);


        final List<ResideMenuItem> resideMenuItemList = new ArrayList<>();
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

            }
        }


        if (!TextUtils.isEmpty(ExpandableNavigationMenu.headerImageUrl)) {
            resideMenuItemList.add(0, new ResideMenuItem(YinzMenuActivity.this, ExpandableNavigationMenu.headerImageUrl));
            resideMenuItemList.add(resideMenuItemList.size(), new ResideMenuItem(YinzMenuActivity.this, null));
            if(sideMenu != null && sideMenu.entries.size() > 0 && sideMenu.entries.get(0) != null) {
                sideMenu.entries.add(0, null);
                sideMenu.entries.add(sideMenu.entries.size(), null);
            }
        }

        for (int i = 0; i < resideMenuItemList.size(); i++) {
            resideMenu.addMenuItem(resideMenuItemList.get(i), ResideMenu.DIRECTION_RIGHT);
            final int index = i;
            resideMenuItemList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A session is started on demand so the click event below has a session to be
                    // recorded into; if starting fails, the click still navigates.
                    if (!AnalyticsManager.hasCurrentSession())
                        AnalyticsManager.startSession(YinzMenuActivity.this, true);

                    if (AnalyticsManager.hasCurrentSession()) {
                        AnalyticsManager.registerSideNavigationClickEvent(resideMenuItemList.get(index).getTitle());
                    }
                    // Same positional rule as the reload path: index i of the reside items must
                    // match index i of sideMenu.entries, including the null placeholders at both
                    // ends.
                    navigationItemClicked(sideMenu.entries.get(index));
                }
            });
        }


        // Swipes both ways are disabled, so the menu opens only through code, not gestures.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);


    }


    protected boolean isSwitching = false;
    private Handler handler;

    @Override
    protected void onPause() {

        RadioService.removeRadioListener(radioServiceListener);
        AnalyticsManager.endFullPageAdView(fullPageAdKey);

        // A CompositeSubscription stays unusable once unsubscribed; anything added to it later is
        // unsubscribed right away.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        // videoSplashHelper and dockedPlayerManager are static and used without null checks, so
        // they must be set before any pause.
        videoSplashHelper.clearSubscriptions();

        dockedPlayerManager.clearObservers(this);
        dockedPlayerManager.saveVideoLastKnownPosition(this);
        super.onPause();

        shouldShowSwitcher = false;
        // The mode switcher is always hidden on pause and its arrow reset, so it comes back
        // closed.
        if (hasModeSwitcher()) {
            shouldShowSwitcher = false;
            manager.beginTransaction().hide(modeSwitcher).commit();
            arrow.setRotation(0.0f);
            modeSwitcherHidden();
        }

        // Passing null drops every pending callback and message on this handler, so none runs
        // after the pause.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {

        // The activity is removed in both finish and onDestroy, so
        // NavigationManager.removeActivity may be called twice.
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

        // The bus subscriptions live from onCreate to here, unlike the composite subscriptions
        // cleared in onPause.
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

        NavigationManager.removeActivity(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open 3D menu first; resideMenu must exist when the 3D menu is on, since
        // it is set up in onResume.
        if ( ExpandableNavigationMenu.is3dMoreMenu() && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
