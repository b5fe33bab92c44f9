package com.belravel.common.android.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The team's audio streams are read from their Node, and RadioService plays and stops one. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Test
    public void streamsAreReadFromTheirNode() {
        Node node = NodeFactory.nodeFromString("<Radio>"
                + "<Stream Id='fm' Type='A' StreamType='A' Enabled='false' Fenced='false' FenceType='S'>"
                + "<Label>FM</Label><Url>http://127.0.0.1/fm</Url></Stream>"
                + "<Stream Id='game' Type='G' StreamType='Y' Enabled='true' Fenced='true' FenceType='S' ShowInHomeButton='true'>"
                + "<Fence Lat='40.4468' Long='-80.0158' Radius='800'/>"
                + "<Label>Game</Label><Description>Live call</Description><Url>http://127.0.0.1/game</Url></Stream>"
                + "</Radio>");

        RadioData radio = new RadioData(node);

        assertEquals(2, radio.size());
        assertEquals(1, radio.getEnabledStreamCount());
        assertTrue(radio.hasStreamShowOnHome());
        Stream game = radio.getFirstEnabledStream();
        assertEquals("game", game.id);
        assertEquals(1, radio.indexForId(radio, "game"));
        assertEquals(Stream.Type.GAME, game.type);
        assertEquals(Stream.StreamType.YCURL, game.streamType);
        assertEquals(40.4468, game.center_lat, 1e-9);
        assertEquals(-80.0158, game.center_long, 1e-9);
        assertEquals(800, game.radius);
        assertEquals("http://127.0.0.1/game", game.url);
        Stream fm = radio.streamForId("fm");
        assertEquals(Stream.Type.ALWAYS, fm.type);
        assertEquals(Stream.StreamType.AUDIO, fm.streamType);
        assertEquals(0, fm.radius);
    }

    @Test
    public void theServicePlaysTheStreamOncePreparedAndStopsWhenDestroyed() {
        RadioService.url = "http://127.0.0.1/game";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RadioService.url), new ShadowMediaPlayer.MediaInfo(60000, 500));
        final List<String> heard = new ArrayList<>();
        RadioService.setRadioListeners(new RadioService.RadioServiceListener() {
            public void onBufferingStarted() {
                heard.add("buffering");
            }

            public void onStarted() {
                heard.add("started");
            }

            public void onStopped(RadioService.RadioStoppageReason reason) {
                heard.add("stopped " + reason);
            }
        });

        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(RadioService.BUFFERING);
        assertFalse(RadioService.PLAYING);

        assertEquals(Arrays.asList("buffering"), heard);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(RadioService.PLAYING);
        assertTrue(RadioService.player.isPlaying());

        service.destroy();
        assertFalse(RadioService.PLAYING);
        assertFalse(RadioService.RUNNING);
        assertEquals(Arrays.asList("buffering", "started", "stopped KILLED"), heard);
    }

    @Test
    public void aPlayerErrorLeavesTheRadioNotPlaying() {
        RadioService.url = "http://127.0.0.1/game";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RadioService.url), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(RadioService.PLAYING);

        shadowOf(RadioService.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

        assertFalse(RadioService.PLAYING);
        service.destroy();
    }
}
