/*
 * Process-wide singleton that keeps queued MediaItems keyed by id. The map is stored as one Gson
 * JSON string in the default SharedPreferences under "queued_media_items". The constructor loads
 * it once. Reads then come only from memory. Each change edits the map and then rewrites the whole
 * JSON with apply(), which saves in the background.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaQueueCache {
    private static final String TAG = "Saved Media Cache";
    private static MediaQueueCache mInstance = null;
    private static final String QUEUED_MEDIA_ITEMS = "queued_media_items";
    /**
     * In-memory copy that serves every read; keyed by MediaItem.id, so storing an item with an
     * existing id replaces the old one.
     */
    private Map<String, MediaItem> inputMap;


    private MediaQueueCache(Context mContext) {

        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String strQueuedMediaItems = sPref.getString(QUEUED_MEDIA_ITEMS, null);
        inputMap = initQueuedMediaItems(mContext);

    }

    /**
     * Only the first call's Context is used to load the map; later contexts are ignored here.
     */
    public static MediaQueueCache getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (MediaQueueCache.class) {
                if (mInstance == null) {
                    mInstance = new MediaQueueCache(mContext);
                }
            }
        }
        return mInstance;
    }

    private HashMap<String,MediaItem> initQueuedMediaItems(Context mContext) {
        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // An absent key reads as "", which Gson parses to null, so the first run starts with an
        // empty map.
        final String strQueuedMediaItems = sPref.getString(QUEUED_MEDIA_ITEMS, "");

        final Gson gson = new Gson();
        HashMap<String, MediaItem> savedMediaMap;
        try {
            savedMediaMap = gson.fromJson(strQueuedMediaItems, new TypeToken<HashMap<String, MediaItem>>() {
            }.getType());
            if(savedMediaMap == null)
                return new HashMap<>();
        } catch (JsonSyntaxException e) {
            // Unparsable JSON also gives an empty map; the bad stored string stays until the next
            // write overwrites it.
            Log.e("MediaQueueCache","Error retrieving saved media items!");
            e.printStackTrace();
            return new HashMap<>();
        }

        return savedMediaMap;
    }

    public List<MediaItem> getMediaQueueList() {
        // Returns a fresh list, so callers cannot change the cache through it; order is HashMap
        // iteration order, not queue order.
        return new ArrayList<>(inputMap.values());
    }

    public void storeMediaQueue(MediaItem mediaItem, Context mContext) {
            // The flags are set on the caller's own object before it goes into the map.
            mediaItem.isMediaQueued = true;
            mediaItem.isPlayingNext = false;
            inputMap.put(mediaItem.id, mediaItem);
            DLog.v(TAG, "Queued Media Item : "+mediaItem.id);

        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        sPref.edit().putString(QUEUED_MEDIA_ITEMS, new Gson().toJson(inputMap)).apply();
    }

    public void removeMediaItem(String id, Context mContext) {
        // Removing an id that is not present still rewrites the stored JSON.
        inputMap.remove(id);
        DLog.v(TAG, "Deleted Media Item : "+id);

        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        sPref.edit().putString(QUEUED_MEDIA_ITEMS, new Gson().toJson(inputMap)).apply();
    }

    public void clearMediaQueue(Context mContext) {
        inputMap.clear();
        DLog.v(TAG, "Clear media queue cache ");
        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Writes "{}" rather than deleting the key, so the next load gets an empty map.
        sPref.edit().putString(QUEUED_MEDIA_ITEMS, new Gson().toJson(inputMap)).apply();
    }

    /**
     * Membership is checked by id only.
     */
    public boolean isMediaItemQueued(String id) {
        return inputMap.containsKey(id);
    }
}
