package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.live.highlights.list.HighlightRow;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.wallpapers.WallpaperActivity;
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

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Screens that read the library's resources, colours and views which the app's start sets up,
 * each opened from its menu link on the feed stand-in's sample documents (config_base_url).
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
    }

    @Test
    public void theFilterScheduleLinkShowsTheLiveGameInTheTeamsColour() {
        FilterScheduleActivity screen = open(FilterScheduleActivity.class, "yc://feature/FILTER_SCHEDULE");
        RecyclerView list = screen.findViewById(R.id.filter_schedule_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        lay(list);

        View game = list.getChildAt(0);
        assertTrue(texts(game).contains("Nuggets"));
        View live = game.findViewById(R.id.live_game_indicator);
        assertEquals(screen.getColor(R.color.team_primary), ((ColorDrawable) live.getBackground()).getColor());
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

    /** The screen of a link, with the intent the app's link routing builds for it. */
    private static <A extends Activity> A open(Class<A> screen, String link) {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> true);
        return activity;
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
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
