package com.belravel.nba.mobile.c2dm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.Bus;
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Every member is static, so the whole process shares one registration state; the public
 * constructor creates nothing.
 */
public class BetterC2DMManager {

	//Intent fields
	public static final String FIELD_MESSAGE = "message";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_GAME_ID = "id";
	public static final String FIELD_SOUND = "sound";
	/**
	 * Extra holding the message's tags; it is only logged and copied into the dialog intent, not
	 * used to filter messages.
	 */
	public static final String FIELD_TAG = "ycTags";
	public static final String FIELD_GEOFENCE_ID = "ycGeofenceId";
	public static final String FIELD_ACTION = "action";
	public static final String PUSH_ID = "push_id";
    public static final String FIELD_YC_ALERT = "ycAlert";
	public static final String VALUE_DEFAULT = "default";
	/**
	 * The Java literal is the two characters backslash and n, not a newline, so getLines splits on
	 * that two-character sequence as sent by the server.
	 */
	public static final String NOTIFICATION_LINE_SEPARATOR = "\\n";

	/**
	 * prepareMessage drops any payload whose value for this key is "GEO-1".
	 */
	public static final String FIELD_TYPE = "ycType";
    public static final String FIELD_YC_SOUND = "ycSound";
    /**
     * Key of the extra holding the attachment URL; prepareMessage uses the big-picture path only
     * when it is a valid URL whose file extension maps to an image MIME type.
     */
    public static final String VALUE_ATTACHMENT = "ycAttachmentUrl";

	/**
	 * Constructing an instance sets nothing; callers use the static methods.
	 */
	public BetterC2DMManager(){
	}

	/**
	 * Name of the private preferences file; every PREF_ key below and each team's tag list are
	 * stored in it.
	 */
	public static final String PREFERENCES_FILE_NAME = "C2DM Preferences File Name";
	public static final String PREF_REGISTRATION_KEY = "Pref Registration Key";
	public static final String PREF_REGISTRATION_DEVICE_ID = "Pref Registration Device Id";

	/**
	 * Written by setOptIn and read back by init, so the opt-in choice survives a restart even
	 * before the token is known again.
	 */
	public static final String PREF_HAS_OPTED_IN = "Pref Has Opted In";
	public static final String PREF_HAS_ACKED = "Pref Has Acked";

	/**
	 * Preference key doubling as the pref_string of the geofenced tag, so its enabled flag is
	 * restored by init's tag loop.
	 */
	public static final String PREF_GEOFENCED_PUSH = "Pref Geofenced Push Enabled";
	/**
	 * Comma-joined set of geofence ids, rewritten in full on every add or remove.
	 */
	public static final String PREF_GEOFENCED_PUSH_TAGS = "Pref Geofenced Push Tags";

	/**
	 * Comma-joined set of event tags, rewritten in full by addEventTag and removeEventTag.
	 */
	public static final String PREF_EVENT_PUSH_TAGS = "Pref Event Push Tags";

    /**
     * DefaultPushInterceptor compares this extra with Config.APP_ID.
     */
    public static final String COLLAPSE_KEY = "collapse_key";

	/**
	 * Shared by the channel created in init and by every NotificationCompat.Builder, so
	 * notifications land in that channel on API 26 and later.
	 */
	public static final String NOTIFICATION_CHANNEL_ID = "YC NOTIFICATION_CHANNEL";

	/**
	 * In getAllTags an enabled tag with this id is not sent itself; the stored geofence ids are
	 * sent in its place.
	 */
	public static final String GEOFENCED_PUSH_TAG = "GEOFENCED_PUSH";

	/**
	 * Prefix of each notification intent's action; msg_id is appended so the intents differ and
	 * PendingIntent.FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification
	 * that used the same request code 0.
	 */
	public static final String	MESSAGE_INTENT_ACTION_STRING = "com.belravel.nfl.cowboys_";


	/**
	 * Tags with these ids are flagged isTest, and getAllTags leaves out every tag flagged that
	 * way.
	 */
	public static final String TEST_TAG_ID = "YC_TEST_4";
	public static final String ALTERNATIVE_TEST_TAG_ID = "YC_TEST_5";

	/**
	 * Read from the TickerText child of the config in init.
	 */
	private static String ticker_text;
	private static NotificationTags tag_data;
	/**
	 * Guard set by submitToPushServer and cleared in submitSync, so only one upload runs at a
	 * time; calls made while it is set are dropped, not queued.
	 */
	private static boolean submitting = false;

	/**
	 * Cached by getPreferences; the first context passed in decides which context opens the file.
	 */
	private static SharedPreferences prefs;

	/**
	 * Firebase token; null or empty means unregistered, and handleIncomingMessage then ignores
	 * every message.
	 */
	public static String REGISTRATION_KEY;
	/**
	 * String form of the UUID produced by getDeviceId; submitToPushServer does nothing while it is
	 * null or empty.
	 */
	public static String REGISTRATION_DEVICE_ID;

	/**
	 * Updated by setOptIn before a registration attempt, which is how onRegistrationError knows
	 * which direction failed.
	 */
	public static boolean HAS_OPTED_IN;
	public static boolean HAS_ACKED;

	/**
	 * Last listener handed to optIn or to a settings method; each such call replaces it, and
	 * clearState removes it.
	 */
	private static RegistrationListener listener;

	/**
	 * Set in init and used by most methods for resources and preferences, so they depend on init
	 * having run.
	 */
	private static Context context;
	/**
	 * Stays null until init; both displayMessage variants throw IllegalStateException while it is
	 * null.
	 */
	private static NotificationManager manager;
	/**
	 * Geofence ids sent in place of the geofenced tag; loaded from preferences in init and changed
	 * only while geofenced push is enabled.
	 */
	private static Set<String> geofence_tags;

	/**
	 * Stays null unless EVENT_NOTIFICATION_ENABLED was already true when init ran or saved event
	 * tags exist; addEventTag and removeEventTag do nothing while it is null.
	 */
	public static Set<String> event_push_tags;
	/**
	 * Must be set before init for init to create an empty event tag set, and getAllTags adds event
	 * tags only while it is true.
	 */
	public static boolean EVENT_NOTIFICATION_ENABLED = false;

	/**
	 * Kept free of duplicates by name, because PushInterceptor.equals compares names.
	 */
	private static ArrayList<PushInterceptor> pushInterceptors = new ArrayList<>();

	/**
	 * Used both as the notification id and as the suffix of the intent action; each posted
	 * notification increments it, starting at 100.
	 */
	public static int msg_id = 100;

	public static String icon;
	public static int icon_id;

	/**
	 * Holds the Picasso Target in a static field so it stays reachable until a load callback runs;
	 * each callback sets it back to null.
	 */
	private static Target target = null;
	/**
	 * Read without a null check by addFavoritePlayer, removeFavoritePlayer and getAllTags, so it
	 * must be assigned before any of them runs.
	 */
	public static ArrayList<FavoritePlayer> favoritePlayers;
	public static boolean playerPushEnabled;


	/**
	 * Set to true in init when Config.APP_ID equals RU_NZL_APP_ID; it picks the team config and
	 * the prefix for team tag ids.
	 */
	private static boolean isRUNZL = false;
	/**
	 * Team tag sets keyed by tri code, and also by team id when the two-argument getTeamTagData
	 * creates them.
	 */
	private static HashMap<String, NotificationTags> teamTagMap;
	private static final String RU_NZL_APP_ID = "RU_NZL";

