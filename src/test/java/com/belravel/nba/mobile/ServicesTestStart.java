package com.belravel.nba.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the app-services screens: what the app's start sets up before one opens.
 */
public final class ServicesTestStart {
    private ServicesTestStart() {
    }

    /** The app's configuration, its menu and titlebar buttons, and an analytics session. */
    public static void start(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        Config.loadContextConfig(context);
        ConfigLoader.init(context, new ArrayList<>());
        MenuScreens.configure(context);
        BaseConfig.RESOURCE_VERSION = 1;
        YinzToolbar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.button_icon_titlebar;
        YinzToolbar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
        MenuScreens.saveMenu(context, MenuScreens.menu(false, "Home"));
        AnalyticsManager.startSession(context);
    }

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
