package com.belravel.nba.mobile.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

/**
 * Simple activity for playing one video from the URL it is given; it closes when the video ends.
 */
public class VideoPlayerActivity extends YinzActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String EXTRA_URL = "Video player activity extra url";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";

    private VideoView videoView;
    private View spinnerFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        spinnerFrame = findViewById(R.id.video_activity_spinner_frame);
        videoView = findViewById(R.id.video_player_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_URL));
        videoView.start();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        videoView.stopPlayback();
        super.onStop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        spinnerFrame.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        NavigationManager.removeActivity(this);
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DLog.v("VideoPlayer", "error what: " + what + " extra: " + extra);
        spinnerFrame.setVisibility(View.GONE);
        return false;
    }
}
