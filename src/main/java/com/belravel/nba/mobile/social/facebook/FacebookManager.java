/*
 * Keeps the signed-in Facebook user's name, email and picture URL in static fields backed by a
 * private SharedPreferences file. initializeFacebook must run first. It saves the application
 * context that storeUserProfile writes through, and it creates a ProfileTracker whose
 * profile-change callback issues an asynchronous Graph "me" request. That request's callback
 * parses the returned JSON into the cache and the preferences. The getStored methods serve the
 * static cache, fall back to the preferences and fill the cache on the way; logoutLocal clears
 * both, and the unqualified MODE_PRIVATE constant comes from the Activity superclass.
 */
package com.belravel.nba.mobile.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager extends Activity {

    /**
     * Last profile delivered by the tracker; null when the SDK reports no current profile.
     */
    public static Profile profile;

    private static final String PREFERENCES_FILE_NAME = "Facebook manager pref file name";
    private static final String PREFERENCE_ACCESS_TOKEN = "Facebook manager pref access token";
    private static final String PREFERENCE_USER_NAME = "Facebook manager pref user name";
    private static final String PREFERENCE_USER_PIC = "Facebook manager pref user pic";
    private static final String PREFERENCE_USER_EMAIL = "Facebook manager pref user email";
    private static final String PREFERENCE_USER_FULL_PROFILE = "Facebook manager pref user full profile";

    private static String username;
    private static String user_pic;
    private static String user_email;


    /**
     * Held in a static field so the tracker created in initializeFacebook stays referenced after
     * that method returns.
     */
    private static ProfileTracker tracker;
    private static Context appContext;

    //Starts tracking changes to the current Facebook profile
    public static void initializeFacebook(final Context c) {
        // Keeping the application context rather than c means the static field does not hold on to
        // a passed-in Activity.
        appContext = c.getApplicationContext();
        tracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                onNewProfile(currentProfile);
            }
        };
    }

    private static void onNewProfile(Profile profile) {
        FacebookManager.profile = profile;

        if (profile != null) {
            DLog.v("Facebook", "onCurrentProfileChanged " + profile.getFirstName());
        }

        // The me request is issued even when the new profile is null.
        getUserFromMeRequest();
    }

    private static void getUserFromMeRequest() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        storeUserProfile(object);
                    }
                });
        request.executeAsync();
    }

    /**
     * An empty cached name counts as missing, so the preferences are read again; after logoutLocal
     * that read finds the key removed and yields "".
     */
    public static String getStoredUserName(Context c) {
        DLog.v("Facebook", "getStoredUserName: username is currently: " + username);

        if (username != null && username.length() > 0)
            return username;

        SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        String name = prefs.getString(PREFERENCE_USER_NAME, "");
        username = name;
        return name;
    }

    /**
     * Unlike the name, only null triggers a preference read, so the "" set by logoutLocal is
     * returned without touching the file.
     */
    public static String getStoredUserEmail(Context c) {
        if (user_email != null)
            return user_email;

        SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        String email = prefs.getString(PREFERENCE_USER_EMAIL, "");
        user_email = email;
        return email;
    }

    public static String getStoredUserProfilePic(Context c) {
        if (user_pic != null)
            return user_pic;

        SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        String pic = prefs.getString(PREFERENCE_USER_PIC, "");
        user_pic = pic;
        return pic;
    }

    /**
     * Logs out through the SDK, blanks the cached fields and removes every stored key; commit
     * writes synchronously, so the keys are gone by the time this returns.
     */
    public static void logoutLocal( final Context c )
    {
        DLog.v("SSO|Facebook", "Logging out of Facebook");
        LoginManager.getInstance().logOut();

        username = "";
        user_pic = "";
        user_email = "";

        SharedPreferences prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.remove(PREFERENCE_ACCESS_TOKEN);
        e.remove(PREFERENCE_USER_NAME);
        e.remove(PREFERENCE_USER_PIC);
        e.remove(PREFERENCE_USER_EMAIL);
        e.remove(PREFERENCE_USER_FULL_PROFILE);
        e.commit();
    }

    private static void storeUserProfile(JSONObject returnedData){

        // A null object leaves both the cache and the preferences untouched.
        if( returnedData== null )
        {
            return;
        }

        Log.i("profile json", returnedData.toString());
        ProfileData userProfile = new ProfileData();

        //Storing Email Add
        try {
            // If the email field is absent, the exception is printed and user_email keeps whatever
            // value it already held.
            user_email = returnedData.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (user_email != null) {
            userProfile.setEmail(user_email, "FACEBOOK");
        }

        //Storing Profile Pic
        String user_id = "";
        try {

            // A missing id leaves user_id empty, so the picture URL is then built from an empty
            // id.
            if (returnedData.getString("id") != null)
                user_id = returnedData.getString("id");

        } catch (JSONException e) {
        }

        // The picture URL is derived from the Graph user id; for example, id 42 yields the Graph
        // address ending in /42/picture.
        user_pic = "https://graph.facebook.com/" + user_id + "/picture";
        userProfile.setProfilePic(user_pic, "FACEBOOK");

        //Storing First / Last Name
        try {
            // If first_name is absent, the exception also skips last_name.
            userProfile.setFirst(returnedData.getString("first_name"), "FACEBOOK");
            userProfile.setLast(returnedData.getString("last_name"), "FACEBOOK");
        } catch (JSONException e) {
            DLog.v("YCAuth|Facebook", "Error getting first and last name");
        }

        Gson gson = new Gson();
        // The whole ProfileData is serialized to JSON for the full-profile preference.
        String json = gson.toJson(userProfile);

        String name = returnedData.optString("name", "");
        // A missing or empty name keeps the previous username instead of clearing it.
        if (name.length() > 0)
            username = name;

        // appContext comes from initializeFacebook, so that call is a precondition. apply writes
        // in the background, while the static fields already hold the new values for the getters.
        SharedPreferences.Editor e = appContext.getSharedPreferences(PREFERENCES_FILE_NAME, MODE_PRIVATE).edit();
        e.putString(PREFERENCE_USER_NAME, username);
        e.putString(PREFERENCE_USER_PIC, user_pic);
        e.putString(PREFERENCE_USER_EMAIL, user_email);
        e.putString(PREFERENCE_USER_FULL_PROFILE, json);
        e.apply();
    }
}
