package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarClickListener {
    void onCalendarClick(CalendarView view, GregorianCalendar date);
}
