/*
 * Brokers location fixes through static state that init must set up first: the context, the
 * location manager, the pending-record list and two maps keyed by record id. registerRecord
 * answers a record at once on timeout or from the shared currentBestLocation. Otherwise it
 * registers a GeoLocationListener, which improves currentBestLocation and settles the record when
 * it is accurate or timed out, and posts a main-looper check that forces the timeout.
 * registerSingleFixRecord picks the freshest, most accurate last known fix across providers, or
 * else asks for a single update. That update arrives as a package-scoped broadcast, which
 * OneShotBroadcastRetriever forwards through OneShotLocationListener, and cancelSingleFixRequest
 * undoes it.
 */
package com.belravel.common.android.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Deprecated
public class  BetterGeoLocationManager {
	private static Context context;
	private static LocationManager locationManager;
	/**
	 * Records waiting for a continuous fix. contains and remove match by identity, since
	 * GeoFixRecord does not override equals.
	 */
	private static ArrayList<GeoFixRecord> pendingRecords;
	/**
	 * Pending intents of single-fix requests, keyed by record id. They are dropped when the
	 * broadcast arrives.
	 */
	private static HashMap<String, PendingIntent> pendingIntents;
	private static HashMap<String, OneShotBroadcastRetriever> pendingReceivers;
	/**
	 * Shared by every record. It is replaced in onLocationChanged when isBetterLocation says so,
	 * and seeded by getLastKnownLocation only while it is null.
	 */
	private static Location currentBestLocation;
	
	public final static int ACCURACY_MAX_VALUE = 100000000;

	
	public static enum Provider {
		NETWORK,
		GPS,
		NETWORK_AND_GPS
	};
	
	/**
	 * Times are in milliseconds and accuracies are radii in meters, as Location reports them.
	 */
	public static class Params {
		public long out_of_date = 60 * 1000;
		public float significant_accuracy = 100;
		public long max_fix_duration = 60 * 1000; //60seconds
		public float acceptible_accuracy = 1500;
		/**
		 * Passed as the minimum time between updates to requestLocationUpdates, so 0 asks for
		 * updates as often as the provider gives them.
		 */
		public long check_interval = 0; //default to as often as you can
		
		public Params()
		{
		}
		
		public Params(int accuracy, long max_duration)
		{
			acceptible_accuracy = accuracy;
			max_fix_duration = max_duration;
		}
	}
	
	public static class GeoFixRequest 
	{
		public static enum AcceptanceReason {
			TIMEOUT,
			ACCURATE,
			GOOD_ENOUGH
		};
		
		public GeoDispatcher.FixRequestType type;
		public GeoDispatcher.UseType useType;
		public GeoPositionFixClientListener listener;
		public Params params;
		public Provider provider;
		public boolean prefersGpsFix = false;
		public long time_of_request;
		public AcceptanceReason reason;
		public long timeToFix;
		public boolean force_update;
		public int tries;
		public long monitorPeriod;
		public String id = "";
		
		/**
		 * time_of_request is stamped here, not at registration, so every timeout counts from
		 * construction. With the default 60000 ms, a request registered 70 s after being built
		 * takes the TIMEOUT path at once.
		 */
		public GeoFixRequest(GeoDispatcher.UseType type, GeoPositionFixClientListener list, Provider provider, Params params, GeoDispatcher.FixRequestType t)
		{
			this.id = UUID.randomUUID().toString();
			this.useType = type;
			this.listener = list;
			this.params = params;
			this.provider = provider;
			this.type = t;
			this.prefersGpsFix = false;
			this.time_of_request = System.currentTimeMillis();
		}
	}
	
	public static class GeoFixRecord
	{
		public String id = "";
		public GeoFixRequest request;
		public GeoPositionFixDispatchListener listener;
		public GeoFixRecord(GeoFixRequest request, GeoPositionFixDispatchListener l)
		{
			this.id = UUID.randomUUID().toString();
			this.request = request;
			this.listener = l;
		}
	}
	
