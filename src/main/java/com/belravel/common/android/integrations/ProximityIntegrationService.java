/*
 * Background service that relays each of its lifecycle callbacks, with itself and the incoming
 * arguments, to the static ProximityIntegrationManager, which hands them to every registered
 * ServiceLifecycleConsumer.
 */
package com.belravel.common.android.integrations;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Service that forwards its lifecycle callbacks to ProximityIntegrationManager.
 */

public class ProximityIntegrationService extends Service{

	@Override
	public void onCreate() {

		Log.i("ProxIntServ", "OnCreate");

		ProximityIntegrationManager.onServiceCreate(this);
	}

	@Override
	public int onStartCommand(Intent i, int flags, int startId) {
		super.onStartCommand(i, flags, startId);

		Log.i("ProxIntServ", "OnStartCommand");

		ProximityIntegrationManager.onServiceStartCommand(this, i, flags, startId);

		// START_STICKY asks the system to recreate the service after it is killed, redelivering a
		// null intent when no start command is pending.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent i) {

		Log.i("ProxIntServ", "OnBind");
		ProximityIntegrationManager.onServiceBind(this, i);
		// Returning null gives binding clients no interface to call; binding only triggers the
		// forwarded callback.
		return null;
	}

	@Override
	public void onRebind(Intent i) {
		Log.i("ProxIntServ", "onREbind");

		ProximityIntegrationManager.onServiceRebind(this, i);
	}

	@Override
	public boolean onUnbind(Intent i) {

		Log.i("ProxIntServ", "OnUnbind");
		ProximityIntegrationManager.onServiceUnbind(this, i);

		return super.onUnbind(i);
	}

	@Override
	public void onDestroy() {
		Log.i("ProxIntServ", "OnDestroy");

		ProximityIntegrationManager.onServiceDestroy(this);
	}
}
