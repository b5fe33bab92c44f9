package com.belravel.nba.mobile.application;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.selrorel.core.Core;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of the manifest's JazzApplication (it looks for the Test-named
 * class beside it). Each test makes a new application in the same process, while the fsof SDK's
 * core may be set up once per process, and the onboarding pages are loaded once per process: this
 * clears both first, as a new process would have them.
 */
public class TestJazzApplication extends JazzApplication {

    @Override
    public void onCreate() {
        try {
            Field initialized = Core.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(Core.INSTANCE, false);
            Field onboarding = LegacyOnboardingConfig.class.getDeclaredField("instance");
            onboarding.setAccessible(true);
            onboarding.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
