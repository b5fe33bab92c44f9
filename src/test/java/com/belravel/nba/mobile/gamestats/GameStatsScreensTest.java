package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreRow;
import com.belravel.nba.mobile.gamestats.leaders.GameLeadersActivity;
import com.belravel.nba.mobile.gamestats.plays.NCAAPlayByPlayActivity;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.nba.mobile.scores.ScoresActivity;
import com.belravel.nba.mobile.scores.list.ScoreRow;
import com.belravel.nba.mobile.util.config.Config;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The game screens, each opened as the app opens it, on documents from a loopback server that
 * knows game "g1" only.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStatsScreensTest {

    private static final String TEAMS = "<HomeTeam><Name>Jazz</Name><FullName>Utah Jazz</FullName><TriCode>UTA</TriCode><Score>104</Score></HomeTeam>"
            + "<AwayTeam><Name>Suns</Name><FullName>Phoenix Suns</FullName><TriCode>PHX</TriCode><Score>99</Score></AwayTeam>";

    /** What every document of the content server carries: where the device is. */
    private static final String YINZ_NODE = "<YinzNode InHomeMarket=\"I\"/>";

    private static final String BOX = "<BoxScore>" + YINZ_NODE + "<GameId>g1</GameId><BoxState>CURRENT</BoxState>" + TEAMS
            + "<Box State=\"4th 2:10\" HasOT=\"false\">"
            + "<ScorePeriod Column=\"1\" Home=\"30\" Away=\"25\"/><ScorePeriod Column=\"2\" Home=\"24\" Away=\"26\"/>"
            + "<ScorePeriod Column=\"3\" Home=\"28\" Away=\"22\"/><ScorePeriod Column=\"4\" Home=\"22\" Away=\"26\"/>"
            + "<ScorePeriod Column=\"T\" Home=\"104\" Away=\"99\"/></Box>"
            + "<Scoring><Period Heading=\"1ST QUARTER\"><Play Time=\"11:40\" Team=\"UTA\" Score=\"2-0\">Layup</Play></Period></Scoring>"
            + "<Stats><Section><Stat Name=\"REBOUNDS\" Home=\"44\" Away=\"38\"/></Section></Stats>"
            + "<Leaders>" + leader("POINTS") + leader("REBOUNDS") + leader("ASSISTS") + "</Leaders></BoxScore>";

    private final MockWebServer server = new MockWebServer();

    private static String leader(String title) {
        return "<Leader Title=\"" + title + "\"><StatName>" + title + "</StatName><StatName>MIN</StatName>"
                + "<HomeLeader TeamTri=\"UTA\" FirstName=\"Home\" LastName=\"" + title + "\" Stat0=\"30\" Stat1=\"36\"/>"
                + "<AwayLeader TeamTri=\"PHX\" FirstName=\"Away\" LastName=\"" + title + "\" Stat0=\"20\" Stat1=\"33\"/></Leader>";
    }

    @Before
    public void start() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // the app's Application has set up the screens' resources at start; the system starts the
        // image loader's provider, which Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        MenuScreens.saveMenu(app, MenuScreens.menu(false, "Home"));
        AnalyticsManager.startSession(app);
        ConfigLoader.init(app, null);
        Config.loadContextConfig(app);

        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.startsWith("/GameStats/BoxScore") && path.endsWith("g1")) return xml(BOX);
                if (path.equals("/GameStats/ShotTracker/g1")) return xml("<ShotTracker>"
                        + "<HomeTeam Name=\"JAZZ\" TriCode=\"UTA\"><Shots><Shot Type=\"MAKE\" X=\"0.5\" Y=\"0.2\" Period=\"1\"/></Shots></HomeTeam>"
                        + "<AwayTeam Name=\"SUNS\" TriCode=\"PHX\"><Shots><Shot Type=\"MAKE\" X=\"0.1\" Y=\"0.3\" Period=\"1\"/>"
                        + "<Shot Type=\"MISS\" X=\"0.2\" Y=\"0.4\" Period=\"1\"/><Shot Type=\"MAKE\" X=\"0.3\" Y=\"0.5\" Period=\"2\"/></Shots></AwayTeam>"
                        + "</ShotTracker>");
                if (path.equals("/GameStats/Plays/g1")) return xml("<Plays>" + YINZ_NODE + TEAMS + "<DefaultTab>1</DefaultTab><TotalPeriods>2</TotalPeriods>"
                        + "<Period><Play Id=\"1\" Type=\"HOME\" Period=\"1\" Time=\"11:40\" Description=\"Jump ball won\"/>"
                        + "<Play Id=\"2\" Type=\"AWAY\" Period=\"1\" Time=\"11:21\" Description=\"Three pointer\" Scoring=\"true\"/>"
                        + "<Play Id=\"3\" Type=\"NEUTRAL\" Period=\"1\" Time=\"10:02\" Description=\"Timeout\"/></Period></Plays>");
                if (path.equals(app.getString(R.string.LOADING_PATH_LOCATION_CHECK))) return xml("<Response>" + YINZ_NODE + "</Response>");
                if (path.equals("/Scores/")) return xml("<Scores>" + YINZ_NODE + "<Week>WEEK 3</Week><Weeks><Previous>w2</Previous><Current>w3</Current><Next></Next></Weeks>"
                        + "<Day Name=\"FRIDAY\"><Game Id=\"g1\" State=\"FINAL\">" + TEAMS + "</Game>"
                        + "<Game Id=\"g2\" State=\"PREVIEW\"><TimeFormatted>7:00 PM</TimeFormatted>"
                        + "<HomeTeam><Name>Kings</Name><TriCode>SAC</TriCode></HomeTeam><AwayTeam><Name>Nets</Name><TriCode>BKN</TriCode></AwayTeam></Game></Day></Scores>");
                return new MockResponse().setResponseCode(404);
            }
        });
        // on the content server's port, where the app's start points the menu screens' market check
        server.start(8089);
        String base = server.url("/").toString();
        // the screens' content server: the app server of the current mode, as the modes document gives it
        ModeManager.getCurrentMode().setAppserverBaseUrl(base.substring(0, base.length() - 1));
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void aGamesBoxScoreShowsBothTeamsTheirScoresAndStats() {
        BoxScoreActivity activity = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "g1");
        ListView list = (ListView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 0);

        BoxScoreRow score = (BoxScoreRow) list.getAdapter().getItem(0);
        assertEquals(BoxScoreRow.Type.Score, score.type);
        View box = list.getAdapter().getView(0, null, list);
        assertEquals("Suns", text(box, R.id.box_score_row_score_away_team));
        assertEquals("Jazz", text(box, R.id.box_score_row_score_home_team));
        assertEquals("99", text(box, R.id.box_score_row_score_period_total_away));
        assertEquals("104", text(box, R.id.box_score_row_score_period_total_home));
        // then the scoring plays by period and the compared stats
        assertEquals(BoxScoreRow.Type.PlayHeader, ((BoxScoreRow) list.getAdapter().getItem(1)).type);
        assertEquals("Layup", ((BoxScoreRow) list.getAdapter().getItem(2)).play.text);
        BoxScoreRow stat = (BoxScoreRow) list.getAdapter().getItem(4);
        assertEquals("44", stat.stat.home);
        assertEquals("38", stat.stat.away);
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsTheServerErrorAndNoScore() {
        BoxScoreActivity activity = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "g9");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(AlertDialog.class, ShadowAlertDialog.getLatestAlertDialog().getClass());
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void thePlaysListInTheirOrderWithTheTeams() {
        NCAAPlayByPlayActivity activity = open(NCAAPlayByPlayActivity.class, GameStatsActivity.EXTRA_GAME_ID, "g1");
        ListView list = (ListView) activity.findViewById(R.id.play_by_play_activity_list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Jump ball won", ((PlayRow) list.getAdapter().getItem(0)).play.description);
        assertEquals("Three pointer", ((PlayRow) list.getAdapter().getItem(1)).play.description);
        assertEquals("Timeout", ((PlayRow) list.getAdapter().getItem(2)).play.description);
        assertEquals("Suns", text(activity.getWindow().getDecorView(), R.id.pbp_activity_away_label));
        assertEquals("Jazz", text(activity.getWindow().getDecorView(), R.id.pbp_activity_home_label));
    }

    @Test
    public void theGameLeadersShowEachTeamsLeaderPerStat() {
        GameLeadersActivity activity = open(GameLeadersActivity.class, GameLeadersActivity.EXTRA_GAME_ID, "g1");
        View points = activity.findViewById(R.id.pass_category_leaders);
        await(() -> "Home".equals(text(points, R.id.home_player_first)));

        assertEquals("Away", text(points, R.id.away_player_first));
        assertEquals("REBOUNDS", text(activity.findViewById(R.id.rush_category_leaders), R.id.home_player_lastt));
        assertEquals("GAME LEADERS", activity.getTitle().toString());
    }

    @Test
    public void theShotTrackerPlacesOneTeamsMadeAndMissedShotsByPeriod() {
        ShotTrackerActivity activity = open(ShotTrackerActivity.class, GameStatsActivity.EXTRA_GAME_ID, "g1");
        await(() -> activity.findViewById(R.id.st_stat_table) != null);
        View table = activity.findViewById(R.id.st_stat_table);
        await(() -> "2".equals(cell(table, 1, 0)));

        // the away team first: two made, one missed
        assertEquals("1", cell(table, 1, 1));
        // the home team
        activity.findViewById(R.id.st_button_team_home).performClick();
        assertEquals("1", cell(table, 1, 0));
        assertEquals("0", cell(table, 1, 1));
        // back to the away team, second period only
        activity.findViewById(R.id.st_button_team_away).performClick();
        activity.findViewById(R.id.st_button_2nd).performClick();
        assertEquals("1", cell(table, 1, 0));
        assertEquals("0", cell(table, 1, 1));
    }

    @Test
    public void theScoresListShowsTheWeeksGamesByDay() {
        ScoresActivity activity = open(ScoresActivity.class, null, null);
        ListView list = (ListView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals(ScoreRow.Type.HEADER, ((ScoreRow) list.getAdapter().getItem(0)).type);
        assertEquals("FRIDAY", ((ScoreRow) list.getAdapter().getItem(0)).day.name);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Suns", text(first, R.id.schedule_item_away_team));
        assertEquals("104", text(first, R.id.schedule_item_home_score));
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("Kings", text(second, R.id.schedule_item_home_team));
        assertEquals("7:00 PM", text(second, R.id.schedule_item_time));
        assertEquals("WEEK 3", text(activity.getWindow().getDecorView(), R.id.week_selecter_text));
    }

    /** Starts the screen in the app's menu screen theme (no window action bar). */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extra != null) intent.putExtra(extra, value);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view.getText().toString();
    }

    private static String cell(View table, int row, int column) {
        return ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) table).getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static MockResponse xml(String body) {
        return new MockResponse().setBody(body);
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
        assertTrue(condition.getAsBoolean());
    }
}
