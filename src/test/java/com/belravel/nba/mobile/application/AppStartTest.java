package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.personalization.activity.PersonalizationWrapperActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.squareup.picasso.PicassoProvider;

import accountsstub.AccountsServer;
import feedstub.FeedServer;
import fsofstub.FsofServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start as a device does it: the feed stand-in serves the sample documents on the
 * config_base_url port (and on the venue, push and ticketing ports), the accounts stand-in and the
 * fan-video backend stand-in serve on theirs, the manifest's Application starts, and the launcher
 * opens from its launch
 * intent. It prints the screen that shows and writes a screenshot to target/. With
 * -Dapp.link=yc://... it then follows that link through the app's link routing, as a menu tap
 * does, and shows that screen too (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static FeedServer feed;
    private static FeedServer venue;
    private static FsofServer fsofBackend;
    private static AccountsServer accounts;
    private static FeedServer push;
    private static FeedServer ticketing;

    @BeforeClass
    public static void serveFeed() throws IOException {
        // config_base_url is http://127.0.0.1:8089
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
        // the venue server, venue_base_url, is http://127.0.0.1:8092/venue
        venue = new FeedServer(new File("stubs/feedstub/feed"), 8092);
        // fsof_backend_base_url is http://127.0.0.1:8095/api/v1/
        fsofBackend = new FsofServer(new File("stubs/fsofstub/backend"), 8095);
        // signon_server_url, segmentation_server_url and sso_config_url are on http://127.0.0.1:8090
        accounts = new AccountsServer(new File("stubs/accountsstub/accounts"), 8090);
        // push_server_url is http://127.0.0.1:8091/push
        push = new FeedServer(new File("stubs/feedstub/feed"), 8091);
        // tm_api_base_url is http://127.0.0.1:3011/ (its discovery/ documents)
        ticketing = new FeedServer(new File("stubs/feedstub/feed"), 3011);
    }

    /** Each start here is a new process: the onboarding pages are loaded once per process. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field onboarding = LegacyOnboardingConfig.class.getDeclaredField("instance");
        onboarding.setAccessible(true);
        onboarding.set(null, null);
    }

    @AfterClass
    public static void stopFeed() throws IOException {
        feed.stop();
        venue.stop();
        fsofBackend.stop();
        accounts.stop();
        push.stop();
        ticketing.stop();
    }

    @Test
    public void startFromTheLauncherShowsOnboardingFirstThenTheHomeWithTheFeedsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JazzApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(YCUrlResolver.get().getHomeActivityClass(), launcher);

        // Robolectric does not start the manifest's content providers: Picasso's gives it its
        // context, and app startup's loads the time zones, as on a device
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        // a first run shows onboarding on top of the home once the splash is gone, from the feed's
        // onboarding pages
        for (int i = 0; i < 300 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        settle();
        show("onboarding", onboarding);
        assertTrue(feed.requests().contains("/Config/Onboarding"));

        show("home", home);
        // the home's first card lies below the headline and spans the list's width
        View headline = home.findViewById(R.id.appbar_layout);
        ViewGroup cards = home.findViewById(R.id.card_activity_recycler_view);
        int[] headlineAt = new int[2], cardAt = new int[2];
        headline.getLocationInWindow(headlineAt);
        cards.getChildAt(0).getLocationInWindow(cardAt);
        assertTrue(cardAt[1] >= headlineAt[1] + headline.getHeight());
        assertEquals(cards.getWidth(), cards.getChildAt(0).getWidth());
        // the standings card's W and L columns show beside its team column, each row level with
        // its team's
        ViewGroup teams = (ViewGroup) ((ViewGroup) home.findViewById(R.id.standings_frame)).getChildAt(0);
        for (String column : new String[] {"W", "L"}) {
            TextView header = textView(cards, column);
            assertTrue(column, header.getGlobalVisibleRect(new Rect()));
            ViewGroup rows = (ViewGroup) header.getParent().getParent();
            for (int row = 0; row < teams.getChildCount(); row++) {
                int[] teamAt = new int[2], rowAt = new int[2];
                teams.getChildAt(row).getLocationInWindow(teamAt);
                rows.getChildAt(row).getLocationInWindow(rowAt);
                assertEquals(column + " row " + row, teamAt[1], rowAt[1]);
            }
        }

        // the menu came from the feed and is where the menus read it
        assertTrue(feed.requests().contains("/Config/Menu"));
        String menu = app.getSharedPreferences(SideNavigationMenu.PREFS_FILE, Context.MODE_PRIVATE)
                .getString(SideNavigationMenu.PREFS_MENU_CONFIG, "");
        assertTrue(menu, menu.contains("yc://feature/STANDINGS"));
        // and the sign-in configuration from the accounts server
        assertTrue(accounts.requests().contains("/sso/config"));

        String link = System.getProperty("app.link");
        if (link != null && !link.isEmpty()) {
            // a device's player answers a duration of 0 before it has media (the ringtones'
            // scrubber asks at once); the shadow has none until it is given media info
            DataSource none = DataSource.toDataSource("none");
            ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
            Intent opened = YCUrlResolver.get().resolveUrl(new YCUrl(link), home, URLResolver.LaunchType.DO_NOT_LAUNCH);
            System.out.println("Link " + link + " opens " + (opened == null ? "nothing" : opened.getComponent()));
            if (opened != null && opened.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
                Activity shown = Robolectric.buildActivity(screen, opened).setup().get();
                settle();
                // a launcher that hands on to its screen and closes shows that screen
                Intent handedOn = shadowOf(shown).getNextStartedActivity();
                if (shown.isFinishing() && handedOn != null) {
                    shown = Robolectric.buildActivity(Class.forName(handedOn.getComponent().getClassName()).asSubclass(Activity.class), handedOn).setup().get();
                    settle();
                }
                // laid out as a device lays out what came in: lists bind their rows and load
                // their images
                layOut(shown.getWindow().getDecorView());
                settle();
                show("link", shown);
            }
        }
        System.out.println("Feed requests: " + feed.requests());
    }

    @Test
    public void aPersonalizationSlideOpenedByItsLinkShowsItsContent() throws Exception {
        // the app's start reads the personalizations from the feed
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        for (int i = 0; i < 100 && !(feed.requests().contains("/Personalizations") && !BelravelAccountManager.getPersonalizations().isEmpty()); i++) Thread.sleep(50);
        Intent opened = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/USER_PERSONALIZATION?personalizationID=FAVORITES&slideID=players"), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        Activity slide = Robolectric.buildActivity(PersonalizationWrapperActivity.class, opened).setup().get();
        settle();
        assertEquals("Pick your favorite players", ((TextView) slide.findViewById(R.id.selection_title)).getText().toString());
        assertEquals("Continue", ((TextView) slide.findViewById(R.id.selection_continue)).getText().toString());
    }

    @Test
    public void aSecondStartShowsTheHomeWithoutOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first run has shown the feed's one onboarding page
        app.getSharedPreferences("OnboardingSharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("OnboardingConfig.VIEWED_PAGES", "welcome").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // once the splash time is over the splash fades out, over the home
        View splash = home.findViewById(R.id.yinz_menu_activity_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        for (int i = 0; i < 300 && splash.getVisibility() != View.GONE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, splash.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        show("second-start", home);
        // the home's cards ask the ad server for their ads
        for (int i = 0; i < 100 && !feed.requests().contains("/Ads"); i++) Thread.sleep(50);
        assertTrue(feed.requests().contains("/Ads"));
        // and the banner of the ad server's answer shows, with its image
        View banner = home.findViewById(R.id.yinz_menu_activity_ad_frame);
        for (int i = 0; i < 200 && banner.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.yinz_menu_activity_ad_view)).getDrawable());
        assertTrue(feed.requests().contains("/Images/banner_ad.png"));
    }

    /**
     * Runs the main looper while the feed's answers come in on background threads, the app's
     * clock going on with the real one (the image loader delivers its images in timed batches).
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Prints the screen's class, title and visible texts, and saves target/start-NAME.png. */
    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        layOut(root);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen (" + name + "): " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\" texts=" + texts);

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
