package com.belravel.nba.mobile.fantasy.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FantasySearchActivityTest {

    private static final String PLAYERS = "<Players><YinzNode InHomeMarket=\"I\"/>"
            + "<Player Id=\"11\" Name=\"Avery Lane\" Description=\"G - Salt Lake\"/>"
            + "<Player Id=\"12\" Name=\"Marcus Hale\" Description=\"F - Salt Lake\"/>"
            + "<Player Id=\"13\" Name=\"Dana Hollis\" Description=\"C - Denver\"/></Players>";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        MenuScreens.configure(context);
        MenuScreens.saveMenu(context, MenuScreens.menu(false, "Home"));
        AnalyticsManager.startSession(context);
        server.start();
        BaseConfig.setBaseUrl(server.url("").toString().replaceAll("/$", ""));
        // The default mode has no server of its own (a port nothing serves), so the base address answers.
        ModeManager.init("http://127.0.0.1:9/modes", context);
        // The search index is kept for the process; each test starts without one.
        Field data = FantasySearchActivity.class.getDeclaredField("data");
        data.setAccessible(true);
        data.set(null, null);
        FantasySearchActivity.listener = null;
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void playersLoadedFromTheServerAreFoundByAnyPrefixOfTheirNames() throws Exception {
        server.enqueue(new MockResponse().setBody(PLAYERS));
        final List<FantasySearchPlayer> picked = new ArrayList<>();
        FantasySearchActivity.listener = new FantasySearchListener() {
            public void onPlayerSelected(FantasySearchPlayer player) { picked.add(player); }
            public void onSearchDataLoaded(FantasySearchData data) { }
        };

        FantasySearchActivity activity = open();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.LOADING_PATH_FANTASY_SEARCH), request.getRequestUrl().encodedPath());
        await(() -> !activity.isLoading());

        EditText input = activity.findViewById(R.id.fantasy_search_input);
        ListView list = activity.findViewById(android.R.id.list);
        input.setText("h");
        assertEquals(List.of("Marcus Hale", "Dana Hollis"), names(list.getAdapter()));
        input.setText("DANA H");
        assertEquals(List.of("Dana Hollis"), names(list.getAdapter()));
        input.setText("lake");
        assertEquals(List.of(), names(list.getAdapter()));

        input.setText("av");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("11", picked.get(0).id);
    }

    @Test
    public void withTheServerDownNothingIsFound() throws Exception {
        server.shutdown();

        FantasySearchActivity activity = open();
        await(() -> !activity.isLoading());

        EditText input = activity.findViewById(R.id.fantasy_search_input);
        input.setText("h");
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        assertTrue(names(adapter).isEmpty());
        Field data = FantasySearchActivity.class.getDeclaredField("data");
        data.setAccessible(true);
        assertNull(data.get(null));
    }

    /** Started as the app starts it, in the app's menu screen theme (no window action bar). */
    private static FantasySearchActivity open() {
        ActivityController<FantasySearchActivity> controller = Robolectric.buildActivity(FantasySearchActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((FantasySearchPlayer) adapter.getItem(i)).name);
        return names;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
