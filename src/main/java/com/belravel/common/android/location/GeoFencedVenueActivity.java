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
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.events.GeofenceStateChangeEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
* Geo Checking and Loading Algorithm Overview
* 
* First, the location cache is checked. If it has not expired (and is not bypassed) and holds
* a location, that location is used as the best location and the check succeeds.
* 
* Otherwise a new location fix is requested via NETWORK first, and the fix is sent to the
* YinzNode, which answers with the user's InVenue flag and VenueStatus. If the venue status
* is known, the location is cached and passed on as the best location.
* 
* If the venue status is still unknown, further fixes are requested, alternating between
* the NETWORK and GPS providers, until the attempts are exhausted or a request times out,
* after which the location is reported as not determinable.
* 
* Wi-Fi-only venues (and hybrid venues on their first attempt) are checked against the
* YinzNode without sending any location parameters.
* 
**/
public abstract class GeoFencedVenueActivity extends LoadingActivity implements YinzLocationManager.GeoPositionFixClientListener {
	/**
	 * Default number of milliseconds to leave cached lat/long before re-fixing position
	 */
	public static int CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000;
	/**
	 * The maximum age of a location fix acceptable from cache, network, or gps
	 */
	public static long MAX_AGE_OF_FIX_MILLIS = 15 * 60 * 1000;
	/**
	 * The accuracy (distance in meters) of a location fix acceptable from cache, network, or gps
	 */
	public static float MIN_ACCURACY = 150;
	/**
	 * The accuracy (distance in meters) of a location fix desirable for the venue check
	 */
	public static float DESIRABLE_VENUE_CHECK_ACCURACY = 50;
	/**
	 * The timeout in milliseconds after which a network provider fix request is cancelled if it has not been answered
	 */
	private static final long NETWORK_FIX_TIMEOUT_MILLIS = 30 * 1000;
	/**
	 * The timeout in milliseconds after which a gps provider fix request is cancelled if it has not been answered
	 */
	private static final long GPS_FIX_TIMEOUT_MILLIS = 60 * 1000;
	/**
	 * The URL of the YinzNode venue check, which is queried with the location and responds
	 * with InVenue and VenueStatus attributes
	 */
	public static String LOC_CHECK_URL;
	/**
	 * A title for an alert dialog box describing lack of LBS feature for venue check
	 */
	public static String LBS_SETTINGS_TITLE;
	/**
	 * A description details lack of LBS feature for venue check and instructions for user to enable
	 */
	public static String LBS_SETTINGS_DESCRIPTION;
	
	/**
	 * A title for an alert dialog box asking the user to enable Wi-Fi for the venue check
	 */
	public static String WIFI_SETTINGS_TITLE;
	/**
	 * A description asking the user to enable Wi-Fi for the venue check
	 */
	public static String WIFI_SETTINGS_DESCRIPTION;
	
	/**
	 * Whether or not the user is in the venue - only valid/current if venue check has been found acceptable or server requested venue check
	 */
	private static boolean IN_VENUE = false;

	/**
	 * stores info abot venue status - is it available via the server, does the user have access or not, etc.
     * VenueStatus{IN_VENUE, OUT_OF_VENUE, UNAVAILABLE, UNKNOWN}
	 */
	private static BaseConfig.VenueStatus VENUE_STATUS = BaseConfig.VenueStatus.UNKNOWN;

	public static boolean userIsInVenue() {
		// The user counts as in the venue if either the server's InVenue flag or the IN_VENUE
		// status says so.
		return inVenue() || inVenueStatus();
	}

    public static boolean inVenue() {
		return (IN_VENUE);
	}

	public static BaseConfig.VenueStatus venueStatus() {
		return (VENUE_STATUS);
	}

    public static boolean inVenueStatus() {
		return VENUE_STATUS== BaseConfig.VenueStatus.IN_VENUE;
	}

