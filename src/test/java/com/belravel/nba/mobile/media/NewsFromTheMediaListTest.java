package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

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
            + "<Item><Id>v1</Id><Type>VIDEO</Type><Title>Highlights</Title><Url>http://127.0.0.1:9/v1.mp4</Url></Item>"
            + "</MediaSection></Media>";
    private static final String ARTICLE = "<News><YinzNode InHomeMarket=\"I\"/><Id>n1</Id><Headline>Big Win</Headline><Author>A. Writer</Author>"
            + "<Story>The home side won.</Story><Social><Text>Big Win</Text><Url>http://127.0.0.1:9/n1</Url></Social></News>";
    private static final String GALLERY = "<Gallery><YinzNode InHomeMarket=\"I\"/><Title>Game Photos</Title>"
            + "<Photo><Id>p1</Id><ImageUrl>http://127.0.0.1:9/p1.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p1t.jpg</ThumbUrl></Photo></Gallery>";
    private static final String VIDEOS = "<Media><YinzNode InHomeMarket=\"I\"/><MediaSection Title=\"Videos\">"
            + "<Item><Id>v2</Id><Type>VIDEO</Type><Title>Next Up</Title><Url>http://127.0.0.1:9/v2.mp4</Url></Item></MediaSection></Media>";

    private MediaTestServer server;

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Long", MEDIA);
        documents.put("/Media/News/n1", ARTICLE);
        documents.put("/Media/Photos/g1", GALLERY);
        documents.put("/Media/Filter/Video/media-type/V", VIDEOS);
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    /** Opens the media list from its link and taps the item of the given row. */
    private Intent tapItem(int row) {
        Intent list = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/MEDIA?league=" + MediaTestServer.LEAGUE), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity activity = MediaTestServer.open(MediaActivity.class, list);
        ListView rows = activity.findViewById(R.id.list);
        MediaTestServer.await(() -> rows.getAdapter().getCount() == 4);

        rows.performItemClick(rows, row, row);

        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aNewsItemOfTheListOpensItsArticleWhichShares() {
        Intent next = tapItem(1);
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra(NewsActivity.EXTRA_ID));
        assertEquals(MediaTestServer.LEAGUE, next.getStringExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM));

        NewsActivity article = MediaTestServer.open(NewsActivity.class, next);
        TextView title = article.findViewById(R.id.news_title);
        MediaTestServer.await(() -> "Big Win".contentEquals(title.getText()));
        assertTrue(server.server.getRequestCount() >= 2);

        MediaTestServer.assertShown(article, R.id.social_share_button_main).performClick();
        // the looper runs on, as the app's does: the click debouncer takes taps again
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Big Win\nhttp://127.0.0.1:9/n1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aGalleryItemOpensTheGalleryWithItsPhotos() {
        Intent next = tapItem(2);
        assertEquals(RedesignPhotoThumbsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("Photo thumbs activity extra gallery id"));

        RedesignPhotoThumbsActivity gallery = MediaTestServer.open(RedesignPhotoThumbsActivity.class, next);
        RecyclerView grid = gallery.findViewById(R.id.thumbs_recycler_view);
        MediaTestServer.await(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aVideoItemPlaysWithTheVideosUpNext() {
        Intent next = tapItem(3);
        assertEquals(ImaVideoAutoPlayerActivity.class.getName(), next.getComponent().getClassName());

        ImaVideoAutoPlayerActivity player = MediaTestServer.open(ImaVideoAutoPlayerActivity.class, next);
        RecyclerView upNext = player.findViewById(R.id.upNextRv);
        // the list's header and the served video, below the video where it can be seen
        MediaTestServer.await(() -> upNext.getAdapter() != null && upNext.getAdapter().getItemCount() == 2);
        View screen = player.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertTrue(upNext.getHeight() > 0);
    }

    @Test
    public void anArticleTheServerDoesNotHaveShowsTheErrorAndNoStory() {
        Intent intent = NewsActivity.getIntent(server.context, "gone").putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, MediaTestServer.LEAGUE);
        NewsActivity article = MediaTestServer.open(NewsActivity.class, intent);

        MediaTestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", ((TextView) article.findViewById(R.id.news_title)).getText().toString());
    }
}
