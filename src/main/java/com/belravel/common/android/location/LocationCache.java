/*
 * Stores the last-known position (latitude, longitude, accuracy and a UTC timestamp) in a private
 * SharedPreferences file and reads it back as an Android Location. persist writes each value as a
 * string passed through SimpleCrypto.encode, and retrieve reverses it with SimpleCrypto.decode
 * using the same key, so the two must stay in step. clear overwrites the stored entry rather than
 * deleting it. Both isExpired overloads call retrieve and compare the stored fix time against a
 * window.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.SimpleCrypto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LocationCache 
{
	
	/**
	 * Shared formatter for stored timestamps. The quoted 'Z' is only a literal, so the static
	 * block must pin the zone to GMT for the text to be UTC and for parse to return the instant
	 * that format was given.
	 */
	public static final SimpleDateFormat locationTimestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	public static final String PREFERENCES_FILENAME = "LocationCache Preferences Filename";
    public static final String PREFERENCES_LAST_LAT = "LocationCache Preferences Last Lat";
    public static final String PREFERENCES_LAST_LON = "LocationCache Preferences Last Lon";
    public static final String PREFERENCES_LAST_ACC = "LocationCache Preferences Last Acc";
    public static final String PREFERENCES_LAST_TIMESTAMP = "LocationCache Preferences Last Timestamp";
    
	static{
		locationTimestampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	



	 public static void persist(Context context, double lat, double lon, double acc, Date timestamp){
			
			// Store our last-known geolocation in a SharedPreference		
            SharedPreferences geolocationPrefs = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = geolocationPrefs.edit();
            // retrieve rebuilds this key the same way; if the two derivations ever differ, every
            // decode fails and retrieve returns null.
            String key = new StringBuilder(PREFERENCES_FILENAME).reverse().toString();
            try {
                
				// A missing timestamp is stored as the epoch
				editor.putString(PREFERENCES_LAST_TIMESTAMP, SimpleCrypto.encode(key, locationTimestampFormat.format(timestamp != null ? timestamp : new Date(0))));
            
	            editor.putString(PREFERENCES_LAST_LAT, SimpleCrypto.encode(key, Double.toString(lat)));
	            editor.putString(PREFERENCES_LAST_LON, SimpleCrypto.encode(key, Double.toString(lon)));
	            editor.putString(PREFERENCES_LAST_ACC, SimpleCrypto.encode(key, Double.toString(acc)));
	
            } catch (Exception ex) {
                // A failure part way through is only logged. The puts already made are still
                // committed below, so the file can end up holding a new timestamp beside older
                // coordinates.
                DLog.e("Error persisting location cache", ex);
            }
            
            // commit blocks until the values are written, so a retrieve right after persist sees
            // them.
            editor.commit(); 
            
            DLog.v("GeoCheck", "Committed new location to cache");
	}
	
	 public static void clear(Context context){
			
			// Overwrites the keys rather than removing them. retrieve still returns a Location at
			// 0,0 with accuracy 100000000 and time 0, and the 24-hour isExpired reports it expired
			// because epoch plus 24 hours is long past.
			persist(context, 0, 0, 100000000, new Date(0));
	}
	 public static Location retrieve(Context context){
			
		 	Location location = new Location("LocationCache");
		 	
			
			// Read our last-known geolocation from a SharedPreference		
            String key = new StringBuilder(PREFERENCES_FILENAME).reverse().toString();
            SharedPreferences geolocationPrefs = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);

            // Only the three coordinate keys are required. If the timestamp cannot be parsed, the
            // fix is returned with time 0 instead of null.
            if(geolocationPrefs.contains(PREFERENCES_LAST_LAT) && geolocationPrefs.contains(PREFERENCES_LAST_LON) && geolocationPrefs.contains(PREFERENCES_LAST_ACC)){
                try {
                    location.setLatitude(Double.parseDouble(SimpleCrypto.decode(key, geolocationPrefs.getString(PREFERENCES_LAST_LAT, "0"))));
                    location.setLongitude(Double.parseDouble(SimpleCrypto.decode(key, geolocationPrefs.getString(PREFERENCES_LAST_LON, "0"))));
                    // Accuracy is stored from a double but read back as a float, the type Location
                    // takes.
                    location.setAccuracy(Float.parseFloat(SimpleCrypto.decode(key, geolocationPrefs.getString(PREFERENCES_LAST_ACC, String.valueOf(100000000)))));
                    try {
                        String date_s = SimpleCrypto.decode(key, geolocationPrefs.getString(PREFERENCES_LAST_TIMESTAMP,""));
                   
						Date d = locationTimestampFormat.parse(date_s);
						location.setTime(d.getTime());
                    }
                    catch (ParseException exc) {
                        DLog.e("Error parsing expiration date", exc);
                        location.setTime(0);
                    }
                } catch (Exception ex) {
                    // Any other failure, such as a decode error or a NumberFormatException,
                    // discards the whole entry rather than returning a partial Location.
                    DLog.e("Error retrieving location data", ex);
                    return null;
                }
            }else{
            	DLog.v("GeoCheck", "No lat/lon/acc values stored in LocationCache");
            	
            	return null;
            }
           
                    
           
            return location;
	 }
	 public static boolean isExpired(Context ctx){
		 
		 Location loc = retrieve(ctx);
		 if(loc == null){
			 DLog.v("GeoCheck", "Found null location in loc cache isExpired()");
			 return true;
		 }
		 
		 	Calendar c = Calendar.getInstance();
			c.setTimeInMillis(loc.getTime());
			
			// For a fix taken at time T, the fix is fresh until T+24h and expired once now is
			// strictly after that instant. At exactly T+24h it still counts as fresh.
			c.add(Calendar.HOUR_OF_DAY, 24);
			
			Calendar now = Calendar.getInstance();
			if(now.after(c)){
				return true;
			}else{
				return false;
			}
	 }
	 public static boolean isExpired(Context ctx, int ms){
		 
		 Location loc = retrieve(ctx);
		 if(loc == null){
			 DLog.v("GeoCheck", "Found null location in loc cache isExpired()");
			 return true;
		 }
		 DLog.v("GeoCheck", "Checking expiration in isExpired()");
		 	Calendar c = Calendar.getInstance();
			c.setTimeInMillis(loc.getTime());
			
			// ms is an int, so the longest window is Integer.MAX_VALUE milliseconds, about 24.8
			// days. With ms = 600000, a fix older than ten minutes counts as expired.
			c.add(Calendar.MILLISECOND, ms);
			
			Calendar now = Calendar.getInstance();
			if(now.after(c)){
				return true;
			}else{
				return false;
			}
	 }
	 
	
}
