package com.belravel.nba.mobile.media.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaTestServer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TaggedMediaListTest {

    // one video with a timestamp, one with only a date text and one with neither
    private static final String VIDEOS = "<Media><YinzNode InHomeMarket=\"I\"/><MediaSection Title=\"Videos\">"
            + "<Item><Id>v1</Id><Type>VIDEO</Type><Title>Fourth-quarter highlights</Title><Date>Oct 24</Date><Url>http://127.0.0.1:9/v1.mp4</Url></Item>"
            + "<Item><Id>v2</Id><Type>VIDEO</Type><Title>Post-game press conference</Title><Timestamp>1700000000</Timestamp><Url>http://127.0.0.1:9/v2.mp4</Url></Item>"
            + "<Item><Id>v3</Id><Type>VIDEO</Type><Title>Warm-ups</Title><Url>http://127.0.0.1:9/v3.mp4</Url></Item>"
            + "</MediaSection></Media>";

    private MediaTestServer server;
    private ActivityController<FilterVideoActivity> screen;

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Filter/Video/", VIDEOS);
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        // the screen's list fragment is one instance for the process, which the next screen takes
        screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theTaggedMediaLinkListsVideosWithoutATimestampAfterTheDatedOne() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/TAGGED_MEDIA_LIST"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        screen = Robolectric.buildActivity(FilterVideoActivity.class, intent);
        screen.setup();
        RecyclerView list = screen.get().findViewById(R.id.filter_video_recycler_view);
        MediaTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        MediaRecyclerViewAdapter adapter = (MediaRecyclerViewAdapter) list.getAdapter();
        assertEquals("v2", adapter.getItems().get(0).id);
        assertEquals("v1", adapter.getItems().get(1).id);
        assertEquals("v3", adapter.getItems().get(2).id);
    }
}
