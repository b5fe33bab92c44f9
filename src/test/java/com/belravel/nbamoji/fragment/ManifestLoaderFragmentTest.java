package com.belravel.nbamoji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nbamoji.EmojiSelectionActivity;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import com.belravel.nbamoji.EmojiManifest;
import com.belravel.nbamoji.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import feedstub.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ManifestLoaderFragmentTest {
    private static final String MANIFEST = "{\"categories\":["
            + "{\"id\":\"jazz\",\"name\":\"Jazz\",\"icon_android_selected\":\"https://img.example/j.png\"},"
            + "{\"id\":\"arena\",\"name\":\"Arena\"}]}";

    private final MockWebServer server = new MockWebServer();

    /** Hosts the loader as EmojiSelectionActivity does, keeping what it delivers. */
    public static class HostActivity extends FragmentActivity implements ManifestLoaderFragment.TaskCallbacks {
        EmojiManifest manifest;

        @Override
        public void onPostExecute(EmojiManifest result) {
            manifest = result;
        }
    }

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** The emoji link, bare as a menu gives it, opens the picker on the config server (the feed stand-in's samples): a tab a category, the first one's emoji. */
    @Test
    public void theEmojiLinkShowsTheManifestCategoriesAndACategorysEmoji() throws Exception {
        FeedServer feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
        // the system starts the image loader's provider with the app
        Robolectric.setupContentProvider(PicassoProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
        try {
            Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/EMOJI"),
                    RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
            EmojiSelectionActivity picker = Robolectric.buildActivity(EmojiSelectionActivity.class, intent).setup().get();
            TabLayout tabs = picker.findViewById(R.id.tab_view);
            await(() -> tabs.getTabCount() == 2);

            assertEquals("Jazz", tabs.getTabAt(0).getText().toString());
            ViewPager pages = picker.findViewById(R.id.viewpager);
            await(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount() == 3);
            assertTrue(feed.requests().contains("/Config/EmojiCategories/jazz"));
        } finally {
            feed.stop();
        }
    }

    @Test
    public void aFailedReadFallsBackToTheCachedManifest() throws Exception {
        server.enqueue(new MockResponse().setBody(MANIFEST));
        String url = server.url("/Config/EmojiCategories").toString();
        HostActivity first = Robolectric.buildActivity(HostActivity.class).setup().get();
        NetworkUtils.init(first.getApplication());
        first.getSupportFragmentManager().beginTransaction().add(ManifestLoaderFragment.newInstance(url), "loader").commitNow();
        await(() -> first.manifest != null);

        server.shutdown();
        HostActivity second = Robolectric.buildActivity(HostActivity.class).setup().get();
        second.getSupportFragmentManager().beginTransaction().add(ManifestLoaderFragment.newInstance(url), "loader").commitNow();
        await(() -> second.manifest != null);

        assertNotNull(second.manifest.categories);
        assertEquals("arena", second.manifest.categories.get(1).id);
    }

    @Test
    public void anErrorStatusFallsBackToTheHttpCachedManifest() throws Exception {
        server.enqueue(new MockResponse().setBody(MANIFEST).setHeader("Cache-Control", "max-age=0").setHeader("ETag", "\"v1\""));
        server.enqueue(new MockResponse().setResponseCode(500));
        String url = server.url("/Config/EmojiCategories").toString();
        HostActivity first = Robolectric.buildActivity(HostActivity.class).setup().get();
        NetworkUtils.init(first.getApplication());
        first.getSupportFragmentManager().beginTransaction().add(ManifestLoaderFragment.newInstance(url), "loader").commitNow();
        await(() -> first.manifest != null);

        HostActivity second = Robolectric.buildActivity(HostActivity.class).setup().get();
        second.getSupportFragmentManager().beginTransaction().add(ManifestLoaderFragment.newInstance(url), "loader").commitNow();
        await(() -> second.manifest != null);

        assertEquals("arena", second.manifest.categories.get(1).id);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
