package com.belravel.common.android.loading;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.sobek.agent.android.SobekAgent;
import com.belravel.sobek.agent.android.SobekAgent1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * YinzMenuActivity that uses a request/response model to load its content.  It
 * provides dispatchLoad, load, and loadSync methods for this purpose.
 *
 * It also handles the refreshing used in the application (refresh button,
 * autoupdate, refresh on resume and refresh after a location fix).
 *
 * The population of the activity is modularized into a 'load/populate' pattern.
 * load() is a method that can be called from any thread, and it will load data
 * from a specified URL on a background thread.  This data is sent to loadWithNode(),
 * which will usually transform the data and assign it to some member variables.
 *
 * The load method takes a LoadFunctionWrapper or JSONLoadFunctionWrapper, which
 * implements populateCallback() and loadCallback(Node), or loadJSONCallback(String).
 * After a successful load, the wrapper's populateRunnable is posted to the main thread,
 * which in turn calls populateCallback() (usually populate()).
 *
 * If usesSimpleRefresh() returns true (the default), a refresh uses loadWithNode() and
 * populate(); otherwise loadRefreshWithNode() and populateRefresh() are used.
 */
public abstract class LoadingActivity extends YinzMenuActivity implements View.OnClickListener, AutoupdateManager.AutoupdatingActivity, Animation.AnimationListener, BetterGeoLocationManager.GeoPositionFixClientListener, YinzNodeListener {

    public static final String EXTRA_GROUP_PARAM_VALUE = "Extra string group id parameter value";
    public static String GROUP_PARAM_KEY = "teamId";
    public static final String SAVE_DATA_BASE_URL = "Loading activity save isntnace base url";
    public static final String SAVE_DATA_BASE_URL_ID = "Loading activity save isntnace base url id";



    //***************************************************** DEFINITIONS
    // *****************************************************

    protected String groupQueryParamName = GROUP_PARAM_KEY;

    private boolean pageLoadMode;
    private boolean loading;

    // Sobek stuff
    public static final String SOBEK_SHARED_PREFERENCES = "Loading activity sobek shared preferences";
    public static final String SOBEK_TIMEOUT_KEY = "Sobek Timeout Key";
    public static SobekAgent sobekAgent;




    /**
     * The refreshButton is instantiated in populateTitlebar() when usesRefreshButton() is true
     */
    protected IconButton refreshButton;
    private Animation autorefreshAnimation;

    // LIBRARY DEBUG TESTING VARIABLES
    public static double IN_VENUE_CENTER_LAT;
    public static double IN_VENUE_CENTER_LONG;
    public static boolean DEBUG_4G = false;
    private BetterGeoLocationManager.GeoFixRequest geoRequest;

    //***************************************************************** END OF DEFINITIONS

    /**
     * Set to true when a load or refresh is started that should also drive the geo venue check,
     * and reset to false once that load finishes or the venue status is determined.
     */
    private boolean geo_refresh = false;

