package com.belravel.nba.mobile.roster;

import android.os.Bundle;

/**
 * The roster tab of the home screen: the app's team's sortable roster, reported to analytics
 * under the tab's own major and minor resources.
 */
public class RedesignedRosterFragment extends RedesignSortRosterFragment
{
	private static final String ARG_MAJOR = "redesigned roster fragment major";
	private static final String ARG_MINOR = "redesigned roster fragment minor";

	public static RedesignedRosterFragment newInstance(String majorResource, String minorResource)
	{
		RedesignedRosterFragment fragment = new RedesignedRosterFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TEAM_ID, "");
		bundle.putString(PLAYER_CARD_PRESET, "");
		bundle.putBoolean(EXTRA_SHOW_SORT_BUTTONS, true);
		bundle.putString(ARG_MAJOR, majorResource);
		bundle.putString(ARG_MINOR, minorResource);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getAnalyticsMajorString()
	{
		String major = getArguments() == null ? null : getArguments().getString(ARG_MAJOR);
		return major != null ? major : super.getAnalyticsMajorString();
	}

	@Override
	public String getAnalyticsMinorString()
	{
		String minor = getArguments() == null ? null : getArguments().getString(ARG_MINOR);
		return minor != null ? minor : super.getAnalyticsMinorString();
	}
}
