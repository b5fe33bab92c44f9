/*
 * Downloads the team schedule and mirrors it into a device calendar named after the team. A sync
 * pass or a direct caller goes through updateCalendar, which queues an UpdateCalendarTask on a
 * shared single-thread scheduler after a delay. The task fetches and parses the schedule. It then
 * looks up the calendar by name, deletes that calendar's current events or creates the calendar,
 * and inserts one event per game. An optional listener receives true only when every step
 * finishes, and false on a fetch failure or any exception.
 */
package com.belravel.nba.mobile.calendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Patterns;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.data.GameCalendarData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CalendarUpdateSyncAdapter extends AbstractThreadedSyncAdapter {

    // ...run on background thread on demand
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Static, so every constructor call replaces it and it serves all instances. onPerformSync
     * passes this value on to the queued task.
     */
    private static Context context;

    public CalendarUpdateSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
    }

    public CalendarUpdateSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        DLog.v("CALENDAR SYNC ADAPTER WOKE UP");

        // ...random delay of up to an hour before syncing
        long randomOfs = Math.round(Math.random() * 3600);
        // Math.random() * 3600 rounded gives a whole number from 0 to 3600 seconds. For example,
        // 0.25 becomes a 900-second wait. Sync passes never create a calendar and report to no
        // listener.
        updateCalendar(context, account, null, randomOfs, false);
    }

    public static void updateCalendar(Context context, Account account, CalendarSyncListener listener, long delayInSeconds, boolean shouldCreateCalendar) {
        DLog.v("Syncing calendar data with " + delayInSeconds + " second delay");
        // The pool has one thread, so queued tasks run one at a time. Several requests made close
        // together each run a full wipe-and-insert pass when their delay expires.
        scheduler.schedule(new UpdateCalendarTask(context, listener, shouldCreateCalendar, account), delayInSeconds, TimeUnit.SECONDS);
    }

    /**
     * Holds everything one pass needs, so a queued pass does not depend on the adapter instance
     * that queued it.
     */
    private static class UpdateCalendarTask implements Runnable {

        private CalendarSyncListener listener;
        private Context context;
        private boolean shouldCreateCalendar;
        private Account account;

        public UpdateCalendarTask(Context context, CalendarSyncListener listener, boolean shouldCreateCalendar, Account account) {
            this.listener = listener;
            this.context = context;
            this.shouldCreateCalendar = shouldCreateCalendar;
            this.account = account;
        }

        @Override
        public void run() {
            try {
                // ...assert valid connection
                Connection connection = ConnectionFactory.getConnection(BaseConfig.getBaseUrl() + context.getResources().getString(R.string.LOADING_PATH_CALENDAR), ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

                // When dataValid is false, nothing is parsed and the device calendar stays as it
                // is.
                if (connection.dataValid) {

                    GameCalendarData calendarData = new GameCalendarData(NodeFactory.nodeFromBytes(connection.data));
                    // With a team fullName of "Example Team", the name is "Example Team Schedule".
                    // Lookup and creation both key on this exact string.
                    String calendarName = calendarData.team.fullName + " Schedule";

                    // ...establish or create new calendar on user's device
                    long calendarId;
                    ContentResolver cr = context.getContentResolver();
                    // A result of -1 means no visible calendar with this name exists, which
                    // selects the creation branch.
                    calendarId = getCalendarId(cr, calendarName);

                    if (calendarId >= 0) {

                        // ...for existing calendars, wipe existing events first
                        Cursor cur = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID}, CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0", new String[]{String.valueOf(calendarId)}, null );
                        try {
                            // Events are deleted one row at a time by _ID. Only rows not already
                            // flagged DELETED are selected, so each run replaces the previous set
                            // of games instead of adding duplicates.
                            if (cur.moveToFirst()) {
                                do {
                                    cr.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", new String[]{cur.getString(0)});
                                } while (cur.moveToNext());
                            }
                        } finally {
                            cur.close();
                        }

                    } else {

                        // ...create new calendar or return if one hasn't been created
                        if (!shouldCreateCalendar) {
                            DLog.v("Couldn't find a calendar to setData and shouldCreateCalendar is set to false");
                            // Returns without notifying the listener, so a caller waiting for a
                            // callback gets none in this case.
                            return;
                        } else {
                            // The -1 from a failed lookup after insertion is turned into an
                            // exception, which the catch below reports to the listener as false.
                            calendarId = createNewCalendar(cr, calendarName, account);
                            if (calendarId < 0) {
                                throw new RuntimeException("Unable to create new calendar");
                            }
                        }

                    }

                    // ...create calendar item for each game in the schedule
                    for (ScheduleGame game : calendarData.values()) {
                        // Games are inserted in the order calendarData.values() yields them, with
                        // no check against existing rows, because the existing events were wiped
                        // above.
                        DLog.v("Adding item for game against: " + game.opponent + ".  Start time is: " + game.date_formatted);

                        cr.insert(CalendarContract.Events.CONTENT_URI, getICSContentValues(calendarData.team.name, game, calendarId));
                    }

                    if (listener != null) {
                        // Reached only after every insert has been issued. An exception part way
                        // through the inserts skips this line and reports false instead, leaving
                        // the games inserted so far in place.
                        listener.onCalendarSyncComplete(true);
                    }

                } else {
                    DLog.v("Error retrieving calendar data");

                    if (listener != null) {
                        listener.onCalendarSyncComplete(false);
                    }
                }

            } catch (Exception e) {
                // Catches every exception, including parse errors and the creation failure above,
                // so the scheduler thread never sees one.
                DLog.e("Error performing calendar sync", e);

                if (listener != null) {
                    listener.onCalendarSyncComplete(false);
                }
            }
        }

        /**
         * Matches on NAME among visible calendars only, so a calendar the user hid is treated as
         * missing and a second one gets created. The first match in ascending _ID order wins. The
         * cursor is closed before returning.
         */
        private long getCalendarId(ContentResolver cr, String calName) {

            long calendarId = -1;

            // Only column 0 (_ID) and column 1 (NAME) are read. The getLong(0) and getString(1)
            // calls below depend on this column order.
            String[] projection = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE
            };
            Cursor calCursor = cr.query(CalendarContract.Calendars.CONTENT_URI,
                    projection,
                    CalendarContract.Calendars.VISIBLE + " = 1",
                    null,
                    CalendarContract.Calendars._ID + " ASC");


            if (calCursor.moveToFirst()) {
                do {
                    String name = calCursor.getString(1);

                    if (calName.equals(name)) {
                        calendarId = calCursor.getLong(0);
                        break;
                    }
                } while (calCursor.moveToNext());
            }
            calCursor.close();

            return calendarId;
        }

        /**
         * Inserts through a URI that marks the caller as a sync adapter for a local account. The
         * insert's returned Uri is not used; the new ID is found by looking the name up again with
         * getCalendarId.
         */
        private long createNewCalendar(ContentResolver cr, String calendarName, Account account) {

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.NAME, calendarName);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, context.getResources().getColor(R.color.team_primary));
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            // Uses the first Google account name that looks like an email address, or an empty
            // string when there is none.
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, getPrimaryUserEmail(context));
            // Stores the display name of the UTC zone, not its ID.
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getTimeZone("UTC").getDisplayName());
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

            Uri creationUri = CalendarContract.Calendars.CONTENT_URI;
            creationUri = creationUri.buildUpon()
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();

            context.getContentResolver().insert(creationUri, values);


            return getCalendarId(cr, calendarName);
        }

        /**
         * Scans the accounts in the order AccountManager returns them and stops at the first name
         * that matches Patterns.EMAIL_ADDRESS.
         */
        private String getPrimaryUserEmail(Context context) {

            final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (Account account : accounts) {
                if (EMAIL_PATTERN.matcher(account.name).matches()) {
                    return account.name;
                }
            }

            return "";
        }

        /**
         * Builds one event row for the given calendar. The event is private, and guests can
         * neither modify it, invite others, nor see other guests.
         */
        private ContentValues getICSContentValues(String teamName, ScheduleGame game, long calendarId) {

            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            cv.put(CalendarContract.Events.DESCRIPTION, "");
            cv.put(CalendarContract.Events.EVENT_LOCATION, game.venue);
            cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getDisplayName());
            cv.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            cv.put(CalendarContract.Events.GUESTS_CAN_MODIFY, false);
            cv.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, false);
            cv.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, false);

            String eventTitle;
            // For teamName "A" and opponentFull "B", a home game is titled "A vs B" and an away
            // game "A @ B". A FINAL game gets its result appended, as in "A @ B (W 101-99)".
            if (game.home) {
                eventTitle = teamName + " vs " + game.opponentFull;
            } else {
                eventTitle = teamName + " @ " + game.opponentFull;
            }

            if (game.type == ScheduleGame.Type.FINAL) {
                eventTitle += " (" + game.result + ")";
            }

            cv.put(CalendarContract.Events.TITLE, eventTitle);

            Calendar gameTime = Calendar.getInstance();
            gameTime.setTime(game.timeStamp.getTime());
            // The start comes from the game's timeStamp in epoch milliseconds, so it is stored as
            // an absolute instant.
            cv.put(CalendarContract.Events.DTSTART, gameTime.getTimeInMillis());

            // Every event is given a fixed three-hour length. A 19:00 start ends at 22:00.
            gameTime.add(Calendar.HOUR, 3);
            cv.put(CalendarContract.Events.DTEND, gameTime.getTimeInMillis());

            return cv;

        }
    }
}
