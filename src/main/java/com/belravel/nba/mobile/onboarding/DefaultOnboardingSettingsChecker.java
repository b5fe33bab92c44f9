/*
 * Reports whether the user has already opted in to the feature behind an onboarding page type.
 * Push is judged by registration state, location by the runtime fine-location permission or,
 * before API 23, by the legacy stored opt-in. The Gimbal type reads the stored custom "LOCATION"
 * setting. The context is held weakly, so location checks depend on it still being alive.
 */
package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingSettingsChecker;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;

import java.lang.ref.WeakReference;

public class DefaultOnboardingSettingsChecker implements OnboardingSettingsChecker
{
    public static final String TAG = "DefaultOnboardingSettingsChecker";

    /**
     * Weak so the checker does not keep an activity alive; once cleared, isLocationEnabled reports
     * false.
     */
    private WeakReference<? extends Context> mContextRef;

    public DefaultOnboardingSettingsChecker(Context context)
    {
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public boolean hasOptedIn(OnboardingPage.PageActionType action) {
        // Only PUSH, LOCATION and GIMBAL are checked; null and every other type, such as OPEN_URL
        // or BEACON, report false.
        if (action == null) return false;

        boolean result = false;
        switch (action)
        {
            case PUSH:
                result = isPushEnabled();
                break;
            case LOCATION:
                result = isLocationEnabled();
                break;
            case GIMBAL:
                result = isLocationCustomSettingEnabled();
        }
        return result;
    }

    protected boolean isLocationEnabled()
    {
        boolean result = false;
        if (mContextRef.get() != null) {

            // Runtime permissions start at API 23, so older devices fall back to the opt-in stored
            // by the legacy config.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                result = LegacyOnboardingConfig.preSDK23IsLocationOptedIn(mContextRef.get());

            } else {
                // Only fine location counts; a grant of coarse location alone reports false.
                int permissionStatus = ActivityCompat.checkSelfPermission(mContextRef.get(), Manifest.permission.ACCESS_FINE_LOCATION);
                result = permissionStatus == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    protected boolean isPushEnabled() {
        return BetterC2DMManager.isRegistered();
    }

    private boolean isLocationCustomSettingEnabled() {
        // The setting is loaded before it is read so isEnabled sees the stored value.
        CustomSettingsManager.loadSetting("LOCATION");
        return CustomSettingsManager.isEnabled("LOCATION");
    }
}
