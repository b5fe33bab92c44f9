package com.belravel.nba.mobile.live.cameras;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.fragment.LiveCamerasFragment;

/**
 * The cameras of a replay (its id and title come with the intent) to pick one to watch.
 */
public class CameraSelectionActivity extends YinzMenuActivity {

	private static final String TAG_CAMERAS = "TAG_CAMERAS";

	protected String replayId;
	protected String replayTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate(), which may call populateViews().
		replayId = getIntent().getStringExtra(getReplayIdExtra());
		replayTitle = getIntent().getStringExtra(getReplayTitleExtra());
		super.onCreate(savedInstanceState);
	}

	/** The extra that holds the replay id. */
	protected String getReplayIdExtra() {
		return "Camera seelction extra replay id";
	}

	/** The extra that holds the replay title. */
	protected String getReplayTitleExtra() {
		return "Camera seelction extra replay title";
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.camera_selection_activity);
		Fragment cameras = getSupportFragmentManager().findFragmentByTag(TAG_CAMERAS);
		if (cameras == null) {
			cameras = LiveCamerasFragment.newInstance(null, replayId, replayTitle);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.camera_selection_frame, cameras, TAG_CAMERAS).commit();
	}

	@Override
	public String getAnalyticsMinorString() {
		return replayId;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_video_live_play;
	}
}
