package com.belravel.nba.mobile.roster;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;

/**
 * The roster of one team (EXTRA_TEAM_ID), sortable by name, number and position.
 */
public class RedesignedSortRosterActivity extends YinzMenuActivity
{
	public static final String EXTRA_TEAM_ID = RedesignSortRosterFragment.EXTRA_TEAM_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standings_filter);
		setTitle(getString(R.string.roster));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, RedesignSortRosterFragment.getInstance(getIntent().getStringExtra(EXTRA_TEAM_ID), "", true))
					.commit();
		}
	}
}
