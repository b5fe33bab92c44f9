package com.belravel.nba.mobile.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test rule for the app-stats screens: a loopback server as the content server of the league the
 * screens are opened in, and the screens opened as the app opens them.
 */
public final class StatsTestServer extends ExternalResource {
    public static final String LEAGUE = "NBA";

    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // A side menu: the app's own bottom tab bar loads its icons through Picasso, whose provider the manifest lacks.
        MenuScreens.saveMenu(context, MenuScreens.menu(false, "Home"));
        server.start();
        Config.initLeagueUrlMap(new HashMap<>(Map.of(LEAGUE, server.url("").toString().replaceAll("/$", ""))));
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen of a link, with the intent the app's link routing builds for it. */
    public static <A extends Activity> A open(Class<A> screen, String link) {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Starts the screen in the app's menu screen theme (no window action bar). */
    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /** Lays the screen out on a 480x800 phone screen, as a device draws it. */
    public static void layOut(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }
}
