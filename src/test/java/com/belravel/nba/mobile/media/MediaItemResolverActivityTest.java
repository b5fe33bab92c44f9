package com.belravel.nba.mobile.media;

import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MediaItemResolverActivityTest {

    private MediaTestServer server;

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        // the answer for an id the server has no item of: a media document with no section
        documents.put("/Media/Item/gone", "<Media><YinzNode InHomeMarket=\"I\"/></Media>");
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void anItemTheServerHasNotFinishesTheScreen() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/MEDIA_ITEM?id=gone"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaItemResolverActivity screen = MediaTestServer.open(MediaItemResolverActivity.class, intent);

        MediaTestServer.await(screen::isFinishing);
    }
}
