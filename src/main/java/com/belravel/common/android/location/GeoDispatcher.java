/*
 * Turns a usage intent into fix parameters, hands location requests to BetterGeoLocationManager
 * and routes the results back to the caller. Each request is wrapped in a GeoFixRecord built with
 * the singleton and stored in request_map under the record id. When a fix arrives through
 * onAcceptiblePositionFix, that id finds the original request and its client listener. Single
 * fixes are forgotten after delivery, while monitors re-register on a daemon Timer whose task
 * posts back to the main thread. init must run before any call that relies on default parameters
 * or monitors, since both are null until then.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.belravel.common.android.location.BetterGeoLocationManager.GeoFixRecord;
import com.belravel.common.android.location.BetterGeoLocationManager.GeoFixRequest;
import com.belravel.common.android.location.BetterGeoLocationManager.GeoPositionFixClientListener;
import com.belravel.common.android.location.BetterGeoLocationManager.GeoPositionFixDispatchListener;
import com.belravel.common.android.location.BetterGeoLocationManager.Params;
import com.belravel.common.android.location.BetterGeoLocationManager.Provider;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class handles how and when location requests are performed.
 * High level enums are used to specify the intent of a request, which are mapped to 
 * specific parameters appropriate to each intent.
 * 
 * GeoDispatcher supports both single location fixes with varying accuracies as well
 * as periodic location monitoring.
 */


@Deprecated
public class GeoDispatcher implements GeoPositionFixDispatchListener
{
	/**
	 * Intent of a request; getDefaultParams maps each constant to one of the parameter sets built
	 * in init.
	 */
	public static enum UseType
	{
		RADIO,
		LIVE_VIDEO,
		CHECKIN,
		GEOFENCE_LOW,
		GEOFENCE_MED,
		GEOFENCE_HIGH,
	}
	
	/**
	 * SINGLE_FIX requests leave request_map after their first delivered fix; MONITOR requests
	 * stay, so each timer-triggered fix reaches the listener.
	 */
	public static enum FixRequestType
	{
		SINGLE_FIX,
		MONITOR,
	}
	
	// Default accuracies
	public static final int DEFAULT_HIGH_ACC_VALUE = 100;     // 100m
	public static final int DEFAULT_MED_ACC_VALUE = 1000;     // 1000m
	public static final int DEFAULT_LOW_ACC_VALUE = 10000;    // 10000m, about 6 miles!
	
	// Defualt and usage specific parameters for location usage
	public static Params DEFAULT_GEOFENCE_LOW_ACC_PARAMS, DEFAULT_GEOFENCE_MED_ACC_PARAMS, DEFAULT_GEOFENCE_HIGH_ACC_PARAMS;
	public static Params DEFAULT_RADIO_PARAMS, DEFAULT_LIVE_VIDEO_PARAMS, DEFAULT_CHECKIN_PARAMS;
	/**
	 * Used as both the Timer delay and period, which java.util.Timer takes in milliseconds, so
	 * 3,600,000 means one hour between checks.
	 */
	private static final long DEFAULT_MONITOR_PERIOD = 3600000;
	
	protected GeoDispatcher()
	{				
	}

	/**
	 * Set during class loading through getInstance, which sees the field still null and creates
	 * the object; later getInstance calls always find it set.
	 */
	private static GeoDispatcher instance = GeoDispatcher.getInstance();
	
	/*
	 * Sets up the default parameters and the main thread handler used by monitors
	 */
	private static Handler mainThreadHandler;
	public static void init(Context context)
	{
		DEFAULT_RADIO_PARAMS = new Params(DEFAULT_MED_ACC_VALUE, 15000);
		// 15*60*1000 = 900,000, the number of milliseconds in fifteen minutes.
		DEFAULT_RADIO_PARAMS.out_of_date = 15*60*1000;
	
		DEFAULT_LIVE_VIDEO_PARAMS = new Params(150, 30000);
		DEFAULT_LIVE_VIDEO_PARAMS.out_of_date = 1000;
	
		// Same object as DEFAULT_RADIO_PARAMS, so changing a field on one changes the other.
		DEFAULT_CHECKIN_PARAMS = DEFAULT_RADIO_PARAMS;
		
		// 1440 * 1000 * 60 = 86,400,000, the milliseconds in a day; the three geofence sets differ
		// only in accuracy.
		DEFAULT_GEOFENCE_LOW_ACC_PARAMS = new Params(DEFAULT_LOW_ACC_VALUE, 1440 * 1000 * 60);
		DEFAULT_GEOFENCE_LOW_ACC_PARAMS.out_of_date = 1440 * 1000 * 60;
		
		DEFAULT_GEOFENCE_MED_ACC_PARAMS = new Params(DEFAULT_MED_ACC_VALUE, 1440 * 1000 * 60);
		DEFAULT_GEOFENCE_MED_ACC_PARAMS.out_of_date = 1440 * 1000 * 60;
		
		DEFAULT_GEOFENCE_HIGH_ACC_PARAMS = new Params(DEFAULT_HIGH_ACC_VALUE, 1440 * 1000 * 60);
		DEFAULT_GEOFENCE_HIGH_ACC_PARAMS.out_of_date = 1440 * 1000 * 60;
		// Timer tasks run on the Timer's own thread; this handler lets them hand registration over
		// to the main looper.
		mainThreadHandler = new Handler(context.getMainLooper());
	}
	
