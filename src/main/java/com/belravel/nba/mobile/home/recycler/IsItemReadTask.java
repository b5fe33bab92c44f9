/*
 * Checks on a background thread whether a media id is recorded in the viewed-media database, then
 * shows or hides a read overlay. doInBackground takes params[0] as the id, so execute must get at
 * least one argument, and returns true when the entry table has any matching row. onPostExecute
 * runs on the UI thread and sets the overlay's visibility from that result.
 */
package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;

import com.belravel.nba.mobile.media.db.ViewedMediaDbHelper;
import com.belravel.nba.mobile.util.config.Config;

public class IsItemReadTask extends AsyncTask<String, Void, Boolean> {

    private View readOverlay;
    private final Context mContext;

    public IsItemReadTask (View v, Context context) {
        this.readOverlay = v;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // With no context there is no database to open, so the item counts as unread and the
        // overlay is hidden.
        if(mContext == null)
            return false;

        ViewedMediaDbHelper mDbHelper = new ViewedMediaDbHelper(mContext);
        SQLiteDatabase db = mDbHelper.getWritableDatabase(); // Gets the data repository in write mode

        Cursor c = db.rawQuery("Select * from entry where mediaid = ?", new String[] { String.valueOf(params[0]) });

        if(c.getCount() > 0) {
            c.close();
            db.close();
            return true;
        } else {
            c.close();
            db.close();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean isRead) {
        if(readOverlay != null) {
            // A read item shows the overlay only when it is not the AFL app, the app id is not
            // "AHL_LV", and DISPLAY_MEDIA_READ_OVERLAY is on. Every other case hides the overlay,
            // which also clears it on a reused view.
            if (isRead && !Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("AHL_LV") && Config.DISPLAY_MEDIA_READ_OVERLAY)
                readOverlay.setVisibility(View.VISIBLE);
            else
                readOverlay.setVisibility(View.GONE);
        }
    }
}
