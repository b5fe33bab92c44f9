package com.belravel.nba.mobile.gamestats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.drive.DriveActivity;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nba.mobile.gamestats.plays.NCAAPlayByPlayActivity;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of one game's stats screens (box score, players, plays or drives). The game id comes with
 * the intent; the title bar's three buttons switch between the screens of the same game and stay
 * disabled until the screen has its data.
 */
public abstract class GameStatsActivity extends LoadingActivity
{
	public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

	public enum GameStatsActivityType { BOX, PLAYER, TRACKER, DRIVE }

	/**
	 * Bundled documents by game id, for games shown without a server: index 0 the players, 1 the
	 * drives.
	 */
	public static HashMap<String, ArrayList<Integer>> canned_resources = new HashMap<>();

	protected String gameId;

	protected BoxScoreData dataBoxScore;
	protected GamePlayerData dataPlayer;
	protected DriveStatsData dataDrive;
	protected PlaysData playsData;

	protected TextView titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		if (gameId == null)
			gameId = "";
		super.onCreate(savedInstanceState);
	}

	protected abstract GameStatsActivityType getType();

	@Override
	protected String getLoadingId()
	{
		return gameId;
	}

	/** Only games with bundled documents load them. */
	@Override
	protected boolean cannedEnabled()
	{
		return canned_resources.containsKey(gameId);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		View segview = this.inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);
		titlebar.setCenterView(segview);
		titlebarButtonLeft = (TextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_left);
		titlebarButtonLeft.setText("BOX SCORE");
		titlebarButtonCenter = (TextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_center);
		titlebarButtonCenter.setText("PLAYERS");
		titlebarButtonRight = (TextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_right);
		titlebarButtonRight.setText(Config.isNFLApp() ? "DRIVES" : "PLAYS");

		for (TextView button : new TextView[] {titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight})
		{
			button.setOnClickListener(this);
			button.setEnabled(false);
		}
		titlebarButtonLeft.setSelected(getType() == GameStatsActivityType.BOX);
		titlebarButtonCenter.setSelected(getType() == GameStatsActivityType.PLAYER);
		titlebarButtonRight.setSelected(getType() == GameStatsActivityType.TRACKER || getType() == GameStatsActivityType.DRIVE);
	}

	/** Lets the title bar's buttons switch screens (once the screen has its data). */
	protected void enableTitlebarButtons()
	{
		if (titlebarButtonLeft == null)
			return;
		titlebarButtonLeft.setEnabled(true);
		titlebarButtonCenter.setEnabled(true);
		titlebarButtonRight.setEnabled(true);
	}

	/** Shows the no-content layout; callers set its no_content_text. */
	protected void setNoContentView()
	{
		setContentView(R.layout.no_content_activity);
	}

	@Override
	public void onClick(View v)
	{
		Class<?> target = null;
		if (v == titlebarButtonLeft && getType() != GameStatsActivityType.BOX)
			target = BoxScoreActivity.class;
		else if (v == titlebarButtonCenter && getType() != GameStatsActivityType.PLAYER)
			target = GamePlayerFragmentActivity.class;
		else if (v == titlebarButtonRight && getType() != GameStatsActivityType.TRACKER && getType() != GameStatsActivityType.DRIVE)
			target = Config.isNFLApp() ? DriveActivity.class : NCAAPlayByPlayActivity.class;

		if (target != null)
		{
			Intent intent = new Intent(this, target);
			intent.putExtra(EXTRA_GAME_ID, gameId);
			startActivity(intent);
			finish();
			return;
		}
		super.onClick(v);
	}
}
