package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Turns on the app's location use. With the permission already given it does so at once; without
 * it, it asks for the permission (request code 2), and the onboarding screen finishes the job
 * when the answer comes.
 */
class LocationOnboardingPageAction implements OnboardingPageAction, LocationPermissionRequestor {

    private final Activity activity;
    private boolean permissionRequested;

    LocationOnboardingPageAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Action0 callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permissionRequested = false;
            Config.initializeLocationState(activity);
            CustomSettingsManager.enable(CustomSettingsManager.LOCATION);
        } else {
            permissionRequested = true;
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
        callback.call();
    }

    @Override
    public boolean locationPermissionRequested() {
        return permissionRequested;
    }
}
