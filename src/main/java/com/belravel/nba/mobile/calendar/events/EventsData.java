package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The upcoming events, in the order of the document (Event children); an event whose date
 * cannot be read is left out.
 */
public class EventsData extends ArrayList<VenueEvent>
{
	private static final long serialVersionUID = 1L;

	public EventsData(Node node)
	{
		for (Node n : node.getChildrenWithName("Event")) {
			try {
				add(new VenueEvent(n));
			} catch (ParseException e) {
				DLog.e("Error parsing event", e);
			}
		}
	}
}
