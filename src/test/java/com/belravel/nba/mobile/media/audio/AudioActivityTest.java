package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.audio.FightSongActivity;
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
import java.time.Duration;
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

    @Test
    public void theFightSongLinkShowsItsScreenWhileTheSongLoadsAndThenPlaysIt() {
        String song = "http://127.0.0.1:9/song.mp3";
        // the song takes two seconds to load
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(30000, 2000));
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/FIGHT_SONG?songUrl=" + song), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        FightSongActivity activity = MediaTestServer.open(FightSongActivity.class, intent);
        // the screen is up and did not wait on its main thread for the song
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.fight_song_button).performClick();
        // the looper runs on, as the app's does: the click debouncer takes taps again
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
