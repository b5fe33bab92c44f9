package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaTestServer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadActivityTest {

    private static final String HORN = "http://127.0.0.1:9/horn.mp3";
    private static final String LIST = "<Audios><YinzNode InHomeMarket=\"I\"/>"
            + "<Audio Id=\"a1\"><Title>Horn</Title><PreviewUrl>" + HORN + "</PreviewUrl><DownloadUrl>" + HORN + "</DownloadUrl></Audio>"
            + "<Audio Id=\"a2\"><Title>Chant</Title><PreviewUrl>http://127.0.0.1:9/chant.mp3</PreviewUrl></Audio>"
            + "</Audios>";

    private MediaTestServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Ringtones", LIST);
        server = new MediaTestServer(documents);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HORN), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A device's player reports a duration of 0 before it has media (the scrubber asks at
        // once); the shadow has no duration until it is given media info.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(none);
            players.add(shadow);
        });
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void aTappedItemIsPreparedAndPlayPlaysIt() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/RINGTONES?path=/Media/Ringtones"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        AudioDownloadActivity activity = MediaTestServer.open(AudioDownloadActivity.class, intent);
        ListView list = activity.findViewById(R.id.list);
        MediaTestServer.await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.audio_button_play).performClick();

        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(HORN), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // the download button asks before it downloads the tapped item
        MediaTestServer.assertShown(activity, R.id.audio_button_download).performClick();
        assertEquals("Download Ringtone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
