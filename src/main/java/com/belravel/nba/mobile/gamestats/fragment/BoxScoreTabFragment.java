package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * The team stats tab: both teams' stats compared (HeadToHeadFragment) for the game.
 */
public class BoxScoreTabFragment extends GameStatsTabFragment
{
	private static final String ARG_GAME_ID = "Box score tab fragment game id";

	private String gameId;

	public static Fragment newInstance(String gameId)
	{
		Bundle args = new Bundle();
		args.putString(ARG_GAME_ID, gameId);
		BoxScoreTabFragment f = new BoxScoreTabFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gameId = getArguments().getString(ARG_GAME_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.box_score_tab_fragment, container, false);
		FragmentManager fm = getChildFragmentManager();
		if (fm.findFragmentByTag(HeadToHeadFragment.TAG) == null)
		{
			fm.beginTransaction()
					.replace(R.id.box_score_tab_frame, HeadToHeadFragment.newInstance(gameId, getAnalyticsMajorString(), getAnalyticsMinorString()), HeadToHeadFragment.TAG)
					.commit();
		}
		return v;
	}

	@Override
	public void refresh()
	{
		if (!isAdded()) return;
		HeadToHeadFragment h2h = (HeadToHeadFragment) getChildFragmentManager().findFragmentByTag(HeadToHeadFragment.TAG);
		if (h2h != null)
		{
			h2h.refresh();
		}
	}

	@Override
	public int getType()
	{
		return GameStatsTabActivity.Type.TEAM_STATS;
	}

	@Override
	public String getAnalyticsMinorString()
	{
		return gameId;
	}
}
