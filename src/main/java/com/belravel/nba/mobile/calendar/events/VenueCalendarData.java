/*
 * Groups venue events by calendar day in a HashMap from EventDate to a list of events, built from
 * the Event children of an XML node. Every insertion goes through the overridden put. put also
 * tracks the earliest, latest and next future event, and whether any event falls in the current
 * month. The getters return those tracked values.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class VenueCalendarData extends HashMap<EventDate, ArrayList<VenueEvent>> {

	private static final long serialVersionUID = -3145214214915839170L;
	
	private static final String NODE_EVENT = "Event";
	
	private UtcEvent min;
	private UtcEvent max;
	private UtcEvent nextFuture;
	private boolean hasEventInCurrentMonth;
	
	private EventDate today;
	
	public VenueCalendarData(com.belravel.common.android.xml.Node node) {		
		min = null;
		max = null;
		nextFuture = null;
		hasEventInCurrentMonth = false;
		
		// today must be set before the loop, because each put compares against it.
		today = new EventDate(new GregorianCalendar());
		
		Iterable<com.belravel.common.android.xml.Node> eventNodes = node.getChildrenWithName(NODE_EVENT);
		for(com.belravel.common.android.xml.Node eventNode : eventNodes) {
			try {
				VenueEvent event = new VenueEvent(eventNode);
				put(event.eventDate, event);
			} catch (ParseException e) {
				DLog.e("Error parsing game", e);
			}
		}
	}
	
	public VenueEvent put(EventDate date, VenueEvent event) {
		// Replacement needs a strictly earlier or later date, so among events on the same day, the
		// first one inserted stays as min or max.
		if(min == null || min.eventDate.compareTo(date) > 0) {
			min = event;
		}
		if(max == null || max.eventDate.compareTo(date) < 0) {
			max = event;
		}
		if(date.monthEquals(today)) {
			hasEventInCurrentMonth = true;
		}
		// Only days strictly after today qualify, so an event today is never the next future
		// event.
		if(today.compareTo(date) < 0) {
			if(nextFuture == null || date.compareTo(nextFuture.eventDate) < 0) {
				nextFuture = event;
			}
		}
		// Events on the same day share one list, appended in insertion order.
		if(!super.containsKey(date) || super.get(date) == null) {
			super.put(date, new ArrayList<VenueEvent>());
		}
		super.get(date).add(event);
		return event;
	}
	
	public ArrayList<VenueEvent> get(GregorianCalendar calendar) {
		return super.get(new EventDate(calendar));
	}
	
	public UtcEvent getEarliestEvent() {
		return min;
	}
	
	public UtcEvent getLatestEvent() {
		return max;
	}
	
	public UtcEvent getNextFutureEvent() {
		return nextFuture;
	}
	
	public boolean hasEventInCurrentMonth() {
		return hasEventInCurrentMonth;
	}
	
	public boolean hasEventAfterMonth(GregorianCalendar month) {
		EventDate date = new EventDate(month);
		// Reads max, which is set only once at least one event has been added. Compares the year
		// first, then the month: a latest event in March and a February argument in the same year
		// gives true.
		return max.eventDate.year > date.year 
				|| (max.eventDate.year == date.year && max.eventDate.month > date.month);
	}
	
	public boolean hasEventBeforeMonth(GregorianCalendar month) {
		EventDate date = new EventDate(month);
		return min.eventDate.year < date.year 
				|| (min.eventDate.year == date.year && min.eventDate.month < date.month);
	}
}
