/*
 * Keeps three analytics keys across the recreation that a configuration change causes, and hides
 * the titlebar in landscape. onRetainCustomNonConfigurationInstance packs the keys into a map
 * through saveConfigInfo. The recreated instance gets that map back in onCreate, restores the keys
 * through retrieveConfigInfo and sets configHasChanged. While resumed, the activity is the
 * application's configuration-change listener, which only raises configChangePending. onPause
 * unregisters it and clears that flag, and onResume clears configHasChanged.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Can be overridden and forced to never hide the titlebar by having class method 'hideTitlebarInLandscape' return false
 * 
 * @see BaseApplication#setActivityConfigurationChangeListener(BaseApplication.ActivityConfigurationChangeListener)
 */
public class LandscapeEligibleActivity extends YinzMenuActivity implements
		BaseApplication.ActivityConfigurationChangeListener {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		DLog.v("ConfigChange", "Calling onCreate() in LandscapeEligibleActivity: " +hashCode());
		super.onCreate(savedInstanceState);
		// On a fresh start this is null; the instanceof test skips null and any other type, so the
		// keys are left untouched.
		Object retained = getLastCustomNonConfigurationInstance();
		if (retained instanceof HashMap) {
			configHasChanged = true;
			retrieveConfigInfo((HashMap<String,Object>) retained);
		}
		// Only landscape changes anything, so in portrait the titlebar keeps whatever visibility
		// it already has.
		hideOrShowTitlebar();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onResume(){
		DLog.v("ConfigChange", "Calling onResume() in LandscapeEligibileActivity: " + hashCode());
		super.onResume();
		// Listen for configuration changes while this activity is in the foreground
		BaseApplication.setActivityConfigurationChangeListener(this);
		// Once resumed, any earlier configuration change has been handled
		configHasChanged = false;
	}
	
	@Override
	protected void onPause(){
		DLog.v("ConfigChange", "Calling onPause() in LandscapeEligibileActivity: " + hashCode());
		super.onPause();
		BaseApplication.setActivityConfigurationChangeListener(null);
		configChangePending = false;
	}

	@Override
	public final Object onRetainCustomNonConfigurationInstance() {
		DLog.v("ConfigChange", "Calling onRetainNonConfigurationInstance(): " + hashCode());
		HashMap<String, Object> configInfo = new HashMap<String,Object>();
		saveConfigInfo(configInfo);
		return configInfo;
	}

	public static final String CONFIG_BUNDLE_ANAL_KEYS = "LELTA array list analytics keys";
	
	@SuppressWarnings("unchecked")
	protected void saveConfigInfo(HashMap<String,Object> configBundle) {
		// Order matters: retrieveConfigInfo reads positions 0, 1 and 2 back as page load, page
		// view and request.
		ArrayList<String> analyticsList = new ArrayList<String>(3);
		analyticsList.add(analyticsKeyPageLoad);
		analyticsList.add(analyticsKeyPageView);
		analyticsList.add(analyticsKeyRequest);
		configBundle.put(CONFIG_BUNDLE_ANAL_KEYS, analyticsList);
	}
	
	@SuppressWarnings("unchecked")
	protected void retrieveConfigInfo( HashMap<String,Object> retainBundle ) {
		ArrayList<String> analyticsList = (ArrayList<String>)retainBundle.get(CONFIG_BUNDLE_ANAL_KEYS);
		// A missing list sets all three keys to the empty string. A present list must hold at
		// least three entries, as saveConfigInfo writes.
		analyticsKeyPageLoad = (analyticsList != null) ? analyticsList.get(0) : "";
		analyticsKeyPageView = (analyticsList != null) ? analyticsList.get(1) : "";
		analyticsKeyRequest = (analyticsList != null) ? analyticsList.get(2) : "";
	}
	
	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		configChangePending = true;
	}
	
	private void hideOrShowTitlebar(){
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        if (titlebar != null)
	        	titlebar.setVisibility( hideTitlebarInLandscape() ? View.GONE : View.VISIBLE );
		}
	}
	
	/**
	 * Returns the TitleBar visibility, if TitleBar is present, in landscape orientation
	 * @return
	 * true if TitleBar should be hidden, false if it should be visible
	 */
	protected boolean hideTitlebarInLandscape(){
		return true;
	}
}
