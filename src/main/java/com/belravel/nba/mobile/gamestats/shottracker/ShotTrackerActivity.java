package com.belravel.nba.mobile.gamestats.shottracker;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.fragment.ShotTrackerFragment;

/**
 * A game's shot chart on its own screen (the game id as GameStatsActivity.EXTRA_GAME_ID).
 */
public class ShotTrackerActivity extends YinzMenuActivity {

	@Override
	protected void populateViews() {
		setContentView(R.layout.shot_tracker_activity);
		if (getSupportFragmentManager().findFragmentByTag(ShotTrackerFragment.TAG) == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.shot_tracker_frame, ShotTrackerFragment.newInstance(getIntent().getStringExtra(GameStatsActivity.EXTRA_GAME_ID)), ShotTrackerFragment.TAG)
					.commit();
		}
	}

	/** "GOLDEN STATE" becomes "Golden State". */
	public static String upperCaseToInitialCase(String s) {
		StringBuilder out = new StringBuilder(s.length());
		boolean wordStart = true;
		for (char c : s.toCharArray()) {
			out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			wordStart = Character.isWhitespace(c);
		}
		return out.toString();
	}
}
