package com.belravel.nba.mobile.calendar.events;

import android.text.TextUtils;

/**
 * A row of the events list: one event, shown with its image (EVENT) or without (SIMPLE_EVENT).
 */
public class EventRow
{
	public enum Type { EVENT, SIMPLE_EVENT }

	public final Type type;
	public final VenueEvent event;

	public EventRow(VenueEvent event)
	{
		this.event = event;
		type = TextUtils.isEmpty(event.image_url) ? Type.SIMPLE_EVENT : Type.EVENT;
	}
}
