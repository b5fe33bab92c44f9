/*
 * Schedules a daily inexact wake-up and turns each wake-up into an expedited sync request. On boot
 * it arms the repeating alarm. Any other broadcast, including the alarm's own, asks the
 * ContentResolver to sync the first account of the app's sync account type.
 */
package com.belravel.nba.mobile.calendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarUpdateSyncReceiver extends BroadcastReceiver {

    /**
     * Hours and minutes are not zero-padded, so 1:30 formats as "...T1:30". It is used only in the
     * log line.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'H:m");

    public CalendarUpdateSyncReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // ...schedule calendar update alarm on boot
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            scheduleCalendarUpdates(context);

            // ...request update to calendar data
        } else {
            // Any action other than boot completion is treated as a sync request.
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account[] syncAccounts = accountManager.getAccountsByType(context.getResources().getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
            if (syncAccounts.length > 0) {
                DLog.v("Receiver requesting calendar sync");

                Bundle bundle = new Bundle();
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                // Only the first account found is synced. The authority is the package name plus
                // ".provider". The manual and expedited flags ask the framework to run the sync
                // promptly instead of deferring it.
                ContentResolver.requestSync(syncAccounts[0], context.getPackageName() + ".provider", bundle);
            } else {
                DLog.v("Couldn't request calendar sync because sync account not found");
            }
        }
    }

    /**
     * Can be called more than once. The PendingIntent uses the same action and request code 0 each
     * time, so the alarm manager replaces the earlier alarm instead of adding another.
     */
    public static void scheduleCalendarUpdates(Context context) {
        DLog.v("Scheduling calendar setData sync");

        // The action is the package name plus ".sync.schedule". When the alarm fires, onReceive
        // sees this action and takes the sync-request branch.
        Intent intent = new Intent(context.getPackageName() + ".sync.schedule");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // ...update calendar sync every morning at 1:30am
        Calendar cal = Calendar.getInstance();
        // The first wake-up is always tomorrow, even when the call happens before 1:30 today.
        // Seconds and milliseconds are kept from the current time.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 30);

        DLog.v("Calendar sync wakeup: " + TIMESTAMP_FORMAT.format(cal.getTime()));

        // The inexact repeat lets the system shift the daily delivery to batch it with other
        // alarms. RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