	/**
	 *
	 * @param c The context to initialize the Manager from
	 */
	public static void init(Context c)
	{
		DLog.v(Config.APP_ID);
		// Nothing in this class sets the flag back to false, so once set it stays true for the
		// life of the process.
		if(Config.APP_ID.equals(RU_NZL_APP_ID)){
			isRUNZL = true;
			DLog.v("PushSettings", "APP_ID " + Config.APP_ID + " value now is " + isRUNZL);
		}
		// Stored before the config is read, because getGeofencedTag and getTeamTagMap below use
		// the static context.
		context = c;
		manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

		// The raw notifications_config XML supplies the icon name, ticker text, tag definitions
		// and interceptor settings.
		Node config = NodeFactory.nodeFromRawXmlResource(context, R.raw.notifications_config);
		icon = config.getTextForChild("Icon");
		icon_id = R.drawable.app_push;
		ticker_text = config.getTextForChild("TickerText");
		// tag_data is the one collection that the settings methods change and that getAllTags
		// reads for the upload.
		tag_data = new NotificationTags(config);
		geofence_tags = new HashSet<String>();
		// A new set is created here only when the flag is already on; a saved event tag preference
		// further down replaces it with the stored contents.
		if(EVENT_NOTIFICATION_ENABLED)
			event_push_tags = new HashSet<>();

		// registerPushInterceptor drops interceptors whose names match one already registered, so
		// running init again does not add a second copy.
		if(config.getBooleanChildWithName("AddDefaultInterceptor")){
			registerPushInterceptor(new DefaultPushInterceptor());
		}

		if(config.hasChildWithName("IntegrationIgnoreExtras")){
			registerPushInterceptor(new NotificationConfigInterceptor(config.getChildWithName("IntegrationIgnoreExtras")));
		}

		// The geofenced tag is appended after the config tags, so init's preference loop below
		// also restores its enabled state.
		if(Config.GEOFENCED_APP_EVENTS_ENABLED)
			tag_data.add(getGeofencedTag());

		//Set up registration and opt in
		SharedPreferences prefs = BetterC2DMManager.getPreferences(c);
		// Restores the last token and device id; when both exist, subscribers to either bus are
		// told of the registration straight away.
		REGISTRATION_KEY = prefs.getString(PREF_REGISTRATION_KEY, null);
		REGISTRATION_DEVICE_ID = prefs.getString(PREF_REGISTRATION_DEVICE_ID, null);
		if (REGISTRATION_KEY != null && REGISTRATION_DEVICE_ID != null)
		{
			Bus.getBus(true).post(new PushNotificationRegistrationEvent(REGISTRATION_KEY, REGISTRATION_DEVICE_ID));
                RxBus.getInstance().post(new PushNotificationRegistrationEvent(REGISTRATION_KEY, REGISTRATION_DEVICE_ID));
		}

		// Both flags default to false when the preference file has no value yet.
		HAS_ACKED = prefs.getBoolean(PREF_HAS_ACKED, false);
		HAS_OPTED_IN = prefs.getBoolean(PREF_HAS_OPTED_IN, false);

		//Set up preferences
		for (NotificationTag tag : tag_data)
			tag.enabled = prefs.getBoolean(tag.pref_string, tag.hidden);
		// Team tags are rebuilt from preferences: only teams whose id key is present in the file
		// get an entry.
		teamTagMap = getTeamTagMap(context);

		// Tokens are trimmed, so a stored value of "G1, G2" becomes the ids "G1" and "G2".
		if (prefs.contains(PREF_GEOFENCED_PUSH_TAGS))
		{
			StringTokenizer tokenizer = new StringTokenizer(prefs.getString(PREF_GEOFENCED_PUSH_TAGS, ""), ",");
			while (tokenizer.hasMoreTokens())
				geofence_tags.add(tokenizer.nextToken().trim());
		}

		// Unlike the geofence ids, these tokens are not trimmed, so they are kept exactly as
		// stored.
		if (prefs.contains(PREF_EVENT_PUSH_TAGS))
		{
			StringTokenizer tokenizer = new StringTokenizer(prefs.getString(PREF_EVENT_PUSH_TAGS, ""), ",");
			event_push_tags = new HashSet<>();
			while (tokenizer.hasMoreTokens())
				event_push_tags.add(tokenizer.nextToken());
		}

		// Builds the team map a second time from the same preferences; the result replaces the map
		// built above.
		teamTagMap = getTeamTagMap(context);

		// Notification channels exist only from Android O (API 26); on older versions the channel
		// id passed to the builder is ignored.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			CharSequence name = context.getString(R.string.notification_channel_name);
			String description = context.getString(R.string.notification_channel_description);
			// High importance lets notifications in this channel appear as heads-up alerts.
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "App notifications", importance);
			mChannel.setDescription(description);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.
			manager.createNotificationChannel(mChannel);
		}

	}

	/**
	 * Walks every Team node of the team config ("teams_for_pushsettings" when isRUNZL is true,
	 * otherwise "teams_d"). For each team whose Id is a key in preferences, it builds a fresh tag
	 * set from team_notifications_config, prefixes each tag id, and enables a tag only if the
	 * stored comma list contains the prefixed id. Example: TriCode "abc" and config tag "SCORE"
	 * give "ABC_SCORE", enabled when the stored value is "ABC_SCORE,ABC_FINAL". Teams with no
	 * stored key get no entry here; getTeamTagData creates them later on request.
	 */
	private static HashMap<String, NotificationTags> getTeamTagMap(Context context){
		HashMap<String, NotificationTags> map = new HashMap<>();
		SharedPreferences prefs =BetterC2DMManager.getPreferences(context);
		NotificationTags teamTags = null;
		DLog.v("PushSettings", "Came in getTeamTagMap");
			Node config;
			if(isRUNZL)
				config= ConfigLoader.retrieveConfig("teams_for_pushsettings");
			else
				config = ConfigLoader.retrieveConfig("teams_d");
			Iterator<Node> i = config.getChildrenWithName("Team").iterator();
			while(i.hasNext()) {
				Node teamNode = i.next();
				DLog.v("PushSettings", "teamnode object for "+teamNode.getAttributeWithName("Id"));
				if(prefs.contains(teamNode.getAttributeWithName("Id"))) {
					DLog.v("PushSettings", "Found tags for: "+teamNode.getAttributeWithName("FullName"));
					// An empty stored string splits into a single empty element, so no tag ends up
					// enabled.
					List<String> teamTagIds = Arrays.asList(prefs.getString(teamNode.getAttributeWithName("Id"), "").split(","));
					teamTags = new NotificationTags(NodeFactory.nodeFromRawXmlResource(context, R.raw.team_notifications_config));
					String triCode = teamNode.getAttributeWithName("TriCode");
					for (NotificationTag tag : teamTags) {
						// Normal apps prefix with the upper-case tri code; in RU_NZL mode the
						// prefix is the team Id, which is also the preference key.
						if(!isRUNZL)
							tag.tag_id = triCode.toUpperCase(Locale.ENGLISH) + "_" + tag.tag_id;
						else
							tag.tag_id = teamNode.getAttributeWithName("Id") + "_" + tag.tag_id;
						tag.enabled = teamTagIds.contains(tag.tag_id);
						DLog.v("BELRAVEL C2DM Manager", "Tag " + tag.tag_id + " enabled? " + tag.enabled);
					}
					// The entry is keyed by tri code even in RU_NZL mode, where the preference key
					// is the team Id.
					map.put(triCode, teamTags);
				}
			}


		return map;
	}

	/**
	 * Opens the private preferences file on first use and returns the same instance after that.
	 */
	public static SharedPreferences getPreferences(Context c)
	{
		if (BetterC2DMManager.prefs == null)
			BetterC2DMManager.prefs = c.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		return BetterC2DMManager.prefs;
	}

	/**
	 * Reloads the token from preferences, where register has just written it. On registration it
	 * makes sure a device id exists, starts the background upload, and then posts the registration
	 * event and records the opt-in, without waiting for the server's answer. On unregistration it
	 * reports success to the listener and then starts the opt-out upload.
	 */
	public static void onRegistrationComplete(boolean register)
	{
		REGISTRATION_KEY = getPreferences(context).getString(PREF_REGISTRATION_KEY, null);
		if (register)
		{
			// The device id is derived only when none was loaded or derived earlier; when
			// derivation fails, getDeviceId has already told the listener, so the method just
			// returns.
			if (REGISTRATION_DEVICE_ID == null)
        	{
        		REGISTRATION_DEVICE_ID = getDeviceId();
        		if (REGISTRATION_DEVICE_ID == null)
        			return;	//Error occurred, Listener already called in getDeviceId
        	}
        	
			// The upload can be skipped when another one is in flight; the events below are posted
			// either way.
			BetterC2DMManager.submitToPushServer(true);
		Bus.getBus(true).post(new PushNotificationRegistrationEvent(REGISTRATION_KEY, REGISTRATION_DEVICE_ID));
            RxBus.getInstance().post(new PushNotificationRegistrationEvent(REGISTRATION_KEY, REGISTRATION_DEVICE_ID));
			AnalyticsManager.registerAction("PUSH_OPT_IN", "", "", "");
		}
		else
		{
			// Unregistration success is reported before the opt-out request is even sent.
			if (listener != null)
				listener.onRegistrationSuccess(C2DMCode.UNREGISTRATION_SUCCESS);
			new TokenUploadAsyncTask(context, false).execute(false);
			AnalyticsManager.registerAction("PUSH_OPT_OUT", "", "", "");

		}
	}

	/**
	 * Runs on the TokenUploadAsyncTask worker thread. It builds the same identity JSON as
	 * submitSync but without tags, posts it to push_server_url plus PUSH_PATH_OPTOUT, and then
	 * clears the local registration key whatever the server replies.
	 */
	private static void registerOptOut()
	{
		String device_id = REGISTRATION_DEVICE_ID, app_id = context.getString(R.string.app_id), version = context.getString(R.string.app_push_server_version), registration_key = REGISTRATION_KEY;

		DLog.v("BELRAVEL C2DM Manager", "calling setTags()");
		JSONObject json = new JSONObject();
		// Each field has its own try, so a failed put skips only that field and the request is
		// still sent.
		try {
			json.put("id", device_id);
		} catch (JSONException e) {
		}
		try {
			json.put("platform", "ANDROID");
		} catch (JSONException e) {
		}
		try {
			json.put("app_id", app_id);
		} catch (JSONException e) {
		}
		try {
			json.put("version", version);
		} catch (JSONException e) {
		}

		try {
			DLog.v("BELRAVEL C2DM Manager", "token being added: "+registration_key);
			json.put("token", registration_key);
		} catch (JSONException e) {
			DLog.v("Caught exception putting token: "+e.getMessage());
		}
		try {
			// install_id is added only when the static context is set.
			if(context != null)
			json.put("install_id", AnalyticsManager.getUserId(context));
		} catch (JSONException e) {
			DLog.v("Caught exception adding install_id"+e.getMessage());
		}

		try {
			json.put("vendor_id", AnalyticsManager.advertisingId);
		} catch (JSONException e) {
			DLog.v("Caught exception adding vendor_id"+e.getMessage());
		}

		try {

			json.put("YID", AnalyticsManager.yinzId);
		} catch (JSONException e) {
			DLog.v("Caught exception adding YID "+e.getMessage());
		}
		DLog.v("BELRAVEL C2DM Manager", "JSON object: "+json.toString());

		// The response is not read, so a failed opt-out request still goes on to clear the key.
		ConnectionFactory.getConnection(context.getResources().getString(R.string.push_server_url) + context.getResources().getString(R.string.PUSH_PATH_OPTOUT), ConnectionFactory.RequestMethod.POST, json.toString().getBytes(), null, null, true, false, false);

		// After this, isRegistered returns false and handleIncomingMessage drops incoming
		// messages.
		markUserAsUnregistered();
	}

	/**
	 * Nullify registration key
     */
	private static void markUserAsUnregistered() {
		// The stored key is removed only when a context is available; the in-memory key is cleared
		// either way.
		if (context != null) {
			SharedPreferences.Editor editor = getPreferences(context).edit();
			editor.remove(PREF_REGISTRATION_KEY);
			editor.apply();
		}
		REGISTRATION_KEY = null;
	}

	/**
	 * optIn has already written the attempted state to HAS_OPTED_IN, so this method reverses it.
	 * If opting in failed (flag true), it sets the flag to false and reports
	 * REGISTRATION_ERROR_GENERAL; if opting out failed (flag false), it sets the flag back to true
	 * and reports UNREGISTRATION_ERROR_GENERAL.
	 */
	public static void onRegistrationError()
	{
		if (HAS_OPTED_IN)
		{
			setOptIn(false);
			if (listener != null)
				listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
		}
		else
		{
			setOptIn(true);
			if (listener != null)
				listener.onRegistrationError(C2DMCode.UNREGISTRATION_ERROR_GENERAL);
		}
	}

	/**
	 * Represents whether this device is opted in and has a registration key so that it may receive push notifications.
	 * 
	 * @return <b>true</b> if registered and accepting push notifications, <b>false</b> otherwise
	 */
	public static boolean isRegistered()
	{
		// Both parts are required: an opt-in without a token, or a token left after opting out,
		// counts as not registered.
		return HAS_OPTED_IN && !TextUtils.isEmpty(REGISTRATION_KEY);
	}
	

	/**
	 * Handle new incoming push notification message
	 *
	 * @param context receiver context
	 * @param intent Message
	 */
	public static void handleIncomingMessage(Context context, Intent intent) {
		DLog.v("Received message: tag: "+intent.getStringExtra(BetterC2DMManager.FIELD_TAG));

		// Checked before the interceptors, so interceptors never see messages that arrive while
		// unregistered.
		if (REGISTRATION_KEY == null || REGISTRATION_KEY.length() == 0)
		{
			DLog.v("Received message, but registration key is null, so do not display message.");
			return;
		}

		// One interceptor returning true is enough to suppress the message.
		if(isPushIntercepted(intent)){
			return;
		}

		prepareMessage(context, intent);
	}
	
	/**
	 * Register or unregister for push notifications
	 * 
	 * @param optin <b>true</b> if to be registered, <b>false</b> otherwise
	 * @param list The listener to be notified of the results of optin. The listener is also used for any future listener calls until it is replaced (tag updates, etc).
	 */
    public static void optIn(boolean optin, RegistrationListener list)
	{
        // The flag is stored before the Firebase call so that onRegistrationError can tell which
        // direction failed.
        setOptIn(optin);
        if (optin)
        {
	        DLog.v("BELRAVEL C2DM Manager", "Registering with google push server");
        	register(context, list);
        }
        else
        {
        	DLog.v("BELRAVEL C2DM Manager", "UNregistering with google push server");
        	unregister(context, list);
        }
	}
    
    /**
     * Returns the live collection, so callers that change tag flags change what the next upload
     * sends.
     */
    public static NotificationTags getTagData(){
    	return tag_data;
    }

	/**
	 * Returns the cached team tags for the tri code, building them from team_notifications_config
	 * on first request with ids prefixed by the upper-case tri code, for example "abc" plus
	 * "SCORE" gives "ABC_SCORE". Enabled states are not read from preferences here. The new set is
	 * cached, so getAllTags includes its enabled tags from then on.
	 */
	public static NotificationTags getTeamTagData(String triCode){
		DLog.v("PushSettings", "Inside getTeamTagData");
		NotificationTags teamTags = teamTagMap.get(triCode);
    	if(teamTags==null){
			teamTags = new NotificationTags(NodeFactory.nodeFromRawXmlResource(context, R.raw.team_notifications_config));
			for (NotificationTag tag : teamTags) {
				if(!isRUNZL)
					tag.tag_id = triCode.toUpperCase(Locale.ENGLISH) + "_" + tag.tag_id;
				else
					tag.tag_id = triCode.toUpperCase(Locale.ENGLISH) + "_" + tag.tag_id;
				DLog.v("PushSettings", "Inside getTeamTagData, made tag_id as "+tag.tag_id);
			}
			teamTagMap.put(triCode, teamTags);
		}
    	return teamTags;
	}

	/**
	 * Same as the one-argument form, except that in RU_NZL mode ids are prefixed with tId and the
	 * new set is cached under both tri code and tId. getAllTags walks the map's values, so the
	 * shared set is visited twice, but the LinkedHashSet there keeps each id once.
	 */
	public static NotificationTags getTeamTagData(String triCode, String tId){
		DLog.v("PushSettings", "Inside getTeamTagData");
		NotificationTags teamTags = teamTagMap.get(triCode);
		if(teamTags==null){
			teamTags = new NotificationTags(NodeFactory.nodeFromRawXmlResource(context, R.raw.team_notifications_config));
			for (NotificationTag tag : teamTags) {
				if(!isRUNZL)
					tag.tag_id = triCode.toUpperCase(Locale.ENGLISH) + "_" + tag.tag_id;
				else
					tag.tag_id = tId + "_" + tag.tag_id;
				DLog.v("PushSettings", "Inside getTeamTagData, made tag_id as "+tag.tag_id);
			}
			teamTagMap.put(triCode, teamTags);
			teamTagMap.put(tId, teamTags);
		}
		return teamTags;
	}


	/**
	 * Looks up only the general tags in tag_data, not team tags.
	 */
	public static NotificationTag getTag(String tag_id)
    {
    	return tag_data.getTag(tag_id);
    }
    
    /**
     * Only when geofenced push is enabled and the set actually grew (addAll returned true) does it
     * save the whole set and log the change, then return true. It does not upload; the new ids go
     * out with the next submission.
     */
    public static boolean addMultipleGeofenceTags(Context context, List<String> geofenceRegistrationIDs)
    {
    	// geofencedPushEnabled may run init when tag_data is null, so this method also works
    	// before any explicit init.
    	if (geofencedPushEnabled(context) && geofence_tags.addAll(geofenceRegistrationIDs))
    	{
    		SharedPreferences.Editor editor = getPreferences(context).edit();
    		editor.putString(PREF_GEOFENCED_PUSH_TAGS, TextUtils.join(",", geofence_tags));
    		editor.apply();
    		GeofenceManager.addEvent(context, "Will send added geofence tags to server: "+TextUtils.join(",", geofence_tags));
    		return true;
    	}
    	return false;
    }
    
    /**
     * Mirror of addMultipleGeofenceTags: it saves and returns true only when at least one id was
     * actually removed.
     */
    public static boolean removeMultipleGeofenceTags(Context context, List<String> geofenceRegistrationIDs)
    {
    	if (geofencedPushEnabled(context) && geofence_tags.removeAll(geofenceRegistrationIDs))
    	{
    		SharedPreferences.Editor editor = getPreferences(context).edit();
    		editor.putString(PREF_GEOFENCED_PUSH_TAGS, TextUtils.join(",", geofence_tags));
    		editor.apply();
    		GeofenceManager.addEvent(context, "Will send removed geofence tags to server: "+TextUtils.join(",", geofence_tags));
    		return true;
    	}
    	return false;
    }

	/**
	 * Returns a copy, so callers cannot change the internal set.
	 */
	public static Set<String> getGeofenceTags() {
		return new HashSet<>(geofence_tags);
	}

	/**
	 * Synchronized on the class together with removeEventTag. Nothing happens when event tags are
	 * disabled (set is null) or the tag is already present; otherwise it saves the set and starts
	 * a settings upload, whose result goes to the current listener's onSettingsUpdate callbacks.
	 */
	public static synchronized void addEventTag(String tag){
		if(event_push_tags != null && !event_push_tags.contains(tag)) {
			event_push_tags.add(tag);
			SharedPreferences.Editor editor = getPreferences(context).edit();
			editor.putString(PREF_EVENT_PUSH_TAGS, TextUtils.join(",", event_push_tags));
			editor.apply();
			submitToPushServer(false);
		}
	}

	/**
	 * Nothing happens when the set is null or the tag is absent; otherwise it saves and uploads as
	 * addEventTag does.
	 */
	public static synchronized void removeEventTag(String tag){
		if(event_push_tags != null && event_push_tags.contains(tag)) {
			event_push_tags.remove(tag);
			SharedPreferences.Editor editor = getPreferences(context).edit();
			editor.putString(PREF_EVENT_PUSH_TAGS, TextUtils.join(",", event_push_tags));
			editor.apply();
			submitToPushServer(false);
		}
	}

	/**
	 * Updates the push settings and preferences based on the user's selection
	 * @param to_update the identifier of the setting to be changed
	 * @param next the next state of the setting
	 * @param list the listener to notify of the success/failure of updating settings
	 */
	public static void updateSetting(String to_update, boolean next, RegistrationListener list)
	{
		// to_update must name a tag present in tag_data, because the result is dereferenced
		// without a check.
		NotificationTag tag = tag_data.getTag(to_update);
		tag.enabled = next;
		
		// The new listener also receives the results of later uploads until another call replaces
		// it.
		listener = list;
		
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Saved under the tag's pref_string, the key init reads back into tag.enabled.
		editor.putBoolean(tag.pref_string, next);
		editor.apply();
		
		// Even if this upload is skipped (busy or no device id), the change is kept locally and
		// goes out with the next submission, because getAllTags reads the current flags.
		submitToPushServer(false);
	}

	/**
	 * Sets the enabled flag of the tag_data entry named to_update, then saves the enabled tag ids
	 * of triCode's team set under the preference key id, which is the key getTeamTagMap reads on
	 * the next init.
	 */
	public static void updateTeamSetting(String triCode, String id, String to_update, boolean next, RegistrationListener list)
	{
		DLog.v("BELRAVEL C2DM Manager", "updateSetting for id : "+id+ " tag: "+to_update +" enable: "+ next);
		NotificationTag tag = tag_data.getTag(to_update);
		tag.enabled = next;

		listener = list;

		SharedPreferences.Editor editor = getPreferences(context).edit();
		// getTagStringForTeam needs an existing teamTagMap entry for triCode, for example one
		// created by getTeamTagData.
		String tagsText = getTagStringForTeam(triCode);
		DLog.v("BELRAVEL C2DM Manager", "Tags for "+triCode+": "+tagsText);
		editor.putString(id, tagsText);
		// commit writes synchronously, unlike the apply used by the general settings methods.
		editor.commit();

		submitToPushServer(false);
	}

	/**
	 * The player's tag is uploaded only while opted in; otherwise the list change waits for a
	 * later submission.
	 */
	public static void addFavoritePlayer(FavoritePlayer player, RegistrationListener list){
		// Requires favoritePlayers to be assigned already.
		favoritePlayers.add(player);
		listener = list;
		if(HAS_OPTED_IN){
			submitToPushServer(false);
		}
	}

	public static void removeFavoritePlayer(FavoritePlayer player, RegistrationListener list){
		favoritePlayers.remove(player);
		listener = list;
		if(HAS_OPTED_IN){
			submitToPushServer(false);
		}
	}

	/**
	 * Re-uploads the tag list after favoritePlayers or playerPushEnabled change, only while opted
	 * in.
	 */
	public static void addRemovePlayerPush() {
		if(HAS_OPTED_IN)
			submitToPushServer(false);
	}

	/**
	 * Joins the ids of the enabled tags of one team: with ABC_SCORE enabled and ABC_FINAL disabled
	 * the result is "ABC_SCORE"; with none enabled it is "". There is no null check, so triCode
	 * must already be in teamTagMap.
	 */
	private static String getTagStringForTeam(String triCode){
		// teamTagMap holds the same tag objects that getAllTags reads, so a string built here
		// matches what gets uploaded.
		NotificationTags tags = teamTagMap.get(triCode);
		List<String> enabledTags = new ArrayList<>();
		for(NotificationTag tag: tags){
			if(tag.enabled){
				enabledTags.add(tag.tag_id);
			}
		}
		return TextUtils.join(",", enabledTags);
	}
	
	/**
	 * Updates the push settings and preferences based on the user's selection and applies all updates in a single method call and push server update.
	 * @param to_update the identifiers of the settings to be changed
	 * @param next the next states of the settings
	 * @param list the listener to notify of the success/failure of updating settings
	 */
	public static void updateSetting(String [] to_update, boolean[] next, RegistrationListener list)
	{
		// to_update and next are parallel arrays, so next must be at least as long as to_update;
		// all changes are saved with one apply and sent with one upload.
		listener = list;
		
		SharedPreferences.Editor editor = getPreferences(context).edit();
		
		// Each id must exist in tag_data, as in the single-tag updateSetting.
		for (int i = 0; i < to_update.length; i++)
		{
			NotificationTag tag = tag_data.getTag(to_update[i]);
			tag.enabled = next[i];
		
			editor.putBoolean(tag.pref_string, next[i]);
		}
		editor.apply();
		
		submitToPushServer(false);
	}

	/**
	 * Works like the array form of updateSetting but saves with a synchronous commit.
	 */
	public static void updateTeamSetting(String triCode, String[] to_update, boolean[] next, RegistrationListener list)
	{
		listener = list;

		SharedPreferences.Editor editor = getPreferences(context).edit();

		for (int i = 0; i < to_update.length; i++)
		{
			NotificationTag tag = tag_data.getTag(to_update[i]);
			tag.enabled = next[i];

			editor.putBoolean(tag.pref_string, next[i]);
		}
		editor.commit();

		submitToPushServer(false);
	}
    
    /**
     * Requests the Firebase instance id asynchronously. On success the token is saved to
     * preferences and to REGISTRATION_KEY before onRegistrationComplete(true) runs, since that
     * method reads it back from preferences. The catch covers only exceptions thrown while
     * starting the request; the success callback is the only one attached.
     */
    private static void register(Context c, final RegistrationListener list)
    {
		DLog.v("BELRAVEL C2DM Manager", "Initilaizing intent for google push service");
        listener = list;
        try {
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
						@Override
						public void onSuccess(InstanceIdResult instanceIdResult) {
							String newToken = instanceIdResult.getToken();
							DLog.v("PUSH", "FCM Registration Token: " + newToken);
							SharedPreferences.Editor editor = getPreferences(context).edit();
							editor.putString(PREF_REGISTRATION_KEY, newToken);
							editor.apply();
							// Set here as well, so the key is usable at once without waiting for
							// apply to finish writing.
							REGISTRATION_KEY = newToken;
							onRegistrationComplete(true);
						}
					});
		}catch(Exception e){
			DLog.v("PUSH", e.toString());
			// Registration failure goes through onRegistrationError, which sets HAS_OPTED_IN back
			// to false.
			onRegistrationError();
		}
        
    }
    
    /**
     * Disables every general tag in memory only, without saving them, then deletes the Firebase
     * instance id; success leads to onRegistrationComplete(false) and the opt-out upload, and an
     * IOException leads to onRegistrationError.
     */
    private static void unregister(Context c, final RegistrationListener list)
    {
        listener = list;
        for (NotificationTag tag : tag_data)
        	tag.enabled = false;

        try {
			// deleteInstanceId throws IOException on failure, which the catch below handles.
			FirebaseInstanceId.getInstance().deleteInstanceId();
			onRegistrationComplete(false);
		} catch (IOException e) {
			DLog.v("PUSH", "Unregistration error");
			e.printStackTrace();
			onRegistrationError();
		}
        
    }

    /**
     * Hashes the device's ANDROID_ID, encoded as UTF-8, into a name-based UUID, so the same
     * ANDROID_ID always gives the same id. The result is committed to preferences and returned;
     * null is returned after telling the listener REGISTRATION_ERROR_DEVICE_ID.
     */
    public static String getDeviceId()
    {
    	//Generate a UUID for this device and keep it in Preferences for submitting to the Push Server
    	String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	UUID deviceUuid = null;
		try
    	{
			// When ANDROID_ID equals this fixed value, no id is produced and the listener receives
			// REGISTRATION_ERROR_DEVICE_ID.
			if ("9774d56d682e549c".equals(ANDROID_ID)) {	//Bugged device
    			notifyUserBadId();
    			return null;
    		}
    		
    		byte[] android_id_bytes = ANDROID_ID.getBytes("utf8");
    		// UUID.nameUUIDFromBytes produces a version 3 UUID from an MD5 hash of the bytes.
    		deviceUuid = UUID.nameUUIDFromBytes(android_id_bytes);
    		if (deviceUuid == null)
				return null;
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		notifyUserBadId();
    		return null;
    	}
    	
    	// commit writes synchronously, so the id is stored before the upload that follows reads
    	// it.
    	getPreferences(context).edit().putString(PREF_REGISTRATION_DEVICE_ID, deviceUuid.toString()).commit();
    	return deviceUuid.toString();
    }

	/**
	 * Set and store whether this user has opted in to push notifications or not.
	 * 
	 * @param isOptedIn input <b>true</b> if opting in, <b>false</b> otherwise
	 */
	private static void setOptIn(boolean isOptedIn)
	{
		// Updates memory and preferences together, so the static flag and the saved value agree.
		HAS_OPTED_IN = isOptedIn;
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(PREF_HAS_OPTED_IN, isOptedIn);
		editor.apply();
    }
	
    /**
     * Reports the device id error only when a listener is set.
     */
    private static void notifyUserBadId()
    {
    	if (listener != null)
			listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_DEVICE_ID);
    }
    
    /**
     * Starts one background upload of the token and tags. opted_in true means a registration and
     * reports through onRegistration callbacks; false means a settings change and reports through
     * onSettingsUpdate callbacks.
     */
    private static void submitToPushServer(final boolean opted_in)
    {
    	if (submitting == true)
    	{
    		DLog.v("BELRAVEL C2DM Manager", "Found to be Submitting and returning");
    		return;
    	}
    	// Without a device id the server request could not identify the device, so nothing is
    	// sent.
    	if (TextUtils.isEmpty(REGISTRATION_DEVICE_ID))
    	{
    		DLog.v("BELRAVEL C2DM Manager", "Found device ID to be null or empty so returning.");
    		return;
    	}
    	// Set before the task starts; submitSync clears it once the server has answered.
    	submitting = true;
		new TokenUploadAsyncTask(context, true).execute(opted_in);
    }
    
    /**
     * Only drops the listener; tags, key and opt-in state are kept.
     */
    public static void clearState()
    {
    	listener = null;
    }
    
    /**
     * Blocking upload that runs on TokenUploadAsyncTask's worker thread, so listener callbacks
     * from here arrive off the main thread. It builds a JSON body of device id, platform, app id,
     * version, token, the comma-joined tags and analytics ids, posts it to the opt-in path and
     * then to the register path, and judges the result by the second response's HTTP code alone.
     * Returns true on 200.
     */
    public static boolean submitSync(Context ctx, final boolean opted_in)
    {
		String device_id = REGISTRATION_DEVICE_ID, app_id = ctx.getString(R.string.app_id), version = ctx.getString(R.string.app_push_server_version), registration_key = REGISTRATION_KEY;

		DLog.v("BELRAVEL C2DM Manager", "calling setTags()");
		// The tag string is built here, so it reflects the tag flags at the moment the upload
		// starts.
		String tags =  setTags();
		JSONObject json = new JSONObject();
		try {
			json.put("id", device_id);
		} catch (JSONException e) {
			DLog.e("C2DM -- error adding id field", e);
		}
		try {
			json.put("platform", "ANDROID");
		} catch (JSONException e) {
		}
		try {
			json.put("app_id", app_id);
		} catch (JSONException e) {
		}
		try {
			json.put("version", version);
		} catch (JSONException e) {
		}

        try {
        	DLog.v("BELRAVEL C2DM Manager", "token being added: "+registration_key);
            json.put("token", registration_key);
        } catch (JSONException e) {
            DLog.v("Caught exception putting token: "+e.getMessage());
        }
		try {
			json.put("tags", tags);
		} catch (JSONException e) {
		}

		try {
			json.put("install_id", AnalyticsManager.getUserId(ctx));
		} catch (JSONException e) {
			DLog.v("Caught exception adding install_id"+e.getMessage());
		}

		try {
			json.put("vendor_id", AnalyticsManager.advertisingId);
		} catch (JSONException e) {
			DLog.v("Caught exception adding vendor_id"+e.getMessage());
		}

		try {

			json.put("YID", AnalyticsManager.yinzId);
		} catch (JSONException e) {
			DLog.v("Caught exception adding YID "+e.getMessage());
		}
		DLog.v("BELRAVEL C2DM Manager", "JSON object: "+json.toString());

		// This response is replaced on the next line, so only the register path's code decides
		// success.
		Connection c = ConnectionFactory.getConnection(ctx.getResources().getString(R.string.push_server_url) + ctx.getResources().getString(R.string.PUSH_PATH_OPTIN), ConnectionFactory.RequestMethod.POST, json.toString().getBytes(), null, null, true, false, false);
		c = ConnectionFactory.getConnection(ctx.getResources().getString(R.string.push_server_url) + ctx.getResources().getString(R.string.PUSH_PATH_REGISTER), ConnectionFactory.RequestMethod.POST, json.toString().getBytes(), null, null, false);
		DLog.v("BELRAVEL C2DM Manager", "Sent to server, returned code: [ "+c.code +" ]");
    	// Cleared before the listener runs, so a listener may start another upload from its
    	// callback.
    	submitting = false;
    	//HTTP 200 denotes success
    	if (c.code == 200)
    	{    		
        	// A 200 answer is reported as registration success or settings success according to
        	// opted_in.
        	if (opted_in)
        	{
        		DLog.v("BELRAVEL C2DM Manager","Successful GCM registration");
        		if (listener != null)
    				listener.onRegistrationSuccess(C2DMCode.REGISTRATION_SUCCESS);
                GeofenceManager.addEvent(ctx, "Push registration succeeded");
        	}
        	else
        	{
        		if (listener != null)
    				listener.onSettingsUpdateSuccess();
                GeofenceManager.addEvent(ctx, "Push settings setData succeeded");
        	}
        	return true;
    	}
    	else
    	{
    		// The failure, with the server's error body when there is one, is written to the
    		// geofence event log.
    		int code = c.code;
    		DLog.v("BELRAVEL C2DM Manager", "Error submitting to server: code: [ "+code +" ]");
    		//Create a string message from HTTP error for updating the feedback log
    		GeofenceManager.addEvent(ctx, "Push settings setData failed with code "+ code+", message: " + (c.errorResponseHasData() ? c.data.toString() : " none"));
    		
    		// A failed registration sets the stored opt-in to false; a failed settings update
    		// keeps the local tag changes and only tells the listener.
    		if (opted_in)
    		{
    			setOptIn(false);
    			if (listener != null)
    				listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
    		}
    		else
    		{
    			if (listener != null)
    				listener.onSettingsUpdateError();
    		}
    		return false;
    	}
    }
    
    /**
     * Builds a tag flagged isTest and enabled by default; getAllTags never sends tags flagged this
     * way.
     */
    private static NotificationTag getTestTag()
    {
    	NotificationTag test = new NotificationTag();
		test.pref_string = "Pref Test";
		test.description = "Test";
		test.tag_id = TEST_TAG_ID;
		test.enabled_by_default = true;
		test.exclusive_id = "";
		test.hidden = false;
		test.isTest = true;
		
		return test;
    }
    
    /**
     * Same as getTestTag but with the alternative id and preference key.
     */
    private static NotificationTag getAlternativeTestTag()
    {
    	NotificationTag test = new NotificationTag();
		test.pref_string = "Pref Alternative Test";
		test.description = "Alternative Test";
		test.tag_id = ALTERNATIVE_TEST_TAG_ID;
		test.enabled_by_default = true;
		test.exclusive_id = "";
		test.hidden = false;
		test.isTest = true;
		
		return test;
    }
    
    /**
     * Builds the tag that stands for geofence pushes; its description comes from resources through
     * the static context, so it must be built after init has stored the context.
     */
    private static NotificationTag getGeofencedTag()
    {
    	NotificationTag tag = new NotificationTag();
		tag.pref_string = PREF_GEOFENCED_PUSH;
		tag.description = context.getString(R.string.geopush_notification_category_name);
		tag.tag_id = GEOFENCED_PUSH_TAG;
		tag.enabled_by_default = true;
		tag.exclusive_id = "";
		tag.hidden = false;
		
		return tag;
    }
    
    /**
     * Runs init with the given context when tag_data is still null, then requires registration
     * plus a geofenced tag that exists and is enabled.
     */
    public static boolean geofencedPushEnabled(Context context)
    {
    	if (tag_data == null)
    	{
    		init(context);
    	}
    	
    	// False whenever the geofenced tag was not added, which happens when
    	// Config.GEOFENCED_APP_EVENTS_ENABLED was off during init.
    	return isRegistered() && tag_data.getTag(GEOFENCED_PUSH_TAG) != null && tag_data.getTag(GEOFENCED_PUSH_TAG).enabled;
    }
    
    /**
     * Collects the tag ids to upload in a LinkedHashSet, which keeps insertion order and drops
     * duplicates. Order: enabled non-test general tags, with the geofenced tag replaced by the
     * stored geofence ids; then, in the league-app configuration, enabled team tags and "P_" plus
     * each favorite player's externalId when player push is on; then event tags when enabled.
     * Example: NEWS and the geofenced tag enabled with geofence ids {G1} gives NEWS, G1.
     */
    public static Set<String> getAllTags()
    {
    	Set<String> tags = new LinkedHashSet<String>();
    	
    	for (NotificationTag tag : tag_data)
            if (tag.enabled && !tag.isTest)
            {
            	// The geofenced tag stands for its geofence ids; continue keeps its own id out of
            	// the list.
            	if (GEOFENCED_PUSH_TAG.equals(tag.tag_id))
            	{
                	if (geofence_tags != null)
                		tags.addAll(geofence_tags);
                	continue;
            	}
                tags.add(tag.tag_id);
            }

    	// Team tags and player tags are sent only when the league-app check in Config passes.
    	if(Config.isNBADLeagueApp()) {
			for (NotificationTags nTagId : teamTagMap.values()) {
				for (NotificationTag tag : nTagId) {
					if (tag.enabled) {
							tags.add(tag.tag_id);
					}
				}
			}

			//player follow push tags
			if (playerPushEnabled) {
				// Requires favoritePlayers to be assigned whenever playerPushEnabled is true.
				for (FavoritePlayer favoritePlayer : favoritePlayers) {
					tags.add("P_" + favoritePlayer.externalId);
				}
			}
		}

	    //event tags
        if(EVENT_NOTIFICATION_ENABLED && event_push_tags != null && event_push_tags.size() > 0)
            tags.addAll(event_push_tags);
    	return tags;
    }
    
    /**
     * Joins getAllTags with commas for the JSON tags field, for example "NEWS,G1"; an empty set
     * gives "".
     */
    private static String setTags()
    {
        String tags = TextUtils.join(",", getAllTags());
        DLog.v("BELRAVEL C2DM Manager", "Set tags to be: "+tags);
    	return tags;
    }
    
    /**
     * Reads the payload extras, with a missing message becoming "" and a missing title becoming
     * the app name. It drops GEO-1 payloads and sends image attachments to the Picasso path, which
     * returns early and skips the analytics session and receive event recorded at the end for
     * plain notifications.
     */
    private static void prepareMessage(Context context, Intent intent)
	{
		String message = intent.getStringExtra(FIELD_MESSAGE);
		if (message == null)
			message = "";
		String title = intent.getStringExtra(FIELD_TITLE);
		if(title == null)
			title = BetterC2DMManager.context.getString(com.selrorel.sdk.R.string.app_name);
		String gameId = intent.getStringExtra(FIELD_GAME_ID);
		String sound = intent.getStringExtra(FIELD_SOUND);
		String tag = intent.getStringExtra(BetterC2DMManager.FIELD_TAG);
		String action = intent.getStringExtra(BetterC2DMManager.FIELD_ACTION);
		String push_id = intent.getStringExtra(BetterC2DMManager.PUSH_ID);
		String attachmentUrl =  intent.getStringExtra(BetterC2DMManager.VALUE_ATTACHMENT);
		String type = intent.getStringExtra(FIELD_TYPE);

        if(!TextUtils.isEmpty(type) && "GEO-1".equals(type)){
            DLog.v("BELRAVEL C2DM Manager", "suppressing push with ID: " + push_id + " because old the geofence push type GEO-1 is no longer supported");
            return;
        }

		// getFileExtensionFromUrl returns an empty string when the URL path has no extension, and
		// then the plain text path is used.
		if(!TextUtils.isEmpty(attachmentUrl) && URLUtil.isValidUrl(attachmentUrl)){
			String extension = MimeTypeMap.getFileExtensionFromUrl(attachmentUrl);
			if(!TextUtils.isEmpty(extension)) {
				String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				// A MIME type containing "image", such as image/png, selects the big-picture
				// notification; any other type falls through to plain text.
				if (mime != null && mime.contains("image")) {
					displayMessage(context, false, message, title, gameId, sound, tag, action, push_id,attachmentUrl);
					return;
				}
			}
		}

		displayMessage(context, message, title, gameId, sound, tag, action, push_id);
		// Starts an analytics session when none exists, so the receive event below can be
		// recorded.
		if(!AnalyticsManager.hasCurrentSession() && context != null){
			AnalyticsManager.startSession(context, true);
		}
		if(AnalyticsManager.hasCurrentSession()){
			AnalyticsManager.registerPushReceiveEvent(null, null, push_id, Config.APP_ID);
		}
	}
    
    
    /**
     * Builds the notification like the public text version, but leaves the style to the Picasso
     * callback: a successful load gives a BigPictureStyle with the first line as summary, a failed
     * load gives a BigTextStyle of that line. The notification is posted only from one of those
     * callbacks.
     */
    private static void displayMessage(Context c, boolean fromGeofence, String message, String title,  String gameId, String sound, String tag, String action, String push_id, String pictureUrl)
	{
		DLog.v("Message info: message: "+message+" gameId: "+gameId+" sound: "+sound+" tag: "+tag+" action: "+action);
		
		int icon_drawable_id = ResourceCache.retrieveDrawableResourceId(c, icon);
		long when = System.currentTimeMillis();
		int defaults;
		int color = ContextCompat.getColor(context, R.color.team_primary);
		DLog.v("Message to be tokenized: "+ message);
		DLog.v("Index of new line"+message.indexOf(NOTIFICATION_LINE_SEPARATOR));
		DLog.v("Index of carriage return"+message.indexOf("\\r"));
		String notification_message = "";
		// getLines always returns at least one element; an empty first line falls back to
		// push_app_name, so "\\nDetails" shows that fallback text.
		String[] message_lines = NotificationUtils.getLines(message);
		if(message_lines.length > 0){
			if(message_lines[0].length() > 0){
				notification_message = message_lines[0];
			} else{
				notification_message = c.getResources().getString(R.string.push_app_name);
			}
		}

		// The tap opens StatusNotificationDialogActivity with the full message, action, push id
		// and tag as extras.
		Intent i = new Intent(context, StatusNotificationDialogActivity.class);
		i.putExtra("notification dialog extra message", message);
    	i.putExtra("notification dialog extra action", action);
    	i.putExtra("notification dialog extra push id", push_id);
        i.putExtra("notification dialog extra push tag", tag);
        if (fromGeofence)
        {
        	i.putExtra("notification dialog extra from geofence", true);
        }
		i.setAction(MESSAGE_INTENT_ACTION_STRING + msg_id);

    	// Request code 0 with FLAG_UPDATE_CURRENT would overwrite earlier extras if the intents
    	// matched; the msg_id suffix on the action keeps them distinct.
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);


		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

    	if (sound != null && sound.length() > 0)
    	{
    		// Example: "Goal.mp3" gives a separator at index 4, so the raw resource "goal" is
    		// looked up; "default", or any name without a dot, skips the lookup and uses the
    		// default sound.
    		int name_separator = sound.lastIndexOf(".");
    		sound = sound.toLowerCase(Locale.US);
    		
    		// A result of 0 or less means no such raw resource, which falls back to the default
    		// sound, lights and vibration.
    		int m 	= name_separator == -1 ? 0 :  ResourceCache.retrieveRawResourceId(context, sound.substring(0, name_separator));
    		
    		// fall back to the default sound when the custom sound does not exist
    		if (sound.equals(VALUE_DEFAULT) || name_separator == -1 || m <= 0)
    		{
    			defaults = NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND;
    		}
    		else
    		{
    			defaults = 0;
    			String sound_url = "android.resource://" + context.getPackageName() + "/" + m;
				DLog.v("Retrieve custom push sound: " + sound_url);
				builder.setSound(Uri.parse(sound_url));
    		}
    	}
    	else
    	{
    		defaults = NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND;
    	}

		builder
				.setContentTitle(title)
				.setContentText(notification_message)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.app_push);

		if (color != 0) {
			builder.setColor(color);
		}

		// Lights and vibration are always added, so a custom sound (defaults 0) still gets them
		// while the default sound stays off.
		builder.setDefaults(defaults |
				NotificationCompat.DEFAULT_LIGHTS |
				NotificationCompat.DEFAULT_VIBRATE)
				.setAutoCancel(true).setNumber(0);

		// Checked before the image load starts, so a missing init fails here and not inside a
		// Picasso callback.
		if (manager == null)	//Static initialization failed!
			throw new IllegalStateException("Must init() BetterC2DMManager");

		//Load the attachment and show it as a BigPicture style notification
		final NotificationCompat.Builder notificationBuilder = builder;
		String notLine1 = notification_message;

		// The callbacks read msg_id when they run, not when the intent was built, so another
		// notification posted in the meantime can take that id first.
		target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(bitmap)
						.setSummaryText(notLine1));
				manager.notify(msg_id++, notificationBuilder.build());
				target = null;
			}

			@Override
			public void onBitmapFailed(Exception e, Drawable errorDrawable) {
				//Handle BigText instead - show alert message
				notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(notLine1));
				manager.notify(msg_id++, notificationBuilder.build());
				target = null;
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}
		};

		// Picasso's into() must be called on the main thread; adaptedHandleIncomingMessage
		// schedules handling there, and the load itself runs in the background.
		Picasso.get().load(pictureUrl).into(target);

	}
    
    /**
     * Shortcut for a text notification that did not come from a geofence.
     */
    public static void displayMessage(Context c, String message, String title, String gameId, String sound, String tag, String action, String push_id)
	{
		displayMessage(c, false, message, title, gameId, sound, tag, action, push_id);
	}
    
    /**
     * Posts a text notification at once: the title, plus the first line of the message as content
     * and big text, or push_app_name when that line is empty. It shares the sound, defaults and
     * tap-intent rules of the image variant, and increments msg_id after posting.
     */
    public static void displayMessage(Context c, boolean fromGeofence, String message, String title,  String gameId, String sound, String tag, String action, String push_id)
	{
		DLog.v("Message info: message: "+message+" gameId: "+gameId+" sound: "+sound+" tag: "+tag+" action: "+action);
		
		int icon_drawable_id = ResourceCache.retrieveDrawableResourceId(c, icon);
		android.app.Notification notification;
		long when = System.currentTimeMillis();
		int defaults;
		int color = context.getResources().getColor(R.color.team_primary);
		DLog.v("Message to be tokenized: "+ message);
		DLog.v("Index of new line"+message.indexOf(NOTIFICATION_LINE_SEPARATOR));
		DLog.v("Index of carriage return"+message.indexOf("\\r"));
		String notification_message = "";
		// Only the first line is shown; the full message reaches the dialog through the intent
		// extra.
		String[] message_lines = NotificationUtils.getLines(message);
		if(message_lines.length > 0){
			if(message_lines[0].length() > 0){
				notification_message = message_lines[0];
			} else{
				notification_message = c.getResources().getString(R.string.push_app_name);
			}
		}
		if(message_lines.length > 1){
			String body = NotificationUtils.getStringForMessage(message_lines, ' ');

		}

		Intent i = new Intent(context, StatusNotificationDialogActivity.class);
		i.putExtra("notification dialog extra message", message);
		i.putExtra("notification dialog extra action", action);
		i.putExtra("notification dialog extra push id", push_id);
		i.putExtra("notification dialog extra push tag", tag);
		if (fromGeofence)
		{
			i.putExtra("notification dialog extra from geofence", true);
		}
		i.setAction(MESSAGE_INTENT_ACTION_STRING + msg_id);

		// The msg_id suffix on the action keeps this PendingIntent apart from earlier ones that
		// use request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

		// Same sound resolution as the image variant: a raw resource found by the name before the
		// last dot, or the default sound.
		if (sound != null && sound.length() > 0)
		{
			int name_separator = sound.lastIndexOf(".");
			sound = sound.toLowerCase(Locale.US);

			int m 	= name_separator == -1 ? 0 :  ResourceCache.retrieveRawResourceId(context, sound.substring(0, name_separator));

			// fall back to the default sound when the custom sound does not exist
			if (sound.equals(VALUE_DEFAULT) || name_separator == -1 || m <= 0)
			{
				defaults = NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND;
			}
			else
			{
				defaults = 0;
				String sound_url = "android.resource://" + context.getPackageName() + "/" + m;
				DLog.v("Retrieve custom push sound: " + sound_url);
				builder.setSound(Uri.parse(sound_url));
			}
		}
		else
		{
			defaults = NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND;
		}

		builder
				.setContentTitle(title)
				.setContentText(notification_message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notification_message))
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.app_push);

		if (color != 0) {
			builder.setColor(color);
		}

		builder.setDefaults(defaults |
				NotificationCompat.DEFAULT_LIGHTS |
				NotificationCompat.DEFAULT_VIBRATE)
				.setAutoCancel(true).setNumber(0);

		// The notification is built before the manager check, so a missing init throws only at
		// posting time.
		notification = builder.build();
		if (manager == null)	//Static initialization failed!
			throw new IllegalStateException("Must init() BetterC2DMManager");
		else
			manager.notify(msg_id++, notification);
	}

	/**
	 * Adds an interceptor unless one with the same name is already registered.
	 */
	public static void registerPushInterceptor(PushInterceptor pi){
		DLog.v("registering  push inteceptor: "+pi);
		if(pushInterceptors == null)
			pushInterceptors = new ArrayList<PushInterceptor>();

		if(!pushInterceptors.contains(pi)) {

			pushInterceptors.add(pi);
		}
	}

	/**
	 * Removal uses name equality, so any interceptor object with the same name removes the
	 * registered one.
	 */
	public static void unregisterPushhInterceptor(PushInterceptor pi){
		if(pushInterceptors != null && pushInterceptors.contains(pi)) {
			pushInterceptors.remove(pi);
		}
	}

	/**
	 *
	 * @return true of a received push should be intercepted, i.e. not displayed
	 */
	private static boolean isPushIntercepted(Intent pushExtras){
		// Every interceptor runs on every message, even after one has returned true; the result is
		// true when at least one returned true. Example: default returns false and the config
		// interceptor returns true, so the message is suppressed.
		boolean retVal = false;
		if(pushInterceptors  != null && pushInterceptors.size() > 0){
			for(PushInterceptor pi : pushInterceptors){
				DLog.v("checking push interceptor: "+pi);
				boolean interceptPush = pi.intercept(pushExtras);
				DLog.v("push interceptor: "+pi +" returned "+interceptPush);
				if(!retVal && interceptPush){
					retVal = true;
				}
			}

		}
		DLog.v("isPushIntercepted returning "+retVal);
		return retVal;
	}

	/**
	 * Appends to tag_data, so once enabled the tag is uploaded by getAllTags; init must have
	 * created tag_data first.
	 */
	public static void addIntegrationPushTag(NotificationTag tag){
		tag_data.add(tag);
	}

	/**
	 * Copies each map entry into a string extra of a new Intent and handles it on the main thread
	 * through RxJava's observeOn, because the image path calls Picasso's into(), which must run
	 * there. A null map is ignored.
	 */
	public static void adaptedHandleIncomingMessage(final Context context, Map<String, String> pushMap){
		if(pushMap != null){
			final Intent dataHolder = new Intent();
			Bundle extras = new Bundle();
			for(String key : pushMap.keySet()){
				extras.putString(key, pushMap.get(key));
			}
			dataHolder.putExtras(extras);
			//Handle the message on the main thread
			Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean ignored) {
					handleIncomingMessage(context, dataHolder);
				}
			});
		}
	}

	/**
	 * Base for filters that can suppress an incoming push. Two interceptors are equal when their
	 * names match, which is what keeps registerPushInterceptor free of duplicates.
	 */
	public static abstract class PushInterceptor{

		private String name;

		public PushInterceptor(String name){
			this.name = name;
		}

		/**
		 *
		 * @param pushExtras the extras of a push message
		 * @return true if the push should be intercepted, i.e. not displayed
		 */
		public abstract boolean intercept(Intent pushExtras);

		/**
		 * A null name on this side is compared as "", so an interceptor named null equals one
		 * named "".
		 */
		@Override
		public boolean equals(Object obj){
			boolean isEqual = false;
			if( obj != null & obj instanceof  PushInterceptor){
				PushInterceptor other = (PushInterceptor) obj;
				String myName = name != null ? name : "";
				isEqual =  myName.equals(other.name);
			}
			return isEqual;
		}

		/**
		 * Returns 0 for a null name, the same as "".hashCode(), which keeps hashing consistent
		 * with equals for those names.
		 */
		@Override
		public int hashCode() {
			int result = 0;
			if(name!= null){
				result = name.hashCode();
			}
			return result;
		}
	}

	/**
	 * Registered by init when the AddDefaultInterceptor config flag is set.
	 */
	private static class DefaultPushInterceptor extends PushInterceptor{

		public DefaultPushInterceptor(){
			super("DefaultPushInterceptor");
		}

		/**
		 *
		 * @param pushExtras the extras of a push message
		 * @return true if the push should be intercepted, i.e. not displayed
		 */
		@Override
		public boolean intercept(Intent pushExtras) {
			DLog.v("DefaultPushInterceptor checking intent: "+pushExtras);
			//by default only display push notifications whose collapse key equals the value of APP_ID
			String collapse_key_extra = pushExtras.getStringExtra(BetterC2DMManager.COLLAPSE_KEY);
			DLog.v("DefaultPushInterceptor intent has value: "+collapse_key_extra + " for extra: "+BetterC2DMManager.COLLAPSE_KEY);
			// Suppresses every push whose collapse_key extra differs from Config.APP_ID, including
			// pushes without that extra, since equals(null) is false.
			return !Config.APP_ID.equals( collapse_key_extra);
		}
	}

	/**
	 * Pushes which include certain Integration data we do not want to display
	 *
	 */
	private static class NotificationConfigInterceptor extends PushInterceptor{

		/**
		 * Filters keyed by extra name; a later Item with the same ExtraName replaces an earlier
		 * one.
		 */
		HashMap<String, IntegrationPushFilter> configExtras = new HashMap<>();

		/**
		 * Reads each Item child of the IntegrationIgnoreExtras node into a filter.
		 */
		public NotificationConfigInterceptor(Node integrationConfigNode ){
			super("NotificationConfigInterceptor");

			for(Node node: integrationConfigNode.getChildrenWithName(INTEGRATION_IGNORE_ITEM_NODE)){
				DLog.v("Adding ignored extra: "+node.getAttributeWithName(INTEGRATION_IGNORE_EXTRA_ATTR_NAME) +"for integration: "+ node.getAttributeWithName(INTEGRATION_IGNORE_EXTRA_ATTR_INTEGRATION));
				IntegrationPushFilter ipf = new IntegrationPushFilter(node);
				configExtras.put(ipf.getKey(), ipf);
			}
		}

		@Override
		public boolean intercept(Intent pushExtras) {

			// Only extras present in the push are checked; the first matching filter suppresses
			// the push.
			for(String extra: configExtras.keySet()){
				if(pushExtras.hasExtra(extra)){
					 IntegrationPushFilter ipf = configExtras.get(extra);
					 // With listed values the push is suppressed when the extra's string form
					 // equals one value or contains one; with none listed, the extra's presence
					 // alone suppresses it. Example: value "abc" matches an extra of "xabcx".
					 if(ipf.hasValues()){
					 	if(ipf.hasValue(pushExtras.getExtras().get(extra).toString())){
							return true;
					 	}
					 	for(String value: ipf.values){
							if(pushExtras.getExtras().get(extra).toString().contains(value)){
								return true;
							}
						}
					 } else{
					 	return true;
					 }
				}
			}


			return false;
		}
	}

	/**
	 * Element and attribute names of the ignore-extras config: Item children carry ExtraName and
	 * Integration attributes and may hold Value children.
	 */
	private static final String INTEGRATION_IGNORE_NODE = "IntegrationIgnoreExtras";
	private static final String INTEGRATION_IGNORE_ITEM_NODE = "Item";
	private static final String INTEGRATION_IGNORE_EXTRA_VALUE_NODE = "Value";
	private static final String INTEGRATION_IGNORE_EXTRA_ATTR_NAME = "ExtraName";
	private static final String INTEGRATION_IGNORE_EXTRA_ATTR_INTEGRATION = "Integration";


	/**
	 * One Item of the ignore-extras config: the extra name and the optional values that trigger
	 * suppression.
	 */
	private static class IntegrationPushFilter{
		private String key;
		/**
		 * Stays null when the Item has no Value children, and hasValues then returns false.
		 */
		public ArrayList<String> values;
		public IntegrationPushFilter(Node node){
			key = node.getAttributeWithName(INTEGRATION_IGNORE_EXTRA_ATTR_NAME);
			// Each Value child's text becomes one value that is matched exactly or as a substring.
			if(node.hasChildWithName(INTEGRATION_IGNORE_EXTRA_VALUE_NODE)){
				values = new ArrayList<>();
				for(Node child: node.getChildrenWithName(INTEGRATION_IGNORE_EXTRA_VALUE_NODE)){
					values.add(child.text);
				}
			}
		}
		public String getKey(){
			return key;
		}

		public boolean hasValues(){
			return values != null && values.size() > 0;
		}

		/**
		 * Exact match only; substring matching is done in NotificationConfigInterceptor.intercept.
		 */
		public boolean hasValue(String value){
			boolean retVal = false;
			if(hasValues()){
				retVal = values.contains(value);

			}
			return retVal;
		}
	}


	/**
	 * Results of registration and setting changes; the callbacks from submitSync run on the
	 * background upload thread, so UI code must move to the main thread itself.
	 */
	public interface RegistrationListener
    {
    	void onSettingsUpdateSuccess();
		void onSettingsUpdateError();
		void onRegistrationSuccess(C2DMCode code);
    	void onRegistrationError(C2DMCode code);
    }
    
    /**
     * Registration codes come from submitSync, getDeviceId and onRegistrationError;
     * UNREGISTRATION_SUCCESS comes only from onRegistrationComplete.
     */
    public enum C2DMCode {
    	REGISTRATION_SUCCESS,
    	UNREGISTRATION_SUCCESS,
    	REGISTRATION_ERROR_GENERAL,
    	UNREGISTRATION_ERROR_GENERAL,
    	REGISTRATION_ERROR_DEVICE_ID
    }

    //Sends the registration or opt-out to the push server off the main thread
	private static class TokenUploadAsyncTask extends AsyncTask<Boolean, Void, Void>{
		/**
		 * A weak reference, so a pending task does not keep the context alive; the work is skipped
		 * once it has been collected.
		 */
		WeakReference<Context> ctx;
		/**
		 * true runs submitSync with the passed flag; false runs registerOptOut, which ignores the
		 * flag.
		 */
		boolean isRegistration;
		TokenUploadAsyncTask(Context context, boolean isRegistration){
			ctx = new WeakReference<Context>(context);
			this.isRegistration = isRegistration;
		}
		@Override
		protected Void doInBackground(Boolean... voids) {
        	// Does nothing when called with no argument or when the context is gone.
        	if(voids.length > 0 && ctx != null && ctx.get() != null){
				boolean register = voids[0];
				if(isRegistration){
					submitSync(ctx.get(), register);
				}else{
					// registerOptOut uses the static context, not the one held here.
					registerOptOut();
				}
			}
			return null;
		}
	}

	/**
	 * Helpers for splitting push notification messages into lines.
	 */
	public static class NotificationUtils {
		/**
		 * Splits msg on the two-character separator and returns count+1 parts, so a message
		 * without it gives one element. Example: "A\\nB\\n" has 2 separators and gives "A", "B"
		 * and "".
		 */
		public static String[] getLines(String msg){
			int count = getCount(msg, NOTIFICATION_LINE_SEPARATOR);
			DLog.v("Count: " + count);
			// One more slot than separators, for the text after the last separator.
			String[] retArr = new String[count + 1];
			for(int i = 0; i < count; i++){
				int index = msg.indexOf(NOTIFICATION_LINE_SEPARATOR);
				String sub = msg.substring(0, index);
				DLog.v("Line: " + sub);
				msg = msg.substring(index + NOTIFICATION_LINE_SEPARATOR.length());
				retArr[i] = sub;
			}
			// Whatever remains after the last separator, possibly "", fills the final slot.
			retArr[count] = msg;

			return retArr;
		}

		/**
		 * For a single element it returns that element; otherwise it joins elements from index 1
		 * onward, each followed by delim, so the first line is left out and a trailing delim
		 * remains. Example: "T", "a", "b" with ' ' gives "a b ". An empty array gives "".
		 */
		public static String getStringForMessage(String[] msg, char delim){
			String retVal = "";
			if(msg.length == 1){
				return msg[0];
			} else{
				for(int i = 1; i < msg.length; i++){
					retVal += msg[i] + delim;

				}
			}
			return retVal;
		}

		/**
		 *
		 * @param fullString the string to search
		 * @param findStr the segment to check
		 * @return the number of times findStr shows up in fullString
		 */
		private static int getCount(String fullString, String findStr){
			// Counts non-overlapping occurrences by jumping past each match; findStr must not be
			// empty, or lastIndex would never move forward.
			int lastIndex = 0;
			int count = 0;

			while(lastIndex != -1){

				lastIndex = fullString.indexOf(findStr, lastIndex);

				if(lastIndex != -1){
					count++;
					// Jumping by the match length stops overlapping matches from being counted
					// twice.
					lastIndex += findStr.length();
				}
			}
			return count;
		}
	}

}
