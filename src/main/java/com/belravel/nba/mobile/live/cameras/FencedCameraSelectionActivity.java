package com.belravel.nba.mobile.live.cameras;

import com.belravel.sobek.agent.android.SobekAgent;

/**
 * The live cameras of the game (or of a replay), which are shown only where the venue's fence
 * allows. The game id may come with the intent.
 */
public class FencedCameraSelectionActivity extends CameraSelectionActivity {

	/** Text shown above the cameras; empty for none. */
	public static String DESCRIPTION_TEXT = "";

	/** Whether the live streams opened from here are reported to the Sobek agent. */
	public static boolean SOBEK_TRACKING_ENABLED = false;
	public static SobekAgent sobekAgent;

	@Override
	protected String getReplayIdExtra() {
		return getIntent().hasExtra("Camera selection extra replay id") ? "Camera selection extra replay id"
				: "Camera selection activity extra game id";
	}

	@Override
	protected String getReplayTitleExtra() {
		return "Camera selection extra replay title";
	}
}
