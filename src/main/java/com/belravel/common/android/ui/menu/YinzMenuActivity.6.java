package com.belravel.common.android.ui.menu;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.events.AnalyticsInMarketStatus;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.RadioListenStartedEvent;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.YinzGeoDispatcher;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class YinzMenuActivity extends YinzActivity
		implements NavigationMenu.NavigationMenuListener, View.OnClickListener,  YinzNodeListener, YinzBottomTabBar.BottomTabListener
		,ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {


	protected NavigationMenu menu;

	/////////BEGIN RADIO////////////////////////
	public static long MARKET_MAX_AGE_OF_FIX_MILLIS = 1800000; /*30 minutes*/
	public static float MARKET_MIN_ACCURACY = 1000; /* meters*/

	public static String LOC_CHECK_URL;

	// string resource ids used for the analytics major strings of radio events
	public static int RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM;
	/**
	 * Static state is shared by every menu activity instance, so market results survive switching
	 * screens.
	 */
	private static boolean radio_launch_pending_refresh = false;

	private static BaseConfig.MarketMode RADIO_MARKET = BaseConfig.MarketMode.UNKNOWN;

	private static BaseConfig.MarketMode MARKET = BaseConfig.MarketMode.UNKNOWN;

	protected static YinzLocationManager.GeoFixRequest latest_request;

	private static Intent radio_intent;

	private static RadioData radioData;

	private static Stream currentRadioStream;
	private boolean userDismissedGeoCheck;
	/**
	 * Only non-null entries are registered with RadioService or animated.
	 */
	private ArrayList<RadioButtonListener> radioButtonListeners = new ArrayList<RadioButtonListener>(); //an empty list
	private boolean previouslyOutOfRadioMarket = false;
	private boolean geoDialogShowing = false;

	private void promptDownload(final NavigationMenuEntry entry) {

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



	protected void toggleRadio() {
		DLog.v("Calling toggle radio");

		if (radioData == null) {
			return;
		}
		DLog.v("Calling toggle radio and currentRadioStream not null");

		// RadioService.RUNNING decides between stop and start, so this call toggles rather than
		// sets the state.
		if (RadioService.RUNNING) {
			stopRadioService(radio_intent, currentRadioStream);
		} else {
			// With more than one enabled stream the user picks one and the start happens in the
			// dialog callback; the menu refresh below then runs before the choice is made.
			if (radioData.getEnabledStreamCount() > 1) {
				setCurrentRadioStream();
			} else {
				// With no enabled stream the gameday error message is shown whatever the stream
				// types.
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
			if(currentRadioStream.is_fenced){
				// A fenced stream starts only when the network location provider check passes;
				// otherwise nothing starts here.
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
		// The array is sized from the enabled stream count and filled from getEnabledStreams, so
		// both must describe the same streams or the loop overruns or leaves null labels.
		CharSequence[] items = new CharSequence[radioData.getEnabledStreamCount()];
		final ArrayList<Stream> streams = radioData.getEnabledStreams();

		// give the items labels
		for (int i = 0; i < streams.size(); i++) {
			items[i] = streams.get(i).label;
		}

		builder.setTitle("Pick a Stream").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the captured streams list, matching the label order shown.
				currentRadioStream = streams.get(which);
				DLog.v("RADIO", "which = "+which+" stream = "+currentRadioStream.label);
				initiateRadio();
			}
		});

		builder.show();
	}


	protected void initiateRadioService(Intent i, Stream s) {
		DLog.v("Checking Market Mode in initiateRadioService(): " + radioMarketStatus().toString());
		// A dismissed geo check consumes this start attempt: the flag is cleared and nothing is
		// started, so the next call proceeds normally.
		if (userDismissedGeoCheck) {
			userDismissedGeoCheck = false;
			DLog.v("Found user dismissed GeoCheck and returning");
			return;
		}
		if(s.is_fenced){
			if(s.fence_type == Stream.FenceType.SERVER){
				// Server fencing trusts the cached RADIO_MARKET; when not in market a location
				// check starts, forced if the last result was out of market or a failure.
				if(inRadioMarket()){
					DLog.v("Authorized, starting radio");
					postHideGeoFixingSpinner();
					startRadioService(i, s);
					return;
				} else {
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
		// Reached after the unfenced path and after a check was started; the early returns above
		// already clear or skip it.
		userDismissedGeoCheck = false;
	}

	private void initiateRadioCheck(boolean first_time, boolean radio_restart){
		if(first_time){
			postShowGeoFixingSpinner();
		}

		YinzLocationManager.Params params =
				new YinzLocationManager.Params(   MARKET_MAX_AGE_OF_FIX_MILLIS,
						MARKET_MIN_ACCURACY );

		requestSingleRadioFix(params, radio_restart);
	}

	private void requestSingleRadioFix(YinzLocationManager.Params params, boolean force_update){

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

		boolean has_fine_location_permission = PackageManager.PERMISSION_GRANTED ==
				getPackageManager().checkPermission(
						Manifest.permission.ACCESS_FINE_LOCATION,
						getPackageName());

		DLog.v("GeoCheck", "APP HAS FINE LOC: " + has_fine_location_permission);

		return has_fine_location_permission;
	}

	/**
	 * The retry ladder below rewrites originalRequest.provider in place and resubmits the same
	 * request object: an unforced NETWORK attempt moves to GPS when fine location is granted,
	 * otherwise it repeats NETWORK forced; an unforced GPS attempt falls back to a forced NETWORK
	 * attempt; a forced NETWORK attempt escalates to a forced GPS attempt or gives up. A forced
	 * GPS attempt ends in failure, so every chain stops after at most three requests.
	 */
	private void checkExistingLocationForRadio (final YinzLocationManager.GeoFixRequest originalRequest, Location last_best_known) {

		DLog.v("GeoCheck", "GEOFENCED: Checking existing location for radio in YinzMenuActivity");
		String url = ConnectionFactory.urlToHttps(LOC_CHECK_URL);
		final CheckLocationThread cl = new CheckLocationThread(url, last_best_known, new GeoFencedVenueActivity.CheckLocationCallback() {

			@Override
			public void onCheckLocationComplete (int responseCode, Node n, double lat, double lon, double acc, Calendar fixTime) {
				// A null node returns without calling success or failure, so the spinner stays up
				// until the five minute timeout cancels the request.
				if (n == null) {
					DLog.v("GeoCheck", "RESPONSE FROM RADIO LOC CHECK WAS NULL");
					return;
				}

				if (responseCode == 200 && n.hasChildWithName("YinzNode")) {
					updateRadioMarketFromNode(n.getChildWithName("YinzNode"));
				} else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION) {
					DLog.v("GeoCheck", "RADIO LOCATION WAS NULL");
				}

				DLog.v("GeoCheck", "GEOFENCED: Vendor server returned code " + responseCode +
										" status = "+radioMarketStatus().name() );
				// Only a market status other than UNKNOWN counts as an answer; an unparsed or
				// missing InHomeMarket attribute leaves RADIO_MARKET as it was and falls into the
				// retry ladder.
				if (radioMarketStatusKnown()) {

					// The server accepted this fix, so it is recorded as the best known location
					// with the accuracy narrowed to float.
					BaseConfig.updateBestLocation(lat, lon, (float) acc, fixTime);

					DLog.v("GeoCheck", "Received known market status: "+ RADIO_MARKET.name() );
					onRadioMarketUpdateSuccess();
				}
				else {
					DLog.v("GeoCheck", "GEOFENCED: Vendor server says location accuracy insufficient");

					// With no original request there is nothing to retry, and neither success nor
					// failure is signalled here.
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
		// Both flags are derived from the market just set; previouslyOutOfRadioMarket makes the
		// next server-fenced start force a fresh fix.
		radio_launch_pending_refresh = inRadioMarket();
		previouslyOutOfRadioMarket = !inRadioMarket();
		postHideGeoFixingSpinner();
		geoDialogShowing = false;
		postHideGeoFixingSpinner();
		// An out-of-market answer is reported through the same unauthorized callback used for
		// failures, with latest_request still set, before the request is cleared below.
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
		// Failure marks the user as out of market so the next attempt is forced, and a pending
		// request is reported as a TIMEOUT before it is cancelled and cleared.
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

		// Runs on every failure, including the give-up path from the timeout runnables.
		checkWifiSettings();
	}


	/**
	 * Registers each radioButtonListener with the RadioService if it isn't already registered.
	 */
	private void setRadioListeners() {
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

		// A null stream or a missing url stops here with a popup, before the listeners are
		// registered or RadioService is touched.
		if (s == null) {
			Popup.popup(this, "Radio Load Error", "There's a problem loading the radio stream.  Try refreshing or restarting the app.  If the problem persists, please report this error to support@vendor.example.");
			return;
		}

		if ((s.url == null) || (s.url.length() == 0)) {
			Popup.popup(this, "Radio Stream Error", "There's a problem retrieving the radio stream data from the server.  Try refreshing or restarting the app.  If the problem persists, please report this error to support@vendor.example.");
			return;
		}

		setRadioListeners();

		RadioService.url = s.url;
		RadioService.streamName = s.label;

			if (s!= null) {
				DLog.v("START!!! Attempting to START radio service: is_fenced: " + s.is_fenced + " url: " + s.url);
			}

			// YCURL streams are handed to the URL resolver as an activity instead of the
			// foreground service, and the radio animations are not started for them.
			if(s.streamType.equals(Stream.StreamType.YCURL)){
				startActivity(BaseApplication.urlResolver.intentForUrl(s.url, this, URLResolver.LaunchType.DO_NOT_LAUNCH));
			} else {
					ContextCompat.startForegroundService(this, i);
				startRadioAnimations();
			}

			// Fenced streams keep a geofence monitor while playing; stopRadioService cancels it
			// only when given the same fenced stream.
			if (s.is_fenced) {
				registerGeoFenceMonitor();
			}

			onRadioStarted(s);
	}

	protected void onRadioStarted(Stream stream){
		RxBus.getInstance().post(new RadioListenStartedEvent(stream));
	}



	/**
	 * Shared operations for stopping the radio service
	 */
	protected void stopRadioService(Intent i, Stream s) {

		setRadioListeners();

			// With a null stream the service is not stopped, only the listeners are registered.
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
			if (listener != null) listener.startRadioAnimation();
		}
	}

	/**
	 * Re-registers the radio listeners and restarts their animations while the
	 * radio service is still buffering.
	 */
	private void resumeRadioAnimationIfBuffering() {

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
		// fromString decides the mapping; callers treat UNKNOWN as not yet determined.
		RADIO_MARKET = BaseConfig.MarketMode.fromString(str);
	}

	/**
	 * Updates the radio market based on the InHomeMarket attribute of a node
	 * returned when checking location.
	 * @param n
	 * 		node returned by the server during the location check
	 */
	public static void updateRadioMarketFromNode(Node n) {

		// A missing attribute passes whatever getAttributeWithName returns straight to fromString.
		String radio_market = n.getAttributeWithName("InHomeMarket");

		setRadioMarket(radio_market);

	}

	///////////////END GEOFENCING RADIO///////////

	// this is the major string that radio events get bundled under
	private String getRadioStreamAnalyticsMajorString(){

		// With no current stream the radio stream string is used; unlisted stream types give an
		// empty major string.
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
		// Setting the general market also overwrites the radio market, so a market check replaces
		// any earlier radio-specific result.
		MARKET = BaseConfig.MarketMode.fromString(str);
		setRadioMarket(str);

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
		DLog.v("MarketCheck", "Intiating market check");

		if (show_dialog) {
			postShowGeoFixingSpinner();
		}

		YinzLocationManager.Params params =
				new YinzLocationManager.Params(   MARKET_MAX_AGE_OF_FIX_MILLIS, MARKET_MIN_ACCURACY );
		// Market checks start unforced with the same age and accuracy limits as radio checks:
		// fixes up to 30 minutes old and within 1000 meters.
		requestSingleMarketFix(params, false);

	}

	private void requestSingleMarketFix(YinzLocationManager.Params params, boolean force_update){

		DLog.v("MarketCheck", "requesting market fix: force:" + force_update);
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
					// A market timeout passes no request to the failure handler.
					onMarketUpdateFailure(null, true);
				}
			}
		}, 300000L);
	}


	private void requestSingleMarketFix(YinzLocationManager.GeoFixRequest r, boolean force_update){
		DLog.v("MarketCheck", "requesting market fix (2): force:" + force_update);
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


}
