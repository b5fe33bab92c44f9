package com.belravel.nba.mobile.statistics.team;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.StatsTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class TeamListLoadingActivityTest {

    @Rule
    public final StatsTestServer stats = new StatsTestServer();

    @Test
    public void aTapOnATeamOfTheTeamListLinkOpensThatTeam() {
        stats.server.enqueue(new MockResponse().setBody("<TeamList><YinzNode InHomeMarket=\"I\"/><Teams>"
                + "<Team Id=\"1610612762\"><FullName>Utah Jazz</FullName><TriCode>UTA</TriCode></Team>"
                + "<Team Id=\"1610612743\"><FullName>Denver Nuggets</FullName><TriCode>DEN</TriCode></Team></Teams></TeamList>"));

        TeamListLoadingActivity activity = StatsTestServer.open(TeamListLoadingActivity.class, "yc://feature/TEAM_LIST?league=" + StatsTestServer.LEAGUE);
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));

        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1610612743", team.getStringExtra(TeamActivity.EXTRA_ID));
    }
}