    /**
     * Only these two statuses come from a decided check; UNAVAILABLE and UNKNOWN mean no decision.
     */
    public static boolean venueStatusKnown() {
        return ((venueStatus()== BaseConfig.VenueStatus.IN_VENUE) || (venueStatus()== BaseConfig.VenueStatus.OUT_OF_VENUE));
    }

	public static void setInVenue(boolean inVen) {
		DLog.v("GeoCheck", "Setting inVenue vallue in setter: "+inVen);
		IN_VENUE = inVen;
	}

	public static void setVenueStatus(String inVen) {
		DLog.v("Geo","Venue status string: "+inVen);
		// The status is replaced on every server answer, including with values other than IN_VENUE
		// or OUT_OF_VENUE.
		VENUE_STATUS = BaseConfig.VenueStatus.fromString(inVen);
		DLog.v("Loading|GeoCheck", "Venue status set to: "+VENUE_STATUS.name());
	}

	private Toast debugToast;

	/**
	 * keep track of whether or not a location has been resolved previously so we can update AdInfo when new location is resolved
	 */
	private boolean locationUnknown = true;

    //Flag to determine if geo spinner is showing
    private boolean geoDialogShowing = false;

	/**
	 * the last location fix request up opened up by the activity, if a request is being used
	 */
	private String requestId;

	/**
	 * If a fix request is currently or was most recently being performed for this activity
	 */
	private boolean activeLocationRequest = false;
	/**
	 * Handler for posting callbacks to be run after X number of millis
	 */
	private Handler handler = new Handler();
	
	/**
	 * Whether or not to enable prompting Android Settings for network bassed location
	 */
	protected boolean enableLBSPopups = false; 

    /**
	 * Whether or not the loading spinner should show
    */
    protected boolean showSpinner = false;
	
	private LocationUpdateListener listener = null;

	/**
	 * Notified once a venue check has finished, with whether a location was requested
	 * and whether the location was acceptable.
	 */
	public abstract static class LocationUpdateListener {
		public abstract void onLocationUpdated(boolean locationRequested, boolean locationAcceptable);
	}

	/**
	 * Starts a venue check: 4g venues check the cache or request a new location fix,
	 * Wi-Fi-only and hybrid venues first check the YinzNode without a location.
	 */
	public void venueCheck(boolean enableLBSPopups, LocationUpdateListener listener, boolean bypassCache) {
		venueCheck(enableLBSPopups, false, listener, bypassCache);
	}
	
	public void venueCheck(boolean enableLBSPopups, boolean showSpinner, LocationUpdateListener listener, boolean bypassCache) {
        this.showSpinner = showSpinner;
        this.enableLBSPopups = enableLBSPopups;
		this.listener = listener;

		// Hybrid venues try Wi-Fi first. The flag is set before the Wi-Fi check, so if that check
		// leaves the status unknown, the Wi-Fi callback clears the flag and calls updateLocation
		// directly. A later venueCheck call while the flag is still set goes to the location path.
		if (BaseConfig.VENUE_HAS_4G && (!BaseConfig.VENUE_IS_HYBRID || hybrid_venue_trying_wifi)) {
            //hybrid will always try acc location, or will try 4g if wifi has failed
			updateLocation(bypassCache);
		} else {
            //wifi-only venue has a different (simpler) procedure than 4g or hybrid
			if (BaseConfig.VENUE_IS_HYBRID) {
                // The Wi-Fi callback reads this flag to decide between falling back to a location
                // fix and failing, so it must be set before the check thread starts.
                hybrid_venue_trying_wifi = true;
            }
			venueCheckForWifiOnlyVenue(bypassCache);
		}
	}
	
