/*
 * Holds fixed integration settings as private constants (an ad manager address, an ad server
 * address, a numeric network id, an app configuration address and two analytics context keys) in a
 * class that can receive permission results.
 */
package com.belravel.nba.mobile.media;

import android.app.Activity;

import com.belravel.nba.mobile.home.OnRequestPermissionResult;

/**
 * Implements OnRequestPermissionResult, so it can be handed to code that forwards permission
 * results together with the requesting activity.
 */
public class NBAIntegrationInitializer implements OnRequestPermissionResult{

    private final static String PROPERTY_NBA = "NBA";
    private final static String FW_AD_MANAGER_URL = "http://adm.fwmrm.net/p/turner_android_v1/AdManager.fpk";
    private final static String FW_AD_SERVER_URL = "http://bea4.v.fwmrm.net";
    private final static int FW_NETWORK_ID = 48804;
    private final static String APP_CONFIG = "https://www.league.example/.element/config/2.0/teamapps/cvp/android/appconfig.xml";
    private final static String ANALYTICS_CONTEXT = "omniture";
    private final static String CONTEXT_TEAMS= "teams";

    public void init(Activity activity)
    {
    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grant_results) {

    }
}
