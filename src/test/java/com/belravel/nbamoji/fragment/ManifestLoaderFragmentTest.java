package com.belravel.nbamoji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nbamoji.EmojiManifest;
import com.belravel.nbamoji.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ManifestLoaderFragmentTest {
    private static final String MANIFEST = "{\"categories\":["
            + "{\"id\":\"jazz\",\"name\":\"Jazz\",\"icon_android_selected\":\"https://img.example/j.png\"},"
            + "{\"id\":\"arena\",\"name\":\"Arena\"}]}";
    private static final String JAZZ_CATEGORY = "{\"icons\":[{\"url\":\"https://img.example/1.png\"},"
            + "{\"url\":\"https://img.example/2.gif\"},{\"url\":\"https://img.example/3.png\"}]}";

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

    @Test
    public void loadsTheManifestCategoriesAndACategorysEmoji() throws Exception {
        server.enqueue(new MockResponse().setBody(MANIFEST));
        server.enqueue(new MockResponse().setBody(JAZZ_CATEGORY));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NetworkUtils.init(activity.getApplication());

        activity.getSupportFragmentManager().beginTransaction()
                .add(ManifestLoaderFragment.newInstance(server.url("/Config/EmojiCategories").toString()), "loader")
                .commitNow();
        await(() -> activity.manifest != null);

        assertEquals(2, activity.manifest.categories.size());
        assertEquals("Jazz", activity.manifest.categories.get(0).name);
        assertEquals("/Config/EmojiCategories", server.takeRequest().getPath());

        EmojiRecyclerViewFragment.BASE_URL = server.url("/Config/EmojiCategories/").toString();
        EmojiRecyclerViewFragment grid = EmojiRecyclerViewFragment.newInstance(activity.manifest.categories.get(0));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        RecyclerView recyclerView = (RecyclerView) grid.getView();
        await(() -> recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("/Config/EmojiCategories/jazz", server.takeRequest().getPath());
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
