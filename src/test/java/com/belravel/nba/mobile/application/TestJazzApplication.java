package com.belravel.nba.mobile.application;

import android.provider.Settings;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.selrorel.core.Core;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of the manifest's JazzApplication (it looks for the Test-named
 * class beside it). Each test makes a new application in the same process, while the fsof SDK's
 * core may be set up once per process: this clears that mark first, as a new process would have it.
 */
public class TestJazzApplication extends JazzApplication {

    @Override
    public void onCreate() {
        try {
            Field initialized = Core.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(Core.INSTANCE, false);
            // and the push manager's, which opens its preferences and reads its tags once per process
            // (the start's GeofenceManager.init reads them again then)
            ReflectionHelpers.setStaticField(BetterC2DMManager.class, "prefs", null);
            ReflectionHelpers.setStaticField(BetterC2DMManager.class, "tag_data", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a device has its ANDROID_ID from its first boot on
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4086");
        super.onCreate();
    }
}
