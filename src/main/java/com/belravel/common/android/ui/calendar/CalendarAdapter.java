package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

/**
 * Supplies the day cells of a CalendarView.
 */
public interface CalendarAdapter {
    /**
     * Returns the cell for a day, or null to leave the cell out.
     */
    View getDay(GregorianCalendar date, boolean thisMonth, boolean selectedDay, boolean isToday);

    void selectDay(GregorianCalendar date);
}
