/*
 * Models an event with the same fields and EventDate key as the data package's Event, but parses
 * more strictly. The node constructor reads only the Numeric attribute and lets a ParseException
 * escape, so an instance built from a node has date_cal and date set. Neither this class nor its
 * EventDate is Serializable.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Event {

    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static SimpleDateFormat DATE_FORMATTER_TEXT = new SimpleDateFormat(
            "MMMM dd, yyyy");
    private static SimpleDateFormat DATE_FORMATTER_TIME = new SimpleDateFormat(
            "h:mm a");

    public GregorianCalendar date_cal;
    public String text_date, numeric_date, time;
    public EventDate date;

    /**
     * Callers must handle ParseException; there is no Timestamp fallback here.
     */
    public Event(Node eventNode) throws ParseException {
        Node dateNode = eventNode.getChildWithName("Date");
        text_date = dateNode.getAttributeWithName("Text");
        numeric_date = dateNode.getAttributeWithName("Numeric");
        time = dateNode.getAttributeWithName ("Time");

        Date gamedate = DATE_FORMATTER.parse(this.numeric_date);
        date_cal = new GregorianCalendar();
        date_cal.setTime(gamedate);
        date = new EventDate(date_cal);
    }

    /**
     * Stores the given calendar by reference; date and the strings are computed once, so later
     * changes to the calendar move date_cal but not date.
     */
    public Event(GregorianCalendar cal) {
        date_cal = cal;
        date = new EventDate(cal);
        text_date = DATE_FORMATTER_TEXT.format(date_cal.getTime());
        numeric_date = DATE_FORMATTER.format(date_cal.getTime());
        time = DATE_FORMATTER_TIME.format(date_cal.getTime());
    }

    /**
     * month is zero-based from Calendar.MONTH and day is the day of the month.
     */
    public static class EventDate implements Comparable<EventDate> {

        public EventDate(int y, int m, int d) {
            this.year = y;
            this.month = m;
            this.day = d;
        }

        public EventDate(GregorianCalendar cal) {
            this(cal.get(GregorianCalendar.YEAR),
                    cal.get(GregorianCalendar.MONTH),
                    cal.get(GregorianCalendar.DATE));
        }

        public int year, month, day;

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof EventDate))
                return false;
            EventDate compare = (EventDate) object;

            return compare.year == this.year && compare.month == this.month
                    && compare.day == this.day;
        }

        @Override
        public int hashCode() {
            // Example: month 0 and day 1 give (1000 × year) ^ 0 ^ 1; equal dates always hash
            // alike.
            return Integer.valueOf(1000 * this.year).hashCode()
                    ^ Integer.valueOf(100 * this.month).hashCode()
                    ^ Integer.valueOf(this.day).hashCode();
        }

        @Override
        public int compareTo(EventDate arg0) {
            if (!(arg0 instanceof EventDate))
                return 0;

            // compares according to dates
            EventDate compare = arg0;

            // Year decides first, then month, then day; the result is 0 only when all three match.
            if (this.year < compare.year)
                return -1;
            else if (this.year > compare.year)
                return 1;
            if (this.month < compare.month)
                return -1;
            else if (this.month > compare.month)
                return 1;
            if (this.day < compare.day)
                return -1;
            else if (this.day > compare.day)
                return 1;
            else
                return 0;
        }

        /**
         * Matches any two dates in the same month of the same year, whatever the day.
         */
        public boolean monthEquals(EventDate arg0) {
            return arg0.year == this.year && arg0.month == this.month;
        }

    }
}
