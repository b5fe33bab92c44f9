package com.belravel.nba.mobile.filterschedule;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;

/**
 * Opens the filterable schedule of games and events.
 */
public class FilterScheduleResolver extends AbstractYcUrlResolver
{
	@Override
	public Intent resolve(YCUrl ycUrl, Context context)
	{
		return new Intent(context, FilterScheduleActivity.class);
	}

	@Override
	public String[] getFeatures()
	{
		return new String[] { "FILTER_SCHEDULE" };
	}
}
