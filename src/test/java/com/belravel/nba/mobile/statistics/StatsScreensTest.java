package com.belravel.nba.mobile.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import feedstub.FeedServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The stats, roster, team and calendar screens opened by their links after the app's start, on the
 * feed stand-in's sample documents served on the content server's port: their rows are laid out
 * with a size on a phone screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

    private static FeedServer feed;

    @BeforeClass
    public static void serveFeed() throws IOException {
        // config_base_url is http://127.0.0.1:8089
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
    }

    @AfterClass
    public static void stopFeed() throws IOException {
        feed.stop();
    }

    @Test
    public void playerTeamStatsRosterAndCoachesShowTheirRows() {
        assertRowsShown(open("yc://feature/PLAYER?id=1628378"), R.id.stats_frame);
        assertRowsShown(open("yc://feature/TEAM_STATS?teamID=1610612762"), R.id.stats_frame);
        assertRowsShown(open("yc://feature/ROSTER?teamID=1610612762"), R.id.roster_frame);
        assertRowsShown(open("yc://feature/COACHES"), R.id.roster_frame);
    }

    @Test
    public void theTeamPageShowsItsButtonsStandingsAndStats() {
        Activity team = open("yc://feature/TEAM?id=1610612762");
        assertRowsShown(team, R.id.team_activity_button_layout);
        assertShown(team.findViewById(R.id.standings_button_item));
        assertShown(team.findViewById(R.id.team_standings).findViewById(R.id.data_table));
        assertRowsShown(team, R.id.team_stat_row_frame);
    }

    @Test
    public void theCalendarsShowTheMonthTheirButtonsAndTheDaysEvents() {
        Activity schedule = open("yc://feature/SCHEDULE");
        assertShown(schedule.findViewById(R.id.titlebar_download_button));
        assertShown(schedule.findViewById(R.id.calendar_calendar));
        assertRowsShown(schedule, R.id.calendar_detail_frame);
        View game = schedule.findViewById(R.id.calendar_detail_frame).findViewById(R.id.calendar_item_view);
        assertShown(game.findViewById(R.id.schedule_item_left_team));

        Activity events = open("yc://feature/EVENT_CAL");
        assertShown(events.findViewById(R.id.event_title));
        assertShown(events.findViewById(R.id.event_date_time));
    }

    @Test
    public void aRosterLinksLeagueChoosesItsServer() {
        open("yc://feature/ROSTER?teamID=1610612762&league=NBA");
        assertTrue(feed.requests().toString(), feed.requests().contains("/V1/team/roster/sort/1610612762"));
    }

    /** The screen of a link, as a menu tap opens it after the app's start, once its feed has come in. */
    private static Activity open(String link) {
        ServicesTestStart.start(RuntimeEnvironment.getApplication());
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } catch (ClassNotFoundException | InterruptedException e) {
            throw new AssertionError(e);
        }
        StatsTestServer.layOut(screen);
        return screen;
    }

    /** The frame holds rows, and the frame and each row have a width and a height. */
    private static void assertRowsShown(Activity screen, int frameId) {
        ViewGroup frame = screen.findViewById(frameId);
        assertTrue(screen.getClass().getSimpleName() + " has rows", frame.getChildCount() > 0);
        assertShown(frame);
        for (int i = 0; i < frame.getChildCount(); i++) assertShown(frame.getChildAt(i));
    }

    private static void assertShown(View view) {
        assertTrue(view + " is laid out with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