	/**
	 * Uses the cached location if it is still valid and not bypassed, otherwise requests a new location fix.
	 * @param bypassCache true to ignore the cache
	 */
	protected void updateLocation(boolean bypassCache) {
		//check cache
		if (!LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) && !bypassCache) {
			Location loc = LocationCache.retrieve(this);
			if (loc != null) {
				Calendar fixTime = Calendar.getInstance();
				fixTime.setTimeInMillis(loc.getTime());
				BaseConfig.updateBestLocation(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), fixTime);
				DLog.v("GeoCheck", "CACHE VALID: Using Cached Location from : "+fixTime.toString());
				// A cached location counts as success without asking the server again; the static
				// venue status from the earlier check still applies.
				onLocationSuccess();
				return;
			}
			else {
				DLog.v("GeoCheck", "CACHE IS EMPTY: Starting new request");
			}
		}
		else if (bypassCache) {
			DLog.v("GeoCheck", "CACHE BYPASSED: Starting new request");
		}
		else {
			DLog.v("GeoCheck", "CACHE EXPIRED: Starting new request");
		}
		
		// The cache is cleared before requesting, so an interrupted request can never leave an
		// older location that looks valid.
		activeLocationRequest = true;
		//make sure no locations are cached
		LocationCache.clear(this);
		//disable location until successful return
		if (showSpinner && !geoDialogShowing) {
            geoDialogShowing = true;
            postShowGeoFixingSpinner();
        }
		getNewLocation();
	}
	
	
	/**
	 * This method will request a new location from the network provider, using the
	 * default parameters for check acceptibility
	 */
	protected void getNewLocation() {
		//create parameters for location requests
		YinzLocationManager.Params geoParams = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
		//define our starting location provider
		YinzLocationManager.Provider geoProvider = YinzLocationManager.Provider.NETWORK;

		getNewLocation(geoProvider, geoParams, enableLBSPopups);
	}
	
	/**
	 * This method will request a new location from the given provider, using the
	 * developer provided parameters for check acceptibility
	 */
	protected void getNewLocation(final YinzLocationManager.Provider geoProvider, final YinzLocationManager.Params geoParams, final boolean promptUser) {
		getNewLocation(geoProvider, geoParams, promptUser, false);
	}

	protected void getNewLocation(final YinzLocationManager.Provider geoProvider, final YinzLocationManager.Params geoParams, final boolean promptUser, boolean force_update) {
		getNewLocation(geoProvider, geoParams, promptUser, force_update, null);
	}

	/**
	 * Requests a new location fix from a specific provider, reusing the given request if one is supplied.
	 * The request is cancelled and reported as failed if no fix arrives before the provider's timeout.
	 *
	 * @param geoProvider the provider to request the fix from
	 * @param geoParams the acceptibility parameters of the fix
	 * @param promptUser whether the user may be prompted to enable location services
	 * @param force_update whether the request should be forced
	 * @param request an existing request to reuse, or null
	 */
	protected void getNewLocation(final YinzLocationManager.Provider geoProvider, final YinzLocationManager.Params geoParams, final boolean promptUser, boolean force_update, YinzLocationManager.GeoFixRequest request) {
		DLog.v("GeoCheck", "GEOFENCED: Requesting new location fix for GeoFencedActivity for provider: "+geoProvider.toString());

		//try to prompt user for location services if needed
		if (!checkLbsSettings(geoProvider, promptUser)) {
			// This runs before the flag is cleared, so the failure path sees the request as still
			// active.
			onLocationFailure(false);//no location requested, failed to prompt user
			activeLocationRequest = false;
			return;
		}

		DLog.v("GeoCheck", "GEOFENCED: Dispatching new request from getNewLocation");
		//set the timeout accordingly
		final long timeout = (geoProvider == YinzLocationManager.Provider.GPS) ? GPS_FIX_TIMEOUT_MILLIS : NETWORK_FIX_TIMEOUT_MILLIS;

		if (request != null) {
			// A reused request keeps its listener and the provider and params already set on it by
			// the caller.
			requestId = YinzGeoDispatcher.getInstance().requestSingleFix(request, force_update);
		//just request the location and handle in the  onAcceptiblePositionFix callback
		} else {
			// A new request registers this activity as the listener, so the fix comes back through
			// onAcceptiblePositionFix.
			requestId = YinzGeoDispatcher.getInstance().requestSingleFix(YinzGeoDispatcher.UseType.LIVE_VIDEO, geoParams, this, geoProvider, force_update);
		}
		
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//if no new fix is found before timeout, cancel
				//make sure the request ID is still present (i.e. no fix has been found)
				DLog.v("GeoCheck", "Cancelling ["+geoProvider.name()+"] listener after fix request timed out");
				// The cancel call reports whether the request was still pending, so a fix that
				// already arrived, or a request that success or failure already cancelled, does
				// not also report a timeout failure. The runnable reads the requestId field when
				// it runs, not when it is posted, so it acts on whatever request is current at
				// that moment.
				if (YinzGeoDispatcher.getInstance().cancelSingleFixRequest(requestId)) {
					onLocationFailure(true);
				}
			}
		}, timeout);
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, YinzLocationManager.GeoFixRequest request) {
		if (acceptible_fix != null) {
			DLog.v("GeoCheck", "GEOFENCED: Acceptible position returned ["+"provider: "+acceptible_fix.getProvider()+"]");
		} else {
			DLog.v("GeoCheck", "GEOFENCED: Acceptible position returned, location is null");
		}
		// A null fix is still passed on; the check thread turns it into a null-location result
		// that moves the retry ladder forward.
		checkExistingLocation(request, acceptible_fix);
	}
	
	/**
	 * Our embedded class for checking a geo fix against a YinzNode node
	 */
	public static class VenueCheckLocationThread extends CheckLocationThread {
		public VenueCheckLocationThread(String url, Location location, CheckLocationCallback onCheckLocationComplete) {
			super(url, location, onCheckLocationComplete);
		}
		
		@Override
		public void run() {
			//if this thread has been created with a null location, it's useless
			if (this.location == null) {
				DLog.v("Geo","FOund null location in check thread");
				// The accuracy Integer.MAX_VALUE and the coordinates 0,0 mark this as a non-fix.
				// The caller sees the status is still unknown and moves on to the next attempt.
				callback.onCheckLocationComplete(RESPONSE_CODE_NULL_LOCATION, new Node(), 0d, 0d, Integer.MAX_VALUE, Calendar.getInstance());
				return;
			} else {
				HashMap<String, String> postParams = new HashMap<String, String>(3);

				if (BaseConfig.VENUE_HAS_4G && !"Wi-Fi".equals(location.getProvider())) {
					// the coordinates are sent as their difference and their sum
					double difference = location.getLatitude() - location.getLongitude();
					double sum = location.getLatitude() + location.getLongitude();

					DecimalFormatSymbols dfs = new DecimalFormatSymbols();
					// The separator is forced to '.' so devices whose locale uses a comma still
					// send parseable numbers. The pattern "#.#####" rounds to at most five
					// decimals and drops trailing zeros.
					dfs.setDecimalSeparator('.');

					DecimalFormat decimalFormatter = new DecimalFormat("#.#####", dfs);
					String a = decimalFormatter.format(difference);
					String b = decimalFormatter.format(sum);

					// The accuracy is sent as whole meters. For example, 37.6 is formatted as
					// "38".
					String accuracy = new DecimalFormat("#").format(location.getAccuracy());

					DLog.v("GeoCheck", "Checking a/b/error: a=" + a + " b=" + b + " error=" + accuracy);

					postParams.put("a", a);
					postParams.put("b", b);
					postParams.put("error", accuracy);
				} else {
				    //wifi-only venue business logic is done in backend without client-supplied location params
                    DLog.v("GeoCheck", "Skipping loc params on a wifi-only (or hybrid wifi-first) venue check");
                }
				
				//create the connection
				Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, postParams, true, true, false);
				final Calendar fixTime = Calendar.getInstance();
				fixTime.setTimeInMillis(this.location.getTime());
				DLog.v("GeoCheck", "Check connection data valid: " + c.successfulResponse());
				// A failed connection or an unparseable body gives a null node, which the
				// callbacks treat as no answer.
				Node check_location_response = c.successfulResponse() ? NodeFactory.nodeFromBytes(c.data) : null;
				if (check_location_response != null) {
					DLog.v("GeoCheck", "Check connection responnse network string: "+check_location_response.toNetworkString());
				}
				callback.onCheckLocationComplete(c.code, check_location_response, location.getLatitude(), location.getLongitude(), location.getAccuracy(), fixTime);
			}
		}
	}
	
	public static abstract class CheckLocationCallback {
		public abstract void onCheckLocationComplete(int responseCode, Node responseXml, double lat, double lon, double accuracy, Calendar fixTime);
	}

	/**
	 * Sends a location fix to the YinzNode venue check. If the venue status becomes known the
	 * location is cached, otherwise another fix is requested or the check fails.
	 */
	private void checkExistingLocation(final YinzLocationManager.GeoFixRequest originalRequest, Location location) {
		DLog.v("GeoCheck", "GEOFENCED: Checking existing location at /YinzNode for GeoFencedActivity");

		ConnectionFactory.urlToHttps(LOC_CHECK_URL);

		//create and execute the checklocation thread
		final CheckLocationThread checkLocationThread = new VenueCheckLocationThread(LOC_CHECK_URL, location, new CheckLocationCallback() {
			@Override
			public void onCheckLocationComplete(int responseCode, Node checkLocationXml, double lat, double lon, double accuracy, Calendar fixTime) {

				// The status is left as it is here and the failure path is called.
				if (checkLocationXml == null) {
					DLog.v("GeoCheck", "RESPONSE FROM CHECK WAS NULL");
					onLocationFailure(true);
					return;
				}
				else if (responseCode == 200 && checkLocationXml.hasChildWithName("YinzNode")) {
					Node node = checkLocationXml.getChildWithName("YinzNode");
					DLog.v("Geo","Yinz node: "+node.toNetworkString());
					updateNode(node);
				}
				else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION) {
					DLog.v("GeoCheck", "LOCATION WAS NULL");
				}
				
				DLog.v("GeoCheck", "GEOFENCED: BelraVel server returned code "+responseCode+" status = "+ venueStatus().name());
							
				// Only IN_VENUE or OUT_OF_VENUE counts as known; UNAVAILABLE and UNKNOWN both lead
				// to another attempt. The status is static, so a value left over from an earlier
				// check also counts here, except for a null fix.
				if (responseCode != CheckLocationThread.RESPONSE_CODE_NULL_LOCATION && venueStatusKnown()) {
					//the location was received and ack'ed... now set the bestLocation
					BaseConfig.updateBestLocation(lat, lon, (float)accuracy, fixTime);
					DLog.v("GeoCheck", "Persisting location in cache for known venue status");
					//cache the location fix, in case we request another later
					LocationCache.persist(GeoFencedVenueActivity.this, lat, lon, accuracy, new Date());
					onLocationSuccess();
				} else {
					//Find another fix from alternate provider or give up
					DLog.v("GeoCheck", "GEOFENCED: BelraVel server says location accuracy insufficient");
					if (originalRequest != null) {
						//an unforced network request is retried with gps, an unforced gps request with a forced network request
						if (originalRequest.provider == YinzLocationManager.Provider.NETWORK && originalRequest.force_update == false) {
							DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							YinzLocationManager.Params params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
							originalRequest.params = params;
							originalRequest.provider = YinzLocationManager.Provider.GPS;
							//request a gps fix using the same request obj
							getNewLocation(YinzLocationManager.Provider.GPS, params, enableLBSPopups, false, originalRequest);
						} else if (originalRequest.provider == YinzLocationManager.Provider.GPS && originalRequest.force_update == false) {
							DLog.v("GeoCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							YinzLocationManager.Params params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
							originalRequest.params = params;
							originalRequest.provider = YinzLocationManager.Provider.NETWORK;
							//request a forced network fix using the same request obj
							getNewLocation(YinzLocationManager.Provider.NETWORK, params, enableLBSPopups, true, originalRequest);
						} else if (originalRequest.provider == YinzLocationManager.Provider.NETWORK) {
							DLog.v("GeoCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
							YinzLocationManager.Params params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
							originalRequest.params = params;
							originalRequest.provider = YinzLocationManager.Provider.GPS;
							//request a forced gps fix with a new request
							getNewLocation(YinzLocationManager.Provider.GPS, params, enableLBSPopups, true);
						} else {
							//all provider attempts are exhausted, can't venue check
							onLocationFailure(true);
						}
					} else {
						//no request obj was supplied, so request a first network fix
						DLog.v("GeoCheck", "GEOFENCED: getting first fix");
						YinzLocationManager.Params params = new YinzLocationManager.Params(MAX_AGE_OF_FIX_MILLIS, MIN_ACCURACY, DESIRABLE_VENUE_CHECK_ACCURACY);
						getNewLocation(YinzLocationManager.Provider.NETWORK, params, enableLBSPopups);
					}
				}
			}
		});
		
		checkLocationThread.start();
	}

    //for hybrid venues, a location fix is attempted first with wifi, then with accurate location
    boolean hybrid_venue_trying_wifi = false;

    /**
     * Attempts a venue check for venues that rely only upon wifi, without
     * any physical user coordinates, leaving the decision to the YinzNode backend.
     * This then executes the appropriate success/failure logic.
     * @param bypassCacheIfHybrid whether a hybrid venue falling back to a location fix should bypass the cache
     */
    private void venueCheckForWifiOnlyVenue(final boolean bypassCacheIfHybrid) {
        DLog.v("GeoCheck", "WIFI-ONLY OR HYBRID: Checking yinz node without a location");

        // The thread answers a null location with RESPONSE_CODE_NULL_LOCATION without contacting
        // the server, so a Wi-Fi check needs some non-null Location. Because VENUE_HAS_4G is false
        // here, or the hybrid venue is on its Wi-Fi try, these coordinates are not sent as
        // parameters.
        Location fake_loc_for_wifi_yinznode_robustness = new Location("Wi-Fi");
        fake_loc_for_wifi_yinznode_robustness.setLatitude(0);
        fake_loc_for_wifi_yinznode_robustness.setLongitude(0);
        fake_loc_for_wifi_yinznode_robustness.setTime(System.currentTimeMillis());
        // An accuracy of 100000000 meters is far beyond MIN_ACCURACY of 150, so this location
        // could never pass as a real fix.
        fake_loc_for_wifi_yinznode_robustness.setAccuracy(100000000); // literally impossible

        //create and execute the checklocation thread
        final CheckLocationThread checkLocationThread = new VenueCheckLocationThread(LOC_CHECK_URL, fake_loc_for_wifi_yinznode_robustness, new CheckLocationCallback() {
            @Override
            public void onCheckLocationComplete(int responseCode, Node checkLocationXml, double lat, double lon, double accuracy, Calendar fixTime) {

                if (checkLocationXml == null) {
                    DLog.v("GeoCheck", "RESPONSE FROM WIFI CHECK WAS NULL");
                    onLocationFailure(true);
                    return;
                }
                else if (responseCode == 200 && checkLocationXml.hasChildWithName("YinzNode")) {
                    Node node = checkLocationXml.getChildWithName("YinzNode");
                    updateNode(node);
                }

                DLog.v("GeoCheck", "WIFI-ONLY OR HYBRID: BelraVel server returned code "+responseCode+" status = "+ venueStatus().name());

                if (venueStatusKnown()) {
                    onLocationSuccess();
                } else if (hybrid_venue_trying_wifi) {
                    // The flag is cleared before updateLocation, so a second unknown result during
                    // the location path ends in failure instead of looping back to Wi-Fi.
                    hybrid_venue_trying_wifi = false;
                    updateLocation(bypassCacheIfHybrid);
                } else {
                    //wifi check failed and there is no fallback, can't venue check
                    onLocationFailure(true);
                }
            }
        });
        checkLocationThread.start();
    }

	private void onLocationSuccess() {
		DLog.v("GeoCheck", "GEOFENCED: Location is acceptable");
		activeLocationRequest = false;
		hybrid_venue_trying_wifi = false;
		locationUnknown = false;
		//show contents of view once the location has successfully been obtained from cache
		//or from a new location
		postHideGeoFixingSpinner();
        geoDialogShowing = false;
		AdService.SEND_LOCATION_PARAMS = true;
		AdService.LOCATION_RESOLVED = true;	
		if (this.listener != null) {
			this.listener.onLocationUpdated(true, true);
			// The listener is cleared after one call, so later retries or timeouts cannot notify
			// it twice.
			this.listener = null;
		}
		// This cancels any fix request that is still pending, so its timeout runnable finds
		// nothing to cancel and does not report a failure after success.
		if (requestId != null) {
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(this.requestId);
			this.requestId = null;
		}
	}
	
	private void onLocationFailure(boolean locationRequestMade) {
		DLog.v("GeoCheck", "GEOFENCED: Location not acceptable, leaving in unknown state");
		activeLocationRequest = false;
		hybrid_venue_trying_wifi = false;
		locationUnknown = true;
		//make sure bad location is not used from the cache in the future
		LocationCache.clear(this);
		//if not acceptible, send unknown location as the best location
		BaseConfig.updateBestLocation(0d, 0d, 100000000f, null);
		//make sure the ad service is made aware
		AdService.LOCATION_RESOLVED = true;
		// The location is marked as resolved but not sent, so ads stop waiting without using a bad
		// location.
		AdService.SEND_LOCATION_PARAMS = false;
		
		postHideGeoFixingSpinner();
        geoDialogShowing = false;

		if (this.listener != null) {
			this.listener.onLocationUpdated(locationRequestMade, false);
			this.listener = null;
		}
		if (requestId != null) {
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(this.requestId);
			this.requestId = null;
		}

        //determine if we should prompt the user to update wifi preferences
        checkWifiSettings(enableLBSPopups);
	}
	
	/**
	 * @return true if the location cache has expired since the location was last fixed
	 */
	public boolean locationIsUnknown() {
		// Expiry only ever sets the flag to unknown; a valid cache returns false without touching
		// the field.
		if (LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)) {
			this.locationUnknown = true;	
			return true;
		}
		
		return false;
	}

	/**
	 * Refreshes the activity so that a new location check is started.
	 */
	public void updateWithoutCache(boolean popupError) {
		//get a new fix ignoring cache
		refresh(popupError, false);
	}

	/**
	 * Used to keep track if the user cancelled the dialog asking if they want to enable the lbs settings on their android device
	 */
	private boolean userCancelledLBSDialog = false;
	private boolean userCancelledWifiDialog = false;
	
	/**
	 * Used to prompt the user if they want to enable wifi for location fixing
	 * @param prompted set to true if we are interested in prompting the user
	 */
	protected void checkWifiSettings(boolean prompted) {
		
		WifiManager wifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean wifiEnabled = (wifi == null) ? false : wifi.isWifiEnabled();
		DLog.v("Wifi enabled? "+wifiEnabled);
		
		//if the user isn't prompted, or they have cancelled previously, or the user is in the LBS dialog already
		if (wifiEnabled || !prompted || userCancelledWifiDialog || lbs_prompt_showing) {
			return;
		} else {
		
			String title = WIFI_SETTINGS_TITLE == null ? "Enable Wi-Fi for Location Services" : WIFI_SETTINGS_TITLE;
			String description = WIFI_SETTINGS_DESCRIPTION == null ? "Your location is required in order to determine whether you are inside the venue due to rights restrictions.  For best results, enable Wi-Fi on your device in addition to location services to obtain sufficient accuracy.  Would you like to enable Wi-Fi in your device Settings?" : WIFI_SETTINGS_DESCRIPTION;
			
			// This is set before the popup so a second failure before the user answers does not
			// stack another dialog.
			lbs_prompt_showing = true;
			
			Popup.actionPopup(GeoFencedVenueActivity.this, title, description, new Runnable() {
				@Override
				public void run() {
					lbs_prompt_showing = false;
					//go to settings
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            		try {
            			startActivityForResult(intent, REQUEST_CODE_SETTINGS_NETWORK);
            		} catch (ActivityNotFoundException anf) {
            			DLog.e("Error trying to show settings", anf);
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

	protected final int REQUEST_CODE_SETTINGS_NETWORK = 0;

	protected final int REQUEST_CODE_SETTINGS_GPS = 1;

	/**
	 * Prompts the user to turn on network providers for location fixes should they return false
	 * @param provider The provider of interest
	 */
	@Override
	public boolean checkLbsSettings(final YinzLocationManager.Provider provider, boolean prompted) {
		boolean networkEnabled = YinzLocationManager.networkEnabled(); 
		boolean gpsEnabled = YinzLocationManager.gpsEnabled();

		DLog.v("Network enabled: "+networkEnabled+", gps? "+gpsEnabled);

		if ((provider == YinzLocationManager.Provider.NETWORK && networkEnabled) || (provider == YinzLocationManager.Provider.GPS && gpsEnabled)) {
			return true;
		}
		
		// Without a prompt, a disabled provider simply returns false. A cancelled dialog
		// suppresses all later LBS prompts for this activity.
		if (prompted && !userCancelledLBSDialog && !lbs_prompt_showing) {

			String title = LBS_SETTINGS_TITLE == null ? "Enable Location Services" : LBS_SETTINGS_TITLE;
			String description = LBS_SETTINGS_DESCRIPTION == null ? "Your location is required in order to determine whether you are inside the venue due to rights restrictions.  For best results, please enable Wi-Fi and GPS in addition to network-only location based services.  You may also need to toggle the location settings on and off.  Would you like to go to LBS Settings now?" : LBS_SETTINGS_DESCRIPTION;
			
			lbs_prompt_showing = true;
			
			Popup.actionPopup(GeoFencedVenueActivity.this, title, description, new Runnable() {
				@Override
				public void run() {
					lbs_prompt_showing = false;
					//go to settings
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            		try {
            			// The request code records which provider was missing; both codes open the
            			// same location settings screen.
            			if (provider == YinzLocationManager.Provider.NETWORK) {
            				startActivityForResult(intent, REQUEST_CODE_SETTINGS_NETWORK);
            			} else {
            				startActivityForResult(intent, REQUEST_CODE_SETTINGS_GPS);
            			}
            		} catch (ActivityNotFoundException anf) {
            			DLog.e("Error trying to show settings", anf);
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
	 * Clears the prompt flag when returning from the settings screens
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DLog.v("GeoCheck", "onActivityResult returned with code: "+requestCode);
		// Returning from any settings screen clears the prompt flag, in case the popup's own
		// runnable did not.
		lbs_prompt_showing = false;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void refresh() {
		super.refresh(true, false);
	}

	/**
	 * Updates the checked static global variables with the parameters of the check returned with a network node.
	 *
	 * @param node The node to parse.
	 */
	public static void updateNode(Node node) {
		// Both static values are overwritten together from one YinzNode element, so they always
		// describe the same response.
		boolean wasInVenue = userIsInVenue();
		setInVenue((node.getBooleanAttributeWithName("InVenue")));
        setVenueStatus(node.getAttributeWithName("VenueStatus"));
		if (userIsInVenue() != wasInVenue) {
			RxBus.getInstance().post(new GeofenceStateChangeEvent(userIsInVenue()));
		}
	}

}
