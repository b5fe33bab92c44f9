package com.belravel.nba.mobile.schedulearchive;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchiveArchiveFragment;

/**
 * The schedule archive of one season (EXTRA_YEAR, the current one when absent), with its season picker.
 */
public class ScheduleArchiveActivity extends YinzMenuActivity
{
	public static final String EXTRA_YEAR = "schedule archive activity year";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standings_filter);
		setTitle(getString(R.string.schedule));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, ScheduleArchiveArchiveFragment.newInstance(getIntent().getStringExtra(EXTRA_YEAR)))
					.commit();
		}
	}
}
