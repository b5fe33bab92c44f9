package com.belravel.nba.mobile.live.cameras;

import android.content.Context;
import android.content.Intent;

/**
 * The fenced cameras of one replay in the apps that play them in their own player.
 */
public class CustomFencedCameraSelectionActivity extends FencedCameraSelectionActivity {

	public static Intent buildIntent(Context context, String replayId, String replayTitle) {
		Intent intent = new Intent(context, CustomFencedCameraSelectionActivity.class);
		intent.putExtra("Camera selection extra replay id", replayId);
		intent.putExtra("Camera selection extra replay title", replayTitle);
		return intent;
	}
}
