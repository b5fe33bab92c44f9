/*
 * Base for dated calendar items. It parses a node's ISO 8601 Date attribute into a Date, a
 * calendar, an EventDate key and formatted strings, and answers whether that date falls today or
 * tomorrow. A non-empty but malformed value throws ParseException out of the constructor.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

public class UtcEvent {
	public Date date;
	public String utc_string;
	public GregorianCalendar date_cal;
	public EventDate eventDate;
	public String date_formatted;
	public String time_formatted;
	
	public UtcEvent(Node eventNode) throws ParseException {
		utc_string = eventNode.getAttributeWithName("Date");	
		// An empty Date attribute leaves date, date_cal and eventDate null, and isToday
		// and isTomorrow then return false.
		if(!utc_string.isEmpty()) {
			date = DateFormatter.parseIso8601(utc_string);
			date_cal = new GregorianCalendar();
			date_cal.setTime(date);
			eventDate = new EventDate(date_cal);
			date_formatted = DateFormatter.formatDate(date, true);
			time_formatted = DateFormatter.formatTime(date, true);
		}
	}
	
	public boolean isToday() {
		// Compares year and day of year with the current time in the default time zone, ignoring
		// the hour.
		GregorianCalendar c1 = date_cal;
		if (c1 == null) return false;
		GregorianCalendar c2 = new GregorianCalendar();
		
		return c1.get(GregorianCalendar.YEAR) == c2.get(GregorianCalendar.YEAR)
				&& c1.get(GregorianCalendar.DAY_OF_YEAR) 
				== c2.get(GregorianCalendar.DAY_OF_YEAR);
	}
	
	public boolean isTomorrow() {
		GregorianCalendar c1 = date_cal;
		if (c1 == null) return false;
		GregorianCalendar c2 = new GregorianCalendar();
		// Adding a day to now also rolls the year, so on the last day of a year an event on
		// January 1 of the next year counts as tomorrow.
		c2.add(GregorianCalendar.DAY_OF_YEAR, 1);
		
		return c1.get(GregorianCalendar.YEAR) == c2.get(GregorianCalendar.YEAR)
				&& c1.get(GregorianCalendar.DAY_OF_YEAR) 
				== c2.get(GregorianCalendar.DAY_OF_YEAR);
	}
}
