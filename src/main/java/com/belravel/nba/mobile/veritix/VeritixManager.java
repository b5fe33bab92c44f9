/*
 * Keeps one process-wide Veritix sign-in state in static fields, mirrored to a SharedPreferences
 * file. initialize copies the stored values into the fields, and until it runs the getters return
 * the field defaults. Each setter updates its field and then commits the matching key, and logout
 * clears both.
 */
package com.belravel.nba.mobile.veritix;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;

public class VeritixManager 
{
	/**
	 * These strings are the keys actually stored on disk, so changing one leaves any value saved
	 * under the old key unread.
	 */
	private static final String PREFERENCE_AUTHORIZED = "Veritix manager pref Authorized";
	private static final String PREFERENCE_ACCESS_TOKEN = "Veritix manager pref access token";
	private static final String PREFERENCE_EXPIRATION = "Veritix manager pref expires in";
	private static final String PREFERENCE_USERNAME = "Veritix manager pref username";
	private static final String PREFERENCE_USER_PIC = "Veritix manager pref user pic";
	private static final String PREFERENCE_USER_EMAIL = "Veritix manager pref user email";

	public static final String PREFERENCE_HAS_ACKED = "Veritix manager pref has acked";



	/**
	 * This is a SharedPreferences file name, not a path, and every method here opens the file by
	 * this name.
	 */
	public static final String PREFERENCES_FILE_NAME = "Veritix manager pref file name";

    /**
     * Loaded in initialize, but no method in this class writes this field or its key.
     */
    public static boolean HAS_ACKED;

	private static boolean authorized = false;
	private static String accessToken = null;
	private static String tokenExpiration = null;
	private static String accountId;
	private static String user_pic;
	private static String user_email;
	/**
	 * Kept only in memory: no method writes it to the file, so it is lost when the process ends.
	 */
	private static String pwd;
	

	public static void initialize(Context context)
	{
		// Mode 0 equals Context.MODE_PRIVATE, so this opens the same file that the setters open.
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		accessToken = prefs.getString(PREFERENCE_ACCESS_TOKEN, null);
		tokenExpiration = prefs.getString(PREFERENCE_EXPIRATION, null);
		authorized = prefs.getBoolean(PREFERENCE_AUTHORIZED, false);
		accountId = prefs.getString(PREFERENCE_USERNAME, "");
		user_pic = prefs.getString(PREFERENCE_USER_PIC, "");
		user_email = prefs.getString(PREFERENCE_USER_EMAIL, "");

        HAS_ACKED = prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
        AccountUtils.printAuthData("Veritix", accessToken, tokenExpiration, true);
	}
	
	public static boolean isAuthorized()
	{
		return authorized;
	}

	public static String getAccessToken() 
	{
		return accessToken;
	}
	
	public static String getTokenExpiration()
	{
		return tokenExpiration;
	}
	
	public static String getAccountId()
	{
		return accountId;
	}
	public static String getUserPic(){ return user_pic;}
	public static String getUserEmail(){ return user_email;}

	/**
	 * Sets authorized to true whatever the token is, null included. commit writes synchronously,
	 * and its boolean result is ignored.
	 */
	public static void setAuthInfo(Context context, String accessToken, String expiration)
	{
		VeritixManager.accessToken = accessToken;
		tokenExpiration = expiration;
		authorized = true;
		
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
		editor.putString(PREFERENCE_EXPIRATION, expiration);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authorized);
		editor.commit();
	}

	public static String getPwd()
	{
		return pwd;
	}

	public static void setPwd(String pwd)
	{
		VeritixManager.pwd = pwd;
	}

	/**
	 * The field changes first so getters see the new name at once. SharedPreferences treats
	 * putString with null as a removal, so setUserName(ctx, null) makes getAccountId return null
	 * now but "" after the next initialize.
	 */
	public static void setUserName(Context context, String accountName)
	{
		accountId = accountName;

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USERNAME, accountName);
		editor.commit();
	}
	public static void setUserPic(Context context, String accountPic)
	{
		user_pic = accountPic;

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USER_PIC, accountPic);
		editor.commit();
	}
	public static void setUserEmail(Context context, String accountEmail)
	{
		user_email = accountEmail;

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USER_EMAIL, accountEmail);
		editor.commit();
	}

	/**
	 * Resets the fields to the same defaults initialize would read from an empty file: a null
	 * token and expiry, authorized false, and "" for the name, picture and email. The
	 * acknowledgement key and pwd are left as they are.
	 */
	public static void logout(final Context context)
	{
		DLog.v("Logging out of Veritix");
		accessToken = null;
		tokenExpiration = null;
		authorized = false;
		accountId = "";
		user_pic = "";
		user_email = "";

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PREFERENCE_ACCESS_TOKEN);
		editor.remove(PREFERENCE_EXPIRATION);
		editor.remove(PREFERENCE_AUTHORIZED);
		editor.remove(PREFERENCE_USERNAME);
		editor.remove(PREFERENCE_USER_PIC);
		editor.remove(PREFERENCE_USER_EMAIL);

		editor.commit();
	}
}
