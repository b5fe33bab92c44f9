/*
 * Does the same configuration-change handling on top of LoadingActivity. Analytics keys are packed
 * into a map when the activity is torn down for a configuration change and restored when it is
 * recreated. The activity listens for application configuration changes only between onResume and
 * onPause. The titlebar is hidden in landscape unless hideTitlebarInLandscape returns false.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LandscapeEligibleLoadingActivity extends LoadingActivity implements BaseApplication.ActivityConfigurationChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		DLog.v("ConfigChange", "Calling onCreate() in LandscapeEligibleLoadingActivity: " +hashCode());
		@SuppressWarnings("unchecked")
		HashMap<String,Object> retainBundle = (HashMap<String,Object>) getLastCustomNonConfigurationInstance();
		if (retainBundle != null){		
			retrieveConfigInfo(retainBundle);
			configHasChanged = true;
			DLog.v("ConfigChange", "Calling onCreate() due to Configuration Change, should only see this if onRetainNonConfig was called: " + hashCode());
		}
		super.onCreate(savedInstanceState);
		hideOrShowTitlebar();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onResume(){
		DLog.v("ConfigChange", "Calling onResume() in LandscapeEligibileLoadingActivity: " + hashCode());
		super.onResume();
		// Listen for configuration changes while this activity is in the foreground
		BaseApplication.setActivityConfigurationChangeListener(this);
		// Once resumed, any earlier configuration change has been handled
		configHasChanged = false;
	}
	
	@Override
	protected void onPause(){
		DLog.v("ConfigChange", "Calling onPause() in LandscapeEligibileLoadingActivity: " + hashCode());
		super.onPause();
		BaseApplication.setActivityConfigurationChangeListener(null);
		// Cleared on pause, so a change reported while this activity was listening is not carried
		// into the next resume.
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
		// Kept as an Object list, and retrieveConfigInfo casts positions 0, 1 and 2 back to
		// String, so this order must match that one.
		ArrayList<Object> analyticsList = new ArrayList<Object>(3);
		analyticsList.add(analyticsKeyPageLoad);
		analyticsList.add(analyticsKeyPageView);
		analyticsList.add(analyticsKeyRequest);
		configBundle.put(CONFIG_BUNDLE_ANAL_KEYS, analyticsList);
	}
	
	@SuppressWarnings("unchecked")
	protected void retrieveConfigInfo( HashMap<String,Object> retainBundle ) {
		ArrayList<Object> analyticsList = (ArrayList<Object>)retainBundle.get(CONFIG_BUNDLE_ANAL_KEYS);
		// With no stored list, all three keys become the empty string instead of keeping their
		// earlier values.
		analyticsKeyPageLoad = (analyticsList != null) ? (String)analyticsList.get(0) : "";
		analyticsKeyPageView = (analyticsList != null) ? (String)analyticsList.get(1) : "";
		analyticsKeyRequest = (analyticsList != null) ? (String)analyticsList.get(2) : "";
	}
	
	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		configChangePending = true;
	}
	
	private void hideOrShowTitlebar(){
		// In portrait nothing is touched, so an earlier visibility stays as it was.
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
