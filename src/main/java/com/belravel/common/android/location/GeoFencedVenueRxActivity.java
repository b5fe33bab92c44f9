/*
 * Decides whether the user is inside a venue by sending a location fix, or for Wi-Fi-only and
 * hybrid venues a request without coordinates, to a server check URL and keeping the answer in
 * static venue state. venueCheck picks the path. The 4G path reuses an unexpired cached location,
 * or else asks YinzGeoDispatcher for a fix; the dispatcher calls back onAcceptiblePositionFix, and
 * that fix goes to the server through VenueCheckLocationThread. When the server gives no definite
 * status, the 4G path retries with alternating network and GPS providers, and a hybrid venue falls
 * back from Wi-Fi to 4G. Each check ends in onLocationSuccess or onLocationFailure, which reset
 * the shared flags, hide the spinner, set AdService flags and notify the listener once. The
 * location-settings and Wi-Fi prompts share one showing flag, so only one of them opens at a time.
 */
package com.belravel.common.android.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Subclasses supply the loaded type T through RxLoadingActivity; this layer adds the venue check
 * and passes itself to requestSingleFix as the listener for fixes.
 */
public abstract class GeoFencedVenueRxActivity<T> extends RxLoadingActivity<T> implements YinzLocationManager.GeoPositionFixClientListener
{
    /**
     * A cached location stays valid for 90 * 60 * 1000 = 5,400,000 ms; updateLocation and
     * locationIsUnknown both test the cache against this value.
     */
    public static int CACHE_EXPIRATION_MILLIS = (90 * 60 * 1000);
    /**
     * These three values, with 15 min = 900,000 ms as the maximum fix age, go into every
     * YinzLocationManager.Params built here, for first requests and retries alike.
     */
    public static long MAX_AGE_OF_FIX_MILLIS = (15 * 60 * 1000);
    public static float MIN_ACCURACY = (float) 150.0;
    public static float DESIRABLE_VENUE_CHECK_ACCURACY = (float) 50.0;

    /**
     * Time before an unanswered fix request is cancelled and reported as a failure; GPS gets 60 s,
     * and every other provider gets the 30 s below.
     */
    private static final long GPS_FIX_TIMEOUT_MILLIS = 60000;
    private static final long NETWORK_FIX_TIMEOUT_MILLIS = 30000;

    /**
     * Server venue-check address; the 4G path converts it with urlToHttps, while the Wi-Fi path
     * uses it as given.
     */
    public static String LOC_CHECK_URL;

    private Toast debugToast;

    /**
     * Optional prompt texts; when one is null, checkLbsSettings and checkWifiSettings fall back to
     * built-in English strings.
     */
    public static String LBS_SETTINGS_TITLE;
    public static String LBS_SETTINGS_DESCRIPTION;
    public static String WIFI_SETTINGS_TITLE;
    public static String WIFI_SETTINGS_DESCRIPTION;

    /**
     * Set true on failure and by locationIsUnknown when the cache has expired, and set false on
     * success.
     */
    private boolean locationUnknown = true;
    /**
     * Stops the fixing spinner being posted twice; either outcome clears it when it hides the
     * spinner.
     */
    private boolean geoDialogShowing = false;
    /**
     * True from the start of a fix request until success or failure.
     */
    private boolean activeLocationRequest = false;
    /**
     * Id the dispatcher returned for the latest fix request; both outcome methods cancel it and
     * set it back to null.
     */
    private String requestId;
    /**
     * Created with the activity, so timeout runnables run on that thread's looper; it carries only
     * the fix timeouts.
     */
    private Handler handler = new Handler();
    /**
     * Both are copied from the latest venueCheck call; enableLBSPopups also decides whether a
     * failure prompts for Wi-Fi.
     */
    protected boolean enableLBSPopups = false;
    protected boolean showSpinner = false;

