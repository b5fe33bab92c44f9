/*
 * Application base class that keeps the single running instance in a static field and has the
 * subclass load configuration before the platform onCreate runs. It also keeps a random
 * per-install UUID in private shared preferences. activityStarted opens an analytics session when
 * none is current and sends the install id once per process. activityStopped ends the session once
 * the app is judged to be in the background. Orientation changes seen in onConfigurationChanged go
 * to one static listener, and low memory clears the image cache.
 */
package com.belravel.common.android.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.belravel.common.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.integration.util.URLResolver;

import java.util.List;
import java.util.UUID;

public abstract class BaseApplication extends androidx.multidex.MultiDexApplication implements AppCustomization {

	/**
	 * Callback told only of orientation changes. One listener is held at a time, stored in a
	 * static field.
	 */
	public interface ActivityConfigurationChangeListener
    {
		void onActivityConfigurationChanged(Configuration newConfig);
    }

    /**
     * Last orientation seen. The -1 set in onCreate means none is recorded yet, so the first
     * configuration is stored without notifying anyone.
     */
    private int old_orientation;
    private int keyboard_out;
    private static ActivityConfigurationChangeListener listener;

    /**
     * Assigned at the start of onCreate and read by the static helpers. It is null before then,
     * and appInBackground treats that as background.
     */
    protected static	BaseApplication		instance;
    /**
     * Random UUID string created on first launch and read back from preferences on later launches.
     */
    private static		String				installID;
    /**
     * Static, so it resets with each process. The install id therefore goes to analytics at most
     * once per process, even across several sessions.
     */
    private static		boolean				sentInstallId;
    private static      final String       PREFS_FILE_NAME = "base application shared preferences";
    private static      final String       PREF_APP_VERSION = "base application preference accept verizon terms of use";
    public static URLResolver urlResolver;

    private static final String INSTALL_ID_PREF = "app install id preference name";

	@Override
	public void onCreate()
	{
		// Assigned first so that getInstance and the static helpers already return this object
		// while loadConfig runs.
		instance = this;
        old_orientation = -1;
        DLog.v("ConfigChange", "*****Calling loadConfig()in BaseApplication onCreate()*****" );
		loadConfig();
		
		super.onCreate();

        DLog.v("Lifecycle", "Base Application onCreate()");

        try {
            // Asks Play services to update the security provider. On either failure startup
            // carries on, and only the not-available case is logged.
            ProviderInstaller.installIfNeeded(this);
        }
        catch (GooglePlayServicesRepairableException e) {

            // Indicates that Google Play services is out of date, disabled, etc.

        }
        catch (GooglePlayServicesNotAvailableException e) {

            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider.
            Log.e("SecurityException", "Google Play Services not available.");

        }
               
        SharedPreferences preferences = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Because of the contains check, a new id is written only on first launch. Later launches
        // read the stored value, and the random default given to getString is never saved.
        if(preferences.contains(INSTALL_ID_PREF))
        {
            BaseApplication.installID = preferences.getString(INSTALL_ID_PREF, UUID.randomUUID().toString());
        }
        else
        {
            BaseApplication.installID = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before onCreate returns.
            preferences.edit().putString(INSTALL_ID_PREF, installID).commit();
        }
	}
	
	public abstract void loadConfig();
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        DLog.v("ConfigChange|Lifecycle", "Calling onConfigurationChanged() in BaseApplication");
		// Orientation 1 then 2 fires the listener once. Orientation 2 followed by 2 again does
		// nothing.
		if(old_orientation == -1)
		{
            DLog.v("ConfigChange", "Setting orientation for the first time: orientation: " + newConfig.orientation);
			old_orientation = newConfig.orientation;
		}
		else if (old_orientation != newConfig.orientation)
		{
            DLog.v("ConfigChange", "Config change due to orientation change");
            DLog.v("ConfigChange", "Old orientation: " + old_orientation + " new: " + newConfig.orientation);
			old_orientation = newConfig.orientation;

            if(listener != null)
            {
                DLog.v("ConfigChange", "Listener not null, calling onActivtyConfigChanged()");
                listener.onActivityConfigurationChanged(newConfig);
            }
            else
            {
                DLog.v("ConfigChange", "Listener found to be null");
            }
		}
		// The platform handler runs last, whichever branch was taken.
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory() {
		ImageCache.clearCache();
		super.onLowMemory();
	}
	
