package com.belravel.vrplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.vrplayer.config.Config;

import java.io.IOException;

/**
 * Class that is our standard activity for showing VR/360° video
 */
public class CardboardActivity extends YinzMenuActivity {
    private static final String TAG = "CardboardActivity";

    private TextView titleView;
    private TextView descriptionView;
    private TextView disclaimerView;
    private SeekBar seekBar;
    private VrVideoView videoWidgetView;

    private boolean isPaused = false;
    private boolean isLive = false;
    private String videoUrl;
    private String title;

    public static final String
            /** Whether the video is live. Will be boolean. */
            EXTRA_IS_LIVE = "Cardboard Activity Extra Is Live",
            /** For Video.  Will be URL String. */
            EXTRA_VIDEO_URL = "Cardboard Activity Extra Video URL",
            /** For Title.  Will be String. */
            EXTRA_TITLE = "Cardboard Activity Extra Title",
            /** Description.  Will be String. */
            EXTRA_DESCRIPTION = "Cardboard Activity Extra Description";

    // Tags for saving state
    private static final String
            STATE_PROGRESS_TIME = "progressTime",
            STATE_VIDEO_DURATION = "videoDuration",
            STATE_IS_PAUSED = "isPaused",
            STATE_TITLE = "title",
            STATE_DESCRIPTION = "description",
            STATE_VIDEO_URL = "videoUrl";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardboard_view);

        // Set the title from the config
        setTitle(Config.activityTitle);

        // Do any extra config for the seek bar
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // The listener only seeks on user drags. Progress changes made by code in onNewFrame do
        // not cause a seek.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        // Get the intent that was used to start this activity
        Intent intent = getIntent();

        // Get the video URL
        if(intent.hasExtra(EXTRA_VIDEO_URL)){
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        } else {
            // With no URL an empty Uri is still passed to loadVideo below. The failure then shows
            // up through onLoadError or the IOException path.
            videoUrl = "";
        }

        // Get whether this is a live video
        if(intent.hasExtra(EXTRA_IS_LIVE)){
            isLive = intent.getBooleanExtra(EXTRA_IS_LIVE, false);
        } else {
            // If not explicitly given, just guess: HLS playlists are treated as live
            isLive = !TextUtils.isEmpty(videoUrl) && videoUrl.endsWith(".m3u8");
        }

        // Get the title or use the default
        if(intent.hasExtra(EXTRA_TITLE)){
            title = intent.getStringExtra(EXTRA_TITLE);
        } else {
            title = "360 Video";
        }

        // Get the description or use the default
        String description;
        if(intent.hasExtra(EXTRA_DESCRIPTION)){
            description = intent.getStringExtra(EXTRA_DESCRIPTION);
        } else {
            description = "Experience this video in VR";
        }

        // Get the UI elements
        titleView = (TextView) findViewById(R.id.cardboard_title);
        descriptionView = (TextView) findViewById(R.id.cardboard_description);
        disclaimerView = (TextView) findViewById(R.id.cardboard_disclaimer);

        // Set the texts
        titleView.setText(title);
        descriptionView.setText(description);
        disclaimerView.setText(Config.disclaimerString);

        videoWidgetView = (VrVideoView) findViewById(R.id.video_view);
        videoWidgetView.setEventListener(new ActivityEventListener());

        // Hide the info button
        videoWidgetView.setInfoButtonEnabled(false);

        // Determine the video format
        VrVideoView.Options options = new VrVideoView.Options();
        // Both branches use mono input. Only the container format differs between them.
        if (isLive) {
            options.inputFormat = VrVideoView.Options.FORMAT_HLS;
            options.inputType = VrVideoView.Options.TYPE_MONO;
        } else {
            options.inputFormat = VrVideoView.Options.FORMAT_DEFAULT;
            options.inputType = VrVideoView.Options.TYPE_MONO;
        }

        // Try to actually load the video
        try {
            videoWidgetView.loadVideo(Uri.parse(videoUrl), options);
        } catch (IOException e) {
            // The message mentions a live stream, but this path covers on-demand loads too.
            DLog.e("Error playing live stream", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save playing time and max value of seek bar
        outState.putLong(STATE_PROGRESS_TIME, videoWidgetView.getCurrentPosition());
        outState.putLong(STATE_VIDEO_DURATION, videoWidgetView.getDuration());

        // Save playing/paused state
        outState.putBoolean(STATE_IS_PAUSED, isPaused);

        // Save texts
        outState.putString(STATE_TITLE, titleView.getText().toString());
        outState.putString(STATE_DESCRIPTION, descriptionView.getText().toString());

        // Save video URL
        outState.putString(STATE_VIDEO_URL, videoUrl);

        // The video URL is saved here but onCreate re-reads it from the intent, not from this
        // state.
        super.onSaveInstanceState(outState);
    }

    /**
     * This runs after onCreate has already started loading from the intent. The seek therefore
     * applies to the freshly requested video.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Seek to the saved play time
        long playTime = savedInstanceState.getLong(STATE_PROGRESS_TIME);
        videoWidgetView.seekTo(playTime);

        // Set the seek bar max and current value
        seekBar.setMax((int)savedInstanceState.getLong(STATE_VIDEO_DURATION));
        seekBar.setProgress((int)playTime);

        // Play/pause based on the previous state
        isPaused = savedInstanceState.getBoolean(STATE_IS_PAUSED);
        // Only a paused state is re-applied. Otherwise the widget keeps whatever play state
        // loadVideo started with.
        if(isPaused) {
            videoWidgetView.pauseVideo();
        }
    }

    /**
     * isPaused is set to true so the next tap resumes playback. onResume resumes rendering but
     * does not restart the video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoWidgetView.pauseRendering();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoWidgetView.resumeRendering();
    }

    @Override
    protected void onDestroy() {
        // The widget is shut down before super.onDestroy while the activity is still intact.
        videoWidgetView.shutdown();
        super.onDestroy();
    }

    /**
     * The flag flips after the call, so it tracks the state this toggle asked for, not the
     * player's confirmed state.
     */
    private void togglePause() {
        if(isPaused) {
            videoWidgetView.playVideo();
        } else {
            videoWidgetView.pauseVideo();
        }
        isPaused = !isPaused;
    }

    /**
     * Enable customization of the listener used when seeking around in the video
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(fromUser) {
                videoWidgetView.seekTo(progress);
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Listener specifically for changes and updates to the video playing widget
     */
    private class ActivityEventListener extends VrVideoEventListener {
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Successfully loaded video " + videoWidgetView.getDuration());
            // The duration is known only after loading, so the seek bar max is set here. Before
            // that it keeps the layout default or the restored value.
            seekBar.setMax((int) videoWidgetView.getDuration());
        }

        @Override
        public void onLoadError(String errorMessage) {
            Toast.makeText(CardboardActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG).show();
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onClick() {
            togglePause();
        }

        @Override
        public void onNewFrame() {
            // Called every frame to keep the bar in sync. The fromUser check in SeekBarListener
            // stops this from seeking back.
            seekBar.setProgress((int) videoWidgetView.getCurrentPosition());
        }

        @Override
        public void onCompletion() {
            // Playback returns to the start. isPaused is left unchanged.
            videoWidgetView.seekTo(0);
        }
    }

    /**
     * Required analytics methods
     */
    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_vr_video;
    }

    @Override
    public String getAnalyticsMinorString() {
        // The title comes from the intent or the default, not from the restored state.
        return title;
    }
}
