package com.belravel.nba.mobile.video.ima;

import android.os.Bundle;
import android.view.ViewGroup;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.jazz.R;

/**
 * Plays one media item's video in an ImaVideoView; the IMA controller asks for a pre-roll first
 * and starts the content when the ad is done or none comes. The screen closes when the content
 * ends.
 */
public class ImaVideoPlayerActivity extends YinzActivity implements ImaVideoPlayer.OnContentCompleteListener {
    public static final String EXTRA_ITEM = "Video player activity extra media item";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
    public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";

    /** The ad server's pre-roll settings, set once the menu has loaded them. */
    static PrerollConfig preroll;

    ImaController imaController;

    public static void initPreroll(PrerollConfig prerollConfig) {
        preroll = prerollConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ima_video_player_activity);

        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        ImaVideoView videoView = findViewById(R.id.video_player_video);
        ViewGroup adContainer = findViewById(R.id.ima_ad_container);

        imaController = new ImaController(this, videoView, adContainer, getIntent().getBooleanExtra(EXTRA_IS_LIVE, false));
        imaController.setAnalyticsData(getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR_RES), getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR_RES));
        Bundle adData = new Bundle();
        adData.putString(ImaController.KEY_CHANNEL, item.ad_channel);
        imaController.setAdData(adData);
        imaController.setOnContentCompleteListener(this);
        imaController.setContentVideo(item.url);
        imaController.play();
    }

    @Override
    protected void onPause() {
        imaController.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imaController.resume();
    }

    @Override
    protected void onDestroy() {
        imaController.tearDown();
        super.onDestroy();
    }

    @Override
    public void onContentComplete() {
        NavigationManager.removeActivity(this);
        finish();
    }
}
