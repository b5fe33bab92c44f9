package com.belravel.nba.mobile.calendar.sync;

/**
 * Told when a calendar sync has finished, and whether it succeeded. Called on the sync's thread.
 */
public interface CalendarSyncListener
{
	void onCalendarSyncComplete(boolean success);
}
