/*
 * Keeps the signed-in Ticketmaster session in static fields and mirrors most of them in a private
 * SharedPreferences file. initialize loads the stored values and must run before the getters are
 * relied on; until then they return the Java defaults (null or false). setAuthInfo and logout
 * change the session and also switch the push tag on or off when push registration exists. The
 * setters for name, picture and email each persist only their own key. The pin lives only in
 * memory and is gone after the process ends.
 */
package com.belravel.nba.mobile.ticketmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.AccountUtils;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

public class TicketmasterManager
{
	
	
	//SharedPreferences
	public static final String PREFERENCES_FILE_NAME = "Ticketmaster manager pref file name";	
	
	/**
	 * Keys inside PREFERENCES_FILE_NAME; initialize, the setters and logout must all use these
	 * same constants, or stored values would not be found again.
	 */
	private static final String PREFERENCE_USERNAME = "Ticketmaster manager pref username";
	private static final String PREFERENCE_ACCESS_TOKEN = "Ticketmaster manager pref access token";
	private static final String PREFERENCE_EXPIRATION = "Ticketmaster manager pref expires in";
	private static final String PREFERENCE_AUTHORIZED = "Ticketmaster manager pref Authorized";
	private static final String PREFERENCE_USER_PIC = "Ticketmaster manager pref user pic";
	private static final String PREFERENCE_USER_EMAIL = "Ticketmaster manager pref user email";
	public static final String PUSH_TAG_NAME = "STH";
	public static final String PREFERENCE_HAS_ACKED = "Ticketmaster manager pref has acked";
	
	private static String accountId;
	private static String accessToken;
	private static String tokenExpiration;
	private static boolean authorized;
	/**
	 * Loaded in initialize, but nothing in this class writes PREFERENCE_HAS_ACKED or this field.
	 */
	public static boolean HAS_ACKED;
	/**
	 * Held only in memory and never saved, so it is null after every process start, and logout
	 * does not clear it.
	 */
	private static String pin;
	private static String user_pic;
	private static String user_email;
	
	public static void initialize(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		// Token and expiration default to null, while username, picture and email default to empty
		// strings. logout resets them to the same values, so a fresh install and a logged-out
		// state look alike to callers.
		accessToken = prefs.getString(PREFERENCE_ACCESS_TOKEN, null);
		tokenExpiration = prefs.getString(PREFERENCE_EXPIRATION, null);
		authorized = prefs.getBoolean(PREFERENCE_AUTHORIZED, false);
		
		accountId = prefs.getString(PREFERENCE_USERNAME, "");
		
		user_pic = prefs.getString(PREFERENCE_USER_PIC, "");
		user_email = prefs.getString(PREFERENCE_USER_EMAIL, "");
		HAS_ACKED = prefs.getBoolean(PREFERENCE_HAS_ACKED, false);
		AccountUtils.printAuthData("Ticketmaster", accessToken, tokenExpiration,true);
		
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
	
	public static String getUserPic()
	{
		return user_pic;
	}
	
	public static String getUserEmail()
	{
		return user_email;
	}
	
	public static void setAuthInfo(Context context, String accessToken, String expiration)
	{
		TicketmasterManager.accessToken = accessToken;
		TicketmasterManager.tokenExpiration = expiration;
		// Any call here marks the session authorized, even with a null token, because isAuthorized
		// reads only this flag.
		authorized = true;
		
		// The push tag is updated only when push registration already exists; otherwise it is left
		// untouched here.
		if (BetterC2DMManager.isRegistered()) {
			BetterC2DMManager.updateSetting(PUSH_TAG_NAME, true, null);
		}
		
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();	
		
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
		editor.putString(PREFERENCE_EXPIRATION, expiration);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authorized);
		
		// commit writes to disk synchronously before returning, so a following initialize sees
		// these values.
		editor.commit();
	}
	
	
	public static String getPin()
	{
		return pin;
	}
	
	public static void setPin(String pin)
	{
		TicketmasterManager.pin = pin;
	}
	
	public static void setUserName(Context ctx, String username)
	{
		TicketmasterManager.accountId = username;
		
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();		
		
		editor.putString(PREFERENCE_USERNAME, username);
		editor.commit();
	}
	
	public static void setUserPic(Context ctx, String userPic)
	{
		TicketmasterManager.user_pic = userPic;
		
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();		
		
		editor.putString(PREFERENCE_USER_PIC, user_pic);
		editor.commit();
	}
	
	public static void setUserEmail(Context ctx, String email)
	{
		TicketmasterManager.user_email = email;
		
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();		
		
		editor.putString(PREFERENCE_USER_EMAIL, user_email);
		editor.commit();
	}
	
	public static void logout(Context context)
	{
		DLog.v("Logging out of Ticketmaster");
		// Memory and preferences are both cleared so the next initialize also sees a logged-out
		// state. The pin and HAS_ACKED are left as they are.
		accessToken = null;
		tokenExpiration = null;
		authorized = false;
		accountId = "";
		user_pic = "";
		user_email = "";
		
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();	
		editor.remove(PREFERENCE_ACCESS_TOKEN);
		editor.remove(PREFERENCE_EXPIRATION);
		editor.remove(PREFERENCE_AUTHORIZED);
		editor.remove(PREFERENCE_USERNAME);
		editor.remove(PREFERENCE_USER_PIC);
		editor.remove(PREFERENCE_USER_EMAIL);
		editor.commit();
		
		if (BetterC2DMManager.isRegistered()) {
			BetterC2DMManager.updateSetting(PUSH_TAG_NAME, false, null);
		}
	}
	
	/**
	 * Does not read authorized: every call shows the prompt and returns false, so a caller that
	 * wants the prompt only when unauthorized has to check isAuthorized itself. Authorize opens
	 * TicketmasterLoginActivity, and Cancel runs an empty Runnable.
	 */
	public static boolean checkAuthorization(final Activity activity) {
		Popup.actionPopup(activity, "Not authorized", "You have not yet authorized a Ticketmaster account.  Would you like to do so now?", new Runnable() {
			public void run() {
				Intent intent = new Intent(activity, TicketmasterLoginActivity.class);
				activity.startActivity(intent);	
			}
		}, "Authorize", new Runnable() {
			public void run() {
			}
		}, "Cancel");
		
		return false;
	}
	
}
