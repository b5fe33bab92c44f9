package com.belravel.nba.mobile.calendar.events.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.calendar.events.VenueEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * DB used to help determine whether an event's date is in the past or not.
 */
public class EventDataHelper extends SQLiteOpenHelper{

	public static final String DATABASE_NAME = "EventData.db";
	public static final int DATABASE_VERSION = 1;
	
	private static final String LAST_REFRESH_KEY = "last event data refesh time key";
	private static final String PREFS_FILE = "event data prefs file";
	private static final long ONE_HOUR = 1000 * 60 * 60;
	
	private static final String TABLE_NAME = "event_data";
	
	private static final String ID = "_id";
	private static final String NAME = "event_name";
	private static final String EVENT_ID = "event_id";
	private static final String TS = "event_time";
	
	private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+
											  ID + " INTEGER PRIMARY KEY," +
											  NAME + " TEXT," +
											  EVENT_ID + " TEXT," +
											  TS + " INTEGER " +
											  ")";
	
	private static final String INDEX_SQL = "CREATE INDEX IF NOT EXISTS event_id_idx ON " + TABLE_NAME + " (" + EVENT_ID + ")" ;

	public EventDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SQL);
		db.execSQL(INDEX_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	/**
	 * Returns false when the id is not stored; otherwise it tests the stored time against the
	 * start of today.
	 */
	public boolean isEventinPast(String id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] {TS}, EVENT_ID + "=?", new String[] {id}, null, null, null);
		boolean retVal = false;
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			long millis = cursor.getLong(cursor.getColumnIndex(TS));
			Date date = new Date(millis);
			retVal = isDateinPast(date);
		}
		db.close();
		cursor.close();
		return retVal;
	}
	
	private boolean isDateinPast(Date date){
		Calendar curCal = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field, so this clears to midnight of the current day.
		curCal.set(Calendar.HOUR_OF_DAY, 0);
		curCal.set(Calendar.MINUTE, 0);
		curCal.set(Calendar.SECOND, 0);
		
		Calendar testCal = Calendar.getInstance();
		testCal.setTime(date);
		
		return testCal.before(curCal);
	}
	
	/**
	 * After the event list is fetched from the server - call this method to process it.
	 * 
	 * This will save any events that aren't already saved. Push notification tags for events that
	 * have already occurred are removed, and those expired events are deleted from this DB.
	 * 
	 * @param uneditedList the fetched events
	 */
	public void processEventList(ArrayList<VenueEvent> uneditedList){
		// Null or empty input does nothing and never opens the database.
		if(uneditedList == null || uneditedList.size() == 0){
			return;
		}
		
		//Build the IN clause for the event IDs
		StringBuilder sb = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		
		HashMap<String, VenueEvent> mapedEvents = new HashMap<String, VenueEvent>();
		
		sb.append(" IN (");
		// The separator check uses the map size. A repeated id leaves the size unchanged, so its
		// placeholder gets no comma before it and the SQL breaks.
		for(VenueEvent event : uneditedList){
			if(mapedEvents.size() > 0){
				sb.append(",");
			}
			mapedEvents.put(event.id, event);
			if(event.id == null){
				// A null id is written as a literal NULL. "event_id IN (NULL)" never matches, so
				// null-id events are always inserted again.
				sb.append("NULL");
			} else {
				sb.append("?");
				args.add(event.id);
			}
		}
		sb.append(")");

		SQLiteDatabase db = getWritableDatabase();
		
		Cursor c;
		// The placeholders in sb line up one-to-one with args, because null ids add no argument.
		c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + EVENT_ID + sb.toString(), args.toArray(new String[0]));

		//Drop the events that are already stored
		if(c.getCount() > 0){
			c.moveToFirst();

            while ( ! c.isAfterLast()) {
				String id = c.getString(c.getColumnIndex(EVENT_ID));
				// Whatever remains in the map afterward is exactly the set of events not yet
				// stored.
				mapedEvents.remove(id);
                c.moveToNext();
            }
		}
		c.close();

		//Insert the new events
		for(VenueEvent event : mapedEvents.values()){
			db.insert(TABLE_NAME, null, mapEventToDb(event));
		}

		//Remove the push notifications associated with events that are expired
		if(BetterC2DMManager.event_push_tags != null){
			// The cutoff is the exact current time, not midnight, so an event counts as expired as
			// soon as its start time has passed.
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + TS + " < " + System.currentTimeMillis(), null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				while ( ! c.isAfterLast()) {
					// Push tags use the form "EVENT_" + event id, so id "42" maps to "EVENT_42".
					String tagTest = "EVENT_" + c.getString(c.getColumnIndex(EVENT_ID));
					if(BetterC2DMManager.event_push_tags.contains(tagTest)){
						BetterC2DMManager.removeEventTag(tagTest);
					}
					c.moveToNext();
				}
			}
			c.close();
			
			//Delete any expired events
			db.delete(TABLE_NAME, TS + " < " + System.currentTimeMillis(), null);
		}

		db.close();
	}
	
	private ContentValues mapEventToDb(VenueEvent event){
		ContentValues values = new ContentValues();
		values.put(EVENT_ID, event.id);
		values.put(NAME, event.title);
		// Stores epoch milliseconds, the unit compared against System.currentTimeMillis() above. A
		// null date throws here.
		values.put(TS, event.date.getTime());
		return values;
	}
	
	/**
	 * Returns true if the event data was last refreshed more than an hour ago.
	 */
	public static boolean eventsNeedUpdated(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// When the key is absent the default is -1, so the check passes and the first call always
		// reports that an update is needed.
		long lastFetchTime = prefs.getLong(LAST_REFRESH_KEY, -1);
		return lastFetchTime + ONE_HOUR < System.currentTimeMillis();
	}
	
	/**
	 * Called upon successful refresh of the event data. Stores the refresh time.
	 */
	public static void eventsUpdated(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		prefs.edit()
			 .putLong(LAST_REFRESH_KEY, System.currentTimeMillis())
			 .commit();
	}

    /**
     * The work is deferred: the database is opened only when the Observable is subscribed, on
     * whichever scheduler the caller picks.
     */
    public static Observable<Boolean> getUpdateEventListObservable(final Context context, final ArrayList<VenueEvent> allEvents) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                new EventDataHelper(context).processEventList(allEvents);
                return true;
            }
        };

        return Observable.fromCallable(callable);
    }
	
	private static class EventDBData {
		final String id;
		final String eventId;
		final String name;
		final Date eventDate;
		
		EventDBData(Cursor c){
			id = c.getString(c.getColumnIndex(ID));
			eventId = c.getString(c.getColumnIndex(EVENT_ID));
			name = c.getString(c.getColumnIndex(NAME));
			eventDate = new Date(c.getLong(c.getColumnIndex(TS)));
		}
	}
	
}
