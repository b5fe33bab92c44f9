package com.belravel.nba.mobile.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Where location updates for the foreground geofencing are delivered: back to YCGeofenceService,
 * whose onStartCommand reads the location out of the intent.
 */
class LocationReceiver {

	static PendingIntent getPendingIntent(Context context) {
		Intent intent = new Intent(context, YCGeofenceService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}
}
