/*
 * Persists the message list and a timestamp in default shared preferences. The list is written as
 * one Gson JSON string and read back into Message objects. The timestamp is a separate long under
 * its own key.
 */
package com.belravel.nba.mobile.messagecenternew;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class MessageCache {

    private static final String KEY_LIST_MESSAGES = "key_list_messages";

    private static final String KEY_TIMESTAMP = "key_timestamp";

    /**
     * A null list is written as the string "null", which retrieveMessageList treats as absent.
     */
    static void storeMessageList(Context context, List<Message> messageList) {

        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_LIST_MESSAGES, new Gson().toJson(messageList))
                .apply();
    }

    /**
     * Returns null when nothing is stored or after clearMessageList.
     */
    static List<Message> retrieveMessageList(Context context) {

        String jsonMessages = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(KEY_LIST_MESSAGES, null);

        if (jsonMessages != null && !jsonMessages.equals("null")) {
            Message[] mMessages = new Gson().fromJson(jsonMessages, Message[].class);
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove entries.
            List<Message> messageList = Arrays.asList(mMessages);

            return messageList;
        } else {
            return null;
        }
    }

    static void clearMessageList(Context context) {

        // A null value in putString removes the key, so a later read gets the null default.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_LIST_MESSAGES, null)
                .apply();

    }

    static public void storeTimestamp(Context context, long timestamp) {

        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putLong(KEY_TIMESTAMP, timestamp)
                .apply();
    }

    /**
     * Returns 0 when no timestamp has been stored; the preference is read twice, once for the
     * debug log and once for the result.
     */
    static public long retrieveTimestamp(Context context) {

        Log.d("PushNotification", "Timestamp retrieved: " + PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(KEY_TIMESTAMP, 0l));

        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(KEY_TIMESTAMP, 0l);

    }
}
