package com.belravel.nba.mobile.keepsake;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaTestServer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KeepsakeActivityTest {

    private static final String KEEPSAKES = "<Keepsakes><Title>Jazz Keepsakes</Title><Description>Put yourself in the picture.</Description>"
            + "<Keepsake Id=\"k1\" Type=\"O\"><PreviewUrl>http://127.0.0.1:9/k1.png</PreviewUrl><Social><Twitter>My keepsake</Twitter></Social></Keepsake>"
            + "</Keepsakes>";

    private MediaTestServer server;

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void theLinkOpensTheKeepsakesOnOffer() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Keepsakes", KEEPSAKES);
        server = new MediaTestServer(documents);

        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/KEEPSAKE"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        KeepsakeActivity activity = MediaTestServer.open(KeepsakeActivity.class, intent);

        TextView title = activity.findViewById(R.id.keepsake_result_title);
        MediaTestServer.await(() -> "Jazz Keepsakes".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keepsake_result_make).getVisibility());
    }
}
