package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.calendar.events.VenueCalendarActivity;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.live.highlights.list.HighlightRow;
import com.belravel.nba.mobile.media.video.FilterVideoActivity;
import com.belravel.nba.mobile.roster.CoachRosterActivity;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.rewards.LoyaltyHubWebActivity;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveActivity;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.team.TeamActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.wallpapers.WallpaperActivity;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.vrplayer.CardboardActivity;
import com.dranotix.presencesdk.login.TMLoginApi;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Screens that read the library's resources, colours and views which the app's start sets up, and
 * the stats, roster, team and calendar screens, each opened from its menu link on the feed
 * stand-in's sample documents (config_base_url), and the VR video and ticket account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedScreensTest {

    private static FeedServer feed;

    @BeforeClass
    public static void serveFeed() throws IOException {
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
    }

    @AfterClass
    public static void stopFeed() throws IOException {
        feed.stop();
    }

    @Before
    public void start() {
        // the system starts the image loader's provider with the app
        Robolectric.setupContentProvider(PicassoProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
    }

    @Test
    public void theReplaysLinkListsTheGamesReplaysAndHoldsTheUnavailableNotice() {
        HighlightActivity screen = open(HighlightActivity.class, "yc://feature/REPLAYS");
        ListView list = screen.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        HighlightRow replay = (HighlightRow) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("Dunk", replay.highlight.title);
        // the notice that shows away from the venue: its header line, then its text
        assertEquals("Replays", text(screen, R.id.yinz_menu_activity_overlay_header));
        assertEquals("Only at the arena", text(screen, R.id.yinz_menu_activity_overlay_label));
    }

    @Test
    public void theSettingsLinkListsTheApplicationSettings() {
        ApplicationSettingsActivity screen = open(ApplicationSettingsActivity.class, "yc://feature/SETTINGS");
        ViewGroup rows = screen.findViewById(R.id.table_list_frame);

        assertTrue(rows.getChildCount() > 0);
        assertTrue(texts(rows).contains("Auto-Refreshing"));
        // the geofenced app events have a notification setting of their own
        assertTrue(texts(rows).contains(screen.getString(R.string.geopush_notification_category_name)));
    }

    @Test
    public void theLoyaltyHubLinkOpensTheHubPageOfTheLoyaltySetting() {
        Intent hub = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LOYALTY_HUB"), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);

        assertEquals(LoyaltyHubWebActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loyalty_hub_url), hub.getStringExtra(LoyaltyHubWebActivity.EXTRA_URL));
    }

    @Test
    public void aWebLinksPageIsHandedTheDeviceIdOnlyWhileItIsOnTheAppsOwnServers() {
        WebActivity screen = open(WebActivity.class, "yc://feature/WEB?url=" + RuntimeEnvironment.getApplication().getString(R.string.loyalty_hub_url));
        WebView page = screen.findViewById(R.id.web_activity_web);
        WebActivity.WebInterface bridge = (WebActivity.WebInterface) shadowOf(page).getJavascriptInterface("YinzNativeApplication");

        // the content server's page asks for the device's id and gets it
        bridge.ycGetDeviceID();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:ycSetDeviceID("));
        // a link to another site followed, that site's page asks too and gets nothing
        page.loadUrl("https://www.example.com/");
        bridge.ycGetDeviceID();
        assertEquals("https://www.example.com/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theMenusRadioRowHasItsButtonsAndTheHomeThenLoadsTheStreams() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the feed's menu, with its radio item, has come
        await(() -> app.getSharedPreferences(SideNavigationMenu.PREFS_FILE, Context.MODE_PRIVATE)
                .getString(SideNavigationMenu.PREFS_MENU_CONFIG, "").contains("RADIO"));
        YinzMenuActivity first = (YinzMenuActivity) startHome();

        // the side menu builds its rows as it is laid out
        ExpandableListView list = (ExpandableListView) first.superFindViewById(R.id.yinz_side_menu_list);
        View radio = null;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            if (row.findViewById(R.id.yinz_titlebar_radio_play) != null) radio = row;
        }
        assertNotNull(radio);
        assertTrue(texts(radio).contains("Radio"));

        // back on the home, it asks for the radio's streams
        startHome();
        await(() -> feed.requests().contains("/Radio"));
    }

    @Test
    public void theFilterScheduleLinkShowsTheLiveGameAndItsButtonInTheTeamsColourAndItsEventsButtonFiltersThem() {
        FilterScheduleActivity screen = open(FilterScheduleActivity.class, "yc://feature/FILTER_SCHEDULE");
        RecyclerView list = screen.findViewById(R.id.filter_schedule_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        lay(screen.getWindow().getDecorView());

        View game = list.getChildAt(0);
        assertTrue(texts(game).contains("Nuggets"));
        View live = game.findViewById(R.id.live_game_indicator);
        assertEquals(screen.getColor(R.color.team_primary), ((ColorDrawable) live.getBackground()).getColor());
        TextView boxScore = (TextView) ((ViewGroup) game.findViewById(R.id.nfl_dal_schedule_button_container)).getChildAt(0);
        assertEquals("Box score", boxScore.getText().toString());
        assertEquals(screen.getColor(R.color.team_primary), ((GradientDrawable) boxScore.getBackground()).getColor().getDefaultColor());

        // the filters stay on the screen above the games
        View events = screen.findViewById(R.id.filter_schedule_events);
        assertShown(events);
        assertTrue(events.getBottom() <= list.getTop());
        events.performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        lay(list);
        assertTrue(texts(list.getChildAt(0)).contains("Holiday Fan Fest"));
    }

    @Test
    public void theWallpapersLinkShowsEachWallpaperOnceLoaded() {
        WallpaperActivity screen = open(WallpaperActivity.class, "yc://feature/WALLPAPERS");
        RecyclerView list = screen.findViewById(R.id.wallpaper_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        lay(list);

        View wallpaper = list.getChildAt(0);
        // the row turns its spinner until the image has come
        await(() -> wallpaper.findViewById(R.id.spinner_frame).getVisibility() == View.GONE);
        assertNotNull(((android.widget.ImageView) wallpaper.findViewById(R.id.wallpaper)).getDrawable());
    }

    @Test
    public void thePlayerTeamStatsRosterAndCoachesLinksShowTheirRows() {
        PlayerActivity player = open(PlayerActivity.class, "yc://feature/PLAYER?id=1628378");
        assertRowsShown(player, R.id.stats_frame);
        // a stats table's columns lie beside its names
        View names = player.findViewById(R.id.primary_frame);
        assertTrue(((ViewGroup) names.getParent()).findViewById(R.id.stats_frame).getLeft() >= names.getRight());
        assertRowsShown(open(TeamStatisticsActivity.class, "yc://feature/TEAM_STATS?teamID=1610612762"), R.id.stats_frame);
        assertRowsShown(open(RedesignedSortRosterActivity.class, "yc://feature/ROSTER?teamID=1610612762"), R.id.roster_frame);
        assertRowsShown(open(CoachRosterActivity.class, "yc://feature/COACHES"), R.id.roster_frame);
    }

    @Test
    public void theCoachesRefreshButtonShowsEachCoachOnce() throws InterruptedException {
        CoachRosterActivity coaches = open(CoachRosterActivity.class, "yc://feature/COACHES");
        ViewGroup frame = coaches.findViewById(R.id.roster_frame);
        await(() -> frame.getChildCount() > 0 && !coaches.isLoading());
        int shown = frame.getChildCount();

        // the title bar's refresh button loads the coaches again
        coaches.titlebar.rightFrame.getChildAt(0).performClick();
        await(() -> !coaches.isLoading());
        // the cards come to the screen once the load has ended
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shown, frame.getChildCount());
    }

    @Test
    public void theTeamLinkShowsItsButtonsStandingsAndStats() {
        TeamActivity team = open(TeamActivity.class, "yc://feature/TEAM?id=1610612762");
        assertRowsShown(team, R.id.team_stat_row_frame);
        assertRowsShown(team, R.id.team_activity_button_layout);
        assertShown(team.findViewById(R.id.standings_button_item));
        assertShown(team.findViewById(R.id.team_standings).findViewById(R.id.data_table));
    }

    @Test
    public void theCalendarLinksShowTheMonthTheirButtonsAndTheDaysEvents() {
        CalendarActivity schedule = open(CalendarActivity.class, "yc://feature/SCHEDULE");
        assertRowsShown(schedule, R.id.calendar_detail_frame);
        assertShown(schedule.findViewById(R.id.calendar_detail_frame).findViewById(R.id.calendar_item_view).findViewById(R.id.schedule_item_left_team));
        assertShown(schedule.findViewById(R.id.titlebar_download_button));

        VenueCalendarActivity events = open(VenueCalendarActivity.class, "yc://feature/EVENT_CAL");
        await(() -> lay(events.getWindow().getDecorView()) && events.findViewById(R.id.event_title) != null);
        assertShown(events.findViewById(R.id.event_title));
        assertShown(events.findViewById(R.id.event_date_time));
    }

    @Test
    public void theArchiveScheduleLinkListsTheSeasonsGames() {
        ScheduleArchiveActivity screen = open(ScheduleArchiveActivity.class, "yc://feature/ARCHIVE_SCHEDULE?year=2023");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        lay(screen.getWindow().getDecorView());

        assertShown(list.getChildAt(0));
        assertTrue(texts(list.getChildAt(0)).contains("vs. Nuggets"));
        assertTrue(texts(list.getChildAt(1)).contains("@ Suns"));
    }

    @Test
    public void aSeasonPickedInTheArchiveScheduleIsLoadedOnce() {
        ScheduleArchiveActivity screen = open(ScheduleArchiveActivity.class, "yc://feature/ARCHIVE_SCHEDULE?year=2023");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View decor = screen.getWindow().getDecorView();
        int loads = archiveLoads();

        // the user picks "2022-23" in the season picker
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        await(() -> lay(decor) && archiveLoads() > loads);
        // the season's games come in and the screen keeps running for a second: no further load
        for (int i = 0; i < 50; i++) {
            lay(decor);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(loads + 1, archiveLoads());
    }

    private static int archiveLoads() {
        int loads = 0;
        for (String path : feed.requests()) if (path.startsWith("/team/schedule/archive")) loads++;
        return loads;
    }

    @Test
    public void aRosterLinksLeagueChoosesItsServer() {
        open(RedesignedSortRosterActivity.class, "yc://feature/ROSTER?teamID=1610612762&league=NBA");
        await(() -> feed.requests().contains("/V1/team/roster/sort/1610612762"));
    }

    @Test
    public void theTaggedMediaLinkListsTheVideosAndItsFiltersSearchButtonShowsThemAgain() {
        FilterVideoActivity screen = open(FilterVideoActivity.class, "yc://feature/TAGGED_MEDIA_LIST");
        RecyclerView list = screen.findViewById(R.id.filter_video_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        shadowOf(screen).clickMenuItem(R.id.filter_button);
        await(() -> screen.findViewById(R.id.filter_button_search) != null);
        lay(screen.getWindow().getDecorView());
        View search = screen.findViewById(R.id.filter_button_search);
        assertShown(search);

        search.performClick();
        await(() -> screen.findViewById(R.id.filter_button_search) == null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aWebsitesPageThatTakesAPhotoGetsTheOneTheCameraWroteThroughTheAppsFileProvider() {
        WebActivity screen = open(WebActivity.class, "yc://feature/WEBSITE?url=http://127.0.0.1:8089/story&enable_camera_capture=true");
        WebView web = screen.findViewById(R.id.web_activity_web);
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);

        // the camera app is handed a content uri to write the photo to, not a file of this app
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, chosen[0][0]);
    }

    @Test
    public void aVrVideoLinkWithoutAVideoOpensItsScreenWithTheDefaults() throws Exception {
        startHome();
        CardboardActivity screen = open(CardboardActivity.class, "yc://feature/YINZ_VR?title=Dunk");

        assertEquals("Dunk", text(screen, R.id.cardboard_title));
        assertEquals("Experience this video in VR", text(screen, R.id.cardboard_description));
    }

    @Test
    public void theTicketAccountScreenTurnedSidewaysStillSignsItsLoginsIntoTheApp() throws Exception {
        ActivityController<TicketMasterPresLauncherActivity> screen = openTicketAccount();

        screen.recreate();
        screen.get().onLoginSuccessful(TMLoginApi.BackendName.ARCHTICS, "archtics-token");
        assertEquals("archtics-token", ssoLoginToken());
    }

    @Test
    public void aHostLoginAfterSigningOutOfTheTicketAccountPostsNoTokenOfTheLastSession() throws Exception {
        TicketMasterPresLauncherActivity screen = openTicketAccount().get();
        screen.onLoginSuccessful(TMLoginApi.BackendName.ARCHTICS, "archtics-token");
        assertEquals("archtics-token", ssoLoginToken());

        // the user signs out, then in again with a Host account alone
        screen.onLogoutSuccessful(TMLoginApi.BackendName.ARCHTICS);
        screen.onLogoutAllSuccessful();
        screen.onLoginSuccessful(TMLoginApi.BackendName.HOST, "host-token");
        assertNull(ssoLoginToken());
    }

    /** The ticket account screen of its link, with the ticketing logins going to the app's sign-in (the sign-in config's logInToSSO). */
    private static ActivityController<TicketMasterPresLauncherActivity> openTicketAccount() throws Exception {
        startHome();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/TM_PRESENCE?hostKey=jazzhost1&androidHostSecret=hostsecret1&teamDisplayName=Jazz"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        YCTMPresenceLoginAPIInitializer.instance.params.logIntoSSO("true");
        return Robolectric.buildActivity(TicketMasterPresLauncherActivity.class, intent).setup();
    }

    /** The home as the launcher opens it, which registers the integrations' links. */
    private static Activity startHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** The token that the app's ticketing sign-in screens opened since the last call carry, the last of them; null if none opened. */
    private static String ssoLoginToken() {
        String token = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.hasExtra("TM PRESENCE SSO TOKEN")) token = started.getStringExtra("TM PRESENCE SSO TOKEN");
        }
        return token;
    }

    /** The screen of a link, with the intent the app's link routing builds for it. */
    private static <A extends Activity> A open(Class<A> screen, String link) {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> true);
        return activity;
    }

    private static boolean lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return true;
    }

    /** Once the screen's feed has come in, its frame holds rows, and the frame and each row have a width and a height on a phone screen. */
    private static void assertRowsShown(Activity screen, int frameId) {
        ViewGroup frame = screen.findViewById(frameId);
        await(() -> lay(screen.getWindow().getDecorView()) && frame.getChildCount() > 0);
        assertShown(frame);
        for (int i = 0; i < frame.getChildCount(); i++) assertShown(frame.getChildAt(i));
    }

    private static void assertShown(View view) {
        assertTrue(view + " is laid out with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Runs the main looper while the feed's answers come in on background threads, for up to five seconds. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("asked the feed for " + feed.requests(), condition.getAsBoolean());
    }
}
