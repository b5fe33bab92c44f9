/*
 * Turns a media id from the launching intent into a playable MediaItem. It fetches
 * Config.getBaseUrl() + "/Media/Item/" + id on an AsyncTask, e.g. id "42" gives
 * ".../Media/Item/42". The XML reply is parsed into MediaData, and the first item of the first
 * group goes to MediaActivity.playMediaItem. A missing id or a failed lookup finishes the
 * activity. The static finishedTask flag lets onResume close it once the task has completed.
 */
package com.belravel.nba.mobile.media;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.util.config.Config;

public class MediaItemResolverActivity extends Activity {

    private String id;

    public static final String EXTRA_MEDIA_ID = "Media Item Resolver Media Id";

    /**
     * Static, so it is shared by every instance; onCreate resets it to false before each new
     * request.
     */
    private static boolean finishedTask;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        finishedTask = false;

        Intent intent = getIntent();

        // Without an id no request is made and the activity closes at once.
        if (!intent.hasExtra(EXTRA_MEDIA_ID)) {
            finish();
            return;
        }

        this.id = intent.getStringExtra(EXTRA_MEDIA_ID);
        String mediaQueryLink = Config.getBaseUrl()+"/Media/Item/" + id;
        new GetMediaItemTask().execute(mediaQueryLink);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stays open while the request is pending, because the flag is still false; once the task
        // sets it, the next resume closes the activity.
        if (finishedTask) finish();
    }

    class GetMediaItemTask extends AsyncTask<String, Integer, MediaItem> {

        @Override
        protected MediaItem doInBackground(String... params)
        {
            DLog.v("MEDIA_ITEM", "in doInBackground with url "+params[0]);
            Connection connection = ConnectionFactory.getConnection(params[0], ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

            // Only an HTTP 200 with a body is parsed; any other code or a missing body yields
            // null.
            if (connection.code == 200 && connection.data != null)
            {
                MediaData mediaData = new MediaData(NodeFactory.nodeFromBytes(connection.data));

                // Takes the first item of the first group; if there is none, yields null.
                try {
                    MediaItem mediaItem = mediaData.get(0).get(0);
                    return mediaItem;
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
            }
            else
                return null;
        }

        @Override
        protected void onPostExecute(MediaItem item)
        {
            // A null item covers every failure path in doInBackground, so the activity closes
            // without playing anything.
            if (item == null) {
                finishedTask = true;
                finish();
                return;
            }

            finishedTask = true;
            // The activity is not finished here; with finishedTask set, it finishes the next time
            // onResume runs.
            MediaActivity.playMediaItem(MediaItemResolverActivity.this, item, null);
        }
    }
}