	public static void activityStarted() {
		// A session opens only when none is current, so back-to-back activity starts share one
		// session.
		if(!AnalyticsManager.hasCurrentSession())
		{
			AnalyticsManager.startSession(BaseApplication.instance);
            if(!sentInstallId)
            {
        		AnalyticsManager.sendAppInstallId(installID);
                sentInstallId = true;
            }
		}
	}

	public static void activityStopped() {
		// Dereferences instance, so onCreate must have run first.
		if(BaseApplication.instance.isInBackground())
		{
			AnalyticsManager.endSession();
		}
	}
	
	/**
	 * Reloads configuration on demand and does nothing if the application has not been created
	 * yet.
	 */
	public static void loadConfiguration() {
		if (instance != null) {
			DLog.v("Config", "*****Calling loadConfig()in BaseApplication loadConfiguration() *****");
			instance.loadConfig();
		}
	}
	
	/**
	 * Replaces any earlier listener. Passing null stops orientation changes from being forwarded.
	 */
	public static void setActivityConfigurationChangeListener(ActivityConfigurationChangeListener list)
    {
        if(list != null)
        {
            DLog.v("ConfigChange", "Setting activityConfigListener to : " + list.hashCode());
        }
        else
        {
            DLog.v("ConfigChange", "Setting activityConfigListener to null");
        }
        listener = list;
    }

	
    /**
     * Defaults that subclasses may override: standard player images, the event headline image used
     * as background, and player card stats shown.
     */
    @Override
    public boolean useHiresPlayerImages()
	{
		return false;
	}
	
	@Override
	public boolean useEventHeadlineImageAsBackground()
	{
		return true;
	}
	
	@Override
	public boolean showPlayerCardStats()
	{
		return true;
	}
	
	// Used to decide whether the analytics session should end
	private boolean isInBackground()
	{
        // If the base activity has been finished, app is in background
        if(NavigationManager.getRootActivity() != null && NavigationManager.getRootActivity().isFinishing())
        {
            return true;
        }

        // Check if the running task is our current base one
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Requests only the top task, whose base activity package is compared with this app's
        // package.
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        // No task info, or a top task started from another package, counts as background.
        if(taskInfo == null || taskInfo.isEmpty() || !super.getPackageName().equals(taskInfo.get(0).baseActivity.getPackageName()))
        {
            return true;
        }
        else
        {
            return false;
        }
	}

    /**
     * Static version of isInBackground that also reports background when no instance exists, so it
     * is usable without one.
     */
    public static boolean appInBackground()
    {
        //If we've been destroyed, we are definitely in the background
        if(instance == null)
        {
            return true;
        }

        // If the base activity has been finished, app is in background
        if(NavigationManager.getRootActivity() != null && NavigationManager.getRootActivity().isFinishing())
        {
            return true;
        }

        // Check if the running task is our current base one
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        if(taskInfo == null || taskInfo.isEmpty() || !instance.getPackageName().equals(taskInfo.get(0).baseActivity.getPackageName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Instance accessor for the static install id. Returns null until onCreate has set it.
     */
    public String	getInstallID()
    {
        return installID;
    }

    @Override
    public String	getRadioErrorTitle()
    {
        // Default radio error strings from the shared resources, which subclasses can override
        // with their own text.
        return getString(R.string.default_radio_unavailable_title);
    }

    @Override
    public String	getGamedayRadioErrorMessage()
    {
        return getString(R.string.default_gameday_radio_unavailable_message);
    }

    @Override
    public String	getRadioErrorMessage()
    {
        return getString(R.string.default_radio_unavailable_message);
    }
}
