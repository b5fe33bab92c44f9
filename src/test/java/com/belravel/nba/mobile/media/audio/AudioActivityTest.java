package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    private static final String SHOW = "http://127.0.0.1:9/show.mp3";

    private MediaTestServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws IOException {
        server = new MediaTestServer(new HashMap<>());
        // the first load does not get through
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SHOW), new ShadowMediaPlayer.MediaInfo(30000, -1));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void playAfterALoadErrorLoadsTheAudioAgainAndPlaysIt() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/PODCAST?title=Show&url=" + SHOW), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        AudioActivity activity = MediaTestServer.open(AudioActivity.class, intent);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());

        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        // the connection is back when the user taps play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SHOW), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // as a device's player, it refuses a call that its state does not take
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        activity.findViewById(R.id.audio_button_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DataSource.toDataSource(SHOW), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }
}
