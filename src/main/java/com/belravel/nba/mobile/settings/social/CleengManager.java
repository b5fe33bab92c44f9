/*
 * Keeps one signed-in account's state for the Cleeng service in static fields and mirrors it into
 * a private SharedPreferences file. initialize copies the stored values into memory, and the
 * getters only read memory, so initialize must run before any getter is trusted. Otherwise
 * authorized is false and accountId, user_pic and user_email are null rather than "". Each setter
 * that takes a Context writes memory first and then commits the same value to disk. logout resets
 * memory and removes those keys. The password is held in memory only, and HAS_ACKED is read from
 * the file here but no method here writes it.
 */
package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

public class CleengManager {

    /**
     * Shared by every caller for the whole process. It becomes true only through setAuthInfo or a
     * stored true value, and false only through logout.
     */
    private static boolean authorized = false;

    //Preferences
    public static final String PREFERENCES_FILE_NAME = "Cleeng manager pref file name";
    /**
     * Keys inside PREFERENCES_FILE_NAME. They must match between the writers and initialize, or a
     * saved login is silently lost on the next start.
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "Cleeng manager pref access token";
    private static final String PREFERENCE_EXPIRATION = "Cleeng manager pref expires in";
    private static final String PREFERENCE_AUTHORIZED = "Cleeng manager pref Authorized";
    private static final String PREFERENCE_USERNAME = "Cleeng manager pref username";
    private static final String PREFERENCE_USER_PIC = "Cleeng manager pref user pic";
    private static final String PREFERENCE_USER_EMAIL = "Cleeng manager pref user email";
    /**
     * Public so other code can use the same key. This class only reads it.
     */
    public static final String PREFERENCE_HAS_ACKED = "Cleeng manager pref has acked";


    //Member vars
    private static String accessToken = null;
    /**
     * Stored exactly as passed in, as a String. Nothing here parses it or compares it with the
     * current time.
     */
    private static String tokenExpiration = null;
    private static String accountId;
    private static String user_pic;
    private static String user_email;
    /**
     * Never written to preferences, so it is null after a process restart until setPwd is called
     * again.
     */
    private static String pwd;

    /**
     * Public and mutable. Its value is whatever initialize last read, false when the key is
     * absent.
     */
    public static boolean HAS_ACKED = false;

    public CleengManager() {
    }

    /**
     * Missing keys fall back to null for the token and expiration, false for the flags and "" for
     * the profile strings. On a first run this gives a logged-out state.
     */
    public static void initialize(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // If user is stored then authorized is true treat as user is logged in.
        accessToken = prefs.getString(PREFERENCE_ACCESS_TOKEN, null);
        tokenExpiration = prefs.getString(PREFERENCE_EXPIRATION, null);
        authorized = prefs.getBoolean(PREFERENCE_AUTHORIZED, false);
        accountId = prefs.getString(PREFERENCE_USERNAME, "");
        user_pic = prefs.getString(PREFERENCE_USER_PIC, "");
        user_email = prefs.getString(PREFERENCE_USER_EMAIL, "");
        HAS_ACKED = prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
        AccountUtils.printAuthData("Cleeng", accessToken, tokenExpiration, true);
    }

    /**
     * Returns the cached flag only. A stored but expired token still reports true, because
     * tokenExpiration is never checked here.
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
     * Marks the user authorized even if accessToken is null, and persists all three values
     * together in one commit. The username, picture and email are left unchanged.
     */
    public static void setAuthInfo(Context context, String accessToken, String tokenExpiration) {
        CleengManager.accessToken = accessToken;
        CleengManager.tokenExpiration = tokenExpiration;
        authorized = true;


        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
        edit.putString(PREFERENCE_EXPIRATION, tokenExpiration);
        edit.putBoolean(PREFERENCE_AUTHORIZED, authorized);
        // commit writes synchronously on the calling thread. Its boolean result is ignored, so a
        // failed write leaves memory and disk out of step until the next initialize.
        edit.commit();
    }

    public static String getPwd() {
        return pwd;
    }

    public static void setPwd(String pwd) {
        CleengManager.pwd = pwd;
    }

    /**
     * The value is kept as accountId and stored under the username key, so getAccountId returns
     * it.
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
     * Resets the in-memory fields to the same values initialize would load from an empty file, so
     * getters behave the same after logout as after a fresh start. pwd and HAS_ACKED are not
     * touched.
     */
    public static void logout(final Context context) {
        DLog.v("Logging out of Cleeng");
        accessToken = null;
        tokenExpiration = null;
        authorized = false;
        accountId = "";
        user_pic = "";
        user_email = "";

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Removes the keys rather than writing empty values, so a later initialize takes the
        // defaults above.
        edit.remove(PREFERENCE_ACCESS_TOKEN);
        edit.remove(PREFERENCE_EXPIRATION);
        edit.remove(PREFERENCE_AUTHORIZED);
        edit.remove(PREFERENCE_USERNAME);
        edit.remove(PREFERENCE_USER_PIC);
        edit.remove(PREFERENCE_USER_EMAIL);
        edit.commit();

    }
}
