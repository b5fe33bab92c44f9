/*
 * Static helpers for auth tokens whose expiry is stored as a numeric string. printAuthData logs a
 * token and its formatted expiry when logging is on. isSessionValid checks a token against an
 * expiry in epoch milliseconds. absoluteExpiration turns a relative lifetime into an absolute
 * epoch timestamp string in the same unit as its input.
 */
package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AccountUtils
{

    public static void printAuthData ( String provider, String access_token, String expiration_date, boolean provided_in_seconds )
    {

        // Returns at once when logging is off, so none of the parsing or formatting cost is paid.
        if ( !DLog.LOGGING )
            return;

        DLog.v("YCAuth", "Printing "+provider+" auth data:\nAccess token: "+access_token);

        if ( expiration_date == null || expiration_date.length() == 0 )
        {
            DLog.v("YCAuth", "Expiration: Invalid");
        }
        else
        {

            // A string that won't parse leaves this at 0, which the next check reports as Invalid,
            // the same as an explicit "0".
            long exp_millis = 0;
            try
            {
                exp_millis = Long.parseLong(expiration_date);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }

            if (exp_millis == 0)
            {
                DLog.v("YCAuth", "Expiration: Invalid");
            }
            else
            {

                // Seconds are scaled to milliseconds for Date. For example, "1500" becomes
                // 1500000.
                if (provided_in_seconds)
                    exp_millis *= 1000;

                Date d = new Date();
                d.setTime(exp_millis);

                String exp_date = "";
                String exp_time = "";
                // If formatting fails, the date and time stay empty and only the raw milliseconds
                // are logged.
                try
                {
                    exp_date = DateFormatter.formatDate(d, true);
                    exp_time = DateFormatter.formatTime(d, true);
                }
                catch (ParseException pe)
                {
                }

                DLog.v("YCAuth", "Expiration: " + exp_millis + " " + exp_date + " " + exp_time);

            }

        }

    }

    public static boolean isSessionValid ( String access_token, String expiration_date )
    {

        boolean valid = false;

        if ( access_token != null && access_token.length() != 0 && expiration_date != null && expiration_date.length() != 0 )
        {
            // An unparseable expiry stays 0 (the epoch), which is never later than now, so the
            // method returns false.
            long exp_millis = 0;
            try
            {
                exp_millis = Long.parseLong(expiration_date);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }

            // getTimeInMillis gives epoch milliseconds whatever the zone, so GMT doesn't change
            // the comparison. The expiry must already be in milliseconds.
            Calendar cal = Calendar.getInstance ( java.util.TimeZone.getTimeZone("GMT") );
            long now = cal.getTimeInMillis();

            cal = Calendar.getInstance ( java.util.TimeZone.getTimeZone ( "GMT" ) );
            Date exp = new Date ( exp_millis );

            cal.setTime ( exp );
            long exp_time = cal.getTimeInMillis();

            // The expiry must be strictly after now, so a token expiring this very millisecond is
            // invalid.
            if ( access_token != null && exp_time > now )
                valid = true;

        }
        return valid;

    }

    public static String absoluteExpiration( String expires_in, boolean provided_in_millis )
    {

        long millis = 0;
        try
        {
            // If expires_in can't be parsed, the method returns an empty string rather than a
            // timestamp.
            millis = Long.parseLong(expires_in);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return "";
        }

        // Seconds are scaled up so they can be added to currentTimeMillis. For example, "3600"
        // becomes 3600000 plus now in milliseconds.
        if ( provided_in_millis == false )
            millis *= 1000;

        millis += System.currentTimeMillis();

        // The result is scaled back to seconds by integer division, which drops any part of a
        // second.
        if ( provided_in_millis == false )
            millis /= 1000;

        return String.valueOf(millis);

    }

}
