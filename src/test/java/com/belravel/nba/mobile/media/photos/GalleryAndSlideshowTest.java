package com.belravel.nba.mobile.media.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nba.mobile.util.config.Config;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndSlideshowTest {

    private static final String GALLERY = "<Gallery><Title>Game Night</Title>"
            + "<Photo><Id>p1</Id><Description>Tip-off</Description><ImageUrl>http://127.0.0.1:9/p1.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p1t.jpg</ThumbUrl></Photo>"
            + "<Photo><Id>p2</Id><Description>Dunk</Description><ImageUrl>http://127.0.0.1:9/p2.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p2t.jpg</ThumbUrl></Photo>"
            + "<Photo><Id>p3</Id><Description>Final buzzer</Description><ImageUrl>http://127.0.0.1:9/p3.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p3t.jpg</ThumbUrl></Photo>"
            + "</Gallery>";

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // as the app's application does at start
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        MenuScreens.configure(context);
        Config.loadContextConfig(context);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/Media/Photos/g1")) return new MockResponse().setBody(GALLERY);
                if (request.getPath().startsWith("/location")) return new MockResponse().setBody("<Response><YinzNode InHomeMarket=\"I\"/></Response>");
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        YinzMenuActivity.LOC_CHECK_URL = server.url("/location").toString();
        HashMap<String, String> leagues = new HashMap<>();
        leagues.put("TEST", "http://127.0.0.1:" + server.getPort());
        Config.initLeagueUrlMap(leagues);
        AnalyticsManager.startSession(context);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void aTappedThumbnailOpensTheSlideshowThereAndTheSlideshowPages() {
        // as GalleryResolver builds it
        Intent gallery = new Intent(context, RedesignPhotoThumbsActivity.class)
                .putExtra("Photo thumbs activity extra gallery id", "g1")
                .putExtra("Photo thumbs activity extra gallery type", "MEDIA")
                .putExtra("Photo thumbs activity extra path", "/Media/Photos/")
                .putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, "TEST");
        RedesignPhotoThumbsActivity thumbs = Robolectric.buildActivity(RedesignPhotoThumbsActivity.class, gallery).setup().get();
        RecyclerView grid = thumbs.findViewById(R.id.thumbs_recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        grid.getChildAt(1).performClick();

        Intent next = shadowOf(thumbs).getNextStartedActivity();
        assertEquals(PhotoSlideshowActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) next.getSerializableExtra("Photo slideshow activity extra photos");
        assertEquals(3, photos.size());
        assertEquals("Dunk", photos.get(1).description);
        assertEquals(1, next.getIntExtra("phto slidehow activity extra start index", -1));

        PhotoSlideshowActivity slideshow = Robolectric.buildActivity(PhotoSlideshowActivity.class, next).setup().get();
        ViewPager pager = slideshow.findViewById(R.id.photo_slideshow_flipper);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 of 3", slideshow.getTitle().toString());

        pager.setCurrentItem(2);
        assertEquals("3 of 3", slideshow.getTitle().toString());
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
