package com.belravel.common.android.integrations;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belravel.common.integration.proximityintegrations.ActivityLifecycleConsumer;
import com.belravel.common.integration.proximityintegrations.Integration;
import com.belravel.common.integration.proximityintegrations.ServiceLifecycleConsumer;
import com.belravel.common.integration.proximityintegrations.UIIndicatorProvider;

import java.util.ArrayList;

/**
 * Static holder for a list of integrations, as well as relevant interfaces to hook into various
 * pieces of the activity lifecycle, and by extension other points notified through interfaces:
 * UIIndicatorProvider (getting indicator views from integrations) and 
 * ServiceLifecycleConsumer (getting notified about background service activity).
 */

public class ProximityIntegrationManager {
	
	/* Static member list of all listeners that receive activity callbacks */
	private static ArrayList<Integration> integrations = new ArrayList<Integration>();
	/**
	 * These typed lists are views of the integrations list and are kept in step by addIntegration
	 * and removeIntegration.
	 */
	private static ArrayList<ActivityLifecycleConsumer> lifecycleConsumers = new ArrayList<ActivityLifecycleConsumer>();
	private static ArrayList<UIIndicatorProvider> uiIndicatorProviders = new ArrayList<UIIndicatorProvider>();

	/* List of all listeners that receive service callbacks */
	private static ArrayList<ServiceLifecycleConsumer> serviceLifecycleConsumers = new ArrayList<ServiceLifecycleConsumer>();

	
	/***************************Listener management interface ************************************/

	/**
	 * Sorts an integration into the list of every known interface it implements,
	 * replacing it if it was already added
	 */
	public static void addIntegration(Integration integration) {

		// This state is static and process-wide. Nothing here synchronises it, and registering or
		// removing while a callback loop runs makes that loop throw
		// ConcurrentModificationException.
		Log.i("IntManager", "add Integration called with " + integration);

		// Removing first keeps one entry per integration in every list, so re-adding never doubles
		// callbacks. The integration moves to the end of the dispatch order.
		if(integrations.contains(integration))
			removeIntegration(integration);
		// An integration can implement several consumer interfaces. It is then added to each
		// matching list and notified through each.
		integrations.add(integration);

		if (integration instanceof ActivityLifecycleConsumer)
			lifecycleConsumers.add((ActivityLifecycleConsumer)integration);
		if (integration instanceof UIIndicatorProvider)
			uiIndicatorProviders.add((UIIndicatorProvider)integration);
		//This separates any activity-related listener from related service listeners
		if (integration instanceof ServiceLifecycleConsumer)
			serviceLifecycleConsumers.add((ServiceLifecycleConsumer)integration);
	}

	public static void removeIntegration(Integration integration) {

		// Removal uses equals, the same as contains, so an equal but distinct instance removes the
		// registered one.
		integrations.remove(integration);

		if (integration instanceof ActivityLifecycleConsumer)
			lifecycleConsumers.remove(integration);
		if (integration instanceof UIIndicatorProvider)
			uiIndicatorProviders.remove(integration);
		if (integration instanceof ServiceLifecycleConsumer)
			serviceLifecycleConsumers.remove(integration);
	}


	/*************************Activity lifecycle integrations *************************************/

