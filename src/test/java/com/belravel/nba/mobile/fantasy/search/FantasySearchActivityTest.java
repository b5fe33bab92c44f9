package com.belravel.nba.mobile.fantasy.search;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nba.mobile.statistics.StatsTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FantasySearchActivityTest {

    private static final String PLAYERS = "<Players><YinzNode InHomeMarket=\"I\"/>"
            + "<Player Id=\"11\" Name=\"Avery Lane\" Description=\"G - Salt Lake\"/>"
            + "<Player Id=\"12\" Name=\"Marcus Hale\" Description=\"F - Salt Lake\"/>"
            + "<Player Id=\"13\" Name=\"Dana Hollis\" Description=\"C - Denver\"/></Players>";

    @Rule
    public final StatsTestServer stats = new StatsTestServer();
    private final MockWebServer server = stats.server;

    @Before
    public void start() throws Exception {
        // The search index is kept for the process; each test starts without one.
        Field data = FantasySearchActivity.class.getDeclaredField("data");
        data.setAccessible(true);
        data.set(null, null);
        FantasySearchActivity.listener = null;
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

    /** Started as the tracker starts it, which passes on the league it was opened in. */
    private static FantasySearchActivity open() {
        return StatsTestServer.open(FantasySearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FantasySearchActivity.class)
                .putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, StatsTestServer.LEAGUE));
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((FantasySearchPlayer) adapter.getItem(i)).name);
        return names;
    }
}
