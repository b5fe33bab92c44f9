package com.belravel.nba.mobile.gamestats.fragment;

import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * Base of the fragments that fill one tab of a game's tabs (GameStatsTabActivity); each tells the
 * tab type it shows.
 */
public abstract class GameStatsTabFragment extends LoadingSupportFragment
{
	/** @return the GameStatsTabActivity.Type of the tab */
	@GameStatsTabActivity.Type
	public abstract int getType();
}
