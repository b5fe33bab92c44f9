package com.belravel.nba.mobile.calendar.data;

import java.util.GregorianCalendar;

/**
 * The events of a calendar as the calendar screen asks for them: the first, last and next one,
 * and whether there are any in this month or before or after a month.
 */
public interface CalendarData
{
	Event getEarliestEvent();

	Event getLatestEvent();

	Event getNextFutureEvent();

	boolean hasEventInCurrentMonth();

	boolean hasEventAfterMonth(GregorianCalendar month);

	boolean hasEventBeforeMonth(GregorianCalendar month);
}
