/*
 * Hands single-fix location requests from clients to YinzLocationManager and routes the resulting
 * fixes back to each client's listener. Each request pairs a GeoFixRequest, whose id the client
 * holds, with a GeoFixRecord, whose id the manager uses. The two maps are keyed crosswise:
 * record_map by request id, request_map by record id. Fixes come in through
 * onAcceptiblePositionFix with a record whose id finds the request, and cancelling walks the same
 * maps from the other side. Single-fix map access goes through synchronized helpers on one shared
 * instance.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.format.DateUtils;

import com.belravel.common.android.location.YinzLocationManager.GeoFixRecord;
import com.belravel.common.android.location.YinzLocationManager.GeoFixRequest;
import com.belravel.common.android.location.YinzLocationManager.GeoPositionFixClientListener;
import com.belravel.common.android.location.YinzLocationManager.Params;
import com.belravel.common.android.location.YinzLocationManager.Provider;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class YinzGeoDispatcher implements YinzLocationManager.GeoPositionFixDispatchListener{
	
	public enum UseType{RADIO, LIVE_VIDEO, MARKET_CHECK, @Deprecated CHECKIN, GEOFENCE_LOW, GEOFENCE_MED, GEOFENCE_HIGH};
	public static enum FixRequestType{SINGLE_FIX, MONITOR};
	
	private static Handler mainThreadHandler;
	
	private Map<String, GeoFixRequest> request_map;
	private Map<String, GeoFixRecord> record_map;
	
	private static YinzGeoDispatcher instance = getInstance();
	
	@Deprecated
	public static Params getDefaultParams(UseType u){
		
		long max_age_of_fix = DateUtils.MINUTE_IN_MILLIS * 15;
		float min_acc = 500;
		
		// Every use type falls through to break, so each gets 15 minutes and 500 m. The
		// two-argument Params constructor leaves acceptible_accuracy at 0.
		switch(u){
		case CHECKIN:
		case LIVE_VIDEO:
		case MARKET_CHECK:
		case RADIO:
		case GEOFENCE_LOW:
		case GEOFENCE_MED:
		case GEOFENCE_HIGH:
		default:
			break;
		}
		
		return new Params(max_age_of_fix, min_acc);
	}
	
	
	public static void init(Context ctx){
		// Binds a handler to the main looper; mainThreadHandler stays null until this runs.
		mainThreadHandler = new Handler(ctx.getMainLooper());
	}
	
	public static YinzGeoDispatcher getInstance(){
		
		
		if(instance == null){
			instance = new YinzGeoDispatcher();
		}
		return instance;
	}
	
	protected YinzGeoDispatcher() {
		request_map = new HashMap<String, YinzLocationManager.GeoFixRequest>();
		active_monitors = new HashMap<GeoFixRequest, Timer>();
		record_map = new HashMap<String, YinzLocationManager.GeoFixRecord>();
	}
	
	private void putRecord(String id, GeoFixRecord r){
		synchronized(record_map){
			record_map.put(id, r);
		}
	}
	private GeoFixRecord getRecord(String id){
		synchronized(record_map){
			return record_map.get(id);
		}
	}
	
	//TODO: throw if record by request id doesn't exist
	public boolean cancelSingleFixRequest(String request_id){
		
		
		// The record is found by request id, and the manager is then cancelled by record id
		// because the manager keys its receivers by record id. Returns false for an unknown
		// request id, or the manager's false when nothing is still pending, as after a delivered
		// fix.
		YinzLocationManager.GeoFixRecord record = getRecord(request_id);
		
		if(record != null){
			String record_id = record.id;
			
			DLog.v("Cancelling and removing record " + record_id + " for request id: " + request_id);
			removeRecord(request_id);
			removeRequest(record_id);
			
			return YinzLocationManager.cancelSingleFixRequest(record_id);
		}else{
			return false;
		}
	}
		
		private void removeRecord(String id){
			synchronized(record_map){
				record_map.remove(id);
			}
			
		}
		
		private void putRequest(String id, GeoFixRequest r){
			synchronized(request_map){
				request_map.put(id, r);
			}
		}
		private GeoFixRequest getRequest(String id){
			synchronized(request_map){
				return request_map.get(id);
			}
		}
		private void removeRequest(String id){
			synchronized(request_map){
				request_map.remove(id);
			}
			
		}
	/**
	 * Starts from a record id; returns false and leaves both maps untouched when no request is
	 * stored under it.
	 */
	private boolean cancelSingleFixRecord(String record_id){
				
		YinzLocationManager.GeoFixRequest request = getRequest(record_id); 
		
		
		if(request != null){
			removeRecord(request.id);
			removeRequest(record_id);
			return YinzLocationManager.cancelSingleFixRequest(record_id);
		}else{
			return false;
		}
	}
	
	//MONITOR METHODS
	private Map<GeoFixRequest, Timer> active_monitors;
	
	/**
	 * Returns quietly if the request or its Timer is not found. purge followed by cancel drops
	 * queued tasks and terminates the timer.
	 */
	public void cancelMonitor(String record_id){
		
		GeoFixRequest r = request_map.get(record_id);
		
		if(r == null){ 
			return;
		}
		
		Timer t = active_monitors.get(r);
		
		if(t == null){
			return;
		}
		
		t.purge();
		t.cancel();
		
		active_monitors.remove(r);
		
	}
	
	//SINGLE FIX METHODS
	public String requestSingleFix(UseType useType, Params p, GeoPositionFixClientListener listener, Provider prov, boolean force_update){
		
        
		GeoFixRequest r = new GeoFixRequest(useType, listener, prov, p, FixRequestType.SINGLE_FIX);
		
		// The record gets this singleton as its dispatch listener, so fixes from the manager come
		// back through onAcceptiblePositionFix.
		GeoFixRecord rec = new GeoFixRecord(r, instance);
        
        putRequest(rec.id, r);
        putRecord(r.id, rec);
        
		
        r.force_update = force_update;
        
        // With force_update, a one-shot system update is started and the client is called later.
        // Otherwise the client is called at once with the cached fix for the provider. That fix is
        // null when none is newer than max_age_of_fix with accuracy below min_accuracy, and the
        // map entries stay until a cancel removes them.
        if(force_update)
        {
            YinzLocationManager.updateSingleFix(rec);
        }else{
        	
        	Location received = YinzLocationManager.getLastKnownLocationForProvider(rec);
        	r.listener.onAcceptiblePositionFix(received, r);
        }
		
        // This request id is what cancelSingleFixRequest expects.
        return r.id;
	}
	
	/**
	 * A record created here is stored in both maps, crossed the same way as in the other
	 * overload, so its fix is dispatched to the request's listener.
	 */
	public String requestSingleFix(YinzLocationManager.GeoFixRequest request, boolean force_update){
		
		// An existing record is reused, so calling again with the same request adds no entries and
		// keeps the record id.
		GeoFixRecord rec = getRecord(request.id);
		
		if(rec == null){
			rec = new GeoFixRecord(request, getInstance());
			putRequest(rec.id, request);
			putRecord(request.id, rec);
		}
		request.force_update = force_update;
		
		if(force_update)
        {
            YinzLocationManager.updateSingleFix(rec);
        }else{
        	Location received = YinzLocationManager.getLastKnownLocationForProvider(rec);
        	request.listener.onAcceptiblePositionFix(received, request);
        }
		
		return request.id;
	}
	
	

	
		@Override
		public void onAcceptiblePositionFix(Location acceptible_fix,GeoFixRecord record){
			
			
			String record_id = record.id;
			
			
			GeoFixRequest request = getRequest(record_id);
			
			// The request is gone but the record is still delivering fixes:
			// cancel the stale record instead of dispatching
			if(request == null){
				cancelSingleFixRecord(record_id);
				return;
			}
			
			DLog.v("GeoCheck", "Dispatcher: Calling back for record id: " + record_id);
			
			// Clients receive the request, not the record, so they only ever see request ids.
			if(request.listener != null){
				request.listener.onAcceptiblePositionFix(acceptible_fix, request);
			}else{
				DLog.v("GeoCheck", "Found null listener");
			}
			
		}
	
}
