package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.fragment.BoxPlayersTabFragment;

/**
 * Both teams' player stats of a game on their own screen.
 */
public class BoxPlayersActivity extends YinzMenuActivity {

	public static final String EXTRA_GAME_ID = "boc players activity game id extra";

	private static final String TAG_PLAYERS = "TAG_PLAYERS";

	private String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate(), which may call populateViews().
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.box_players_activity);
		Fragment players = getSupportFragmentManager().findFragmentByTag(TAG_PLAYERS);
		if (players == null) {
			players = BoxPlayersTabFragment.newInstance(gameId);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.box_players_frame, players, TAG_PLAYERS).commit();
	}

	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_player;
	}
}
