package com.belravel.common.android.ui.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private final List<GregorianCalendar> clicked = new ArrayList<>();

    private CalendarView calendarOn(GregorianCalendar day) {
        final Context context = RuntimeEnvironment.getApplication();
        CalendarView calendar = new CalendarView(context);
        calendar.setCalendarAdapter(new CalendarAdapter() {
            @Override
            public View getDay(GregorianCalendar date, boolean thisMonth, boolean selectedDay, boolean isToday) {
                // every 13th is left out of the grid
                if (date.get(Calendar.DAY_OF_MONTH) == 13)
                    return null;
                TextView cell = new TextView(context);
                cell.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
                if (date.get(Calendar.DAY_OF_MONTH) == 1)
                    cell.setTag("BYE");
                return cell;
            }

            @Override
            public void selectDay(GregorianCalendar date) {
            }
        });
        calendar.selectDay(day);
        calendar.setOnCalendarClickListener((view, date) -> clicked.add(date));
        clicked.clear();
        return calendar;
    }

    private View cell(CalendarView calendar, int week, int day) {
        return ((ViewGroup) calendar.getChildAt(week)).getChildAt(day);
    }

    @Test
    public void monthGridShowsWholeWeeksAndAClickOnANextMonthDayTurnsTheMonth() {
        CalendarView calendar = calendarOn(new GregorianCalendar(2026, Calendar.AUGUST, 20));

        // August 2026 starts on a Saturday and spans six weeks, Sunday 26 July to Saturday 5 September
        assertEquals(6, calendar.getChildCount());
        assertEquals("26", ((TextView) cell(calendar, 0, 0)).getText().toString());
        assertEquals("5", ((TextView) cell(calendar, 5, 6)).getText().toString());
        // the week of the 13th has one cell less
        assertEquals(6, ((ViewGroup) calendar.getChildAt(2)).getChildCount());

        cell(calendar, 5, 6).performClick();

        assertEquals(1, clicked.size());
        assertEquals(Calendar.SEPTEMBER, clicked.get(0).get(Calendar.MONTH));
        assertEquals(5, clicked.get(0).get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.SEPTEMBER, calendar.getCurrentMonth().get(Calendar.MONTH));
        // September 2026 runs from Sunday 30 August to Saturday 3 October
        assertEquals(5, calendar.getChildCount());
    }

    @Test
    public void aMonthEndingOnASundayKeepsItsLastWeekWhereWeeksStartOnMonday() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            CalendarView calendar = calendarOn(new GregorianCalendar(2026, Calendar.MAY, 20));

            // May 2026 runs from Sunday 26 April to Saturday 6 June; Sunday 31 May opens the last row
            assertEquals(6, calendar.getChildCount());
            assertEquals("31", ((TextView) cell(calendar, 5, 0)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void byeDaysIgnoreClicks() {
        CalendarView calendar = calendarOn(new GregorianCalendar(2026, Calendar.AUGUST, 20));

        cell(calendar, 0, 6).performClick(); // 1 August, tagged BYE

        assertEquals(0, clicked.size());
        assertEquals(20, calendar.getCurrentMonth().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void offsetMonthMovesFromTheSelectedDayAndClampsTheDay() {
        CalendarView calendar = calendarOn(new GregorianCalendar(2026, Calendar.JANUARY, 31));

        calendar.incrementMonth();

        assertEquals(Calendar.FEBRUARY, clicked.get(0).get(Calendar.MONTH));
        assertEquals(28, clicked.get(0).get(Calendar.DAY_OF_MONTH));
        // February 2026 starts on a Sunday and fills exactly four weeks
        assertEquals(4, calendar.getChildCount());
    }
}