    /**
     * Receives the result of the current check; the outcome methods null it after one call, so a
     * late second outcome notifies nobody.
     */
    private LocationUpdateListener listener = null;

    /**
     * Request codes passed to startActivityForResult; the Wi-Fi settings screen and the network
     * location settings screen share code 0.
     */
    protected final int REQUEST_CODE_SETTINGS_NETWORK = 0;
    protected final int REQUEST_CODE_SETTINGS_GPS = 1;

    /**
     * Once the user cancels one of these prompts, it is not shown again for this activity
     * instance.
     */
    private boolean userCancelledLBSDialog = false;
    private boolean userCancelledWifiDialog = false;

    /**
     * True while a hybrid venue is on its Wi-Fi try; while it is set, venueCheck in a 4G hybrid
     * venue takes the 4G path. Either outcome clears it, and so does the fallback to 4G.
     */
    boolean hybrid_venue_trying_wifi = false;

    /**
     * Static, so every instance shares the server's last answer; updateNode writes this value and
     * IN_VENUE together.
     */
    private static BaseConfig.VenueStatus VENUE_STATUS = BaseConfig.VenueStatus.UNKNOWN;

    private static boolean IN_VENUE = false;

    /**
     * Callback for one venue check. request_made is false when location settings blocked the fix
     * request before it was sent, and success is true only from onLocationSuccess.
     */
    public abstract static class LocationUpdateListener
    {
        public abstract void onLocationUpdated(boolean request_made, boolean success);
    }

    /**
     * Same as the full overload, with no spinner.
     */
    public void venueCheck(boolean enableLBSPopups, LocationUpdateListener listener, boolean bypass_cache_check) {
        venueCheck(enableLBSPopups, false, listener, bypass_cache_check);
    }

    /**
     * Stores the options for this check, replacing any earlier listener, then routes it. A 4G
     * venue that is not hybrid, or a hybrid one already past its Wi-Fi try, goes to
     * updateLocation. Every other case starts the Wi-Fi check, and a hybrid venue first marks its
     * Wi-Fi try; for example, a 4G hybrid venue whose Wi-Fi answer is unknown comes back through
     * updateLocation.
     */
    public void venueCheck(boolean enableLBSPopups, boolean showSpinner, LocationUpdateListener listener, boolean bypass_cache_check) {
        this.showSpinner = showSpinner;
        this.enableLBSPopups = enableLBSPopups;
        this.listener = listener;

        if (BaseConfig.VENUE_HAS_4G && (!BaseConfig.VENUE_IS_HYBRID || hybrid_venue_trying_wifi)) {
            updateLocation(bypass_cache_check);
        } else {
            if (BaseConfig.VENUE_IS_HYBRID) {
                hybrid_venue_trying_wifi = true;
            }
            venueCheckForWifiOnlyVenue(bypass_cache_check);
        }
    }
    
    protected void updateLocation(boolean bypass_cache_check)
    {
        // The cache is used only when it has not expired and the caller did not ask to bypass it;
        // an empty cache falls through to a new request, just as an expired one does.
        if (!LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) && !bypass_cache_check)
        {
            //Load location from cache
            Location cached_location = LocationCache.retrieve(this);
            if (cached_location != null)
            {
                // The cached coordinates, accuracy and time go to BaseConfig with no server check,
                // so the venue status from the last server answer stands.
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(cached_location.getTime());
                BaseConfig.updateBestLocation(cached_location.getLatitude(), cached_location.getLongitude(), cached_location.getAccuracy(), time);
                DLog.v("GeoCheck", "CACHE VALID: Using Cached Location from : " + time.toString());
                onLocationSuccess();
                return;
            }
            else
            {
                DLog.v("GeoCheck", "CACHE IS EMPTY: Starting new request");
            }
        }
        else
        {
            if (bypass_cache_check)
            {
                DLog.v("GeoCheck", "CACHE BYPASSED: Starting new request");
            }
            else
            {
                DLog.v("GeoCheck", "CACHE EXPIRED: Starting new request");
            }
        }
        // Every new request starts by clearing the cache; only a later definite server answer
        // persists a location again.
        activeLocationRequest = true;
        LocationCache.clear(this);

