/*
 * Creates the local SQLite file ViewedMedia.db with one table that pairs a media id with a read
 * flag, for the Android framework to open on first use.
 */
package com.belravel.nba.mobile.media.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Implements the required SQLDbHelper
 */
public class ViewedMediaDbHelper extends SQLiteOpenHelper {
	
	public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ViewedMedia.db";
    
    private static final String TEXT_TYPE = " TEXT";
    private static final String BOOLEAN_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE entry (_id INTEGER PRIMARY KEY,mediaid TEXT,isread INTEGER )"; SQLite
     * has no boolean type, so the read flag is stored as an integer.
     */
    private static final String SQL_CREATE_ENTRIES =
    		"CREATE TABLE entry (" +
    				"_id INTEGER PRIMARY KEY," +
    				"mediaid" + TEXT_TYPE + COMMA_SEP +
    				"isread" + BOOLEAN_TYPE + " " +
    		")";
    
    public ViewedMediaDbHelper(Context context) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
