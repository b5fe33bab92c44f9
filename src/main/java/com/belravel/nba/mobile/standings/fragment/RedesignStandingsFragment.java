package com.belravel.nba.mobile.standings.fragment;

/**
 * The standings tab of the home screen: the filterable standings tables.
 */
public class RedesignStandingsFragment extends StandingsFilterFragment
{
	public static RedesignStandingsFragment newInstance()
	{
		return new RedesignStandingsFragment();
	}
}
