package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.news.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NewsFromTheMediaListTest {

    private static final String MEDIA = "<Media><YinzNode InHomeMarket=\"I\"/><MediaSection Title=\"Latest\">"
            + "<Item><Id>n1</Id><Type>NEWS</Type><Title>Big Win</Title><Timestamp>1700000000</Timestamp></Item>"
            + "<Item><Id>g1</Id><Type>PHOTOS</Type><Title>Game Photos</Title></Item>"
            + "</MediaSection></Media>";
    private static final String ARTICLE = "<News><YinzNode InHomeMarket=\"I\"/><Id>n1</Id><Headline>Big Win</Headline><Author>A. Writer</Author>"
            + "<Story>The home side won.</Story><Social><Url>http://127.0.0.1:9/n1</Url></Social></News>";

    private MediaTestServer server;

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Long", MEDIA);
        documents.put("/Media/News/n1", ARTICLE);
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void aNewsItemOfTheListOpensItsArticle() {
        Intent list = new Intent(server.context, MediaActivity.class).putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, MediaTestServer.LEAGUE);
        MediaActivity activity = MediaTestServer.open(MediaActivity.class, list);
        ListView rows = activity.findViewById(R.id.list);
        MediaTestServer.await(() -> rows.getAdapter().getCount() == 3);

        rows.performItemClick(rows, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra(NewsActivity.EXTRA_ID));
        assertEquals(MediaTestServer.LEAGUE, next.getStringExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM));

        NewsActivity article = MediaTestServer.open(NewsActivity.class, next);
        TextView title = article.findViewById(R.id.news_title);
        MediaTestServer.await(() -> "Big Win".contentEquals(title.getText()));
        assertTrue(server.server.getRequestCount() >= 2);
    }

    @Test
    public void aGalleryItemOpensTheGallery() {
        Intent list = new Intent(server.context, MediaActivity.class).putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, MediaTestServer.LEAGUE);
        MediaActivity activity = MediaTestServer.open(MediaActivity.class, list);
        ListView rows = activity.findViewById(R.id.list);
        MediaTestServer.await(() -> rows.getAdapter().getCount() == 3);

        rows.performItemClick(rows, 2, 2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity", next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("Photo thumbs activity extra gallery id"));
    }

    @Test
    public void anArticleTheServerDoesNotHaveShowsTheErrorAndNoStory() {
        Intent intent = NewsActivity.getIntent(server.context, "gone").putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, MediaTestServer.LEAGUE);
        NewsActivity article = MediaTestServer.open(NewsActivity.class, intent);

        MediaTestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", ((TextView) article.findViewById(R.id.news_title)).getText().toString());
    }
}
