/*
 * Turns a calendar event into display strings plus a GregorianCalendar and a day-level EventDate
 * key, either from an XML node with a Date child or from a calendar value. The node path prefers
 * the Numeric attribute. It falls back to parsing the Timestamp attribute as ISO 8601 when Numeric
 * is null or empty. The calendar path formats every string from the calendar itself. EventDate
 * compares and hashes by year, month and day only, so events on the same day map to the same key.
 */
package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Event implements Serializable {

    /**
     * Shared formatters using the default locale: "yyyy-MM-dd" parses and writes the numeric date,
     * and the other two produce the long text date and a 12-hour time such as 7:30 PM.
     */
    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static SimpleDateFormat DATE_FORMATTER_TEXT = new SimpleDateFormat(
            "MMMM dd, yyyy");
    private static SimpleDateFormat DATE_FORMATTER_TIME = new SimpleDateFormat(
            "h:mm a");

    public GregorianCalendar date_cal;
    public String text_date, numeric_date, time,timestamp;
    /**
     * Stays null, like date_cal, when the node's date can't be parsed, so callers must check it
     * before use.
     */
    public EventDate date;

    public Event(Node eventNode) {
        Node dateNode = eventNode.getChildWithName("Date");
        text_date = dateNode.getAttributeWithName("Text");
        numeric_date = dateNode.getAttributeWithName("Numeric");
        time = dateNode.getAttributeWithName ("Time");
        timestamp = dateNode.getAttributeWithName("Timestamp");
        // Numeric empty with a Timestamp present takes this branch, while any non-empty Numeric
        // uses the else branch and ignores Timestamp. A parse failure is only printed, leaving
        // date_cal and date null while the string fields keep their raw attribute values.
        if (this.numeric_date == null || "".equals(this.numeric_date)) {
            try {
                Date timeStamp = DateFormatter.parseIso8601(this.timestamp);
                date_cal = new GregorianCalendar();
                date_cal.setTime(timeStamp);
                date = new EventDate(date_cal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            try {
                Date gamedate = DATE_FORMATTER.parse(this.numeric_date);
                date_cal = new GregorianCalendar();
                date_cal.setTime(gamedate);
                date = new EventDate(date_cal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps the caller's calendar object itself, so later changes to it show through date_cal, but
     * date and the strings are computed once here; timestamp stays null on this path.
     */
    public Event(GregorianCalendar cal) {
        date_cal = cal;
        date = new EventDate(cal);
        text_date = DATE_FORMATTER_TEXT.format(date_cal.getTime());
        numeric_date = DATE_FORMATTER.format(date_cal.getTime());
        time = DATE_FORMATTER_TIME.format(date_cal.getTime());
    }

    /**
     * Day-level key; month is the zero-based Calendar.MONTH value, so January is 0 and December is
     * 11.
     */
    public static class EventDate implements Comparable<EventDate>, Serializable {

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
            // Example: month 3 and day 7 give (1000 × year) ^ 300 ^ 7; equal dates always produce
            // equal hashes, as equals requires.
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

            // Year decides first, then month, then day, so a date in an earlier year sorts first
            // whatever its month.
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
         * Ignores the day, so any two dates in the same year and month match.
         */
        public boolean monthEquals(EventDate arg0) {
            return arg0.year == this.year && arg0.month == this.month;
        }

    }
}
