package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.location.BetterGeoLocationManager.GeoFixRequest;
import com.belravel.common.android.location.BetterGeoLocationManager.GeoPositionFixClientListener;

/**
 *  GeoFenceListener is a callback for geofence events.
 *  This class should be extended and the abstract methods filled out to accomplish the work needed.
 *
 *  Deprecated
 *
 */

@Deprecated
public abstract class GeoFenceListener implements GeoPositionFixClientListener {

	public GeoFenceListener() {
	}

	/**
	 * Plain fixes are ignored by default; subclasses get geofence events through the abstract
	 * methods below.
	 */
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoFixRequest fix) {
	}

	/**
	 * Called with the request whose location was not authorized.
	 */
	public abstract void onUnauthorizedLocation(GeoFixRequest fix);

	/**
	 * Radius entry and exit events carry no location or request.
	 */
	public abstract void onEnteringRadius();
	public abstract void onLeavingRadius();
}
