package com.belravel.nba.mobile.video.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.jazz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ImaVideoPlayerActivityTest {

    private static final String CLIP = "http://127.0.0.1:9/clip.mp4";

    private Context context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        AnalyticsManager.startSession(context);
    }

    private ImaVideoPlayerActivity open() {
        // as VideoOnDemandResolver builds it
        MediaItem item = new MediaItem(CLIP);
        item.ad_channel = "vod";
        Intent intent = new Intent(context, ImaVideoPlayerActivity.class)
                .putExtra("Video player activity extra media item", item)
                .putExtra("Video player activity extra analytics major res", "VOD");
        return Robolectric.buildActivity(ImaVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void noAdIsServedSoTheContentStarts() {
        ImaVideoPlayerActivity activity = open();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_player_video));
        assertEquals(CLIP, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(activity.imaController.adFinishedPlaying);
    }

    @Test
    public void theEndOfTheContentClosesThePlayer() {
        ImaVideoPlayerActivity activity = open();
        assertFalse(activity.isFinishing());

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_player_video));
        video.getOnCompletionListener().onCompletion(new MediaPlayer());

        assertTrue(activity.isFinishing());
    }
}
