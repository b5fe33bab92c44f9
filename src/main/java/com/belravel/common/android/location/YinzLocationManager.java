/*
 * Wraps the Android LocationManager in static methods that find acceptable positions and report
 * them to YinzGeoDispatcher, and init must run first. A fix comes either from the system's cached
 * last-known locations, filtered by age and accuracy, or from a one-shot update. For a one-shot
 * update, updateSingleFix registers a OneShotBroadcastRetriever for a per-record action and asks
 * the system to broadcast one fix to it through a PendingIntent. The receiver passes the fix to a
 * OneShotLocationListener, which saves it as currentBestLocation and forwards it with its record
 * to the dispatcher singleton. Pending receivers and intents are keyed by record id so
 * cancelSingleFixRequest can undo a request.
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
import android.text.format.DateUtils;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class YinzLocationManager {
    
    /**
     * Only GPS selects the GPS provider in the methods here; NETWORK and NETWORK_AND_GPS both map
     * to the network provider.
     */
    public enum Provider{NETWORK, GPS, NETWORK_AND_GPS}
    
    public static final boolean NEW_4G_VENUE_DEBUG = false;

    /**
     * Last non-null fix delivered to a OneShotLocationListener. It is null until the first
     * one-shot update arrives and is read by the accuracy and age helpers below.
     */
    private static Location currentBestLocation;
    
    /**
     * Prefix of each broadcast action; updateSingleFix appends the provider name and record id so
     * every pending request gets its own action.
     */
    protected static String SINGLE_LOCATION_UPDATE_ACTION = "com.belravel.SINGLE_LOCATION_UPDATE_ACTION";
    /**
     * Both pending maps are keyed by GeoFixRecord.id, filled by updateSingleFix and null until
     * init runs.
     */
    private static HashMap<String, YinzLocationManager.OneShotBroadcastRetriever> pendingReceivers;
    private static HashMap<String, PendingIntent> pendingIntents;
    private static Context context;
    private static ArrayList<GeoFixRecord> pendingRecords;
    private static LocationManager locationManager;
    private static Handler mainHandler;
    
    public static final int ACCURACY_MAX_VALUE = 100000000;
    /**
     * Sets the context and system service used throughout and creates the maps; without it
     * updateSingleFix and cancelSingleFixRequest fail with NullPointerException.
     */
    public static void init(Context ctx) {
        context = ctx;
        mainHandler = new Handler(ctx.getApplicationContext().getMainLooper());
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        pendingRecords = new ArrayList<GeoFixRecord>();
        pendingReceivers = new HashMap<String, YinzLocationManager.OneShotBroadcastRetriever>();
        pendingIntents = new HashMap<String, PendingIntent>();
        
    }
	
	
	
	/**
	 * Acceptance limits for a cached fix: max_age_of_fix in milliseconds, and min_accuracy as an
	 * upper bound in metres on the fix's accuracy radius.
	 */
	public static class Params{
		public long max_age_of_fix;
		public float min_accuracy;
		public float acceptible_accuracy;
		
		
		
		/**
		 * Defaults are 15 minutes, 200 m and 50 m.
		 */
		public Params(){
			max_age_of_fix = DateUtils.MINUTE_IN_MILLIS * 15;
			min_accuracy = 200.0f;
			acceptible_accuracy = 50.0f;
		}
		
		public Params(long max_age, float min_acc, float good_acc) {
			max_age_of_fix = max_age;
			min_accuracy = min_acc;
			acceptible_accuracy = good_acc;
		}
		
		/**
		 * acceptible_accuracy keeps its default of 0 here.
		 */
		public Params(long max_age, float min_acc) {
			max_age_of_fix = max_age;
			min_accuracy = min_acc;
		}
		
		
		
	} 
	
	///////////////////////////
	//		CLIENT CLASSES	//
	//////////////////////////
	
	public interface GeoPositionFixClientListener{
		/**
		 * l may be null when the non-forced path finds no cached fix that qualifies.
		 */
		public void onAcceptiblePositionFix(Location l, GeoFixRequest r);
	}
	
	
	
	
	/**
	 * Has its own random id, separate from the request's, and that id keys the manager's pending
	 * maps and its broadcast action.
	 */
	public static class GeoFixRecord{
		public GeoFixRequest request;
		public GeoPositionFixDispatchListener listener;
		public String id = "";
		
		public GeoFixRecord(GeoFixRequest request, GeoPositionFixDispatchListener l){
			id = UUID.randomUUID().toString();
			this.request = request;
			this.listener = l;
		}
	}
	
	public interface GeoPositionFixDispatchListener{
		public void onAcceptiblePositionFix(Location l, GeoFixRecord r);
	}
	
	/**
	 * id is a random UUID handed back to the client; time_of_request is wall-clock milliseconds at
	 * creation.
	 */
	public static class GeoFixRequest{
		public YinzGeoDispatcher.UseType useType;
		public String id = "";
		public GeoPositionFixClientListener listener;
		public Params params;
		public Provider provider;
		public long time_of_request;
		public long timeToFix;
		public int tries;
		public boolean force_update;
		public long monitorPeriod;
		public AcceptanceReason reason;
		public YinzGeoDispatcher.FixRequestType type;
		
		public enum AcceptanceReason{TIMEOUT, ACCURATE, GOOD_ENOUGH};
		
		public GeoFixRequest(YinzGeoDispatcher.UseType type, GeoPositionFixClientListener list, Provider provider, Params params, YinzGeoDispatcher.FixRequestType t){
			id = UUID.randomUUID().toString();
			useType = type;
			listener = list;
			this.params = params;
			this.provider = provider;
			this.type = t;
			time_of_request = System.currentTimeMillis();
		}

		
		
		
	}

	
	
	
	/**
	 * A cached fix is usable when its time is above 0 and its accuracy radius is under 5000 m.
	 * Only the network provider's usable fix, or failing that the GPS one, is returned, and the
	 * result is null when neither qualifies. For example, a network fix at 6000 m is rejected, so
	 * a 30 m GPS fix would be returned instead.
	 */
	public static Location getRoughLastKnownLocation(){
		

		ArrayList<Location> good = new ArrayList<Location>();
		HashMap<String, Location> good_map = new HashMap<String, Location>();
		ArrayList<Location> bad = new ArrayList<Location>();
		HashMap<String, Location> bad_map = new HashMap<String, Location>();
		
		
		List<String> providers = locationManager.getAllProviders();		
		for (Iterator<String> iterator = providers.iterator(); iterator
				.hasNext();) {
			String provider = iterator.next();
			
			Location l = null;
			// Without location permission getLastKnownLocation throws SecurityException; that
			// provider is then skipped after logging.
			try{
				l = locationManager.getLastKnownLocation(provider);
			}catch(SecurityException e){
			    DLog.v("SecurityException calling getLastKnownLocation");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(l != null){
				long age = l.getTime();
                
                DLog.v("GeoCheck","System-cached location from " + provider + ": " + l.getLatitude() + ", " + l.getLongitude() + "(" + l.getAccuracy() + ") Expired: " + (age <= 0));
                
                float acc = l.getAccuracy();
                
                
                if(age > 0 && acc < 5000){
                	good.add(l);
                	good_map.put(provider, l);
                }else{
                	bad.add(l);
                	bad_map.put(provider, l);
                }
			}
		}
		
		Location max = good_map.get(LocationManager.NETWORK_PROVIDER);
		if(max == null){
			max = good_map.get(LocationManager.GPS_PROVIDER);
		}
		
		
		return max;
	}
	
	public static Location getLastKnownLocationForProvider(YinzLocationManager.GeoFixRecord record){
		
		String provider_string = record.request.provider == Provider.GPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		
		DLog.v("GeoCheck", "------------ YinzLocationManager (Last Known Provider Fix Request - [" + provider_string + "]) ----------------------");
		
		
		// Fixes must be newer than this cut-off. With max_age_of_fix of 15 minutes, a fix taken 16
		// minutes ago falls below the threshold and is rejected.
		long expiration_threshold = System.currentTimeMillis() - record.request.params.max_age_of_fix;
		ArrayList<Location> good = new ArrayList<Location>();
		HashMap<String, Location> good_map = new HashMap<String, Location>();
		ArrayList<Location> bad = new ArrayList<Location>();
		HashMap<String, Location> bad_map = new HashMap<String, Location>();
		
		
		List<String> providers = locationManager.getAllProviders();		
		for (Iterator<String> iterator = providers.iterator(); iterator
				.hasNext();) {
			String provider = iterator.next();
			
			Location l = null;
			try{
				l = locationManager.getLastKnownLocation(provider);
			}catch(SecurityException e){
				DLog.v("SecurityException calling getLastKnownLocation");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(l != null){
				long age = l.getTime();
                
                DLog.v("GeoCheck","System-cached location from " + provider + ": " + l.getLatitude() + ", " + l.getLongitude() + "(" + l.getAccuracy() + ") Expired: " + (age <= expiration_threshold));
                
                float acc = l.getAccuracy();
                
                
                // Both tests are strict: with min_accuracy 200, a fix whose radius is exactly 200
                // m is rejected.
                if(age > expiration_threshold && acc < record.request.params.min_accuracy){
                	good.add(l);
                	good_map.put(provider, l);
                }else{
                	bad.add(l);
                	bad_map.put(provider, l);
                }
			}
		}
		
		// Only the requested provider's usable fix is returned, even if another provider has a
		// better one.
		Location max = good_map.get(provider_string);
		
		
		return max;
	}
	
	/**
	 * Receives the broadcast sent by the PendingIntent from updateSingleFix and hands the fix to
	 * its OneShotLocationListener.
	 */
	protected static class OneShotBroadcastRetriever extends BroadcastReceiver{
		private YinzLocationManager.OneShotLocationListener listener;
		public OneShotBroadcastRetriever(YinzLocationManager.OneShotLocationListener listener){
			this.listener = listener;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Unregistering first makes the receiver fire once. The pendingReceivers entry stays,
			// so a later cancel for this record still returns true, and its second unregister
			// raises IllegalArgumentException, which cancelSingleFixRequest catches.
			context.unregisterReceiver(this);
			
			// The fix travels in the extras under KEY_LOCATION_CHANGED; when it is absent, the
			// listener is not called.
			Location loc = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
			if(listener != null && loc != null){
				listener.onLocationChanged(loc);
			}
			
			// Dropping the PendingIntent and calling removeUpdates ends the system request tied to
			// this record.
			PendingIntent loc_intent = pendingIntents.get(listener.record.id);
			
			if(loc_intent != null){
				pendingIntents.remove(listener.record.id);
				locationManager.removeUpdates(loc_intent);
			}
			
		}
		
	}
	/**
	 * Carries the record so the dispatcher can map a delivered fix back to the client's request.
	 */
	protected static class OneShotLocationListener implements LocationListener{
		
		private GeoFixRecord record;
		
		public OneShotLocationListener(GeoFixRecord r){
			record = r;
		}
		
		@Override
		public void onLocationChanged(Location l) {
			DLog.v("GeoCheck", "NEW FIX RECEIVED FOR PROVIDER: " + (l != null ? l.getProvider() : "null location"));
			if(l != null){
				// Only non-null fixes replace currentBestLocation, but the dispatcher is called
				// either way.
				currentBestLocation = l;
			}
			YinzGeoDispatcher.getInstance().onAcceptiblePositionFix(l, record);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		
	}
	public static void updateSingleFix(YinzLocationManager.GeoFixRecord record) {
		
		
		if(record == null){
			DLog.v("GeoCheck", "updateSingleFix(): Record is NULL! CANNOT update fix!");
			return;
		}
		
		
		String provider_string = record.request.provider == Provider.GPS ? LocationManager.GPS_PROVIDER: LocationManager.NETWORK_PROVIDER;
		// Unique per record: the action prefix, then gps or network, then the record's UUID,
		// joined by |. PendingIntent matching compares actions, so request code 0 with
		// FLAG_UPDATE_CURRENT still gives each record its own PendingIntent instead of overwriting
		// another's.
		String bcast_key = SINGLE_LOCATION_UPDATE_ACTION + "|" + provider_string + "|" + record.id;
		
		DLog.v("GeoCheck","System-cached location IS NOT sufficient, was force required?: " + record.request.force_update + ", Making new location request");
		
	    IntentFilter filter = new IntentFilter(bcast_key);
		
	    OneShotLocationListener listener = new OneShotLocationListener(record); 
	    OneShotBroadcastRetriever retriever = new OneShotBroadcastRetriever(listener);
	    // Stored by record id so cancelSingleFixRequest can unregister it.
	    pendingReceivers.put(record.id, retriever);
		// Only the app's own PendingIntent below broadcasts to it, so it is not exported.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			context.registerReceiver(retriever, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			context.registerReceiver(retriever, filter);
		}
		
		// setPackage limits delivery of the broadcast to this app.
		Intent location_broadcast = new Intent(bcast_key).setPackage(context.getPackageName());
		
		// Mutable, since the location manager fills the fix into the broadcast's extras.
		PendingIntent loc_intent = PendingIntent.getBroadcast(context,
                0, location_broadcast,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		pendingIntents.put(record.id, loc_intent);
		// A SecurityException is only logged and leaves the receiver registered. Any other
		// exception cancels by record id, unregistering the receiver and dropping the
		// PendingIntent.
		try {
		  locationManager.requestSingleUpdate(provider_string, loc_intent);
		  
		} catch (SecurityException e) {
			DLog.v("SecurityException calling requestSingleUpdate");
		} catch (Exception e) {
		  cancelSingleFixRequest(record.id);
		  e.printStackTrace();
		}
		
	}
		
	

	
	/**
	 * Dispatcher callers pass a record id, matching the keys updateSingleFix uses. Returns true
	 * only when a receiver was still pending, and only then is the PendingIntent looked up. The
	 * method is synchronized on the class, so two concurrent cancels for one record remove it
	 * once.
	 */
	public static synchronized boolean cancelSingleFixRequest(String request_id) {
		
		DLog.v("GeoCheck", "Got cancel request for recordId: " + request_id);
		
		YinzLocationManager.OneShotBroadcastRetriever broadcast = pendingReceivers.get(request_id);
		
		
		if(broadcast != null){
			DLog.v("GeoCheck", "Unregistering single location update receiver");
			pendingReceivers.remove(request_id);
			try{context.unregisterReceiver(broadcast);}catch(IllegalArgumentException e){
				DLog.e("Broadcast receiver not registered", e);
			}
			
			PendingIntent loc_intent = pendingIntents.get(request_id);
			if(loc_intent != null){
				DLog.v("GeoCheck", "Unregistering single location update pending intent");
				pendingIntents.remove(request_id);
				
				try{
					locationManager.removeUpdates(loc_intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
	        return true;
	    }
	    
		DLog.v("GeoCheck", "Ignoring cancel request since original request is no longer pending");
		return false;
	}
	
/**
 * getProviders(true) lists only enabled providers, so this is false when GPS exists but is
 * switched off.
 */
public static boolean gpsEnabled(){
		
		LocationManager locationManager;
		
		locationManager = getLocationManager();
		
		if(locationManager != null){
			List<String> providers = locationManager.getProviders(true);
			
			if(providers.contains(LocationManager.GPS_PROVIDER)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}



public static boolean networkEnabled(){
	
	LocationManager locationManager;
	
	locationManager = getLocationManager();
	
	
	
	if(locationManager != null){
		List<String> providers = locationManager.getProviders(true);
		
		if(providers.contains(LocationManager.NETWORK_PROVIDER)){
			return true;
		}else{
			return false;
		}
	}else{
		return false;
	}
}


	/**
	 * getProviders(false) lists providers whether enabled or not, so this reports GPS hardware
	 * even when it is turned off.
	 */
	public static boolean hasGps(){
	    	
		LocationManager locationManager;
            
		locationManager = getLocationManager();
	    	
		if(locationManager != null){
	    		List<String> providers = locationManager.getProviders(false);
	    		
	    		if(providers.contains(LocationManager.GPS_PROVIDER)){
	    			return true;
	    		}else{
	    			return false;
	    		}
	    	}else{
	    		return false;
	    	}
	}
	
	/**
	 * True when either GPS or the network provider is enabled.
	 */
	public static boolean lbsEnabled(){
    	
    	LocationManager locationManager;
    	
    	locationManager = getLocationManager();
    	
    	
    	
    	if(locationManager != null){
    		List<String> providers = locationManager.getProviders(true);
    		
    		if(providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)){
    			return true;
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
	

	/**
	 * Decided only by the fix's provider name; a null fix is not a GPS fix.
	 */
	public static boolean isGpsFix(Location loc){
		
		if(loc == null){
			return false;
		}
		String provider_string = loc.getProvider();
		if(provider_string.equals(LocationManager.GPS_PROVIDER)){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
     * Returns the accuracy of the current best location, or 10000 if none yet received
     */
    public static float getCurrentBestLocationAccuracy(){
        return (currentBestLocation==null) ? 10000.0f : currentBestLocation.getAccuracy();
    }
    
    /**
     * Returns a boolean value whether or the specified amount of time has elapsed since the last geofix
     * @param duration The duration to test if elapsed
     * @return Boolean whether or not it has been at least 'duration' since last fix
     */
    public static boolean isCurrentBestFixOlderThan(long duration){
        // With no fix yet, any duration counts as elapsed. For a fix at time T and duration 60000,
        // the result turns true once now is strictly after T plus 60 seconds.
        if(currentBestLocation==null) return true;
        
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(currentBestLocation.getTime() + duration);
        
        Calendar now = Calendar.getInstance();
        return now.after(time);
    }
    
    /**
     * This comparator sorts locations from oldest to newest
     */
    private static Comparator<Location> time_sort = new Comparator<Location>()
            {
              public int compare(Location one, Location two)
              {
                return Long.valueOf(one.getTime()).compareTo(two.getTime());
              }
            };
            
    /**
     * This comparator sorts locations by ascending accuracy radius
     */
    private static Comparator<Location> accuracy_sort = new Comparator<Location>()
            {
              public int compare(Location one, Location two)
              {
                return ((Float)one.getAccuracy()).compareTo(two.getAccuracy());
              }
            };
            
            
    /**
     * Fetches the system service lazily if init has not set it, though it still needs the context
     * from init.
     */
    private static LocationManager getLocationManager(){
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }
}
