/*
 * Keeps one signed-in account's state for the OneSport service in static fields, backed by its own
 * private SharedPreferences file. initialize loads the stored token, expiration, authorized flag,
 * username, picture, email and HAS_ACKED into memory, and the getters return only those cached
 * values. Each Context-taking setter updates the field and then commits it synchronously. logout
 * clears the fields and deletes the keys. All state is static and shared process-wide, the
 * password is never persisted, and nothing here writes HAS_ACKED.
 */
package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

public class OneSportManager {

    /**
     * Set to true only by setAuthInfo or a stored true value. Only logout sets it back to false.
     */
    private static boolean authorized = false;

    //Preferences
    public static final String PREFERENCES_FILE_NAME = "OneSport manager pref file name";
    /**
     * All keys live in PREFERENCES_FILE_NAME. Renaming one orphans any value already saved under
     * the old name.
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "OneSport manager pref access token";
    private static final String PREFERENCE_EXPIRATION = "OneSport manager pref expires in";
    private static final String PREFERENCE_AUTHORIZED = "OneSport manager pref Authorized";
    private static final String PREFERENCE_USERNAME = "OneSport manager pref username";
    private static final String PREFERENCE_USER_PIC = "OneSport manager pref user pic";
    private static final String PREFERENCE_USER_EMAIL = "OneSport manager pref user email";
    /**
     * Public so code outside this class can share the key. This class only reads it in initialize.
     */
    public static final String PREFERENCE_HAS_ACKED = "OneSport manager pref has acked";


    //Member vars
    private static String accessToken = null;
    /**
     * Stays an opaque String. Nothing here checks it against the clock.
     */
    private static String tokenExpiration = null;
    private static String accountId;
    private static String user_pic;
    private static String user_email;
    /**
     * Kept only in memory. It starts as null and is not restored after a restart.
     */
    private static String pwd;

    /**
     * Public mutable copy of the stored flag. It is false until initialize finds a true value.
     */
    public static boolean HAS_ACKED = false;

    public OneSportManager() {
    }

    /**
     * Defaults apply per key: null for the token and expiration, false for both flags, and "" for
     * the three profile strings. Before this runs, those three strings are null.
     */
    public static void initialize(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // If user is stored then authorized is true treat as user is logged in.
        accessToken = prefs.getString(PREFERENCE_ACCESS_TOKEN, null);
        tokenExpiration = prefs.getString(PREFERENCE_EXPIRATION, null);
        authorized = prefs.getBoolean(PREFERENCE_AUTHORIZED, false);
        // The username key feeds accountId, which getAccountId returns.
        accountId = prefs.getString(PREFERENCE_USERNAME, "");
        user_pic = prefs.getString(PREFERENCE_USER_PIC, "");
        user_email = prefs.getString(PREFERENCE_USER_EMAIL, "");
        HAS_ACKED =prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
        AccountUtils.printAuthData("OneSport", accessToken, tokenExpiration, true);
    }

    /**
     * Reports the cached flag without looking at the token or its expiration.
     */
    public static boolean isAuthorized() {
        return authorized;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getTokenExpiration() {
        return tokenExpiration;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getUserPic() {
        return user_pic;
    }

    public static String getUserEmail() {
        return user_email;
    }


    /**
     * Sets authorized to true whatever the token value is, then persists the token, expiration and
     * flag in a single commit. Profile fields are left as they were.
     */
    public static void setAuthInfo(Context context, String accessToken, String tokenExpiration) {
        OneSportManager.accessToken = accessToken;
        OneSportManager.tokenExpiration = tokenExpiration;
        authorized = true;


        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
        edit.putString(PREFERENCE_EXPIRATION, tokenExpiration);
        edit.putBoolean(PREFERENCE_AUTHORIZED, authorized);
        // commit blocks the calling thread and its result is discarded. If the write fails, the
        // next initialize reloads the previous values.
        edit.commit();
    }

    /**
     * Returns null unless setPwd was called in this process.
     */
    public static String getPwd() {
        return pwd;
    }

    public static void setPwd(String pwd) {
        OneSportManager.pwd = pwd;
    }

    /**
     * Writes the value both to accountId and to the username key.
     */
    public static void setUserName(Context context, String userName) {
        accountId = userName;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFERENCE_USERNAME, userName);
        edit.commit();
    }

    public static void setUserPic(Context context, String url) {
        user_pic = url;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFERENCE_USER_PIC, url);
        edit.commit();
    }


    public static void setUserEmail(Context context, String email) {
        user_email = email;

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFERENCE_USER_EMAIL, email);
        edit.commit();
    }

    /**
     * Clears everything initialize loads except HAS_ACKED, and leaves pwd in memory. The profile
     * strings become "" to match initialize's defaults.
     */
    public static void logout(final Context context) {
        DLog.v("Logging out of OneSport");
        accessToken = null;
        tokenExpiration = null;
        authorized = false;
        accountId = "";
        user_pic = "";
        user_email = "";

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Removing the keys, rather than storing blanks, lets a later initialize fall back to the
        // same defaults as a first run.
        edit.remove(PREFERENCE_ACCESS_TOKEN);
        edit.remove(PREFERENCE_EXPIRATION);
        edit.remove(PREFERENCE_AUTHORIZED);
        edit.remove(PREFERENCE_USERNAME);
        edit.remove(PREFERENCE_USER_PIC);
        edit.remove(PREFERENCE_USER_EMAIL);
        edit.commit();

    }
}
