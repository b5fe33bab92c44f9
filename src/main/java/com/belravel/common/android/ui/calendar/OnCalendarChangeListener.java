package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarChangeListener {
    void onMonthChanged(CalendarView view, GregorianCalendar month);
}
