package com.belravel.nba.mobile.live.cameras;

/**
 * A highlight's replay: its cameras, to watch one (the replay id comes with the intent).
 */
public class HighlightPlayerActivity extends CameraSelectionActivity {

	@Override
	protected String getReplayIdExtra() {
		return "Highlight Player extra replay id";
	}
}