	/**
	 * Stores the request before registering so the later callback can resolve the record id;
	 * unlike requestSingleFix it goes through registerRecord and returns nothing.
	 */
	public void requestFix(UseType t, Params params, GeoPositionFixClientListener l, Provider pref_provider) {
		GeoFixRequest r = new GeoFixRequest(t, l, pref_provider, params, FixRequestType.SINGLE_FIX);
		GeoFixRecord record = new GeoFixRecord(r, instance);
		request_map.put(record.id, r);
		
		DLog.v("GeoCheck", "Registering Fix request with BetterGeo for record id: " + record.id + " request id: " + r.id);
		
		BetterGeoLocationManager.registerRecord(record);
	}
	public void requestFix(UseType t, GeoPositionFixClientListener l, Provider pref_provider) {
		requestFix(t, getDefaultParams(t), l, pref_provider);
	}
	
	/**
	 * The returned record id is the key for cancelSingleFixRequest and for this request's entry in
	 * request_map.
	 */
	public String requestSingleFix(UseType t, Params params, GeoPositionFixClientListener l, Provider pref_provider, boolean force_update) {
		GeoFixRequest r = new GeoFixRequest(t, l, pref_provider, params, FixRequestType.SINGLE_FIX);
		r.force_update = force_update;
		GeoFixRecord record = new GeoFixRecord(r, instance);
		request_map.put(record.id, r);
		
		DLog.v("GeoCheck", "Registering SINGLE Fix request with BetterGeo for record id: " + record.id + " request id: " + r.id);
		
		BetterGeoLocationManager.registerSingleFixRecord(record);
		return record.id;
	}
	
	public String requestSingleFix(UseType t, GeoPositionFixClientListener l, Provider pref_provider) {
		return requestSingleFix(t, getDefaultParams(t), l, pref_provider, false);
	}
	
	public String requestSingleFix(UseType t, GeoPositionFixClientListener l, Provider pref_provider, boolean force_update) {
		return requestSingleFix(t, getDefaultParams(t), l, pref_provider, force_update);
	}
	
	public boolean cancelSingleFixRequest (final String recordId) {
		return BetterGeoLocationManager.cancelSingleFixRequest(recordId);
	}
	
	/**
	 * Takes a caller-built request as is; a null request is ignored without registering anything.
	 */
	public void requestFix(GeoFixRequest r) {
		if(r == null) return;
		GeoFixRecord record = new GeoFixRecord(r, instance);
		request_map.put(record.id, r);
		
		DLog.v("GeoCheck", "Registering FIx request with BEtterGEo for record id: " + record.id + " request id: " + r.id);

		BetterGeoLocationManager.registerRecord(record);
	}
	
	public void requestSingleFix(GeoFixRequest r) {
		if(r == null) return;
		GeoFixRecord record = new GeoFixRecord(r, instance);
		request_map.put(record.id, r);
		
		DLog.v("GeoCheck", "Registering FIx request with BEtterGEo for record id: " + record.id + " request id: " + r.id);

		BetterGeoLocationManager.registerSingleFixRecord(record);
	}
	
	/**
	 * Monitors use a Java Timer; the interval is passed as a long to requestMonitor.
	 * Record id is returned to allow cancellation.
	 */
	
	private Map<String, GeoFixRequest> request_map = new HashMap<String, GeoFixRequest>();
	private Map<GeoFixRequest, Timer> active_monitors = new HashMap<GeoFixRequest, Timer>();
	private Map<String, GeoFixRequest> request_lookup = new HashMap<String, GeoFixRequest>();
	