        // The spinner is posted once per request run; geoDialogShowing blocks a second post until
        // an outcome hides it.
        if (showSpinner && !geoDialogShowing) {
            geoDialogShowing = true;
            postShowGeoFixingSpinner();
        }

        getNewLocation();
    }

    protected void getNewLocation()
    {
        // Every first request starts with the network provider; GPS is tried only as a retry from
        // checkExistingLocation.
        YinzLocationManager.Params params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
        getNewLocation(YinzLocationManager.Provider.NETWORK, params, enableLBSPopups);
    }

    /**
     * These convenience overloads default force_update to false and original_request to null,
     * which selects the new-request branch below.
     */
    protected void getNewLocation(YinzLocationManager.Provider provider, YinzLocationManager.Params params, boolean showDialog)
    {
        getNewLocation(provider, params, showDialog, false);
    }
    protected void getNewLocation(final YinzLocationManager.Provider provider, YinzLocationManager.Params params, boolean showDialog, boolean force_update)
    {
        getNewLocation(provider, params, showDialog, force_update, null);
    }
    /**
     * Checks that the provider is enabled, sends a fix request through YinzGeoDispatcher and arms
     * a timeout. A disabled provider ends the check at once with request_made false, possibly
     * after showing the settings prompt.
     */
    protected void getNewLocation(final YinzLocationManager.Provider provider, YinzLocationManager.Params params, boolean showDialog, boolean force_update, final YinzLocationManager.GeoFixRequest original_request) {
        DLog.v("GeoCheck", "GEOFENCED: Requesting new location fix for GeoFencedActivity for provider: " + provider.toString());

        if (!checkLbsSettings(provider, showDialog)) {
            onLocationFailure(false);
            activeLocationRequest = false;
            return;
        }

        DLog.v("GeoCheck", "GEOFENCED: Dispatching new request from getNewLocation");

        // Example: Provider.GPS keeps 60000 ms, while NETWORK or any other provider gets 30000 ms.
        long timeout_millis = GPS_FIX_TIMEOUT_MILLIS;
        if (provider != YinzLocationManager.Provider.GPS) {
            timeout_millis = NETWORK_FIX_TIMEOUT_MILLIS;
        }

        // A retry passes the earlier request back, already mutated, so its params and provider are
        // reused; otherwise a new LIVE_VIDEO request names this activity as the listener.
        if (original_request != null) {
            requestId = YinzGeoDispatcher.getInstance().requestSingleFix(original_request, force_update);
        } else {
            requestId = YinzGeoDispatcher.getInstance().requestSingleFix(YinzGeoDispatcher.UseType.LIVE_VIDEO, params, this, provider, force_update);
        }
        // A final copy is needed by the anonymous Runnable, because later requests reassign
        // requestId and the outcome methods null it.
        final String timed_request_id = requestId;

        // Each request gets its own timeout of 60 s for GPS and 30 s otherwise; a new request
        // drops the timeouts of earlier ones. The timeout cancels the request it was scheduled
        // for. Failure is reported only if cancelSingleFixRequest returns true, so a request that
        // already finished or was cancelled does not trigger a second failure.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DLog.v("GeoCheck", "Cancelling [" + provider.name() + "] listener after fix request timed out");
                if (YinzGeoDispatcher.getInstance().cancelSingleFixRequest(timed_request_id))
                {
                    onLocationFailure(true);
                }
            }
        }, timeout_millis);
    }

    /**
     * The dispatcher calls this with a fix. A null fix is still passed on, and
     * VenueCheckLocationThread answers it with RESPONSE_CODE_NULL_LOCATION, which leads to a retry
     * below.
     */
    @Override
    public void onAcceptiblePositionFix(Location acceptible_fix, final YinzLocationManager.GeoFixRequest original_request) {
        if (acceptible_fix != null) {
            DLog.v("GeoCheck", "GEOFENCED: Acceptible position returned [provider: " + acceptible_fix.getProvider() + "]");
        } else {
            DLog.v("GeoCheck", "GEOFENCED: Acceptible position returned, location is null");
        }
        checkExistingLocation(original_request, acceptible_fix);
    }

    private void checkExistingLocation(final YinzLocationManager.GeoFixRequest original_request, Location acceptible_fix) {
        DLog.v("GeoCheck", "GEOFENCED: Checking existing location at /YinzNode for GeoFencedActivity");

        // Only the 4G path upgrades the check URL to HTTPS.
        final String url = ConnectionFactory.urlToHttps(LOC_CHECK_URL);

        // The thread's run method calls this callback directly, so the outcome methods and any
        // retry start from that worker thread, not from the main thread.
        new VenueCheckLocationThread(url, acceptible_fix, new GeoFencedVenueActivity.CheckLocationCallback() {
            @Override
            public void onCheckLocationComplete(int responseCode, Node yinz_node, double lat, double lon, double err, Calendar time) {
                // A null node means the request failed. This path reports the failure through
                // onLocationFailure, which notifies the listener and hides the spinner.
                if (yinz_node == null) {
                    DLog.v("GeoCheck", "RESPONSE FROM CHECK WAS NULL");
                    onLocationFailure(true);
                    return;
                }
                // Only a 200 response with a YinzNode child updates the static venue state. Any
                // other response leaves the earlier status in place, and the check below reads
                // that status.
                if (responseCode == 200 && yinz_node.hasChildWithName("YinzNode")) {
                    Node node = yinz_node.getChildWithName("YinzNode");
                    DLog.v("Geo", "Yinz node: "+node.toNetworkString());
                    updateNode(node);
                } else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION) {
                    DLog.v("GeoCheck", "LOCATION WAS NULL");
                }

                DLog.v("GeoCheck", "GEOFENCED: BelraVel server returned code " + responseCode + " status = " + venueStatus().name());

                // A cached location is only persisted when the server gives a definite IN_VENUE or
                // OUT_OF_VENUE status for a real fix. Otherwise a later venueCheck would reuse a fix
                // that produced no answer.
                if (responseCode != CheckLocationThread.RESPONSE_CODE_NULL_LOCATION && venueStatusKnown()) {
                    // BaseConfig gets the fix's own time, while the cache is stamped with the
                    // current time rather than the fix time.
                    BaseConfig.updateBestLocation(lat, lon, (float) err, time);
                    DLog.v("GeoCheck", "Persisting location in cache for known venue status");
                    Date now = new Date();
                    LocationCache.persist(GeoFencedVenueRxActivity.this, lat, lon, err, now);
                    onLocationSuccess();
                } else {
                    DLog.v("GeoCheck", "GEOFENCED: BelraVel server says location accuracy insufficient");
                    // Retries step through providers by the returned request's provider and force
                    // flag. An unforced NETWORK request goes to an unforced GPS one, unforced GPS
                    // goes to forced NETWORK, forced NETWORK goes to a fresh forced GPS request,
                    // and forced GPS ends in failure. The first two branches mutate and reuse
                    // original_request; the third only mutates it and sends a new request.
                    if (original_request != null) {
                        if (original_request.provider == YinzLocationManager.Provider.NETWORK &&
                                !original_request.force_update)
                        {
                            DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
                            YinzLocationManager.Params request_params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
                            original_request.params = request_params;
                            original_request.provider = YinzLocationManager.Provider.GPS;
                            getNewLocation(YinzLocationManager.Provider.GPS, request_params, enableLBSPopups, false, original_request);
                        }
                        else if (original_request.provider == YinzLocationManager.Provider.GPS &&
                                !original_request.force_update)
                        {
                            DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
                            YinzLocationManager.Params request_params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
                            original_request.params = request_params;
                            original_request.provider = YinzLocationManager.Provider.NETWORK;
                            getNewLocation(YinzLocationManager.Provider.NETWORK, request_params, enableLBSPopups, true, original_request);
                        }
                        else if (original_request.provider == YinzLocationManager.Provider.NETWORK)
                        {
                            DLog.v("GeoCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
                            YinzLocationManager.Params request_params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
                            original_request.params = request_params;
                            original_request.provider = YinzLocationManager.Provider.GPS;
                            getNewLocation(YinzLocationManager.Provider.GPS, request_params, enableLBSPopups, true);
                        }
                        else
                        {
                            onLocationFailure(true);
                        }
                    } else {
                        // No request came back with this fix, so the check starts over with an
                        // unforced network request.
                        DLog.v("GeoCheck", "GEOFENCED: getting first fix");
                        YinzLocationManager.Params request_params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
                        getNewLocation(YinzLocationManager.Provider.NETWORK, request_params, enableLBSPopups, false);
                    }
                }
            }
        }).start();
    }

    /**
     * Asks the server for a venue status without coordinates. A known status succeeds without
     * touching the cache or BaseConfig's best location. An unknown status falls back to the 4G
     * path when a hybrid venue is on its Wi-Fi try, and fails otherwise.
     */
    private void venueCheckForWifiOnlyVenue(final boolean bypass_cache_check) {
        DLog.v("GeoCheck", "WIFI-ONLY OR HYBRID: Checking yinz node without a location");

        // This is a placeholder fix at 0,0 with 100000000 m accuracy. In a wifi-only venue
        // VENUE_HAS_4G is false, and a hybrid venue's Wi-Fi try is marked by the "Wi-Fi"
        // provider, so the thread sends no coordinates and the server decides from the request
        // alone.
        Location loc = new Location("Wi-Fi");
        loc.setLatitude(0.0);
        loc.setLongitude(0.0);
        loc.setTime(System.currentTimeMillis());
        loc.setAccuracy((float) 100000000);

        new VenueCheckLocationThread(LOC_CHECK_URL, loc, new GeoFencedVenueActivity.CheckLocationCallback() {
            @Override
            public void onCheckLocationComplete(int responseCode, Node yinz_node, double lat, double lon, double err, Calendar time) {
                // A null node means the connection reported no successful response, or its bytes
                // gave no node.
                if (yinz_node == null) {
                    DLog.v("GeoCheck", "RESPONSE FROM WIFI CHECK WAS NULL");
                    onLocationFailure(true);
                    return;
                }
                if (responseCode == 200 && yinz_node.hasChildWithName("YinzNode")) {
                    Node node = yinz_node.getChildWithName("YinzNode");
                    updateNode(node);
                }
                DLog.v("GeoCheck", "WIFI-ONLY OR HYBRID: BelraVel server returned code " + responseCode + " status = " + venueStatus().name());

                if (venueStatusKnown()) {
                    onLocationSuccess();
                } else {
                    // If this is a hybrid venue that is trying the wifi-only path, but returned unknown, try using 4G
                    if (hybrid_venue_trying_wifi) {
                        // Falls back to 4G once; bypass_cache_check carries over, so an unexpired
                        // cache can answer without a new fix.
                        hybrid_venue_trying_wifi = false;
                        updateLocation(bypass_cache_check);
                    } else {
                        onLocationFailure(true);
                    }
                }
            }
        }).start();
    }

    /**
     * Ends a check that produced a usable location or a known status. It clears the in-progress
     * flags and hides the spinner, calls the listener once and then drops it, and cancels the
     * dispatcher request still registered under requestId.
     */
    private void onLocationSuccess()
    {
        DLog.v("GeoCheck", "GEOFENCED: Location is acceptable");
        activeLocationRequest = false;
        hybrid_venue_trying_wifi = false; // In case it's still set
        locationUnknown = false;
        postHideGeoFixingSpinner();
        geoDialogShowing = false;
        // Ads may send location parameters after a success; a failure clears this flag but still
        // marks the location as resolved.
        AdService.SEND_LOCATION_PARAMS = true;
        AdService.LOCATION_RESOLVED = true;

        if (listener != null) {
            listener.onLocationUpdated(true, true);
            listener = null;
        }
        if (requestId != null)
        {
            YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId);
            requestId = null;
        }
    }

    /**
     * Ends a check with no usable answer. It drops the cache, resets BaseConfig to a 0,0 fix with
     * 100000000 m accuracy and no time, notifies the listener once, and may then prompt the user
     * to turn on Wi-Fi.
     */
    private void onLocationFailure(boolean request_made) {
        DLog.v("GeoCheck", "GEOFENCED: Location not acceptable, leaving in unknown state");
        activeLocationRequest = false;
        hybrid_venue_trying_wifi = false; // In case it's still set
        locationUnknown = true;
        LocationCache.clear(this);
        // These are the same placeholder values the Wi-Fi check sends, so no earlier fix survives
        // as the best location after a failure.
        BaseConfig.updateBestLocation(0, 0, (float)100000000, null);
        AdService.LOCATION_RESOLVED = true;
        AdService.SEND_LOCATION_PARAMS = false;
        postHideGeoFixingSpinner();
        geoDialogShowing = false;
        if (listener != null) {
            listener.onLocationUpdated(request_made, false);
            listener = null;
        }
        if (requestId != null)
        {
            YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId);
            requestId = null;
        }

        // The Wi-Fi prompt appears only when popups were enabled for this check, Wi-Fi is off and
        // no other prompt is open.
        checkWifiSettings(enableLBSPopups);
    }

    /**
     * Decides only by cache expiry. An expired cache marks the location unknown and returns true;
     * a live cache returns false without changing locationUnknown.
     */
    public boolean locationIsUnknown(){
        if (LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)){
            locationUnknown = true;
            return true;
        }
        else
            return false;
    }

    /**
     * Prompts the user to open Wi-Fi settings when Wi-Fi is off, warnings are wanted, the user has
     * not cancelled this prompt before and no other prompt is open. A null WifiManager counts as
     * Wi-Fi off.
     */
    protected void checkWifiSettings(boolean showWarning) {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiStatus = (wifi == null)? false : wifi.isWifiEnabled();
        DLog.v("Wifi enabled? "+wifiStatus);
        if (!wifiStatus && showWarning && !userCancelledWifiDialog && !lbs_prompt_showing) {
            String title = (WIFI_SETTINGS_TITLE == null)? "Enable Wi-Fi for Location Services" : WIFI_SETTINGS_TITLE;
            String description = (WIFI_SETTINGS_DESCRIPTION == null)? "Your location is required in order to determine whether you are inside the venue due to rights restrictions.  For best results, enable Wi-Fi on your device in addition to location services to obtain sufficient accuracy.  Would you like to enable Wi-Fi in your device Settings?" : WIFI_SETTINGS_DESCRIPTION;

            // Set before the popup, so neither this method nor checkLbsSettings shows a second
            // prompt until a button or onActivityResult clears the flag.
            lbs_prompt_showing = true;
            Popup.actionPopup(GeoFencedVenueRxActivity.this, title, description, new Runnable() {
                @Override
                public void run() {
                    lbs_prompt_showing = false;
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    try {
                        GeoFencedVenueRxActivity.this.startActivityForResult(intent, REQUEST_CODE_SETTINGS_NETWORK);
                    } catch (android.content.ActivityNotFoundException e) {
                        DLog.e("Error trying to show settings", e);
                    }
                }
            }, "Settings", new Runnable() {
                @Override
                public void run() {
                    lbs_prompt_showing = false;
                    userCancelledWifiDialog = true;
                }
            }, "Cancel");
        }
    }

    /**
     * Returns true only when the requested provider is enabled; the other provider being on does
     * not count, so a NETWORK request fails when only GPS is on. Otherwise it may prompt for
     * location settings, and it returns false either way.
     */
    @Override
    public boolean checkLbsSettings(final YinzLocationManager.Provider provider, boolean showWarning) {
        boolean net = YinzLocationManager.networkEnabled();
        boolean gps = YinzLocationManager.gpsEnabled();
        DLog.v("Network enabled: " + net + ", gps? " + gps);
        if ((provider == YinzLocationManager.Provider.NETWORK && net) || (provider == YinzLocationManager.Provider.GPS && gps)) {
            return true;
        }
        else if (showWarning && !userCancelledLBSDialog && !lbs_prompt_showing) {
            String title = (LBS_SETTINGS_TITLE == null)? "Enable Location Services" : LBS_SETTINGS_TITLE;
            String description = (LBS_SETTINGS_DESCRIPTION == null)? "Your location is required in order to determine whether you are inside the venue due to rights restrictions.  For best results, please enable Wi-Fi and GPS in addition to network-only location based services.  You may also need to toggle the location settings on and off.  Would you like to go to LBS Settings now?" : LBS_SETTINGS_DESCRIPTION;

            lbs_prompt_showing = true;
            Popup.actionPopup(GeoFencedVenueRxActivity.this, title, description, new Runnable() {
                @Override
                public void run() {
                    lbs_prompt_showing = false;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        // The request code records which provider the user was sent to enable.
                        if (provider == YinzLocationManager.Provider.NETWORK) {
                            GeoFencedVenueRxActivity.this.startActivityForResult(intent, REQUEST_CODE_SETTINGS_NETWORK);
                        } else {
                            GeoFencedVenueRxActivity.this.startActivityForResult(intent, REQUEST_CODE_SETTINGS_GPS);
                        }
                    } catch (android.content.ActivityNotFoundException e) {
                        DLog.e("Error trying to show settings", e);
                    }
                }
            }, "Settings", new Runnable() {
                @Override
                public void run() {
                    lbs_prompt_showing = false;
                    userCancelledLBSDialog = true;
                }
            }, "Cancel");
        }
        return false;
    }

    /**
     * Any returning activity clears the prompt flag, which covers a settings screen the user left
     * open; this method does not restart the venue check.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.v("GeoCheck", "onActivityResult returned with code: "+requestCode);
        lbs_prompt_showing = false;
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Copies the InVenue flag and VenueStatus string from the server's YinzNode into the shared
     * statics; both callbacks call it only for a 200 response with a YinzNode child.
     */
    public static void updateNode(Node node) {
        setInVenue(node.getBooleanAttributeWithName("InVenue"));
        setVenueStatus(node.getAttributeWithName("VenueStatus"));
    }

    /**
     * True when either the boolean flag or the status says IN_VENUE; the two values are written
     * together but read independently.
     */
    public static boolean userIsInVenue() {
        return inVenue() || inVenueStatus();
    }

    public static boolean inVenue() {
        return IN_VENUE;
    }

    public static BaseConfig.VenueStatus venueStatus() {
        return VENUE_STATUS;
    }

    public static boolean inVenueStatus() {
        return VENUE_STATUS == BaseConfig.VenueStatus.IN_VENUE;
    }

    /**
     * Only IN_VENUE and OUT_OF_VENUE count as known; UNKNOWN and any other status make the callers
     * retry or fail.
     */
    public static boolean venueStatusKnown() {
        return (venueStatus() == BaseConfig.VenueStatus.IN_VENUE || venueStatus() == BaseConfig.VenueStatus.OUT_OF_VENUE);
    }

    public static void setInVenue(boolean in) {
        DLog.v("GeoCheck", "Setting inVenue vallue in setter: "+in);
        IN_VENUE = in;
    }

    public static void setVenueStatus(String inVen) {
        DLog.v("Geo", "Venue status string: "+inVen);
        VENUE_STATUS = BaseConfig.VenueStatus.fromString(inVen);
        DLog.v("Loading|GeoCheck", "Venue status set to: "+VENUE_STATUS.name());
    }


    /**
     * Runs the venue check request on its own thread and hands the result to the callback from
     * that thread.
     */
    public static class VenueCheckLocationThread extends CheckLocationThread {

        public VenueCheckLocationThread(String url, Location loc, GeoFencedVenueActivity.CheckLocationCallback callback) {
            super(url, loc, callback);
        }

        public void run() {
            // A null fix skips the network. The callback gets RESPONSE_CODE_NULL_LOCATION, an
            // empty non-null Node so the null-node failure branch is not taken, 0,0 as coordinates
            // and Integer.MAX_VALUE as the error.
            if (location == null) {
                DLog.v("Geo", "FOund null location in check thread");
                callback.onCheckLocationComplete(RESPONSE_CODE_NULL_LOCATION, new Node(), 0, 0, Integer.MAX_VALUE, Calendar.getInstance());
            } else {
                HashMap<String, String> loc_params = new HashMap<String, String>(3);

                // Coordinates are sent only for 4G venues, and only when the fix is not the Wi-Fi
                // placeholder, so a hybrid venue's Wi-Fi try sends no a, b or error.
                if (BaseConfig.VENUE_HAS_4G && !"Wi-Fi".equals(location.getProvider())) {
                    // Include coordinates to check a 4G venue
                    double a_double = location.getLatitude() - location.getLongitude();
                    // Example: lat 40.446195 and lon -80.015767 give a = 120.461962 and b =
                    // -39.569572, which are formatted below as "120.46196" and "-39.56957".
                    double b_double = location.getLatitude() + location.getLongitude();

                    // A fixed '.' separator keeps the numbers the same in every locale, including
                    // one whose default would write 120,46196.
                    DecimalFormatSymbols dot = new DecimalFormatSymbols();
                    dot.setDecimalSeparator('.');

                    DecimalFormat frmt = new DecimalFormat("#.#####", dot);
                    String a_astring = frmt.format(a_double);
                    String b_astring = frmt.format(b_double);
                    // The error is rounded to whole metres with DecimalFormat's default half-even
                    // rounding; for example, 37.6 gives "38" and 12.5 gives "12".
                    DecimalFormat error_frmt = new DecimalFormat("#");
                    String error_string = error_frmt.format(location.getAccuracy());
                    DLog.v("GeoCheck", "Checking a/b/error: a=" + a_astring + " b=" + b_astring + " error=" + error_string);

                    loc_params.put("a", a_astring);
                    loc_params.put("b", b_astring);
                    loc_params.put("error", error_string);
                } else {
                    DLog.v("GeoCheck", "Skipping loc params on a wifi-only (or hybrid wifi-first) venue check");
                }

                // This is a GET with the parameters above; on the Wi-Fi path the map stays empty.
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, loc_params, true, true, false);

                // The callback gets the fix time, not the request time; checkExistingLocation
                // passes it on to BaseConfig.
                final Calendar time = Calendar.getInstance();
                time.setTimeInMillis(location.getTime());

                DLog.v("GeoCheck", "Check connection data valid: " + connection.successfulResponse());
                // The body is parsed only for a successful response; otherwise node is null, and
                // both callbacks then report failure.
                Node node = (connection.successfulResponse()) ? NodeFactory.nodeFromBytes(connection.data) : null;
                if (node != null) {
                    DLog.v("GeoCheck", "Check connection responnse network string: " + node.toNetworkString());
                }

                // connection.code is passed even when node is null, but both callbacks test the
                // node first.
                callback.onCheckLocationComplete(connection.code, node, location.getLatitude(), location.getLongitude(), location.getAccuracy(), time);
            }
        }
    }
}
