package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Intent;

import com.belravel.nba.mobile.gamestats.plays.NCAAPlayByPlayActivity;

/**
 * The box score of a college game; its plays button opens the college play-by-play.
 */
public class NCAABoxScoreActivity extends BoxScoreActivity
{
	@Override
	public void onRightButtonClicked()
	{
		Intent intent = new Intent(this, NCAAPlayByPlayActivity.class);
		intent.putExtra(EXTRA_GAME_ID, gameId);
		startActivity(intent);
	}
}