	public String requestMonitor(UseType t, Params params, GeoPositionFixClientListener l, Provider pref_provider, long monitor_period) {
		GeoFixRequest r = new GeoFixRequest(t, l, pref_provider, params, FixRequestType.MONITOR);
		r.monitorPeriod = monitor_period;
		GeoFixRecord record = new GeoFixRecord(r, instance);		
		request_map.put(record.id, r);
		
		// true makes the Timer thread a daemon. Delay and period are both monitorPeriod, so the
		// first check happens one full period after this call, not immediately.
		Timer t_monitor = new Timer(true);
		active_monitors.put(r, t_monitor);
		t_monitor.schedule(
				new MonitorTimerTask(record, mainThreadHandler), 
				r.monitorPeriod, 
				r.monitorPeriod);
		
		return record.id;
	}

	public String requestMonitor(UseType t, GeoPositionFixClientListener l, Provider pref_provider) {
		return requestMonitor(t, getDefaultParams(t), l, pref_provider, DEFAULT_MONITOR_PERIOD);
	}
	
	class MonitorTimerTask extends TimerTask
	{
		private GeoFixRecord record;
		private Handler handler;
		
		public MonitorTimerTask(GeoFixRecord r, Handler h)
		{
			this.record = r;
			this.handler = h;
		}
		
		/**
		 * Stamps time_of_request with the tick time, then posts registerRecord to the handler; if
		 * the record or its request is null, the task cancels itself instead.
		 */
		public void run()
		{
			if (this.record == null || this.record.request == null)
			{
				this.cancel();
				return;
			}
			record.request.time_of_request = System.currentTimeMillis();
			DLog.v("Registering monitor check for: " + record.id);
			handler.post(new Runnable() {
				@Override
				public void run() {
					BetterGeoLocationManager.registerRecord(record);
				}
			});
		}
	};
	
	/**
	 * Unknown ids and ids without a running timer are ignored. Cancelling the Timer stops future
	 * ticks, but the request_map entry stays, so a fix later reported for this id still reaches
	 * the listener.
	 */
	public void cancelMonitor(String record_id) {
		GeoFixRequest r = request_map.get(record_id);
		if(r == null) return;
		Timer t = active_monitors.get(r);
		if(t == null) return;
		t.purge();
		t.cancel();
		active_monitors.remove(r);

	}
	
	/**
	 * @return Singleton instance
	 */
	
	public static GeoDispatcher getInstance() {
		if(instance == null) {
			instance = new GeoDispatcher();
		}
		return instance;
	}
		
	private static Params getDefaultParams(UseType t) {
		// t must be non-null, since switching on a null enum throws NullPointerException. Every
		// current constant has its own case, so the default only covers constants added later.
		// Before init, every branch returns null.
		switch(t) {
		case RADIO:
			return DEFAULT_RADIO_PARAMS;
		case LIVE_VIDEO:
			return DEFAULT_LIVE_VIDEO_PARAMS;
		case CHECKIN:
			return DEFAULT_CHECKIN_PARAMS;
		case GEOFENCE_LOW:
			return DEFAULT_GEOFENCE_LOW_ACC_PARAMS;
		case GEOFENCE_MED:
			return DEFAULT_GEOFENCE_MED_ACC_PARAMS;
		case GEOFENCE_HIGH:
			return DEFAULT_GEOFENCE_HIGH_ACC_PARAMS;
		// catch New Activity type that has not been explicitly catered for catches
		default:
			return DEFAULT_LIVE_VIDEO_PARAMS;			
		} 
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, String record_id) {
		// Fixes for unknown ids, or for single fixes already delivered, return here without
		// effect.
		GeoFixRequest r = request_map.get(record_id);
		if(r == null) return;
		
		DLog.v("GeoCheck", "Trying calling back for record id: " + record_id);
		
		if (r.listener != null)
			r.listener.onAcceptiblePositionFix(acceptible_fix, r);
		else
			DLog.v("GeoCheck", "Found null listener");
		// callback
		if (r.type == FixRequestType.SINGLE_FIX) {
			// Removing the entry after the callback means any further fix for this id is dropped
			// at the lookup above.
			request_map.remove(record_id);
		} else {
			// A monitor whose listener is null has nobody to report to, so its timer is stopped;
			// otherwise the timer keeps running and the next tick registers again.
			if(r.listener == null) {
				DLog.v("GeoCheck", "Listener found null in Dispatcher callback, cnacelling monitor for: " + record_id);
				cancelMonitor(record_id);
			} else {
				DLog.v("GeoCheck", "Resetting timer for geo monitor");
			}
		}
	}
}
