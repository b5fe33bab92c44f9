package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SocialStreamDateFormatter extends DateFormatter
{
	   /**
	    * Shared static instance using the default locale, e.g. "Mar 5".
	    */
	   protected static SimpleDateFormat DATE_FORMATTER_SHORT = new SimpleDateFormat("MMM d");
	   
	   //this method returns the date format used in social stream, by converting the time to a number of hours or minutes ago if the date is
	   //already in an acceptable numbers of hours, minutes or seconds, signaled by a 'h', 'm' or 's', respectively
	   public static String formatTimeOrDate(String date_string) throws ParseException
	   {
	      Date parsed = parseIso8601(date_string);
	      long post_time = parsed.getTime();
	      return formatTimeOrDate(post_time);
	   }
	   
	   //same as the method above, but takes the time in milliseconds instead of an ISO 8601 string
	   public static String formatTimeOrDate(long time) throws ParseException
	   {
	      Date date = new Date(time);
	      formatDate(date, true);
	      formatTime(date, true);
	      Calendar cal = new GregorianCalendar();
	      cal.setTime(date);
	      // Integer division truncates: 59,999 ms gives "59s", 90,000 gives "1m", 7,200,000 gives
	      // "2h", and 86,400,000 or more gives the short date. A future time gives negative
	      // elapsed, e.g. "-5s".
	      long elapsed = System.currentTimeMillis() - time;
	      
	      if (withinMinute(elapsed))
	      {
	         return String.valueOf(elapsed/1000) + "s";
	      }
	      else if (withinHour(elapsed))
	      {
	         return String.valueOf(elapsed/60000) + "m";
	      }
	      else if (within24Hours(elapsed))
	      {
	         return String.valueOf(elapsed/3600000) + "h";
	      }
	      else
	      {
	         return DATE_FORMATTER_SHORT.format(date);
	      }
	   }
	   
	   private static boolean within24Hours(long millis_ago)
	   {
	      return (millis_ago < 86400000);
	   }
	   
	   private static boolean withinHour(long millis_ago)
	   {
	      return (millis_ago < 3600000);
	   }
	   
	   private static boolean withinMinute(long millis_ago) {
	      return (millis_ago < 60000);
	   }
}
