package com.belravel.nba.mobile.standings;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.StatsTestServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.codecrafters.tableview.TableView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StandingsTabActivityTest {

    private static final String HEADER = "<StatsGroup Primary=\"0\"><Stat Type=\"TEXT\">TEAM</Stat><Stat Type=\"TEXT\">W</Stat><Stat Type=\"TEXT\">L</Stat></StatsGroup>";

    @Rule
    public final StatsTestServer stats = new StatsTestServer();
    private final MockWebServer server = stats.server;

    @Test
    public void theStandingsLinkShowsATabPerCategoryAndOpensOnTheDefaultOne() throws Exception {
        server.enqueue(new MockResponse().setBody("<Standings DefaultCategory=\"Conference\"><YinzNode InHomeMarket=\"I\"/>"
                + "<Divisions Name=\"DIVISION\"><Division Name=\"Northwest\">" + HEADER + team("Denver", "57", "25") + team("Utah", "31", "51") + "</Division></Divisions>"
                + "<Conferences Name=\"WEST\"><Conference Name=\"Western\">" + HEADER + team("Oklahoma City", "68", "14") + team("Denver", "57", "25")
                + team("Utah", "31", "51") + "</Conference></Conferences></Standings>"));

        StandingsTabActivity activity = StatsTestServer.open(StandingsTabActivity.class, "yc://feature/STANDINGS?league=" + StatsTestServer.LEAGUE);
        assertEquals(activity.getString(R.string.LOADING_PATH_STANDINGS), server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        await(() -> !activity.isLoading());

        TabLayout tabs = activity.findViewById(R.id.tab_segmented_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("DIVISION", tabs.getTabAt(0).getText().toString());
        assertEquals("WEST", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.tab_segmented_viewpager);
        assertEquals(1, pager.getCurrentItem());

        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        TableView<?> teams = page.getView().findViewById(R.id.primary_table);
        TableView<?> record = page.getView().findViewById(R.id.data_table);
        assertEquals(List.of("Oklahoma City", "Denver", "Utah"), column(teams, 0));
        assertEquals(List.of("68", "57", "31"), column(record, 0));
        assertEquals(List.of("14", "25", "51"), column(record, 1));
        // the record columns get the width the team column leaves, and their rows a height
        StatsTestServer.layOut(activity);
        assertTrue(record.getWidth() > 0 && teams.getWidth() + record.getWidth() <= pager.getWidth());
        assertTrue(((ViewGroup) record.getChildAt(1)).getChildAt(0).getHeight() > 0);
    }

    private static String team(String name, String wins, String losses) {
        return "<Team Name=\"" + name + "\"><StatsGroup><Stat Type=\"TEXT\">" + name + "</Stat><Stat Type=\"TEXT\">" + wins
                + "</Stat><Stat Type=\"TEXT\">" + losses + "</Stat></StatsGroup></Team>";
    }

    /** The texts of one column of a table, row by row, as the table builds its rows. */
    private static List<String> column(TableView<?> table, int column) {
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < table.getDataAdapter().getCount(); row++) {
            ViewGroup cells = (ViewGroup) table.getDataAdapter().getView(row, null, table);
            texts.add(((TextView) cells.getChildAt(column)).getText().toString());
        }
        return texts;
    }
}
