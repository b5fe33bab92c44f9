package com.belravel.nba.mobile.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;
import com.belravel.common.android.util.DLog;

/**
 * Receives the geofence transitions that Location Services reports for the fences registered by
 * GeofenceManager, and hands them to GeofenceManager.
 */
public class GeofenceReceiver extends BroadcastReceiver {

	/** The one PendingIntent that fences are registered with and removed by. */
	static PendingIntent getPendingIntent(Context context) {
		Intent intent = new Intent(context, GeofenceReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		if (event == null || event.hasError()) {
			DLog.v(GeofenceManager.TAG, "Geofence event with error: " + (event != null ? event.getErrorCode() : "none"));
			return;
		}
		GeofenceManager.processGeofenceRegions(context, event);
	}
}
