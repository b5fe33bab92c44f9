/*
 * Holds shared SimpleDateFormat instances, built once in the static block, and static helpers that
 * turn a Date or epoch milliseconds into display text or parse ISO 8601 text. Every pattern object
 * except DATE_PARSER_ISO_8601 keeps the default time zone and locale it was created with. That
 * parser is pinned to UTC. formatDateToString picks a relative label by testing the gap from the
 * current clock against the within* checks, from the narrowest window to the widest.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.format.ISODateTimeFormat;

public class DateFormatter {

    /**
     * The 'Z' is quoted, so it is matched as literal text rather than read as an offset.
     */
    public static final SimpleDateFormat DATE_PARSER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	public static SimpleDateFormat DATE_FORMATTER;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_AUS;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS;
	public static SimpleDateFormat DATE_FORMATTER_DOW;
	public static SimpleDateFormat DATE_FORMATTER_DOW_AUS;
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT;
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR;
	public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_NO_YEAR;
	public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS;
	public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR;
	public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS;
	public static SimpleDateFormat DATE_FORMATTER_NUMERIC;
	public static SimpleDateFormat DATE_FORMATTER_NUMERIC_AUS;
	public static SimpleDateFormat DATE_FORMATTER_ISO_8601;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME_SEPARATED;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME;
	public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_YEAR_TIME;
	public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TZ;
	public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_ONLY_SEPARATOR;
	public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_ONLY_SEPARATOR;
	public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_TIME_TZ;
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME;
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TWO_LINES;
    public static SimpleDateFormat DATE_FORMATTER_MONTH_ONLY;
    public static SimpleDateFormat DATE_FORMATTER_DAY_ONLY;
    public static SimpleDateFormat DATE_FORMATTER_WEEK_TIME_ONLY;

	public static SimpleDateFormat TIME_FORMATTER;
	public static SimpleDateFormat TIME_FORMATTER_TZ;
	public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_NO_YEAR_NO_DAY;
	
    static {
    	
        // Setting the zone to UTC here makes parsed fields be read as UTC, which is what the
        // literal 'Z' suffix in the pattern implies.
        DATE_PARSER_ISO_8601.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // Four or more M letters give the full month name, followed by the day, a comma and a
        // four-digit year.
        DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM d',' yyyy");
        DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d',' yyyy");
        DATE_FORMATTER_MONTH_SHORT_AUS = new SimpleDateFormat("d MMM yyyy");
        DATE_FORMATTER_MONTH_SHORT_NO_YEAR = new SimpleDateFormat("MMM d");
        DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS = new SimpleDateFormat("d MMM");
        DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMM d',' yyyy");
        DATE_FORMATTER_DOW_AUS = new SimpleDateFormat("EEE d MMM yyyy");
        // This pattern is identical to DATE_FORMATTER_DOW's, so both give the same text.
        DATE_FORMATTER_DOW_SHORT = new SimpleDateFormat("EEE',' MMM d',' yyyy");
        DATE_FORMATTER_DOW_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d");
        DATE_FORMATTER_DOW_MONTH_NO_YEAR = new SimpleDateFormat("EEE MMM d");
        DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM");
        DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d h:mm a");
        DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM h:mm a");
        // Month and day are not zero-padded. The AUS variant below puts the day first.
        DATE_FORMATTER_NUMERIC = new SimpleDateFormat("M'/'d'/'yyyy");
        DATE_FORMATTER_NUMERIC_AUS = new SimpleDateFormat("d'/'M'/'yyyy");
        DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy'-'MM'-'dd");
        DATE_FORMATTER_MONTH_DAY_ONLY = new SimpleDateFormat("MMM d,");
        DATE_FORMATTER_MONTH_DAY_TIME_SEPARATED = new SimpleDateFormat("MMM d, h:mm a");
        DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("M'/'d");
        DATE_FORMATTER_MONTH_DAY_TIME = new SimpleDateFormat("MMM d - h:mm a");
        DATE_FORMATTER_MONTH_DAY_YEAR_TIME = new SimpleDateFormat("MMM d, yyyy, h:mm a");
        DATE_FORMATTER_DOW_MONTH_DAY_TIME_TZ = new SimpleDateFormat("EEE M'/'d   h':'mm a z");
        DATE_FORMATTER_DOW_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("EEE M'/'d");
        DATE_FORMATTER_DOW_MM_DAY_ONLY_SEPARATOR = new SimpleDateFormat("EEE MM'/'d");
        DATE_FORMATTER_DOW_MM_DAY_TIME_TZ = new SimpleDateFormat("EEE MM'/'d   h':'mm a z");
        DATE_FORMATTER_DOW_MONTH_DAY_TIME = new SimpleDateFormat("EEEE, MMM d | h:mm a");
        // The pattern holds a literal newline and spaces, so the output spans two lines with the
        // time indented.
        DATE_FORMATTER_DOW_MONTH_DAY_TIME_TWO_LINES = new SimpleDateFormat("EEEE, MMM d \n h:mm a");
        DATE_FORMATTER_MONTH_ONLY = new SimpleDateFormat("MMM");
        DATE_FORMATTER_DAY_ONLY = new SimpleDateFormat("d");
        DATE_FORMATTER_WEEK_TIME_ONLY = new SimpleDateFormat("EEEE h:mm a");
        
        TIME_FORMATTER = new SimpleDateFormat("h':'mm a");
        TIME_FORMATTER_TZ = new SimpleDateFormat("h':'mm a z");
        DATE_FORMATTER_DOW_TIME_NO_YEAR_NO_DAY = new SimpleDateFormat("MMM d','h:mm a");

    }

    public static Date parseIso8601(String datestring) throws ParseException {
        try
        {
            // The string must have a full date and time with seconds and an offset or Z, and no
            // fractional seconds. Anything else fails and is rethrown below with error offset -1.
            return ISODateTimeFormat.dateTimeNoMillis().parseDateTime(datestring).toDate();
        }
        catch (Exception e)
        {
            // Joda throws all kinds of exceptions when it fails to parse.  We only want
            // ParseExceptions, so let's deliver those instead here
            throw new ParseException(e.getMessage(), -1);
        }
    }

	/**
	 * @param Date
	 * @param includeTimezone
	 * @return String
	 */
	public static String formatTime(Date Date, boolean includeTimezone) throws ParseException {
		return includeTimezone ? TIME_FORMATTER_TZ.format(Date) : TIME_FORMATTER.format(Date);
	}
	
	/**
	 * @param Date
	 * @param includeDayOfWeek
	 * @return String
	 */
	public static String formatDate(Date Date, boolean includeDayOfWeek) throws ParseException {
		return includeDayOfWeek ? DATE_FORMATTER_DOW.format(Date) : DATE_FORMATTER.format(Date);
	}
	
	public static String formatDate(Date date, SimpleDateFormat f)
	  throws ParseException {
		return f.format(date);
	}

	/**
	 * @param epoch
	 * @return String
	 */
	public static String formatShortDate(long epoch) throws ParseException {
		// The epoch argument is read as milliseconds since 1970.
		Date d = new Date(epoch);
		// The millisecond value goes through DATE_FORMATTER_DOW_SHORT, giving weekday, short
		// month, day and year.
		return DATE_FORMATTER_DOW_SHORT.format(d);
	}
	
	public static String formatNumericDate(Date d) throws ParseException {
		return DATE_FORMATTER_NUMERIC.format(d);
	}
	
	public static String formatDateMonthDayOnly(Date d){
		return DATE_FORMATTER_MONTH_DAY_ONLY.format(d);
	}
	
	public static String formatDateCustom(Date d, String format) throws ParseException {
		// A new formatter is built on each call. A bad pattern throws IllegalArgumentException
		// from this constructor, not ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}
	
    /*
     * Format the time difference into one of the following representations
     *  NOW - when less than a minute ago
     *  N_MINUTES AGO - when less than an hour ago
     *  N_HOUR AGO - when in the last 24 hours
     *  %SHORT_DATE% - otherwise
     */
    public static String formatDateToString(long in_time) throws ParseException{
    	Date d = new Date(in_time);
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		
		// A time in the future gives a negative difference. Negative values pass withinMinute, so
		// they show as NOW.
		long time_diff = System.currentTimeMillis() - in_time;
		
		String ret;
		
		// The first window that matches wins, so each branch only sees differences at or above the
		// previous window's limit.
		if(withinMinute(time_diff))
			ret="NOW";
		else if(withinHour(time_diff))
			ret=(time_diff/(1000*60))+" MINUTES AGO";
		else if (within24Hours(time_diff)) {
			// Whole hours, truncated. For example, 5,400,000 ms gives 1, printed as 1 HOUR AGO,
			// and 7,200,000 ms gives 2 HOURS AGO.
			long numberOfHours = time_diff / (1000 * 60 * 60);
			if (numberOfHours == 1) {
				ret = numberOfHours + " HOUR AGO";
			}
			else {
				ret = numberOfHours + " HOURS AGO";
			}
		}
		else{
			// A gap of 24 hours or more falls back to the short month, day and year in the default
			// zone.
			ret=DATE_FORMATTER_MONTH_SHORT.format(d);
		}
		
		return ret;
    }
    
    private static boolean within24Hours(long millis_ago){
    	// 1000 * 60 * 60 * 24 is 86,400,000, which still fits in an int before being widened for
    	// the comparison.
    	return (millis_ago < 1000 * 60 * 60 * 24);
    }
    private static boolean withinHour(long millis_ago){
    	return (millis_ago < 1000 * 60 * 60);
    }
    private static boolean withinMinute(long millis_ago){
    	return (millis_ago < 1000 * 60);
    }
}
