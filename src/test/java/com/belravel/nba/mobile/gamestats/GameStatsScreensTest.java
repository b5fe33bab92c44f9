package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.fragment.BoxPlayersTabFragment;
import com.belravel.nba.mobile.gamestats.fragment.OverViewTabFragment;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.squareup.picasso.PicassoProvider;

import feedstub.FeedServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game screens as a user reaches them after the app's start: a game tapped in the scores and
 * schedule lists, and each game link, on the feed stand-in's sample documents served on the content
 * server's port (config_base_url): final game 0022400002 and preview game 0022400001.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStatsScreensTest {

    private static FeedServer feed;

    @BeforeClass
    public static void serveFeed() throws IOException {
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089) {
            @Override
            protected void answer(String method, String target, String path, Map<String, String> headers, String body, OutputStream out)
                    throws IOException {
                // a slow network: the scores week comes in once the test lets it
                CountDownLatch hold = scoresHeld;
                if (hold != null && path.startsWith("/Scores")) {
                    try {
                        hold.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                super.answer(method, target, path, headers, body, out);
            }
        };
    }

    /** While set, the feed holds its answers for the scores weeks. */
    private static volatile CountDownLatch scoresHeld;

    @AfterClass
    public static void stopFeed() throws IOException {
        feed.stop();
    }

    /** The launcher's screen, which the app's start opens first. */
    private static Activity home;

    @Before
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // the system starts the image loader's provider from its library's manifest
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        home = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the start is over once the splash is gone: a first run then shows onboarding
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
    }

    @Test
    public void aFinalGameTappedInTheScoresShowsItsBoxPlayersAndDrivesTabs() throws Exception {
        Activity scores = open("yc://feature/SCORES");
        ListView list = scores.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());

        // Last night's final game, under its day
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        FragmentActivity game = show(shadowOf(scores).getNextStartedActivity());

        ViewPager pager = game.findViewById(R.id.tab_segmented_viewpager);
        assertEquals("BOX", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());
        assertBoxTab(game);
        assertPlayersTab(game);
        assertDrivesTab(game);
    }

    @Test
    public void aWeekArrowTappedWhileTheScoresLoadIsLeftAlone() throws Exception {
        scoresHeld = new CountDownLatch(1);
        Activity scores;
        try {
            scores = open("yc://feature/SCORES");
            scores.findViewById(R.id.week_selecter_next).performClick();
        } finally {
            scoresHeld.countDown();
            scoresHeld = null;
        }
        ListView list = scores.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Week 1", text(scores.getWindow().getDecorView(), R.id.week_selecter_text));
    }

    @Test
    public void eachGameLinkOpensTheGameOnItsTab() throws Exception {
        FragmentActivity box = show(link("yc://feature/BOX_SCORE?gameId=0022400002"));
        assertEquals(0, ((ViewPager) box.findViewById(R.id.tab_segmented_viewpager)).getCurrentItem());
        assertBoxTab(box);

        FragmentActivity players = show(link("yc://feature/GAME_PLAYERS?gameId=0022400002"));
        assertEquals(1, ((ViewPager) players.findViewById(R.id.tab_segmented_viewpager)).getCurrentItem());
        assertPlayersTab(players);

        FragmentActivity drives = show(link("yc://feature/DRIVES?gameId=0022400002"));
        assertEquals(2, ((ViewPager) drives.findViewById(R.id.tab_segmented_viewpager)).getCurrentItem());
        assertDrivesTab(drives);

        Activity leaders = open("yc://feature/GAME_LEADERS?id=0022400002");
        View points = leaders.findViewById(R.id.pass_category_leaders);
        await(() -> "Lauri".equals(text(points, R.id.home_player_first)));
        assertEquals("Devin", text(points, R.id.away_player_first));
        assertEquals("GAME LEADERS", leaders.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletThePlaysHeaderShowsTheTeamsScoresAndRecords() throws Exception {
        View plays = tab(show(link("yc://feature/PLAY_BY_PLAY?gameId=0022400002")), TabletPlayByPlayFragment.class).getView();
        await(() -> "Utah Jazz".equals(text(plays, R.id.schedule_item_right_team)));
        assertEquals("112", text(plays, R.id.schedule_item_right_team_score));
        assertEquals("10-5", text(plays, R.id.schedule_item_right_team_record));
        assertEquals("104", text(plays, R.id.schedule_item_left_team_score));
        assertEquals("8-7", text(plays, R.id.schedule_item_left_team_record));
    }

    @Test
    public void theScheduleListShowsThePreviewGameWithItsTicketsButtonAndOpensTheFinalGame() throws Exception {
        Activity schedule = open("yc://feature/SCHEDULE_LIST?teamID=1610612762&title=SCHEDULE");
        ListView list = schedule.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View preview = list.getAdapter().getView(2, null, list);
        assertEquals("Nuggets", text(preview, R.id.schedule_item_left_team));
        TextView tickets = preview.findViewById(R.id.tickets_button);
        assertEquals("Tickets", tickets.getText().toString());
        assertEquals(View.VISIBLE, tickets.getVisibility());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertBoxTab(show(shadowOf(schedule).getNextStartedActivity()));
    }

    /** The overview: the line score and the game flow, in its container, with both teams. */
    private static void assertBoxTab(FragmentActivity game) {
        View overview = tab(game, OverViewTabFragment.class).getView();
        await(() -> "Jazz".equals(text(overview, R.id.game_flow_score_home_team)));
        assertEquals("Suns", text(overview, R.id.game_flow_score_away_team));
    }

    /** The players: the home team's players first, the team buttons switch teams. */
    private static void assertPlayersTab(FragmentActivity game) {
        View players = tab(game, BoxPlayersTabFragment.class).getView();
        await(() -> "Utah Jazz".equals(text(players, R.id.button_segmented_right)));
        assertEquals(View.VISIBLE, players.findViewById(R.id.home_stats_frame).getVisibility());
        players.findViewById(R.id.button_segmented_left).performClick();
        assertEquals(View.VISIBLE, players.findViewById(R.id.away_stats_frame).getVisibility());
        assertEquals(View.GONE, players.findViewById(R.id.home_stats_frame).getVisibility());
    }

    /** The drives: the quarter, then each drive with its stats. */
    private static void assertDrivesTab(FragmentActivity game) {
        ListView drives = tab(game, DriveFragment.class).getView().findViewById(R.id.list);
        await(() -> drives.getAdapter().getCount() == 3);
        View first = drives.getAdapter().getView(1, null, drives);
        assertEquals("Layup, 2-0", text(first, R.id.drive_activity_list_drive_final_play));
        assertEquals("PLAYS", text(first.findViewById(R.id.drive_stat_row), R.id.stat_1_name));
    }

    private static <T extends Fragment> T tab(FragmentActivity game, Class<T> type) {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : game.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Follows the link as a menu tap on the home does. */
    private static Intent link(String link) {
        return YCUrlResolver.get().resolveUrl(new YCUrl(link), home, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    private static Activity open(String link) throws ClassNotFoundException {
        return show(link(link));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
