package com.belravel.common.android.analytics;

import com.belravel.common.android.util.DateFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AnalyticsUtils
{
    /**
    *
    * @param timestamp_iso8601 The date string needs to be in ISO 8601 format (e.g. 2013-03-18T20:05:24Z) to be parsed
    * @return
    * True if the date is the same day as the phone's current date
    */

    public static boolean isGameday(String timestamp_iso8601)
    {
        Date game;
        try {
            game = DateFormatter.parseIso8601(timestamp_iso8601);
        } catch (ParseException e) {
            return false;
        }

        return isGameday(game);
    }

    /**
     * Compares year and day of year using the device's default time zone, so a UTC timestamp near
     * midnight can land on another calendar day.
     */
    public static boolean isGameday(Date game)
    {
        GregorianCalendar game_calendar = new GregorianCalendar();
        game_calendar.setTime(game);
        
        GregorianCalendar current_calendar = new GregorianCalendar();
        
        return game_calendar.get(Calendar.YEAR) == current_calendar.get(Calendar.YEAR)
                && game_calendar.get(Calendar.DAY_OF_YEAR) == current_calendar.get(Calendar.DAY_OF_YEAR);
    }
}
