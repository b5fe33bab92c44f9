package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreRow;
import com.belravel.nba.mobile.gamestats.leaders.GameLeadersActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;

import java.util.ArrayList;

/**
 * A game's box score as one list: the score box (before the game its preview), then the scoring
 * plays by period and the compared team stats. The score box's left button opens the game's
 * leaders and its right button the game's highlights.
 */
public class BoxScoreActivity extends GameStatsActivity implements BoxScoreRow.BoxScoreRowListener
{
	private ListView list;
	private BoxScoreAdapter listAdapter;

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		listAdapter = new BoxScoreAdapter(this, new ArrayList<BoxScoreRow>(), mainHandler);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
	}

	@Override
	protected boolean loadRequired()
	{
		return dataBoxScore == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		dataBoxScore = new BoxScoreData(node, gameId);
		super.loadWithNode(node);
	}

	@Override
	protected void populate()
	{
		enableTitlebarButtons();

		ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();
		rows.add(new BoxScoreRow(dataBoxScore, this));
		for (BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods)
		{
			rows.add(new BoxScoreRow(period.heading));
			for (BoxScoreScoringPlay play : period)
			{
				rows.add(new BoxScoreRow(play));
			}
		}
		for (BoxScoreStatList section : dataBoxScore.statsSections)
		{
			rows.add(new BoxScoreRow(dataBoxScore.homeTeam.name, dataBoxScore.awayTeam.name));
			for (BoxScoreStat stat : section.stats)
			{
				rows.add(new BoxScoreRow(stat));
			}
			rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
		}

		if (rows.isEmpty())
		{
			setNoContentView();
			((TextView) findViewById(R.id.no_content_text)).setText(R.string.default_no_box_score);
			return;
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	protected GameStatsActivityType getType()
	{
		return GameStatsActivityType.BOX;
	}

	@Override
	public void onLeftButtonClicked()
	{
		Intent intent = new Intent(this, GameLeadersActivity.class);
		intent.putExtra(GameLeadersActivity.EXTRA_GAME_ID, gameId);
		startActivity(intent);
	}

	@Override
	public void onRightButtonClicked()
	{
		Intent intent = new Intent(this, HighlightActivity.class);
		intent.putExtra(HighlightActivity.EXTRA_GAME_ID, gameId);
		startActivity(intent);
	}

	@Override
	public String getAnalyticsMinorString()
	{
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_box;
	}
}