    // OS Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sobekAgent == null) {
            sobekAgent = SobekAgent1.create(getApplicationContext());
        }

        // The current base URLs are captured here so that onResume can put them back if another
        // screen changed the shared configuration meanwhile.
        if ( BaseConfig.MULTIPLE_URLS ) {
            recordLoadingParams();
        }


        // If this activity was launched with a group ID, keep it for the load request
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_GROUP_PARAM_VALUE)) {
            groupId = intent.getStringExtra(EXTRA_GROUP_PARAM_VALUE);
        } else {
            groupId = null;
        }

        // These maps must exist before dispatchLoad below, because checkCacheStatus reads them on
        // the loading thread.
        durationTimes = new HashMap<String,Long>();
        readTimes = new HashMap<String,Long>();
        loading = false;

        // Taken from loadRequired() once at creation; onPause clears it after the first page-load
        // analytics event, so later resumes record page views instead.
        pageLoadMode = loadRequired();

        // load data
        setGeoRefresh(true);
        // The first load may use the cache; during onCreate both timing maps are still empty, so
        // it always goes to the network.
        dispatchLoad(true);

        // Reload content whenever a force refresh event is posted on the mode update bus
        forceReloadSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ForceRefreshDataEvent.class, new Action1<ForceRefreshDataEvent>() {
            @Override
            public void call(ForceRefreshDataEvent forceRefreshDataEvent) {
                // will do content reload
                LoadingActivity.this.dispatchLoad(false);
            }
        });
    }

    private String baseUrl, cardsServerUrl, urlId;

    /**
     * Keep track of the base URL, CARDS base URL, and base URL ID.
     */
    protected void recordLoadingParams() {
        baseUrl = BaseConfig.getBaseUrl(overrideLeague);
        cardsServerUrl = BaseConfig.getCardsBaseUrl();
        urlId = BaseConfig.CURRENT_URL_ID;
    }

    protected void restoreLoadingParams() {
        BaseConfig.setBaseUrl(baseUrl);
        BaseConfig.setCardsBaseUrl(cardsServerUrl);
        BaseConfig.CURRENT_URL_ID = urlId;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ( BaseConfig.MULTIPLE_URLS ) {
            restoreLoadingParams();
        }

        // this makes sure that Autoupdate starts
        // even when we aren't loading
        if(shouldAutoupdate())
            AutoupdateManager.startUpdating(this, mainHandler);
        else
            AutoupdateManager.stopUpdating();

        // After a configuration change the analytics session and the resume refresh are skipped,
        // matching onPause, which skips ending the session while a change is pending.
        if(configHasChanged)
            return;

        if(pageLoadMode)
            analyticsKeyPageLoad = AnalyticsManager.startPageLoad(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
        else
            analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());

        if( shouldRefreshOnResume() ||
                forceRefreshOnResume ) {
            // Call refresh() with popUpError == false, but also allow cache to be overriden
            setGeoRefresh(true);
            // The cache is allowed only when loads do not also request position fixes; with fixes
            // on, the resume refresh always goes to the network.
            refresh(false, true != requestPositionFixWithLoad());
            if(forceRefreshOnResume) {
                // The forced refresh is used once and then cleared.
                forceRefreshOnResume = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AutoupdateManager.stopUpdating();

        if(configChangePending)
            return;

        if(pageLoadMode) {
            AnalyticsManager.endPageLoad(analyticsKeyPageLoad);
            pageLoadMode = false;
        }
        else {
            AnalyticsManager.endPageView(analyticsKeyPageView);
        }

    }

    // **************
    // HANDLE RX BUS OPERATIONS
    // **************
    private Subscription forceReloadSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from the mode update bus so that no force refresh event reaches this
        // activity after it is destroyed.
        if(forceReloadSubscription != null && !forceReloadSubscription.isUnsubscribed()) {
            forceReloadSubscription.unsubscribe();
        }
    }

    // **************
    // TITLEBAR
    // **************
    @Override
    protected void populateTitlebar() {
        if(usesRefreshButton() && !showAvatarIconInTitleBar) {
            DLog.v("Setting right icon button");
            refreshButton = titlebar.setRightIconButton(
                    (MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT) : RESOURCE_ID_REFRESH_ICON), this, BaseConfig.RESOURCE_VERSION);

            // title bar refresh button accessibility description
            refreshButton.findViewById(RESOURCE_ID_REFRESH_ICON_ACC_VIEW_ID).setContentDescription(
                    getString(RESOURCE_ID_REFRESH_ICON_ACC_DESC));
        }

        // The refresh button is set before the superclass fills the rest of the title bar.
        super.populateTitlebar();
    }

    /**
     * Resource IDs for the autorefresh icon shown while loading.
     * The light/dark variants are used when MULTIPLE_THEMES is on.
     */
    public static int RESOURCE_ID_AUTOREFRESH_ICON,
            RESOURCE_ID_AUTOREFRESH_ICON_LIGHT, RESOURCE_ID_AUTOREFRESH_ICON_DARK;

    /**
     * Resource IDs for the refresh icon.
     * The light/dark variants are used when MULTIPLE_THEMES is on.
     */
    public static int RESOURCE_ID_REFRESH_ICON, RESOURCE_ID_REFRESH_ICON_LIGHT, RESOURCE_ID_REFRESH_ICON_DARK;

    /** This is the ID of the view in the refresh icon button that gets the accessibility description. */
    public static int RESOURCE_ID_REFRESH_ICON_ACC_VIEW_ID;

    /** This is the string resource id for the refresh button accessibility description. */
    public static int RESOURCE_ID_REFRESH_ICON_ACC_DESC;

    /**
     * The animation resource played on the refresh button while loading.
     */
    public static int RESOURCE_ID_AUTOREFRESH_ANIMATION;

    /**
     * The number of geo check tries before the venue check gives up.
     */
    private static final int MAX_CHECK_COUNT = 10;
    private boolean forceRefreshOnResume = false;


    // **************
    // LOADING
    // **************


    /**
     * This is used in buildLoadingPath and is appended to the loading path.
     *
     * See getLoadingPath()
     */
    protected String getLoadingId() {
        return null;
    }

    /**
     * String resource id of the path that is appended to the base URL.
     */
    protected int getLoadingPath() {
        return 0;
    }


    /**
     *  This URL specifies the datafile that should be loaded, given as
     *  the full URL of the data file. Otherwise BaseURL+buildLoadingPath is used.
     */
    protected String getLoadingUrl() {
        return null;
    }

    /**
     * Id used as the load URL in canned mode; 0 disables canned loads.
     */
    protected int getCannedLoadingId() {
        return 0;
    }

    /**
     * Does this Activity's load involves canned loads?
     */
    protected boolean cannedEnabled() {
        return (getCannedLoadingId() != 0);
    }

    /**
     * Selects the load URL needed, using getCannedLoadingId, getLoadingUrl or buildLoadingPath.
     */
    protected String buildLoadingUrl() {
        String loadingUrl = getLoadingUrl();
        DLog.v("Loading", "getLoadingURL(): "+loadingUrl);

        if (BaseConfig.CANNED && cannedEnabled()) {
            // In canned mode the resource id itself, as a decimal string, is used as the load URL;
            // this takes priority over getLoadingUrl().
            return "" + getCannedLoadingId();
        }
        else if (loadingUrl != null){
            DLog.v("Loading", "Passing url: "+loadingUrl);
            return loadingUrl;
        }
        else {
            DLog.v("Loading", "Found url null"+BaseConfig.getBaseUrl(getOverrideLeagueString()) + buildLoadingPath() );
            return BaseConfig.getBaseUrl(getOverrideLeagueString()) + buildLoadingPath();
        }
    }


    /**
     * The loading path resource string, followed by the loading id if there is one.
     */
    private  String  buildLoadingPath(){
        String basePath;

        // Subclasses that keep the default path of 0 make this lookup throw
        // Resources.NotFoundException; getAnalyticsGanString catches it and returns "".
        basePath = getResources().getString(getLoadingPath());

        String idQuery = getLoadingId();

        if(idQuery != null){
            basePath = basePath + idQuery;
        }
        return basePath;
    }

    // ****************

    /**
     * Builds the group query parameter from the group ID that this
     * activity was started with, if any.
     */
    private KeyValuePair<String> getLoadingGroupParameter() {

        // Both the stored group ID and getLoadingGroup() must be non-null, because subclasses may
        // override getLoadingGroup().
        if (groupId != null && getLoadingGroup() != null) {
                return new KeyValuePair<String>(groupQueryParamName, getLoadingGroup());
        }

        return null;
    }
    //********************************************************************// Group ID Params
    // Set in onCreate from the intent this activity started with
    private String groupId;
    protected String getLoadingGroup() {
        return groupId;
    }

    protected boolean loadRequired() { return true; }


    // ********************************************************************// Dispatching page loads
    protected void dispatchLoad() { dispatchLoad(false); }
    protected void dispatchLoad(boolean useCache) {

        // Just populate if we don't need to load
        DLog.v("Loading","Dispatching load");
        // Without a load, populate() is posted right away and the loading flag and refresh button
        // animation are left untouched.
        if(!loadRequired()) {
            DLog.v("Loading", "Found loading required is false");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            } );
        }
        else {
            // Set on the calling thread before the background load starts, so that refresh() and
            // the refresh button animation see it at once.
            loading = true;

            if(usesRefreshButton()) { animateRefreshButton(); } // Animate button

            // The initial load always pops up errors and shows the spinner; analytics are recorded
            // only while page-load mode is on.
            load(buildLoadingUrl(), new LoadFunctionWrapper() {
                @Override
                public void populateCallback() {
                    populate();
                }

                @Override
                public void loadCallback(Node node) {
                    // The YinzNode is checked before the subclass parses the response, so venue
                    // tracking and the in-venue flag are current when loadWithNode runs.
                    updateYinzNode(node);
                    loadWithNode(node);
                }
            },
            pageLoadMode,
            true,
            true,
            useCache);
        }
    }

    /**
     * Reads the in-venue flag of the YinzNode in the response and starts or stops
     * Sobek venue tracking accordingly.
     *
     * @param node The entire xml response
     */
    public void updateYinzNode(Node node) {

        // Gather info from YinzNode data
        if(node.hasChildWithName("YinzNode")) {
            long timeout = 0;

            SharedPreferences preferences = getSharedPreferences(SOBEK_SHARED_PREFERENCES, MODE_PRIVATE);
            // A stored timeout of 0, the default, means any not-in-venue report stops tracking at
            // once.
            timeout = preferences.getLong(SOBEK_TIMEOUT_KEY, 0);

            // Start venue tracking
            if(node.getChildWithName("YinzNode").getBooleanAttributeWithName("InVenue")) {
                DLog.v("SobekAgent1", "YinzNode reporting user in venue");

                // Timeout for six hours (in millis) from now
                timeout = System.currentTimeMillis() + (1000*60*60*6);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(SOBEK_TIMEOUT_KEY, timeout);
                editor.commit();

                startSobekTracking();
            }
            else {
                DLog.v("SobekAgent1", "YinzNode reporting user NOT in venue");

                // Stop venue tracking iff timed out
                if(System.currentTimeMillis() >= timeout) {
                    stopSobekTracking();
                }
            }

            // Update local GeoVenueStatus check
            GeoFencedVenueActivity.setInVenue(node
                    .getChildWithName("YinzNode")
                    .getBooleanAttributeWithName("InVenue"));
        }

    }

    /**
     * Starts Sobek reporting and any trackers that have not started yet
     */
    private void startSobekTracking() {
        DLog.v("SobekAgent1", "In startSobekTracking");
        try {
            if (sobekAgent != null) {
                // Start reporting in venue
                DLog.v("SobekAgent1", "Calling startReporting()");
                // Reporting is restarted on every in-venue response, but each tracker is started
                // only if it has not started yet, so repeated responses do not start any tracker
                // twice.
                sobekAgent.startReporting(15, TimeUnit.SECONDS);
                if(!sobekAgent.getPowerTracker().hasStartedTracking())
                    sobekAgent.getPowerTracker().startTracking(15, TimeUnit.SECONDS);
                if(!sobekAgent.getSystemTracker().hasStartedTracking())
                    sobekAgent.getSystemTracker().startTracking(15, TimeUnit.SECONDS);
                if(!sobekAgent.getTelephonyTracker().hasStartedTracking())
                    sobekAgent.getTelephonyTracker().startTracking();

                if(!sobekAgent.getWifiTracker().hasStartedTracking())
                    sobekAgent.getWifiTracker().startTracking(15, TimeUnit.SECONDS);
            }
            else {
                DLog.v("SobekAgent1", "sobekAgent is null");
            }
        }
        catch (Exception e) {
            // Any failure while starting is logged and swallowed so that a load is never aborted
            // by venue tracking.
            DLog.v("SobekAgent1", "Caught Exception starting tracking: msg: " + e.getMessage() + " cause: " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Stops all Sobek trackers and reporting
     */
    private void stopSobekTracking() {
        DLog.v("SobekAgent1", "In stopSobekTracking");
        try {
            if(sobekAgent != null) {
                sobekAgent.getPowerTracker().stopTracking();
                sobekAgent.getSystemTracker().stopTracking();
                sobekAgent.getTelephonyTracker().stopTracking();
                sobekAgent.getWifiTracker().stopTracking();
                sobekAgent.stopReporting();
            }
            else {
                DLog.v("SobekAgent1", "sobekAgent is null");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ********************************************************************// Loading
    // Implement these methods for your activity
    protected void populate() {};
    protected void loadWithNode(Node node) {};
    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Return true while a child (e.g. a fragment) is still loading, so the
     * refresh button keeps animating.
     */
    protected boolean childIsLoading() {
        return false;
    }

    // True unless overriden
    protected boolean useHttpCachePolicy() {
        return true;
    }


    /**
     * This method calls load() using getResources().getString(path)
     *
     * @param path
     * @param funcs
     * @param usesAnalytics
     * @param popupError
     * @param showSpinner
     */
    protected void loadWithPath(final int path, final LoadFunctionWrapper funcs, final boolean usesAnalytics, final boolean popupError, boolean showSpinner, boolean useCache) {
        // In canned mode the path resource id, as a decimal string, is the URL, just as in
        // buildLoadingUrl().
        if (BaseConfig.CANNED)
            load("" + path, funcs, usesAnalytics, popupError, showSpinner, useCache);
        else
            load(BaseConfig.getBaseUrl(overrideLeague) + getResources().getString(path), funcs, usesAnalytics, popupError, showSpinner, useCache);
    }

    /**
     * Performs a network load in a new thread
     *
     * @param url is the full URL to laod
     * @param funcs specifies which populateCallback() and loadCallback(Node) methods will be used for the load
     * @param usesAnalytics changes the behavior of this activity with respect to analytics
     */
    protected void load(final String url, final LoadFunctionWrapper funcs, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner, final boolean useCache) {

        // Each call starts a new thread; nothing here prevents two loads from running at the same
        // time.
        new Thread() {
            public void run() {
                LoadingActivity.this.loadSync(url, funcs, usesAnalytics, popupError, showSpinner, useCache);
            }
        }.start();
    }

    /**
     * Synchronous load method.  This method loads data given a
     * specific String url, unless a cached response for it is still valid.
     *
     * @param usesAnalytics A boolean as to whether or not to record some analytics events.  Given true, this method records
     *	the success or failure of a page's load.
     */
    protected void loadSync(String url, LoadFunctionWrapper funcs, boolean usesAnalytics, final boolean popupError, final boolean showSpinner, final boolean useCache) {
        if(showSpinner) {	runOnUiThread(new Runnable() {public void run() {LoadingActivity.this.showLoadingSpinner(); }	});}
        // When the cache check succeeds the method returns here after hiding a spinner shown just
        // above; no populate callback is posted.
        if(useCache && checkCacheStatus(url)) {
            if(showSpinner) { runOnUiThread(new Runnable() { public void run() {LoadingActivity.this.hideSpinner(); }	});}
            loading = false;
            setGeoRefresh(false);
            return;
        }

        Map<String,String> additionalParams = addOptionalParameters();

        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, additionalParams, true, true, reportLocationParameters());


        // Only a 200 with a body counts as success; any other code, or no data, takes the error
        // branch below.
        if (connection.code == 200 && connection.data != null) {
            // Remember when this url was read and how long it stays valid
            this.setCacheParams(url, connection.dateHeaderTime, connection.expireHeaderTime);
            // A JSON wrapper skips XML parsing, the YinzNode check and the analytics load event;
            // the spinner is hidden and the loading and geo refresh flags are cleared before
            // populating.
            if(funcs instanceof JSONLoadFunctionWrapper) {
                JSONLoadFunctionWrapper jsonfuncs = (JSONLoadFunctionWrapper)funcs;
                jsonfuncs.loadJSONCallback(new String(connection.data));
                if(showSpinner) { runOnUiThread(new Runnable() { public void run() {LoadingActivity.this.hideSpinner(); }	});}
                setGeoRefresh(false);
                // loading is cleared before the populate runnable is posted, so a refresh() that
                // arrives while populate is queued is not blocked.
                loading = false;
                runOnUiThread(jsonfuncs.populateRunnable);
            }
            else {
                Node node = NodeFactory.nodeFromBytes(connection.data);
                // An XML response counts as valid only when it carries a YinzNode child; otherwise
                // it goes to serverError even though the HTTP code was 200.
                if(node.hasChildWithName("YinzNode")) {
                    // a node came back properly, so update the YinzNode handler
                    YinzNodeHandler.updateNode(node.getChildWithName("YinzNode"), this);
                    // loadCallback runs on this background thread, before the spinner is hidden
                    // and before the populate runnable is posted, so the wrapper's load step
                    // always finishes before its populate step starts.
                    funcs.loadCallback(node);
                    if(showSpinner) { runOnUiThread(new Runnable() { public void run() {LoadingActivity.this.hideSpinner(); }	});}
                    loading = false;
                    setGeoRefresh(false);
                    if(usesAnalytics)
                        AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad, GeoFencedVenueActivity.userIsInVenue());
                    // The populate runnable is posted only after loading is cleared and analytics
                    // are recorded.
                    super.runOnUiThread(funcs.populateRunnable);
                }
                else {
                    // A response without a YinzNode is treated as a server error
                    serverError(connection, usesAnalytics, popupError);
                    if(showSpinner) { runOnUiThread(new Runnable() { public void run() {LoadingActivity.this.hideSpinner(); }	});}
                    loading = false;
                    setGeoRefresh(false);
                }
            }
        }
        else {
            DLog.v("Loading", "Error connecting to ("+url+") ["+connection.code+"]");
            if (ConnectionFactory.ENHANCED_DIAGNOSTICS) {
                serverError(connection, usesAnalytics, popupError);
            }
            else {
                serverError(connection, usesAnalytics, popupError);
            }
            loading = false;
            setGeoRefresh(false);
            if(showSpinner) {	runOnUiThread(new Runnable() {	public void run() {LoadingActivity.this.hideSpinner(); }	});}
        }
    }

    /**
     * Duration: how long a response stays valid (expires header - date header)
     * read time: in msecs on network load
     *
     * These are used to keep track of what URL is loaded and when. They are used in checkCacheStatus()
     */
    private HashMap<String,Long> durationTimes, readTimes ;

    private boolean checkCacheStatus(String url) {
        boolean ret = false;
        long durationTime = 0;
        long readTime = 0;

        if(durationTimes.containsKey(url))
            durationTime = durationTimes.get(url);
        if(readTimes.containsKey(url))
            readTime = readTimes.get(url);

        if(useHttpCachePolicy()) {
            // A missing entry reads as zero for either map, so a URL that was never loaded, or
            // that had a zero duration, is always loaded again.
            if(durationTime != 0 && readTime != 0) {
                // Keep if it is still cached
                if(System.currentTimeMillis() < (readTime + durationTime))
                    ret = true;
            }
        }
        return ret;
    }


    protected void loadRefreshWithNode(Node node) {}
    /**
     * Adds the group query parameter to the load request, if there is one
     */
    private Map<String, String> addOptionalParameters() {
        KeyValuePair<String> param = null;

        if(groupId != null) {
            param = getLoadingGroupParameter();
            if(param != null) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(param.getKey(), param.getValue());
                return paramMap;
            }
        }

        return null;
    }

    private void setCacheParams(String url, long dateheaderMilliseconds, long expiresheader) {
        long read = System.currentTimeMillis();
        readTimes.put(url, read);
        durationTimes.put(url, expiresheader-dateheaderMilliseconds);
    }

    // *******************************************************************// ServerError
    @Override
    protected boolean usesSimpleAnalytics() {
        return false;
    }
    /**
     * Handles any errors that might occur from connecting to the server
     * @param connection
     * @param usesAnalytics
     * @param popupError
     */
    protected void serverError(final Connection connection, boolean usesAnalytics, final boolean popupError) {
        // With custom handling on, the callback is posted to the main thread, and the popup is
        // still shown unless suppressPopupsWithCustomErrorHandling() returns true.
        if (customErrorHandling()) {
            runOnUiThread(new Runnable() {	public void run() { customErrorHandlingCallback(connection.code, popupError); }	});
            if (popupError && !suppressPopupsWithCustomErrorHandling())
                Popup.popup(this, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection));
        }
        else if (popupError)
            Popup.popup(this, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection) );

        // The failure is recorded under the HTTP code as a string, for example "404".
        if(usesAnalytics)
            AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(connection.code));
    }
    /**
     * Implement this result code handler if needed.
     * Called on the main thread when a load fails and customErrorHandling() is true.
     *
     * @param resultCode
     */
    protected void customErrorHandlingCallback(int resultCode, boolean popupError) {}

    /**
     * Return true to suppress the error popup when customErrorHandling() is on.
     */
    protected boolean suppressPopupsWithCustomErrorHandling() {
        return false;
    }

    /**
     * Defines the behavior of the server error handler
     */
    protected boolean customErrorHandling() {
        return false;
    }
    // *******************************************************************

    // Venue Check Callbacks
    /**
     * Keeps requesting position fixes until the venue status is known, the maximum
     * number of tries is reached or the fix request timed out.
     */
    @Override
    public void onVenueStatusUpdate() {
        // The venue check runs only in 4G venue-check mode with a check version of 0 or less.
        if ( BaseConfig.MODE_4G_VENUE_CHECK && (BaseConfig.VENUE_CHECK_VERSION<=0)) {
            BaseConfig.VenueStatus status = BaseConfig.venueStatus();
            boolean geoCheckTimeout = false;
            int geoCheckAttempts = 0;
            if(geoRequest != null) {
                geoCheckTimeout = (geoRequest.reason == BetterGeoLocationManager.GeoFixRequest.AcceptanceReason.TIMEOUT);
                geoCheckAttempts = geoRequest.tries;
            }

            // Retries stop once the status is known, after MAX_CHECK_COUNT (10) tries, or when the
            // last fix was accepted because of a timeout.
            if(!BaseConfig.venueStatusKnown() && geoCheckAttempts < MAX_CHECK_COUNT && !geoCheckTimeout) {
                DLog.v("GeoCheck|LiveCheck", "Venue status still UNKNOWN, continuing");

                if(requestPositionFixWithLoad()) {
                    boolean new_status_update = (status == BaseConfig.VenueStatus.UNKNOWN) || geo_refresh;
                    if(new_status_update && checkLbsSettings(YinzLocationManager.Provider.NETWORK_AND_GPS, true)) {
                        // The spinner stays visible while the status is unknown, or while a
                        // user-started refresh is rechecking an out-of-venue result.
                        if(status != BaseConfig.VenueStatus.UNKNOWN && !(status == BaseConfig.VenueStatus.OUT_OF_VENUE && geo_refresh)) {
                            postHideGeoFixingSpinner();
                        }
                        else {
                            DLog.v("Showing geo spinner()");
                            postShowGeoFixingSpinner();
                        }

                        if(geoRequest != null) {
                            DLog.v("GeoCheck|LiveCheck", "Recalling requestFix with SAME GEO REQUEST");
                            DLog.v("GeoCheck|LiveCheck", "Current Best Accuracy: "+ BetterGeoLocationManager.getCurrentBestLocationAccuracy());
                            if(status == BaseConfig.VenueStatus.UNKNOWN) {
                                // Only tries made while the status is still unknown count toward
                                // the limit.
                                geoRequest.tries ++;
                                DLog.v("GeoCheck|LiveCheck", "Geo check count: "+geoRequest.tries);
                            }

                            // Each retry is delayed by 2000 ms and reuses the same request, so its
                            // try count and acceptance reason carry over.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GeoDispatcher.getInstance().requestFix(geoRequest);
                                }
                            }, 2000);

                        }
                        else {
                            DLog.v("GeoCheck|LiveCheck", "Calling requestFix() from onVenueStatusUpdate() for FIRST time");

                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.LIVE_VIDEO, LoadingActivity.this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
                                }
                            }, 0);


                        }
                    }
                }
            }
            else {
                DLog.v("GeoCheck|LiveCheck", "Venue status determined: " + BaseConfig.venueStatus().name() + " OR max tries: " + (geoCheckAttempts >= MAX_CHECK_COUNT) + " OR timed out: " + (geoCheckTimeout) );
                // Clearing the request makes the next check start again with a new request and a
                // try count of zero.
                geoRequest = null;
                geo_refresh = false;
                postHideGeoFixingSpinner();

            }
        }
    }

    // Market Check Callbacks

    @Override
    protected final AdSource defaultAdSource() {
        return null;
    }
    /** On market status update the sponsor logo is updated. */
    @Override
    public void onMarketStatusUpdate() {
        if(BaseConfig.IN_MARKET_SPONSOR) {
            runOnUiThread(new Runnable() {
                public void run() {
                    DLog.v("MarketCheck", "UPDATING SPONSOR LOGO");
                    updateNavSponsorLogo(!BaseConfig.IN_MARKET_SPONSOR || inMarket());
                }
            });

        }
    }

    /**
     * Sets the ad source; the first time it is set, updateAd() is called.
    */
    @Override
    public final void setAdSource(AdSource adSource)
    {
        // updateAd() is called only the first time a source is set; later calls just replace the
        // source.
        if(this.adSource == null)
        {
            this.adSource = adSource;
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    updateAd();
                }

            });
        }
        else
            this.adSource = adSource;
    }

    /**
     *
     * USE WITH CAUTION!
     *
     * Every location fix update triggers a refresh (without cache) of this activity.
     */
    @Override
    protected void onLocationFixUpdate() {
        // Every fix triggers an uncached refresh; refresh() returns early while a load is running,
        // so fixes that arrive during a load cause no extra load.
        super.onLocationFixUpdate();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh(false, false);
            }
        });
    }



    /**
     * Refreshes the content, allowing the HTTP cache to be used
     */
    protected void refresh(boolean popupError) {
        refresh(popupError, true);
    }

    /**
     * This is the main refresh method for LoadingActivity
     *
     * @param popupError
     * @param allowCaching sets whether or not HttpCaching should be used with the refresh call
     */
    protected void refresh(boolean popupError, boolean allowCaching) {
        // Only one refresh runs at a time; calls made while a load is in progress are dropped, not
        // queued.
        if(loading) {
            DLog.v("Attempted to refresh but is already loading");
            return;
        }

        DLog.v("Got past loading flag in refresh in LoadingActivity");

        loading = true;

        if(usesRefreshButton()) { animateRefreshButton(); }

        load(buildLoadingUrl(), new LoadFunctionWrapper() {

            @Override
            public void populateCallback() {
                if(usesSimpleRefresh())
                    populate();
                else
                    populateRefresh();
            }

            @Override
            public void loadCallback(Node node) {
                if(usesSimpleRefresh())
                    loadWithNode(node);
                else
                    loadRefreshWithNode(node);
            }
        }, false, popupError, false, allowCaching);
    }

    /**
     * Default is false in LoadingActivity (This can be turned on to provide a autoupdate implementation).
     */
    @Override
    public boolean shouldAutoupdate(){
        return false;
    }




    /**
     * Performs a quiet refresh on every autoupdate.
     */
    @Override
    public void autoupdate(){
        refresh(false); //quietly fails, no analytics.
    }

    /**
     * Defines a behavior to refresh your view if the activity comes back
     * online
     *
     * If true, causes a page refresh that is performed within a thread.
     */
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    /**
     * If true (the default), refreshes use loadWithNode() and populate();
     * otherwise loadRefreshWithNode() and populateRefresh() are used.
     */
    protected boolean usesSimpleRefresh() {
        return true;
    }

    /**
     * Return true to show a refresh button in the title bar.
     */
    protected boolean usesRefreshButton() {
        return false;
    }


    // *******************************************************************// Other Refresh methods:
    protected void populateRefresh() {}

    /*
     *
     * Return true to ENABLE location reporting as query parameters of the load request
     *
     */
    protected boolean reportLocationParameters() {
        return false;
    }


    /**
     * Whether loads should also drive position fix requests for the venue check.
     */
    @Deprecated protected boolean requestPositionFixWithLoad() {
        return false;
    }



    /**
     * Refreshes the content when the refresh button is clicked.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(refreshButton)) {
            // Turn on geoCheck
            setGeoRefresh(true);
            // With position fixes on, the button refresh skips the cache.
            refresh(true, true != requestPositionFixWithLoad());
        }
        super.onClick(view);
    }

    private void setGeoRefresh(boolean geo_refresh) {
        this.geo_refresh = geo_refresh;
    }


    //**************************// ANIMATION

    /**
     * Shows the autorefresh icon and starts the autorefresh animation on the refresh button.
     */
    protected void animateRefreshButton() {
        // The button exists only when usesRefreshButton() is true and no avatar icon is shown.
        if(refreshButton == null)
            return;

        refreshButton.setImageResource((MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_AUTOREFRESH_ICON_DARK : RESOURCE_ID_AUTOREFRESH_ICON_LIGHT) : RESOURCE_ID_AUTOREFRESH_ICON));
        // A new animation object is loaded on each call, so onAnimationEnd reacts only to the
        // latest one.
        autorefreshAnimation = AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION);
        autorefreshAnimation.setAnimationListener(this);
        refreshButton.animateIcon(autorefreshAnimation);
    }

    @Override
    public void onAnimationEnd(Animation a) {

        if(a.equals(autorefreshAnimation)) {
            // keep animating while loading, otherwise restore the refresh icon
            if(loading || childIsLoading()) {
                animateRefreshButton();
            }
            else if(refreshButton != null) {
                refreshButton.setImageResource((MULTIPLE_THEMES ? (ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT) : RESOURCE_ID_REFRESH_ICON));

                // title bar refresh button accessibility description
                refreshButton.findViewById(RESOURCE_ID_REFRESH_ICON_ACC_VIEW_ID).setContentDescription(
                        getString(RESOURCE_ID_REFRESH_ICON_ACC_DESC));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) { }

    @Override
    public void onAnimationStart(Animation a) {}



    // *******************************************************************
    // ***** GeoPositionFixClientListener *****
    /**
     * Called whenever a position fix is acceptable. Stores the request and the best location,
     * then triggers onLocationFixUpdate().
     *
     * @param fix
     * @param request
     */
    @Override
    public void onAcceptiblePositionFix(Location fix, BetterGeoLocationManager.GeoFixRequest request) {
        DLog.v("GeoCheck|LiveCheck", "Calling onAcceptibleFix() in LoadingActivity and hiding geo spinner()");
        DLog.v("GeoCheck|LiveCheck", "onAcceptibleFix(): Updated fix accuracy: "+fix.getAccuracy());
        DLog.v("LiveCheck", "onAcceptibleFix(): Fix Acceptance Reason: "+request.reason.name());

        // The stored request is what onVenueStatusUpdate uses to count tries and to see whether
        // the fix was accepted because of a timeout.
        geoRequest = request;
        BaseConfig.updateBestLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
        onLocationFixUpdate();

        // Debug toast with the fix and its distance to the venue center
        if(DEBUG_4G) {
            float results[] = new float[3];
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG , results);

            float locDistance = results[0];
            float locAccuracy = fix.getAccuracy();

            // Upper bound of the displayed range: the distance plus the fix accuracy.
            float a2 = Math.abs(results[0] + locAccuracy);
            // Lower bound: the absolute difference between distance and accuracy.
            float a3 = Math.abs(results[0] - locAccuracy);

            final Toast t = Toast.makeText(this, "Updated Location: \n"+
                            "Distance: "+locDistance+"\n"+
                            "Lat: "+fix.getLatitude()+"\n"+
                            "Long: "+fix.getLongitude()+"\n"+

                            "Fix Accuracy: "+locAccuracy+"\n"+
                            "Range: [ "+a3+" : "+a2+" ]\n"+
                            "Provider: "+fix.getProvider()

                    , Toast.LENGTH_LONG);


            DLog.v("Queue Toast");
            // The toast is built on this thread but shown on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    t.show();
                }
            });

        }
    }


    @Override
    protected String getAnalyticsGanString() {
        try{
            return buildLoadingPath();
        }
        catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Wraps the tasks of Load and Populate.
     * This implements parsing for XMLNodes
     */
    public abstract class LoadFunctionWrapper {
        /**
         * Posted to the main thread after a successful load; calls populateCallback().
         */
        public final Runnable populateRunnable = new Runnable() {
            // Created once per wrapper, so the same runnable can be posted again for the same
            // wrapper.
            public void run() { populateCallback(); }
        };

        protected LoadFunctionWrapper() {}

        /**
         * Called on the main thread after the load callback was called in loadSync().
         */
        public abstract void populateCallback();

        /**
         * Called on the loading thread with the parsed response.
         */
        public abstract void loadCallback(Node node);
    }

    public abstract class JSONLoadFunctionWrapper extends LoadFunctionWrapper {

        protected JSONLoadFunctionWrapper() {
            super();
        }

        /**
         * Called on the loading thread with the raw JSON response.
         */
        public abstract void loadJSONCallback(String jsonContent);
    }

}
