package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.news.NewsActivity;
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
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NewsFromTheMediaListTest {

    private static final String MEDIA = "<Media><MediaSection Heading=\"Latest\">"
            + "<Item><Id>n1</Id><Type>NEWS</Type><Title>Big Win</Title><Timestamp>1700000000</Timestamp></Item>"
            + "<Item><Id>g1</Id><Type>PHOTOS</Type><Title>Game Photos</Title></Item>"
            + "</MediaSection></Media>";
    private static final String ARTICLE = "<News><Id>n1</Id><Headline>Big Win</Headline><Author>A. Writer</Author>"
            + "<Story>The home side won.</Story><Social><Url>http://127.0.0.1:9/n1</Url></Social></News>";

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
                String path = request.getPath();
                if (path.startsWith("/Media/Long")) return new MockResponse().setBody(MEDIA);
                if (path.startsWith("/Media/News/n1")) return new MockResponse().setBody(ARTICLE);
                if (path.startsWith("/location")) return new MockResponse().setBody("<Response><YinzNode InHomeMarket=\"I\"/></Response>");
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
    public void aNewsItemOfTheListOpensItsArticle() {
        Intent list = new Intent(context, MediaActivity.class).putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, "TEST");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, list).setup().get();
        ListView rows = activity.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 3);

        rows.performItemClick(rows, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra(NewsActivity.EXTRA_ID));
        assertEquals("TEST", next.getStringExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM));

        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        TextView title = article.findViewById(R.id.news_title);
        await(() -> "Big Win".contentEquals(title.getText()));
        assertTrue(server.getRequestCount() >= 2);
    }

    @Test
    public void aGalleryItemOpensTheGallery() {
        Intent list = new Intent(context, MediaActivity.class).putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, "TEST");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, list).setup().get();
        ListView rows = activity.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 3);

        rows.performItemClick(rows, 2, 2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity", next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("Photo thumbs activity extra gallery id"));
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