	public static interface GeoPositionFixClientListener
	{
		public abstract void onAcceptiblePositionFix(Location loc, GeoFixRequest request);
	};
	
	/**
	 * Prefix of each single-fix broadcast action. The provider and record id are appended after
	 * it, separated by '|'.
	 */
	protected static String SINGLE_LOCATION_UPDATE_ACTION = "com.belravel.SINGLE_LOCATION_UPDATE_ACTION";
	
	public static interface GeoPositionFixDispatchListener
	{
		public abstract void onAcceptiblePositionFix(Location loc, String recordId);
	};
		
	public static void init(Context c)
	{
		context = c;
		locationManager = (LocationManager)c.getSystemService(Context.LOCATION_SERVICE);
		pendingRecords = new ArrayList<GeoFixRecord>();
		pendingReceivers = new HashMap<String, OneShotBroadcastRetriever>();
		pendingIntents = new HashMap<String, PendingIntent>();
	}
	
	/**
	 * Settles the record on the spot when it can. A record that is still open stays in
	 * pendingRecords until its listener or the delayed check removes it.
	 */
	public static void registerRecord(GeoFixRecord record)
	{
		//Ignore second attempts to make the same request
		if (pendingRecords.contains(record))
		{
			return;
		}
		
		DLog.v("------------BetterGeoLocationManager----------------------");
		pendingRecords.add(record);


		long now = System.currentTimeMillis();
		// Example: built at 1,000,000 ms, checked at 1,060,001 ms with max_fix_duration 60000
		// gives a difference of 60001, which is over the limit, so the record times out.
		boolean timedOut = ((now - record.request.time_of_request) > record.request.params.max_fix_duration);
		DLog.v("GeoCheck", "Timeout Check: now: " + now + " rec start: " + record.request.time_of_request + " : rec diff: " + (now - record.request.time_of_request) + " max allowable: " + record.request.params.max_fix_duration + " TIMEOUT: " + timedOut);

		//Check for timeout
		if (timedOut)
		{
			record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
			record.request.timeToFix = now - record.request.time_of_request;
			if (record.listener != null)
			{
				// The caller gets whatever the shared best fix is on timeout, which is null when
				// no fix has ever been seen.
				record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
			}
			//Remove the record
			pendingRecords.remove(record);
			return;
		}
			
		//Check to see if current best is good enough
		if (currentBestIsGoodEnough(record))
		{
			DLog.v("GeoCheck", "Current Best Location was good enough for record id: " + record.id);
			record.request.timeToFix = System.currentTimeMillis() - record.request.time_of_request;
			record.request.reason = GeoFixRequest.AcceptanceReason.GOOD_ENOUGH;
			if (record.listener != null)
			{
				record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
			}
			pendingRecords.remove(record);
			return;
		}
		
		LocationManager locationManager = getLocationManager();
		// The listener stays registered with the location manager until it accepts or times out. An
		// update past max_fix_duration times it out, and so does the check posted below when no
		// update comes at all.
		GeoLocationListener listener = new GeoLocationListener(record, locationManager);
		
		try {
			// NETWORK_AND_GPS registers the same listener with both providers, so one
			// removeUpdates call detaches it from both. GPS is added only if the device has a GPS
			// provider at all, enabled or not. A SecurityException here is only logged; the
			// delayed check below still times the record out.
			switch (record.request.provider)
				{
				case NETWORK:
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, listener);
					break;
				case GPS:
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, listener);
					break;
					
				case NETWORK_AND_GPS:
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, listener);
					if (BetterGeoLocationManager.hasGps())
					{
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, listener);
					}
					break;
				}
		}  catch (SecurityException se) {
			DLog.v("Security exception trying to request location");
		}

		// One millisecond past max_fix_duration, a record still pending drops its listener and is
		// registered again, which takes the timeout above and tells the caller.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// remove returns true only if the record is still pending, so a record the
				// listener already settled is not reported twice.
				if (pendingRecords.remove(record))
				{
					listener.removeUpdates();
					registerRecord(record);
				}
			}
		}, record.request.params.max_fix_duration + 1);
	}
	
	/**
	 * Uses the locationManager field directly, so init must have run. Continuous records and
	 * currentBestLocation are not touched.
	 */
	public static void registerSingleFixRecord(GeoFixRecord record)
	{
		DLog.v("GeoCheck", "------------BetterGeoLocationManager (SingleFixRequest) ----------------------");
		// Fixes must be newer than this cutoff. Example: now = 1,000,000 and out_of_date = 60000
		// give 940,000, so a fix stamped 940,000 or earlier is skipped.
		long out_of_date_ms = System.currentTimeMillis() - record.request.params.out_of_date;
		float bestAccuracy = Float.MAX_VALUE;
		Location bestLoc = null;
		long bestTime = Long.MIN_VALUE;
		for (String provider : locationManager.getAllProviders())
		{
			Location loc = null;
			try {
				loc = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException se) {
				DLog.v("Security exception trying to getLastKnownLocation");
			}

			if (loc != null)
			{
				DLog.v("GeoCheck", "Got location from " + provider + " provider: " + loc.getLatitude() + ", " + loc.getLongitude() + "(" + loc.getAccuracy() + ")");
			}
			else
			{
				DLog.v("GeoCheck", "Got null location for " + provider + " provider");
				continue;
			}
			
			float thisAccuracy = loc.getAccuracy();
			long thisTime = loc.getTime();
			DLog.v("GeoCheck", "Location time: " + thisTime + ", earliest time location is good: " + out_of_date_ms);
			
			//If the provider is newer than the existing oldest, and it's not too old
			if ((thisTime > out_of_date_ms) && (thisAccuracy < bestAccuracy))
			{
				DLog.v("GeoCheck", "Setting new best location value");
				bestLoc = loc;
				bestTime = thisTime;
				bestAccuracy = thisAccuracy;
			}
		}
		
		DLog.v("GeoCheck", "Accuracy is : " + bestAccuracy + " vs acceptible: " + record.request.params.acceptible_accuracy);
		
		DLog.v("GeoCheck", "Has existing location? " + (bestLoc != null) +
							", best time after min? " + (bestTime > out_of_date_ms) + 
							", best acc better than acceptable? " + (bestAccuracy <= record.request.params.acceptible_accuracy));
		
		//If there is a suitable existing location (i.e. exists, new enough, and accurate enough), use it
		if ((!record.request.force_update) && (bestLoc != null) 
				&& (bestTime > out_of_date_ms)
				&& (bestAccuracy <= record.request.params.acceptible_accuracy))
		{
			DLog.v("GeoCheck", "Existing location is sufficient " + bestLoc.getLatitude() + ", " + bestLoc.getLongitude());
			// The single-fix path calls the client listener with the request itself; the record's
			// dispatch listener is not used.
			record.request.listener.onAcceptiblePositionFix(bestLoc, record.request);
		}
		//If there is no suitable existing location, create a requestLocationUpdate request
		else
		{
			DLog.v("GeoCheck", "Making new location request");
			String providerString = "";
			if (record.request.provider == Provider.NETWORK)
			{
				providerString = LocationManager.NETWORK_PROVIDER; 
			}
			else //Prefer GPS if somebody requested "both" 
				//TODO is this the best course of action?
			{
				providerString = LocationManager.GPS_PROVIDER;
			}
			
			// Example action: the prefix, then "|gps|", then the record's UUID. The unique id
			// keeps each request's receiver and intent apart.
			String intentStr = SINGLE_LOCATION_UPDATE_ACTION + "|" + providerString + "|" + record.id;
			//Intent is unique for request because it is keyed by request id
			IntentFilter filter = new IntentFilter(intentStr);
			//Listener that hands the single fix to the request's client
			OneShotLocationListener listener = new OneShotLocationListener(record);
			
			//Create a broadcast receiver and register it so it get the request update
			OneShotBroadcastRetriever retriever = new OneShotBroadcastRetriever(listener);
			// Stored before registration so cancelSingleFixRequest can find and unregister it.
			pendingReceivers.put(record.id, retriever);
			// Only the app's own pending intent below broadcasts to it, so it is not exported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				context.registerReceiver(retriever, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				context.registerReceiver(retriever, filter);
			}
			
			//Create a pending intent, mutable since the location manager fills the fix into its extras
			Intent intent = new Intent(intentStr).setPackage(context.getPackageName());
			// Every request uses request code 0. The distinct action strings still keep the
			// pending intents separate, because intent matching compares actions.
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			pendingIntents.put(record.id, pIntent);
			
			try {
				// If this throws, the receiver stays registered until cancelSingleFixRequest
				// removes it.
				locationManager.requestSingleUpdate(providerString, pIntent);
			} catch (SecurityException se) {
				DLog.v("SecurityException calling requestSingleUpdate");
			}
		}
	}
	
	//Danger:  assumes we never get both a request to cancel, *and* immediately get
	//the listener callback that the request was already completed
	public static synchronized boolean cancelSingleFixRequest(String recordId)
	{
		DLog.v("GeoCheck", "Got cancel request for recordId: " + recordId);
		// A request counts as pending while its receiver is in pendingReceivers. That entry is
		// removed here and nowhere else.
		OneShotBroadcastRetriever retriever = pendingReceivers.get(recordId);
		if (retriever != null)
		{
			DLog.v("GeoCheck", "Unregistering single location update receiver");
			pendingReceivers.remove(recordId);
			
			try
			{
				// unregisterReceiver throws IllegalArgumentException when the receiver is already
				// gone, as happens after onReceive unregisters itself on delivery.
				context.unregisterReceiver(retriever);
			}
			catch (IllegalArgumentException ie)
			{
				//The broadcast receiver was not registered
				DLog.e("Broadcast receiver not registered", ie);
			}
			
			PendingIntent intent = pendingIntents.get(recordId);
			if (intent != null)
			{
				DLog.v("GeoCheck", "Unregistering single location update pending intent");
				// Stops the single update the location manager was told to deliver to this intent.
				locationManager.removeUpdates(intent);
			}
			
			return true;
		}
		else
		{
			DLog.v("GeoCheck", "Ignoring cancel request since original request is no longer pending");
			return false;
		}
		
	}

	
	public static boolean gpsEnabled()
	{
		// getProviders(true) lists only enabled providers, so this is false when GPS exists but is
		// switched off.
		List<String> providers = getLocationManager().getProviders(true);
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	
	public static boolean networkEnabled()
	{
		List<String> providers = getLocationManager().getProviders(true);
		return providers.contains(LocationManager.NETWORK_PROVIDER);
	}
	
	public static boolean hasGps()
	{
		// getProviders(false) lists every provider, so this is true even while GPS is disabled.
		List<String> providers = getLocationManager().getProviders(false);
		return providers.contains(LocationManager.GPS_PROVIDER);
	}
	
	public static boolean lbsEnabled()
	{
		LocationManager lm = getLocationManager();
		if (lm == null)
		{
			return false;
		}
		List<String> providers = lm.getProviders(true);
		return providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER);
	}
	
	public static boolean isGpsFix(Location loc)
	{
		return loc.getProvider().equals(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Takes the first non-null fix in the order GPS, network, passive, not the most accurate one.
	 * On a SecurityException it returns whatever it had before the throw, which may be null.
	 */
	public static Location getLastKnownLocation()
	{
		LocationManager lm = getLocationManager();
		Location loc = null;
		try {
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null)
			{
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (loc == null)
			{
				loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
			if (currentBestLocation == null) {
				currentBestLocation = loc;
			}
		} catch (SecurityException se) {
			DLog.v("SecurityException calling getLastKnownLocation");
		}
		return loc;
	}
	
	public static float getCurrentBestLocationAccuracy() {
		if (currentBestLocation == null) {
			// With no fix yet, 10000 m is returned as the accuracy.
			return 10000f;
		} else {
			return currentBestLocation.getAccuracy();
		}
	}
	
	/**
	 * Lazily fetched so it works even if the field was never filled; the context from init is
	 * still required.
	 */
	private static LocationManager getLocationManager()
	{
		if (locationManager == null)
		{
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		return locationManager;
	}
	
	private static boolean currentBestIsGoodEnough(GeoFixRecord record)
	{
		Location curLoc = currentBestLocation;
		
		DLog.v("GeoCheck", "Checking Best is Good engouh");
		if (curLoc == null)
		{
			DLog.v("GeoCheck", "Current Best is null");
			return false;
		}
		else
		{
			DLog.v("GeoCheck","Current Best estimate: " + currentBestLocation.getLatitude() + "  " + currentBestLocation.getLongitude() + " " + currentBestLocation.getAccuracy() + " ");
		}

		DLog.v("GeoCheck", "Expiration check: request: " + record.request.time_of_request + " fix time: " + curLoc.getTime() + " diff: " + (record.request.time_of_request - curLoc.getTime()));
		// Age is measured against the request time, not the current time. Example: request at
		// 100,000 and fix at 50,000 give 50,000 < 60000, so the fix is not expired.
		boolean notExpired = (record.request.time_of_request - curLoc.getTime()) < record.request.params.out_of_date;
		boolean accurate = currentBestLocation.getAccuracy() < record.request.params.acceptible_accuracy;
		DLog.v("GeoCheck", "Not expired: " + notExpired + " accurate: " + accurate);
		// The GPS clause reduces to: either GPS is not preferred, or the fix came from GPS.
		return notExpired && accurate &&
				(!(record.request.prefersGpsFix) || (record.request.prefersGpsFix && isGpsFix(curLoc)));
	}
	
	
	/**
	 * Returns whether location should replace currentBestLocation, judging newness first and
	 * accuracy second.
	 */
	private static boolean isBetterLocation(Location location, Location currentBestLocation, Params params)
	{
		if (currentBestLocation == null) {
		    // A new location is always better than no location
		    return true;
		}
		
		//Ignore if it's out-of-date
		long age_of_location = location.getTime() - currentBestLocation.getTime();
		// More than out_of_date newer wins outright, and more than out_of_date older loses
		// outright. Example: with 60000, fixes 61 s apart decide on time alone.
		boolean isSignificantlyNewer = age_of_location > params.out_of_date;
		boolean isSignificantlyOlder = age_of_location < -params.out_of_date;
		boolean isNewer = age_of_location > 0;
		
		//If more recent, automatically take it
		if (isSignificantlyNewer) {
		    return true;
		} else if (isSignificantlyOlder) {
		    return false;
		}
		
		//If same age, use most accurate
		int accuracy_diff = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracy_diff > 0;
		boolean isMoreAccurate = accuracy_diff < 0;
		
		if (isMoreAccurate)
		{
			return true;
		}
		else
		{
			//If equally accurate, take latest
			return isNewer && !isLessAccurate;
		}
	}
	
	/**
	 * Null-safe string equality: two nulls match, and a single null matches nothing.
	 */
	private static boolean isSameProvider(String provider1, String provider2)
	{
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}	
	
	
	/**
	 * Stays registered until onLocationChanged settles its record, or until the delayed check in
	 * registerRecord calls removeUpdates.
	 */
	public static class GeoLocationListener implements LocationListener
	{
		public GeoFixRecord record;
		public LocationManager locationManager;

		public GeoLocationListener(GeoFixRecord record, LocationManager lManager)
		{
			this.record = record;
			this.locationManager = lManager;
		}
		
		public void removeUpdates() {
			LocationManager lm = BetterGeoLocationManager.getLocationManager();
			try {
				lm.removeUpdates(this);
			} catch (SecurityException se) {
				DLog.v("SecurityException calling removeUpdates");
			}
		}
		
		@Override
		public void onLocationChanged(Location location) 
		{
			DLog.v("GeoCheck", "BetterGeoLocationManager------- Location update: accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " long: " + location.getLongitude());

			boolean isBetter = isBetterLocation(location, currentBestLocation, record.request.params);
			
			long loctime = location.getTime();
			long reqTime = record.request.time_of_request;
			// The timeout uses the fix's own timestamp, not the wall clock, so a late-delivered
			// fix that is stamped early does not time out here.
			boolean timedOut = ((loctime - reqTime) > record.request.params.max_fix_duration);
			DLog.v("GeoCheck", "Timeout: " + timedOut + "  loc time: " + loctime + " req start: " + record.request.time_of_request + " : req diff: " + (loctime - record.request.time_of_request));
			
			if (isBetter)
			{
				// The tests below read currentBestLocation, not this update, so an earlier better
				// fix can be the one that gets accepted. It is non-null from here on, since
				// isBetterLocation accepts anything when it was null.
				currentBestLocation = location;
			}
			
			boolean accurate = currentBestLocation.getAccuracy() < record.request.params.acceptible_accuracy;
			boolean isGps = isGpsFix(currentBestLocation);
			long now = System.currentTimeMillis();
			
			if (timedOut)
			{
				record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
				record.request.timeToFix = now - record.request.time_of_request;
				if (record.listener != null)
				{
					record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
				}
				try {
					locationManager.removeUpdates(this);
				} catch (SecurityException se) {
					DLog.v("SecurityException calling removeUpdates");
				}
				pendingRecords.remove(record);
				return;
			}
			else if (accurate)
			{
				record.request.reason = GeoFixRequest.AcceptanceReason.ACCURATE;
				record.request.timeToFix = now - record.request.time_of_request;
				if (record.request.prefersGpsFix)
				{
					// When GPS is preferred, a non-GPS fix is accepted only in the last 5 s.
					// Example: with max 60000, timeToFix must exceed 55000. Until then the
					// listener keeps waiting; an inaccurate fix that has not timed out also just
					// waits.
					if (isGps || (record.request.timeToFix > (record.request.params.max_fix_duration-5000)))
					{
						if (record.listener != null)
						{
							record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
						}
						try {
							locationManager.removeUpdates(this);
						} catch (SecurityException se) {
							DLog.v("SecurityException calling removeUpdates");
						}
						pendingRecords.remove(record);
					}
				}
				else
				{
					if (record.listener != null)
					{
						record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
					}
					try {
						locationManager.removeUpdates(this);
					} catch (SecurityException se) {
						DLog.v("SecurityException calling removeUpdates");
					}
					pendingRecords.remove(record);
				}
				
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}
		

		@Override
		public void onProviderEnabled(String provider) {}
		

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		
	}
	
	/**
	 * Hands a single fix straight to the request's client listener, with no accuracy or age
	 * checks.
	 */
	protected static class OneShotLocationListener implements LocationListener
	{
		private GeoFixRecord record;
		
		public OneShotLocationListener(GeoFixRecord record)
		{
			this.record = record;
		}

		@Override
		public void onLocationChanged(Location location) {
			record.request.listener.onAcceptiblePositionFix(location, record.request);
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}
	
	protected static class OneShotBroadcastRetriever extends BroadcastReceiver
	{
		private OneShotLocationListener listener;
		
		public OneShotBroadcastRetriever(OneShotLocationListener l)
		{
			listener = l;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering first means each receiver handles at most one broadcast.
			context.unregisterReceiver(this);
			Bundle extras = intent.getExtras();
			// The fix comes in the KEY_LOCATION_CHANGED extra. If it is absent, nothing is
			// forwarded but the cleanup below still runs.
			Location loc = (Location)extras.get(LocationManager.KEY_LOCATION_CHANGED);
			if (loc != null && listener != null) {
				listener.onLocationChanged(loc);
			}
			// Drops the record's pending intent and stops its updates so the location manager
			// holds nothing for it after delivery.
			PendingIntent pIntent = pendingIntents.get(listener.record.id);
			if (pIntent != null) {
				pendingIntents.remove(listener.record.id);
				locationManager.removeUpdates(pIntent);
			}	
		}
	}
}
