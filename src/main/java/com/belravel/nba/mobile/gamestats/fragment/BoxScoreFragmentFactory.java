/*
 * Creates the box score fragment for a game through a replaceable static behavior that defaults to
 * BoxPlayersTabFragment; setCreateFragmentBehavior swaps it for every later createFragment call.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

public class BoxScoreFragmentFactory
{
	public static final String TAG = "BoxScoreFragmentFactory";
	private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior()
	{
		@Override
		public Fragment createFragment(String gameId)
		{
			return BoxPlayersTabFragment.newInstance(gameId);
		}
	};

	public static void setCreateFragmentBehavior(CreateFragmentBehavior behavior)
	{
		BEHAVIOR = behavior;
	}

	public static Fragment createFragment(String gameId)
	{
		return BEHAVIOR.createFragment(gameId);
	}

	public interface CreateFragmentBehavior
	{
		Fragment createFragment(String gameId);
	}
}
