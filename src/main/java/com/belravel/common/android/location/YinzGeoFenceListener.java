/*
 * Abstract base for geofence clients: it adds callbacks for entering or leaving a radius and for
 * an unauthorized location, and gives the raw fix callback an empty body that subclasses may
 * override.
 */
package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.location.YinzLocationManager.GeoFixRequest;
import com.belravel.common.android.location.YinzLocationManager.GeoPositionFixClientListener;

public abstract class YinzGeoFenceListener implements GeoPositionFixClientListener{

	public abstract void onEnteringRadius();
	public abstract void onLeavingRadius();
	
	public abstract void onUnauthorizedLocation(GeoFixRequest r);
	
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoFixRequest r) {
		
	}
}
