/*
 * Another subtype with no state of its own, passing the four ad values straight to its parent.
 */
package com.belravel.common.android.analytics.events;

public class AnalyticsSponsorAdPageViewEvent extends AnalyticsAdPageViewEvent
{
	public AnalyticsSponsorAdPageViewEvent(String id, String click, String img, String name)
	{
		super(id, click, img, name);
	}
}