	/**
	 * onCreate member of the activity lifecycle
	 * @param activity the Activity object
	 */
	public static void onActivityCreate(Bundle bundle, Activity activity)
	{


		//Debug log
		Log.i("IntManager", "onActivityCreated");

		// The emptiness check also writes a count log line on every lifecycle event. The loop
		// alone would handle an empty list.
		if (hasActivityLifecycleConsumers()) {
			// Consumers are called in registration order. An exception from one stops the
			// consumers after it.
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onCreate(bundle, activity);
			}
		}
	}

	/**
	 * onStart member of the activity lifecycle
	 * @param a the Activity object
	 */
	public static void onActivityStart(Activity a) {
		//Debug log
		Log.i("IntManager", "onActivityStart");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onStart(a);
			}
		}
	}

	/**
	 * onResume member of the activity lifecycle
	 * @param a - the Activity object
	 */
	public static void onActivityResume(Activity a) {
		//Debug log
		Log.i("IntManager", "onActivityResume");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onResume(a);
			}
		}
	}

	/**
	 * onPause member of the activity lifecycle
	 * @param a - the Activity object
	 */
	public static void onActivityPause(Activity a) {
		//Debug log
		Log.i("IntManager", "onActivityPause");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onPause(a);
			}
		}
	}

	/**
	 * onStop member of the activity lifecycle
	 * @param a - the Activity object
	 */
	public static void onActivityStop(Activity a) {

		//Debug log
		Log.i("IntManager", "onActivityStop");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onStop(a);
			}
		}
	}

	/**
	 * onSaveInstanceState member of the activity lifecycle
	 * @param a - the Activity object
	 * @param outState - the Bundle object
	 */
	public static void onSaveInstanceState(Activity a, Bundle outState) {

		//Debug log
		Log.i("IntManager", "onActivitySaveState");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onSaveInstanceState(a, outState);
			}
		}
	}

	/**
	 * onDestroy member of the activity lifecycle
	 * @param a - the Activity object
	 */
	public static void onActivityDestroy(Activity a) {

		//Debug log
		Log.i("IntManager", "onActivityDestroy");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onDestroy(a);
			}
		}
	}

	/**
	 * onActivityResult member of the activity lifecycle
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity a) {

		//Debug log
		Log.i("IntManager", "onActivityResult");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				// The argument order changes here: the activity comes first for the consumer, but
				// last in this method's signature.
				lifecycleListener.onActivityResult(a, requestCode, resultCode, data);
			}
		}
	}

	
	/**
	 * Always returns a list, possibly empty, never null. Providers that report no view, or return
	 * null, are skipped.
	 */
	public static ArrayList<View> getIndicatorViews(Context ctx){
		
		ArrayList<View> views = new ArrayList<View>();
		
		// The lists are initialised at declaration and never reassigned, so the null check never
		// triggers.
		if(uiIndicatorProviders != null && uiIndicatorProviders.size() > 0){
			for(UIIndicatorProvider provider: uiIndicatorProviders){
				if(provider.hasIndicatorView()){
					View newView = provider.getIndicatorView(ctx);
					if(newView != null)
						views.add(newView);
				}
			}
		}
		return views;
	}
	
	

	/************************Service lifecycle interface ****************************************/

	public static void onServiceCreate(Service s) {
		//Debug log
		Log.i("IntManager", "onServiceCreated");

		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceCreated(s);
			}
		}
	}

	public static void onServiceStartCommand(Service s, Intent i, int flags, int startId) {

		//Debug log
		Log.i("IntManager", "onServiceStart");
		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceStartCommand(s, i, flags, startId);
			}
		}
	}

	public static void onServiceBind(Service s, Intent i) {
		//Debug log
		Log.i("IntManager", "onServiceBind");

		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceBind(s, i);
			}
		}
	}

	public static void onServiceRebind(Service s, Intent i) {
		//Debug log
		Log.i("IntManager", "onServiceRebind");
		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceRebind(s, i);
			}
		}
	}

	public static void onServiceUnbind(Service s, Intent i) {

		//Debug log
		Log.i("IntManager", "onServiceUnbind");
		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceUnbind(s, i);
			}
		}

	}

	public static void onServiceDestroy(Service s) {
		//Debug log
		Log.i("IntManager", "onServiceDestroy");

		if (hasServiceLifecycleConsumers()) {
			for (ServiceLifecycleConsumer lifecycleConsumer : serviceLifecycleConsumers) {
				lifecycleConsumer.onServiceDestroyed(s);
			}
		}
	}

	/*************************************Helper methods*******************************/

	/**
	 * Quick function to see if we know of any reporters to send activity calls to
	 * @return true if we have any elements in the array, false if null or 0
	 */
	private static boolean hasActivityLifecycleConsumers()
	{
		Log.i("IntManager", "has "+ (lifecycleConsumers == null ? " 0" : " " + lifecycleConsumers.size()) +" activity elements");
		return (lifecycleConsumers != null && lifecycleConsumers.size() > 0);
	}


	/**
	 * Quick function to see if we know of any service lifecycle listeners
	 * @return true if we have any elements in the array, false if null or 0
	 */
	private static boolean hasServiceLifecycleConsumers() {

		Log.i("IntManager", "has "+ (serviceLifecycleConsumers == null ? " 0" : " " + serviceLifecycleConsumers.size()) +" service elements");
		return (serviceLifecycleConsumers!= null && serviceLifecycleConsumers.size() > 0);
	}

	/**
	 * Goes to the same activity consumers as the other activity lifecycle events.
	 */
	public static void onNewIntent(Activity activity, Intent intent) {
		Log.i("IntManager", "onNewIntent");

		if (hasActivityLifecycleConsumers()) {
			for (ActivityLifecycleConsumer lifecycleListener : lifecycleConsumers) {
				lifecycleListener.onNewIntent(activity, intent);
			}
		}
		
	}
}
