package com.belravel.nba.mobile.draft.analysis;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.StatsTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TeamAnalysisActivityTest {

    @Rule
    public final StatsTestServer stats = new StatsTestServer();
    private final MockWebServer server = stats.server;

    @Test
    public void theTeamsAnalysisIsLoadedByItsIdAndShown() throws Exception {
        server.enqueue(new MockResponse().setBody("<Team Id=\"UTA\"><YinzNode InHomeMarket=\"I\"/>"
                + "<Title>Utah's draft</Title><Needs>Needs: a rim protector</Needs><Text>Took a center at 9.</Text></Team>"));

        TeamAnalysisActivity activity = open("UTA");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.LOADING_PATH_DRAFT_ANALYSIS) + "UTA", request.getRequestUrl().encodedPath());
        await(() -> !activity.isLoading());

        assertEquals("Needs: a rim protector", ((TextView) activity.findViewById(R.id.draft_team_needs)).getText().toString());
        assertEquals("Took a center at 9.", ((TextView) activity.findViewById(R.id.draft_team_content)).getText().toString());
    }

    @Test
    public void aServerErrorShowsNoArticle() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // for the refresh on resume, which loads again when the first load has already ended
        server.enqueue(new MockResponse().setResponseCode(500));

        TeamAnalysisActivity activity = open("UTA");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !activity.isLoading());

        assertEquals("", ((TextView) activity.findViewById(R.id.draft_team_content)).getText().toString());
        assertFalse(activity.isLoading());
    }

    private static TeamAnalysisActivity open(String teamId) {
        return StatsTestServer.open(TeamAnalysisActivity.class, "yc://feature/DRAFT_TEAM?id=" + teamId + "&league=" + StatsTestServer.LEAGUE);
    }
}
