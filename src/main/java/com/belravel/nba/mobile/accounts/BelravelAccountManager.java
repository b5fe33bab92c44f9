/*
 * Keeps one process-wide sign-on session in static fields and mirrors each of them into a single
 * private SharedPreferences file. initializeBelraVelAccount restores the ticket, expiration,
 * profile, seat info, linked-account list and per-user records, migrates old storage, starts a
 * background load of the remote SSO config and registers bus handlers. Most server calls run on a
 * new thread and hand their result to callbackForSSOMethod, which updates the fields, writes
 * preferences, posts RxBus events and then calls the caller's listener. The loaded config decides
 * which features need which linked accounts and which screen initLandingPage builds. logoutSync
 * clears the same fields and keys and logs out of each linked integration; initialization must run
 * first because nearly every path reads the static context it stores.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.dranotix.presencesdk.PresenceSDK;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.TMSSOLoginEvent;
import com.belravel.common.android.bus.events.TMSSOLogoutEvent;
import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticateUserMethod;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.BeginPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.CarrierCheckMethod;
import com.belravel.nba.mobile.accounts.api.CheckAvailableMethod;
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod;
import com.belravel.nba.mobile.accounts.api.CombinedProfilePOSTMethod;
import com.belravel.nba.mobile.accounts.api.FinishPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.GetLinkedAccountsMethod;
import com.belravel.nba.mobile.accounts.api.GetSeatInfoMethod;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.api.RegisterGigyaUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterJanrainUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterSportsgroundUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterTicketmasterUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.SegmentationTicketRequest;
import com.belravel.nba.mobile.accounts.api.SegmentationTokenMethod2;
import com.belravel.nba.mobile.accounts.api.UnlinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ValidatePasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.VerifyAccountMethod;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;
import com.belravel.nba.mobile.accounts.data.CarrierCheck;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;
import com.belravel.nba.mobile.accounts.data.Personalization;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SeatInfo;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.accounts.data.UserStateRecord;
import com.belravel.nba.mobile.accounts.data.UserStateRecords;
import com.belravel.nba.mobile.accounts.data.VerifyResult;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.accounts.register.AflSSOLandingActivity;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOAuthComplete;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.analytics.events.AnalyticsProfileUpdatedEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.social.CleengManager;
import com.belravel.nba.mobile.settings.social.OneSportManager;
import com.belravel.nba.mobile.social.facebook.FacebookManager;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.veritix.VeritixManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Static holder for SSO login state: ticket, expiration, linked account list, cached profile, seat
 * info and user records. Every field is mirrored into one SharedPreferences file.
 * initializeBelraVelAccount must run first, because almost every method reads the static context it
 * stores.
 */
public class BelravelAccountManager 
{
	/*
	 * BelraVel User authentication
	 */
	
	public static String YC_AUTH_BASE_URL = "";	
	/**
	 * Filled from the sso_config_url string resource during initialization and passed to
	 * loadConfigSync on the loader thread; it is null until initialization runs.
	 */
	public static String SSO_CONFIG_URL;
	public static String SEGMENTATION_BASE_URL = "";
	public static boolean YC_ACCOUNT_ENABLED;
	/**
	 * Starts false; loadConfigSync copies ssoConfigData.v2Enabled into it only when the config's
	 * Config node has an SSOv2Disabled child, so a config without that element keeps the previous
	 * value. A true value makes a successful config load refresh a logged-in user's profile, and
	 * authenticateUser passes it to AuthenticateUserMethod.
	 */
	public static boolean SSO_V2_WORKFLOWS_ENABLED;
	/**
	 * The storage schema version. Initialization compares the stored PREFERENCE_SSO_VERSION
	 * against it; only a stored 1 gets its single auth type moved into the account list, and then
	 * 2 is written so the migration does not run again.
	 */
	public static int SSO_VERSION = 2;
	
	/**
	 * Field keys for RegistrationData entries. In the VERIFY branch of callbackForSSOMethod,
	 * KEY_FIRST_NAME, KEY_LAST_NAME, KEY_DOB, KEY_EMAIL and KEY_PASSWORD are filled from a
	 * verified account's profile before registerUser is called.
	 */
	public static final String KEY_TOKEN = "Token";
	public static final String KEY_FIRST_NAME = "FirstName";
	public static final String KEY_LAST_NAME = "LastName";
	public static final String KEY_EMAIL = "EmailAddress";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_DOB = "DOB";
	public static final String KEY_ZIP = "ZIP";
	public static final String KEY_COUNTRY_CODE = "CountryCode";
	public static final String KEY_COUNTRY_NAME = "CountryName";
	public static final String KEY_CITY = "City";
	public static final String KEY_STATE2 = "State 2";
	public static final String KEY_STATE = "State";
	public static final String KEY_CONFIRM_EMAIL = "ConfirmEmailAddress";	
	public static final String KEY_ADDRESS1 = "Address1";
	public static final String KEY_ADDRESS2 = "Address2";
	public static final String KEY_GENDER = "Gender";
	public static final String KEY_PHONE = "PhoneNumber";
	
	
	
	/*
	 * Data persistence keys
	 */
	private static final String PREFERENCES_FILE_NAME = "Belravel account manager pref file name";
	/**
	 * Every key below lives in the file named by PREFERENCES_FILE_NAME. Renaming a key string
	 * makes existing installs read the default value, such as null, false or an empty list,
	 * because data saved under the old key is no longer found.
	 */
	private static final String PREFERENCE_ACCESS_TOKEN = "Belravel account manager pref ticket";
	private static final String PREFERENCE_EXPIRATION = "Belravel account manager pref expires in";
	private static final String PREFERENCE_AUTHORIZED = "Belravel account manager pref Authorized";
	private static final String PREFERENCE_USERNAME = "Belravel account manager pref username";
	private static final String PREFERENCE_FB_IMPORT = "Belravel account manager pref has imported facebook profile";
	private static final String PREFERENCE_YINZ_ID = "Belravel account manager pref yinz id";
	/**
	 * Only checked during initialization, where it is removed if present; the live profile is
	 * stored as Gson JSON under PREFERENCE_USER_PROFILE.
	 */
	private static final String PREFERENCE_USER_PROFILE_DEPRECATED = "Belravel account manager pref user profile";
	private static final String PREFERENCE_USER_PROFILE = "Belravel account manager pref user profile v2";
	private static final String PREFERENCE_SEAT_INFO= "Belravel account manager pref ticketing info";
	private static final String PREFERENCE_AUTH_TYPE = "Belravel account manager pref authentication type";
	private static final String PREFERENCE_AUTH_LIST = "Belravel account manager pref authentication list";
	private static final String PREFERENCE_USER_RECORDS = "Belravel account manager user records";
	private static final String PREFERENCE_SSO_VERSION = "Belravel account manager pref sso version";
	/**
	 * Holds the token delivered by TMSSOLoginEvent and has no static mirror, so
	 * getTicketingAccessToken reads the file each time. It is not among the keys that logoutSync
	 * removes.
	 */
	private static final String PREFERENCE_TICKETING_TOKEN = "Belravel account manager ticketing ticket";
	
	/*
	 * int constants for requests
	 */
	public static interface AccountRequestListener
	{
		public static final int CODE_NO_AMEX_AUTH = 901;
		/**
		 * 904 reaches onFailure from getCachedUserTicket when the cached session fails
		 * AccountUtils.isSessionValid. Elsewhere the code argument is the HTTP status, so
		 * listeners can tell these 900-range codes apart from server statuses.
		 */
		public static final int CODE_YC_TICKET_EXPIRED = 904;
		
		/**
		 * callback if request succeeded. optional arguments may be provided
		 */
		public void onSuccess(AccountRequestType type, Object data);
		
		/**
		 * callback if request failed. optional code parameter may be provided to describe the reason for failure
		 * @param type
		 * @param code
		 */
		public void onFailure(AccountRequestType type, int code, SSOErrorResponse dialog_info);
	}
	
	/**
	 * Callback interface that allows customization of the default SSO login landing page
	 */
	public static interface CustomLandingPage
	{
		/**
		 * When registered through customizeLandingPage, initLandingPage returns whatever this
		 * gives back without looking at the promo type, so every landing screen choice, including
		 * a null result, comes from the handler.
		 */
		public Intent init(Context context, String featureId, YCUrl ycUrl, boolean isEmbedded);
	}
	
	/**
	 * Carries a dialog-style title next to the RuntimeException message; getTitle returns the
	 * title exactly as it was given to the constructor.
	 */
	public static class ObservableAuthException extends RuntimeException
	{
		private String title;
		
		public ObservableAuthException(String title, String msg)
		{
			super(msg);
			this.title = title;
		}
		
		public String getTitle()
		{
			return this.title;
		}
	}
	

	/*
	 * private data
	 */
	private static String accessTicket;
	/**
	 * accessTicket, tokenExpiration and authenticated are written together by setAuthInfo and
	 * cleared together by logoutSync. AccountUtils.isSessionValid judges the ticket and expiration
	 * pair, while the authenticated flag gates the linked-account, profile and segment requests.
	 */
	private static String tokenExpiration;
	private static boolean authenticated;
	
	/**
	 * Not null once initialization has run: getStoredUserProfile substitutes an empty ProfileData
	 * and logoutSync assigns a new one. updateStoredUserProfile relies on this when it merges into
	 * the object.
	 */
	private static ProfileData userProfile;
	/**
	 * Replaced as a whole by setLatestSeatInfo after a GET_SEAT_INFO success; it is empty rather
	 * than null after initialization or logout.
	 */
	private static SeatInfo latestSeatInfo;
	private static String username;
	private static String yinzId;
	
	/**
	 * Assigned by initializeBelraVelAccount and then used for every preferences read and write,
	 * for activity launches and inside the bus handlers. Before initialization it is null, and
	 * those paths throw.
	 */
	private static Context context;
	/**
	 * The deprecated single-account type. Current logins set it to NONE and put the real type into
	 * authList, but logoutSync still checks it beside authList when it decides which integrations
	 * to log out.
	 */
	@Deprecated
	private static AuthenticationType authType;
	/**
	 * The linked account types, loaded by getStoredAuthedUserAccounts. isFeatureAuthenticated and
	 * isAccountLinked read it; the add, remove and set helpers change it and then re-serialize the
	 * whole list to PREFERENCE_AUTH_LIST.
	 */
	private static AuthedUserAccounts authList;
	/**
	 * Written only by the TMSSOLogoutEvent handler, which reads the list fresh from preferences
	 * instead of using authList.
	 */
	private static AuthedUserAccounts accounts;
	/**
	 * A map from yinz id to that user's record, so terms acceptance stays per user; logoutSync
	 * does not remove it, so records outlive a logout.
	 */
	private static UserStateRecords userStateRecords;
	/**
	 * The cached segmentation token. getSegmentationTokenObservable reuses it while issue time
	 * plus refresh interval is later than now. It is set to null after logins, links, unlinks,
	 * profile updates and logout so that the next request fetches a token for the new auth state.
	 */
	private static SegmentationToken token;
	
	/**
	 * Holds the stored schema version read during initialization; after migration it equals
	 * SSO_VERSION.
	 */
	private static int current_version = 0;

	/**
	 * Null until loadConfigSync parses a successful response on the loader thread. While it is
	 * null, most config getters return empty objects built from an empty Node, and getWorkflow and
	 * getFeatureWorkflowConfig return null.
	 */
	private static SSOConfigData ssoConfigData;
	private static boolean DEBUG = false;
	public static boolean EXPIRE_DEBUG = false;

	/**
	 * Set by customizeLandingPage; while it is non-null it takes over initLandingPage entirely.
	 */
	private static CustomLandingPage customLandingPageHandler = null;
	
	//indicates if any feature that requires auth to be present will be authed under current runtime conditions
	public static boolean ANY_FEATURE_AUTHED_IF_USER_AUTHED;
	/**
	 * loadConfigSync sets this to true when the config request fails and back to false when it
	 * succeeds.
	 */
	public static boolean DONT_SHOW_LOGIN_IN_SETTINGS = false;
	
/**
 * 
 * INITIALIZATION
 * 	
 */

	private static ArrayList<Personalization> personalizations = new ArrayList<>();
	
	/**
	 * The steps run in a required order. The static context is stored before any helper that reads
	 * it, authList is loaded before the migration adds to it, and the ONESPORT check runs on the
	 * migrated list. The config load then starts on its own thread and the bus handlers are
	 * registered last. A second call registers the handlers again, so each event would be handled
	 * twice.
	 */
	public static void initializeBelraVelAccount(Context context)
	{
		//initialize properties and store context to use for persistance (SharedPrefs)
		BelravelAccountManager.context = context;
		YC_ACCOUNT_ENABLED = true;
		YC_AUTH_BASE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "signon_server_url"));
		SSO_CONFIG_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "sso_config_url"));
		SEGMENTATION_BASE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "segmentation_server_url"));
		// Mode 0 is Context.MODE_PRIVATE, the mode the other helpers pass by name, so every method
		// opens the same private file.
		SharedPreferences appPrefs = BelravelAccountManager.context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		
		//populate settings from stored data from our last login/usage session
		accessTicket = appPrefs.getString(PREFERENCE_ACCESS_TOKEN, null);
		yinzId = appPrefs.getString(PREFERENCE_YINZ_ID, null);
		tokenExpiration = appPrefs.getString(PREFERENCE_EXPIRATION, null);
		authenticated = appPrefs.getBoolean(PREFERENCE_AUTHORIZED, false);
		// The default is "" rather than null, matching what logoutSync assigns, so getUserName
		// returns null only if a null name was stored.
		username = appPrefs.getString(PREFERENCE_USERNAME, "");

		
		//delete the old deprecated profile if it exists, load the new
		if(appPrefs.contains(PREFERENCE_USER_PROFILE_DEPRECATED))
		{
			SharedPreferences.Editor editor = appPrefs.edit();
			editor.remove(PREFERENCE_USER_PROFILE_DEPRECATED);
			// commit writes synchronously, so the old profile key is gone from disk before the
			// current profile is read on the next line.
			editor.commit();
			DLog.v("Profile", "Found old profile and deleting");
		}
		userProfile = getStoredUserProfile(BelravelAccountManager.context);
		latestSeatInfo = getStoredSeatInfo(BelravelAccountManager.context);

		if(appPrefs.contains(PREFERENCE_AUTH_TYPE))
		{
			// valueOf throws IllegalArgumentException if the stored name is not an
			// AuthenticationType constant. The NONE default is only reached when the key holds a
			// null value, because contains has already confirmed that the key exists.
			authType = AuthenticationType.valueOf(appPrefs.getString(PREFERENCE_AUTH_TYPE, AuthenticationType.NONE.name()));
		}

		// Must run before the migration block, because addAuthedUserAccount appends to authList
		// and would throw on a null list.
		authList = getStoredAuthedUserAccounts(BelravelAccountManager.context);
		userStateRecords = getStoredUserRecords();
		
		
		
		//see if old SSO version and migrate
		current_version = appPrefs.getInt(PREFERENCE_SSO_VERSION, 0);
		DLog.v("YCAuth|Migration", "SSO Version: " + current_version);
		if(current_version < SSO_VERSION)
		{
			//doMigration again if old/no version stored
			DLog.v("YCAuth|Migration", "Found old SSO version, upgrading");
			// Only version 1 stored a single auth type; a stored 0 has nothing to move.
			if(current_version == 1)
			{
				//old sso version allowed only 1 account, now allows many
				if(authType != null && authType != AuthenticationType.NONE)
				{
					addAuthedUserAccount(context, authType);
					setAuthType(context, AuthenticationType.NONE);
				}
			}
			// Writing the version with commit marks the migration as done, so the next launch
			// takes the up-to-date branch.
			current_version = SSO_VERSION;
			SharedPreferences.Editor editor = appPrefs.edit();
			editor.putInt(PREFERENCE_SSO_VERSION, SSO_VERSION);
			editor.commit();
		}
		else
		{
			DLog.v("YCAuth|Migration", "SSO version up to date");
		}
		

		
		
		//oneSport disabled
		if(isAccountLinked(AuthenticationType.ONESPORT))
		{
			DLog.v("SSO", "Logging user out because they have a deprecated ONESPORT login");
			logoutSync(BelravelAccountManager.context);
		}
		else
		{
			AccountUtils.printAuthData("BelraVel Auth", accessTicket, tokenExpiration, false);
			if(authenticated) AccountUtils.isSessionValid(accessTicket, tokenExpiration);
		}
		
		// ssoConfigData stays null until a load succeeds, so calling initialization again starts
		// another fetch only when no config has been parsed yet.
		if (ssoConfigData == null) 
        {
        	DLog.v("SSO|YCAuth", "Loading SSO config file, updating user data");
        	loadConfig();
        }

		setupTMTrueSSO();

	}

	/**
	 * Subscribes to Ticketmaster single sign-on bus events. Each call adds new subscribers, so
	 * calling initializeBelraVelAccount twice handles every event twice.
	 */
	private static void setupTMTrueSSO() {

		// Reads the linked list from preferences. With more than one account linked, only the
		// ticketing link is removed; with exactly one, the whole session logs out; with none,
		// nothing happens. For example, [FACEBOOK, TICKETMASTER_ARCHTICS] leads to unlinkTMtoSSO,
		// while [TICKETMASTER_ARCHTICS] alone leads to logoutSync.
		RxBus.getInstance().register(TMSSOLogoutEvent.class, new Action1<TMSSOLogoutEvent>() {
			@Override
			public void call(TMSSOLogoutEvent tmssoLogoutEvent) {
				accounts = getStoredAuthedUserAccounts(context);

				if (accounts != null && accounts.size() > 0) {
					if (accounts.size() > 1) {
						TicketmasterPresSSOLoginActivity.unlinkTMtoSSO();
					} else {
						logoutSync(context);
					}
				}
			}
		});

		RxBus.getInstance().register(TMSSOLoginEvent.class, new Action1<TMSSOLoginEvent>() {
			@Override
			public void call(TMSSOLoginEvent tmssoLoginEvent) {
				String tmLoginToken = tmssoLoginEvent.getToken();
				YCUrl tmSSOFeatureUrl = tmssoLoginEvent.getYCUrl();

				// The token is persisted before the login activity is built, so it can be read
				// through getTicketingAccessToken whether or not the activity is started below.
				setTicketingAccessToken(context,tmLoginToken);

				String featureId = tmssoLoginEvent.getFeatureId();
				boolean embedded = tmssoLoginEvent.isEmbeddedMode();
				boolean hostLogin = tmssoLoginEvent.isHostLogin();

				Intent i = new Intent(context, TicketmasterPresSSOLoginActivity.class);

				i.putExtra("TM PRESENCE SSO feature embedded", embedded);
				i.putExtra("TM PRESENCE SSO host login", hostLogin);


				SSOConfigData.Workflow configWorkflow;
				// With a feature id, the workflow type comes from that feature's promo config,
				// which is an empty PromoConfig when the feature is not listed.
				// getFeatureWorkflowConfig then falls back to the global workflow of that type.
				// Without a feature id, the global TICKETMASTER_PRESENCE workflow is used
				// directly.
				if (!TextUtils.isEmpty(featureId)){
					configWorkflow = getFeatureWorkflowConfig(featureId,SSOConfigData.WorkflowType.fromString(
							getLandingPromoConfig(featureId).promoType.toString()));
				}
				else configWorkflow = getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER_PRESENCE);

				// Only a workflow that has a type and a login step with extraData adds extras. The
				// two Boolean casts require the config parser to have stored those entries as
				// Boolean values.
				if (configWorkflow != null && configWorkflow.type != null)
				{
					SSOConfigData.WorkflowStepConfig loginConfig = configWorkflow.getStepConfig("login");
					if (loginConfig != null && loginConfig.extraData != null) {
						if (loginConfig.extraData.containsKey("loggedInToHostErrorTitle")) {
							i.putExtra("TM PRESENCE SSO ERROR TITLE", (String) loginConfig.extraData.get("loggedInToHostErrorTitle"));
						}
						if (loginConfig.extraData.containsKey("loggedInToHostErrorMessage")) {
							i.putExtra("TM PRESENCE SSO ERROR MSG", (String) loginConfig.extraData.get("loggedInToHostErrorMessage"));
						}
						if (loginConfig.extraData.containsKey("loggedInToHostShowLogoutButton")) {
							i.putExtra("TM PRESENCE SSO SHOW LOGOUT BUTTON", ((Boolean) loginConfig.extraData.get("loggedInToHostShowLogoutButton")).booleanValue());
						}
						if (loginConfig.extraData.containsKey("allowHostLogin")) {
							i.putExtra("TM PRESENCE ALLOW HOST LOGIN", ((Boolean) loginConfig.extraData.get("allowHostLogin")).booleanValue());
						}
					}
				}

				if (!TextUtils.isEmpty(tmLoginToken))
				{
					Log.d("checkLogout YCMgr", "Token received");
					i.putExtra("TM PRESENCE SSO TOKEN", tmLoginToken);
				}

				if (tmSSOFeatureUrl != null){
					Log.d("checkLogout YCMgr", "YCUrl is: " + tmSSOFeatureUrl.toStringUrl());
					i.putExtra("TM PRESENCE SSO Feature url", tmSSOFeatureUrl);
				}

				if (context != null)
				{
					Log.d("checkLogout YCMgr", "launching activity");

					// FLAG_ACTIVITY_NEW_TASK is needed because the stored context is not an
					// Activity, and Android requires that flag when an activity is started from
					// such a context.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		});

	}

	/**
	 * Reads the file directly on each call; it returns null until a TMSSOLoginEvent has stored a
	 * token.
	 */
	public static String getTicketingAccessToken(Context context) {

		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		return appPrefs.getString(PREFERENCE_TICKETING_TOKEN,null);
	}

	public static void setTicketingAccessToken(Context context, String ticketingAccessToken) {

		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		// apply updates the in-memory preferences at once and writes to disk asynchronously, so a
		// following getTicketingAccessToken in the same process sees the new value.
		appPrefs.edit().putString(PREFERENCE_TICKETING_TOKEN,ticketingAccessToken).apply();
	}

	/**
	 * One background thread loads the config and then the personalizations, one after the other.
	 * Personalizations are fetched whether or not the config load succeeded, and
	 * UserSSOConfigLoadedEvent is posted from this thread before they start.
	 */
	private static void loadConfig()
    {
    	new Thread()
		{
	 		public void run() 
	 		{
				loadConfigSync(SSO_CONFIG_URL);
				loadPersonalizationsSync();
	 		}
		}.start();
    }


	
/**
 * 
 * PUBLIC API USEFUL METHODS
 *	
 */
	
	private static void loadUserData()
	{
		// Passes a null listener, so the profile reaches the app only through the
		// GET_COMBINED_PROFILE branch of callbackForSSOMethod, which stores it and posts
		// UserProfileLoadedEvent. Nothing happens when the user is not authenticated.
		getBasicUserProfile(null);
	}

	/**
	 * Same as the no-argument form, but asks the combined profile call only for the listed fields;
	 * callbackForSSOMethod uses this with just "id_global" for some ticketing logins.
	 */
	private static void loadUserData(ArrayList<String> required_fields)
	{
		getBasicUserProfile(null, required_fields);
	}
	
	
	/**
	 * Returns the cached token without fetching; it is null before the first fetch and after any
	 * reset, and it may be past its refresh interval.
	 */
	public static SegmentationToken getSegmentationToken()
	{
		return token;
	}
    
    /**
     * Config.CANNED forces true. The request methods in this class check the authenticated field
     * directly, so canned mode does not let profile or linked-account requests through.
     */
    public static boolean isUserAuthenticated() 
    {
    	if(Config.CANNED) return true;
        return authenticated;
    }
    
    public static SeatInfo getSeatInfo()
    {
    	return latestSeatInfo;
    }
    
    public static ProfileData getStoredUserProfile()
    {
    	return userProfile;
    }
    
    @Deprecated
    public static String getUserName()
    {
    	return username;
    }

    //returns user full name, and if not available, user email, and if not available "" (never null)
    public static String getBestDisplayName()
    {
    	String full_name = getUserFullName();
    	String email = getUserEmail();
    	
    	if(TextUtils.isEmpty(full_name))
    	{
    		if(!TextUtils.isEmpty(email))
    		{
    			return email;
    		}
    		else
    		{
    			return "";
    		}
    	}
    	
    	return full_name;
    }
    
    public static String getUserFullName()
    {
    	// With a profile, the name is built from the non-empty parts; first "Ann" with an empty
    	// last name gives "Ann".
    	if(userProfile == null) return "";
    	
    	String full_name = "";
    	
    	String first_name = userProfile.getFirst();
    	String last_name = userProfile.getLast();
    	
    	if(!TextUtils.isEmpty(first_name)) full_name += first_name;
    	
    	if(!TextUtils.isEmpty(last_name)) full_name += " " + last_name;
    	
    	return full_name;
    }
    
    public static String getUserFirstName()
    {
    	// Returns "" only when no profile object exists; otherwise the stored value is passed
    	// through as is, whereas getUserEmail turns a null value into "".
    	if(userProfile == null) return "";
    	
    	return userProfile.getFirst();
    }
    
    public static String getUserLastName()
    {
    	if(userProfile == null) return "";
    	
    	return userProfile.getLast();
    }
    
    public static String getUserEmail()
    {
    	if(userProfile == null) return "";
    	
    	return userProfile.getEmail() != null ? userProfile.getEmail() : "";
    }
    
    /**
     * Abbreviates the last name to its first letter, upper-cased, followed by a dot. For example,
     * first "Ann" and last "lee" give "Ann L.", and a null last name leaves just "Ann".
     */
    public static String getCustomUserName()
    {
    	if(userProfile == null) return "";
    	
    	String display_name = "";
    	
    	String firstName = userProfile.getFirst();
    	String lastName = userProfile.getLast();
    	
    	if(firstName != null) display_name = firstName;
    	if(lastName != null)
    	{
    		if(!lastName.isEmpty())
    		{
    			display_name += " " + lastName.substring(0, 1).toUpperCase() + ".";
    		}
    		else
    		{
    			display_name += " " + lastName;
    		}
    	}
    	
    	return display_name;
    }
    
    /**
     * A null profile or a null stored ticketing id both produce "", so callers can test with
     * isEmpty alone.
     */
    public static String getTicketingID()
    {
    	if(userProfile == null) return "";
    	
    	return userProfile.getTicketingID() != null ? userProfile.getTicketingID() : "";
    }
    
    @Deprecated
    public static AuthenticationType getAuthType()
    {
    	return authType;
    }
    
    /**
     * The raw cached ticket, which may be null or expired; only getCachedUserTicket checks it
     * against the expiration.
     */
    public static String getCachedAccessTicket()
    {
    	return accessTicket;
    }
    
    public static String getAccessTicketExpiration()
    {
    	return tokenExpiration;
    }
    
    
    //SSO Configuration publics
    private static void loadConfigSync(String url)
    {
    	// Runs on the loader thread and blocks on the network. A parse that yields null is
    	// replaced by an empty Node, so SSOConfigData is built on every successful response.
    	Connection conn = ConnectionFactory.getConnectionNoParameters(url);
		if(conn.successfulResponse() == true)
		{
			DLog.v("SSO|YCAuth", "Successfully loaded SSO config");

			Node root_node = NodeFactory.nodeFromBytes(conn.data);
			
			if(root_node == null) root_node = new Node();
			ssoConfigData = new SSOConfigData(root_node);
			
			Node config_node = root_node.getChildWithName("Config");
			// SSO_V2_WORKFLOWS_ENABLED is only touched when the SSOv2Disabled element is present;
			// a config without it keeps whatever value was already set.
			if(config_node.hasChildWithName("SSOv2Disabled")) 
			{
				SSO_V2_WORKFLOWS_ENABLED = ssoConfigData.v2Enabled;
			}

			DLog.v("SSO", "FOund SSO v2 ENABLED: " + SSO_V2_WORKFLOWS_ENABLED);
			DONT_SHOW_LOGIN_IN_SETTINGS = false;
		}
		else
		{
			DLog.v("SSO|YCAuth", "Failure loading SSO config file");
			DONT_SHOW_LOGIN_IN_SETTINGS = true;
		}
		
		//refresh the user profile when v2 workflows are on and the user is logged in
		if(SSO_V2_WORKFLOWS_ENABLED)
		{
			if(authenticated == true) 
			{
				DLog.v("SSO", "Loading user data");
				loadUserData();
			}
		}

		// Posted after both success and failure, from the loader thread, so subscribers that react
		// on the UI thread must switch to it themselves.
		RxBus.getInstance().post(new UserSSOConfigLoadedEvent());
		
    }

	/**
	 * The URL joins the config base URL and personalizations path resources and then adds
	 * ConnectionFactory's default query parameters. The call uses OkHttp's blocking execute on the
	 * loader thread; an IOException is printed and leaves the list as it was. Each successful load
	 * appends to the list, so a repeated load appends again.
	 */
	private static void loadPersonalizationsSync(){
		String url_as_string = ConnectionFactory.addQueryParameters(context.getString(com.belravel.nba.jazz.R.string.config_base_url)+ context.getString(com.belravel.nba.jazz.R.string.PERSONALIZATIONS_CONFIG), ConnectionFactory.DEFAULT_PARAMETERS);
		OkHttpClient client = OkConnectionFactory.getCachedClient();

		Request request = new Request.Builder().url(url_as_string).build();
		Response response;
		try {
			response = client.newCall(request).execute();
			if(response.isSuccessful()){
				Node root_node = NodeFactory.nodeFromBytes(response.body().bytes());

				List<Node> personalization_nodes = root_node.getChildrenWithName("Personalization");

				for(Node n: personalization_nodes){
					personalizations.add(new Personalization(n));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the same list instance that the loader thread fills, so it can be empty until that
	 * thread has finished.
	 */
	public static ArrayList<Personalization> getPersonalizations(){
		return personalizations;
	}
    
    public static SSOConfigData getSSOConfig()
    {
    	// Never null: before a config is loaded, each call builds a new empty SSOConfigData from
    	// an empty Node.
    	return ssoConfigData != null ? ssoConfigData : new SSOConfigData(new Node());
    }
    public static SSOConfigData.AuthAccount getAuthAccountConfig(AuthenticationType type)
    {
    	// Once the config is loaded, the result of getAuthAccount is returned unchanged; before
    	// then, a new empty AuthAccount is built.
    	return ssoConfigData != null ? ssoConfigData.getAuthAccount(type) : new SSOConfigData.AuthAccount(new Node());
    }
    
    public static Observable<SSOConfigData.PromoConfig> getPromoConfigObservable(final String featureId)
    {
		// The promo config is looked up when the Observable is subscribed, not when it is created,
		// so a late subscription sees a config that has loaded in the meantime.
		return Observable.create(new Observable.OnSubscribe<SSOConfigData.PromoConfig>() {
			@Override
			public void call(Subscriber<? super SSOConfigData.PromoConfig> subscriber) {
				
				subscriber.onNext(getLandingPromoConfig(featureId));
				subscriber.onCompleted();

			}
		});
    }
    
    public static Observable<SSOConfigData.Workflow> getWorkflowObservable(final SSOConfigData.WorkflowType workflow_type)
    {
    	// fromCallable runs getWorkflow on the subscribing thread; a missing workflow is emitted
    	// as a null item, which RxJava 1 allows.
    	return Observable.fromCallable(new Callable<SSOConfigData.Workflow>() {
			@Override
			public SSOConfigData.Workflow call() throws Exception {

				return getWorkflow(workflow_type);
			}
		});
    }
    
    public static SSOConfigData.SSOFeature getFeatureConfig(String featureId)
    {
    	// Example: for featureId "tickets" with no entry in features, the result is a new empty
    	// SSOFeature rather than null.
    	return ssoConfigData != null && ssoConfigData.features.get(featureId) != null ? ssoConfigData.features.get(featureId) : new SSOConfigData.SSOFeature(new Node());
    }
    
    public static SSOConfigData.PromoConfig getLandingPromoConfig(String key)
    {
    	return ssoConfigData != null && ssoConfigData.promos.get(key) != null ? ssoConfigData.promos.get(key) : new SSOConfigData.PromoConfig(new Node());
    }
    
    /**
     * Unlike the other getters, this returns null when the config or the workflow is missing, so
     * callers such as the login handler check for null.
     */
    public static SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType key)
    {
    	String type_str = SSOConfigData.WorkflowType.toString(key);
    	return ssoConfigData != null && ssoConfigData.workflows.get(type_str) != null ? ssoConfigData.workflows.get(type_str) : null;
    }
    
    /**
     * Returns null when no config is loaded or when the feature has no featureWorkflows entry at
     * all. If the feature has an entry but none for this type, the global workflow of that type is
     * returned, which may itself be null.
     */
    public static SSOConfigData.Workflow getFeatureWorkflowConfig(String featureId, SSOConfigData.WorkflowType key)
    {
    	String type_str = SSOConfigData.WorkflowType.toString(key);
    	return ssoConfigData != null && ssoConfigData.featureWorkflows.get(featureId) != null 
    			? ssoConfigData.featureWorkflows.get(featureId) != null && ssoConfigData.featureWorkflows.get(featureId).get(type_str) != null ? ssoConfigData.featureWorkflows.get(featureId).get(type_str) : ssoConfigData.workflows.get(type_str) : null;
    }
    
    /**
     * True only for a feature in the config that lists at least one required or one optional
     * account; an unlisted feature, or a config that has not loaded, gives false.
     */
    public static boolean isSSOFeature(String featureId)
    {
    	if(ssoConfigData == null) 
    	{
    		DLog.v("SSO", "ssoConfigData is null");
    		return false;
    	}
    	
    	SSOConfigData.SSOFeature feature = ssoConfigData.features.get(featureId);
    	
    	if(feature == null) 
    	{
    		return false;
    	}
		
    	return feature != null && (feature.requiredAccounts.size() > 0 || feature.optionalAccounts.size() > 0) ? true : false;
    }
    
    /**
     * Checks in order. If any account is required, all of them must be in authList and the
     * optional list is not consulted. Otherwise one linked optional account is enough. Failing
     * that, ANY_FEATURE_AUTHED_IF_USER_AUTHED falls back to the login state. For example, required
     * [A, B] with authList [A] gives false, and optional [A, C] with authList [C] gives true.
     */
    public static boolean isFeatureAuthenticated(String featureId)
    {
    	if(ssoConfigData == null) return false;
    	
    	SSOConfigData.SSOFeature feature = ssoConfigData.features.get(featureId);
    	
    	DLog.v("SSO", "Checking if feature is authed.  FOund feature: " + (feature != null) + " for key: " + featureId);
    	
    	if(feature == null) return false;
    	
    	if(feature.requiredAccounts.size() > 0)
    	{
    		for(SSOConfigData.AuthAccount account : feature.requiredAccounts)
    		{
    			if(authList.contains(account.type) == false) return false;
    		}

    		//at this point we know the user must have all of the necessary required accounts to view this feature
    		return true;
    	}
    	
    	if(feature.optionalAccounts.size() > 0)
    	{
			DLog.v("SSO", "Found multiple optional accounts");
    		for(SSOConfigData.AuthAccount account : feature.optionalAccounts)
    		{
    			if(authList.contains(account.type))
    			{
    				DLog.v("SSO", "Found authed account for account type: " + account.type);
    				return true;
    			}
    		}
    	}
    	
    	if(ANY_FEATURE_AUTHED_IF_USER_AUTHED) return isUserAuthenticated() ? true:false;
    	
    	return false;
    }

    /**
     * Returns false while authList is null, which is only the case before initialization loads it.
     */
    public static boolean isAccountLinked(AuthenticationType type)
    {
    	DLog.v("SSO", "Checking linked account status for: " + type);
    	if(authList == null)
    	{
    		DLog.v("SSO", "SSO authList is null, returning false for linked account");
    		return false;
    	}
    	
    	boolean result = authList.contains(type);
    	
    	for(AuthenticationType temp : authList)
    	{
    		DLog.v("SSO", "SSO authList contents: " + temp.name());
    	}
    	
    	DLog.v("SSO", "Found SSO account [" + type.name() + "] linked: " + result);
    	
    	return result;
    }

    
    //Tnc publics
	//userStateRecords is a map of yinz id to user state record.  so try to get yinz id, get record, and see if accepted Tnc for particular feature
	public static boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType featureType)
	{
		// A feature type that requiresTnCs does not report as needing terms counts as accepted;
		// otherwise the current yinz id's stored record decides.
		switch (featureType)
		{
		default:
			if(!requiresTnCs(Config.APP_ID, featureType))return true;
			else return userHasAcceptedTnCs(getYinzId(), featureType);
		}
	}


	private static boolean requiresTnCs(String appId, SSOConfigData.SSOFeatureType loyaltyType) {

		return false;
	}

	//yinz id is the user record key
	private static boolean userHasAcceptedTnCs(String yinzId, SSOConfigData.SSOFeatureType featureType)
    {
    	// Returns false for an empty yinz id, for a missing record and for a record with no terms
    	// state for this feature type; only a stored state can yield true.
    	DLog.v("SSO|Loyalty", "Checking loyalty T&C's for yinzId: " + yinzId);
    	if(yinzId == null || yinzId.equals("")) 
	    {
	    	DLog.v("SSO|Loyalty", "yinz id is null or empty");
	    	return false;
	    }
    	
    	UserStateRecord record = getUserRecord(yinzId);
    	
    	if(record != null)
    	{
    		DLog.v("SSO|Loyalty", "Found user record in tnc check");
    		UserStateRecord.TermsState term_state = record.termsAndConditionsMap.get(featureType);

			if(term_state != null){
				return term_state.hasAccepted;
			}else{
				return false;
    		}
    	}

    	return false;
    }
    
    
    /**
     * Looks up the record for a yinz id in the map loaded at initialization; a key with no record
     * gives null.
     */
    private static UserStateRecord getUserRecord(String key)
    {
    	if(userStateRecords == null)
    	{
    		getStoredUserRecords();
    	}
    	
    	UserStateRecord record = userStateRecords.get(key);
    	DLog.v("SSO|Loyalty", "UserStateRecord for user ("+key+") found: " + (record != null));
    	return record;
    }
    
    
	public static void getCachedUserTicket(AccountRequestListener listener, boolean in_background)
    {
    	// Same as the three-argument form with confirm_against_server false.
    	getCachedUserTicket(listener, in_background, false);
    }
    
	/**
	 * Returns the user's cached AuthTicketInfo used for authed API calls, or logs the user out if the cached session is no longer valid.
	 * @param listener
	 * @param in_background	unused
	 * @param confirm_against_server unused
	 */
	public static void getCachedUserTicket(final AccountRequestListener listener, boolean in_background, boolean confirm_against_server)
	{
		// Runs synchronously on the caller's thread and needs a non-null listener. An invalid
		// session is logged out before onFailure is called with CODE_YC_TICKET_EXPIRED, so the
		// listener already sees the logged-out state.
		if(AccountUtils.isSessionValid(accessTicket, tokenExpiration))
		{
			DLog.v("YCAuth", "Found valid YC ticket: \nExpiration: " + tokenExpiration);
			listener.onSuccess(AccountRequestType.AUTHENTICATE, new AuthTicketInfo(accessTicket, tokenExpiration, true, false, false));
		}
		else
		{
			DLog.v("SSO|YCAuth", "YC Ticket Not Valid, logging user out");
			logoutSync(context);
			listener.onFailure(AccountRequestType.AUTHENTICATE, AccountRequestListener.CODE_YC_TICKET_EXPIRED, new SSOErrorResponse(new Node(), -1, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
			return;
		}

    }
	
	
	public static Observable<SSOErrorResponse> getRegisterTicketmasterUserResponseObservable(final RegistrationData data)
	{
		// Emits null on success or the error response on failure, then completes; onError is not
		// called, so subscribers test the item for null. The emission happens on the worker thread
		// started by registerTicketmasterUser. With YC_ACCOUNT_ENABLED false, the listener is
		// never called, so nothing is emitted.
		return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
			@Override
			public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
				
				AccountRequestListener listener = new AccountRequestListener() {
					@Override
					public void onSuccess(com.belravel.nba.mobile.accounts.api.AccountRequestType type, Object data)
					{
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
					
					@Override
					public void onFailure(com.belravel.nba.mobile.accounts.api.AccountRequestType type, int code, SSOErrorResponse dialog_info)
					{
						subscriber.onNext(dialog_info);
						subscriber.onCompleted();
					}
				};
				
				registerTicketmasterUser(listener, data);
			}
		});
	}
	
	public static Observable<SSOErrorResponse> getRegisterSportsgrpundUserResponseObservable(final RegistrationData data)
	{
		// Same contract as the register observable above. After completing, a success also posts
		// UserSSOEvent(true), so the subscriber hears of it before bus listeners do.
		return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
			@Override
			public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
				
				AccountRequestListener listener = new AccountRequestListener() {
					@Override
					public void onSuccess(com.belravel.nba.mobile.accounts.api.AccountRequestType type, Object data)
					{
						subscriber.onNext(null);
						subscriber.onCompleted();
						RxBus.getInstance().post(new UserSSOEvent(true));
					}
					
					@Override
					public void onFailure(com.belravel.nba.mobile.accounts.api.AccountRequestType type, int code, SSOErrorResponse dialog_info)
					{
						subscriber.onNext(dialog_info);
						subscriber.onCompleted();
					}
				};
				
				registerSportsgroundUser(listener, data);
			}
		});
	}
	
	public static Observable<Boolean> getCarrierCheckObservable()
	{
		// Runs the carrier check on the subscribing thread and emits true only for a non-null
		// resource whose check passed; a missing resource counts as false.
		return Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				CarrierCheckMethod method = new CarrierCheckMethod();
				SSORestMethodResult<CarrierCheck> result = method.execute();
				
				CarrierCheck carrier_cehck_data = result.getResource();
				return (carrier_cehck_data != null && carrier_cehck_data.isCheckPassed()) ? true : false;
			}
		});
	}
	
	public static Observable<SegmentationToken> getSegmentationTokenObservable()
	{
		DLog.v("YCAuth|Segmentation", "device id is available, calling token");
		// Returns the cached token, possibly null, while the config is missing or the advertising
		// id is empty, and returns null when segmentation is disabled. Otherwise the cached token
		// is reused while it is fresh, or a new one is fetched. A logged-in user first obtains a
		// ticket for it; a logged-out user gets one only if useSegmentationTokenWhenLoggedOut is
		// set.
		return Observable.fromCallable(new Callable<SegmentationToken>() {
			@Override
			public SegmentationToken call() throws Exception {
				
				if(ssoConfigData == null)
		        {
		        	DLog.v("SSO|YCAuth|Segmentation", "Loading SSO config file, updating user data");
		        	return token;
		        }
		    	
		    	if (TextUtils.isEmpty(AnalyticsManager.advertisingId)) return token;
		    	
		    	
		    	// DEFAULT_HEADERS is shared, so this header stays on later requests built by
		    	// ConnectionFactory, not just the segmentation calls.
		    	ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-DeviceId", AnalyticsManager.advertisingId);
		    	
		    	//check segmentation token is enabled
		    	if ( ssoConfigData != null && ssoConfigData.segmentationTokenEnabled )
		    	{
		    		boolean current_valid = false;
		    		
		    		if(token != null)
		    		{
		    			DLog.v("YCAuth|Segmentation", "token not null" + token.toString());
		    			
		    			// Both values are in milliseconds, as they are compared with
		    			// currentTimeMillis. Example: issue time 1,000,000 with interval 600,000
		    			// keeps the token until 1,600,000 ms.
		    			if((token.getIssueTime() + token.getRefreshInterval()) > System.currentTimeMillis())
		    			{
		    				DLog.v("YCAuth|Segmentation", "using existing token" + token.toString());
		    				current_valid = true;
		    			}
		    		}
		    		
		    		if(current_valid == false)
		    		{	
		    			// If the ticket request yields no resource, the token request is still
		    			// made with this empty ticket.
		    			String ticket = "";
		    			if(isUserAuthenticated())
		    			{
		    				SegmentationTicketRequest segTicketRequest = new SegmentationTicketRequest();
			    			SSORestMethodResult<SegmentationTicket> ticket_result = segTicketRequest.execute();
			    			SegmentationTicket ticket_data = ticket_result.getResource();
			    			if(ticket_data != null) ticket = ticket_data.ticket;
			    			
			    			DLog.v("YCAuth|Segmentation", "got segmentation ticket");
			    			
			    			SegmentationTokenMethod2 segmentationMethod = new SegmentationTokenMethod2(ticket);
			    			SSORestMethodResult<SegmentationToken> result = segmentationMethod.execute();
			    			
			    			token = result.getResource();
			    			return token;
		    			}
		    			else
		    			{
		    				if(ssoConfigData.useSegmentationTokenWhenLoggedOut == true)
		    				{
		    					SegmentationTokenMethod2 segmentationMethod = new SegmentationTokenMethod2(ticket);
				    			SSORestMethodResult<SegmentationToken> result = segmentationMethod.execute();
				    			
				    			token = result.getResource();
				    			return token;
		    				}
		    			}
		    		}
		    		else
		    		{
		    			return token;
		    		}
		    	}
		    	
		    	return null;
			}
		});
	}
	
	public static Observable<String> getSegmentationTokenStringObservable()
	{
		DLog.v("YCAuth|Segmentation", "device id null? " + AnalyticsManager.advertisingId);
		// A null token is mapped to the token string of an empty SegmentationToken, so subscribers
		// get that value instead of null.
		return getSegmentationTokenObservable().map(new Func1<SegmentationToken, String>() {
			@Override
			public String call(SegmentationToken token)
			{
				if(token == null)
				{
					DLog.v("YCAuth|Segmentation", "seg token null");
					return new SegmentationToken(new Node()).getToken();
				}
				DLog.v("YCAuth|Segmentation", "seg token not null");
				return token.getToken();
			}
		});
	}
	
	public static Observable<ProfileData> getProfileSegmentObservable(final String segment)
	{
		DLog.v("YCAuth|SSO", "getProfileSegmentObservable");
		return Observable.create(new Observable.OnSubscribe<ProfileData>() {
			@Override
			public void call(final Subscriber<? super ProfileData> subscriber) {
				
				// A success emits the profile, or null when the resource is missing, and then
				// completes. A failure calls onError with the message from SSOErrorResponse's
				// static errorMessage field, not from dialog_info. If the user is not
				// authenticated, getProfileSegment returns without calling the listener and
				// nothing is emitted.
				AccountRequestListener listener = new AccountRequestListener() {
					@Override
					public void onSuccess(AccountRequestType type, Object data)
					{
						if(data != null)
						{
							DLog.v("YCAuth|SSO", "Success fetching user profile, not null data");
							ProfileData profile = (ProfileData) data;
							subscriber.onNext(profile);
							subscriber.onCompleted();
						}
						else
						{
							DLog.v("YCAuth|SSO", "Success fetching user profile, null data");
							subscriber.onNext(null);
							subscriber.onCompleted();
						}
					}
					
					@Override
					public void onFailure(AccountRequestType type, int code, SSOErrorResponse dialog_info)
					{
						DLog.v("YCAuth|SSO", "Failure fetching user profile: ErrorCode : " + dialog_info.errorCode + " Message: " + SSOErrorResponse.errorMessage);
						
						subscriber.onError(new Throwable(SSOErrorResponse.errorMessage));
						subscriber.onCompleted();
					}
				};
				
				getProfileSegment(segment, listener);
			}
		});
	}

	public static Observable<ProfileData> updateProfileSegmentObservable(final String segment, final ProfileData profileData, final boolean updateModified){
		DLog.v("YCAuth|SSO", "updateProfileSegmentObservable");
		return Observable.create(new Observable.OnSubscribe<ProfileData>() {
			@Override
			public void call(final Subscriber<? super ProfileData> subscriber) {

				// The same emission rules apply as for getProfileSegmentObservable. A successful
				// update also clears the segmentation token and reloads the combined profile
				// inside callbackForSSOMethod.
				AccountRequestListener listener = new AccountRequestListener() {
					@Override
					public void onSuccess(AccountRequestType type, Object data)
					{
						if(data != null)
						{
							DLog.v("YCAuth|SSO", "Success updating user profile, not null data");
							ProfileData profile = (ProfileData) data;
							subscriber.onNext(profile);
							subscriber.onCompleted();
						}
						else
						{
							DLog.v("YCAuth|SSO", "Success updating user profile, null data");
							subscriber.onNext(null);
							subscriber.onCompleted();
						}
					}

					@Override
					public void onFailure(AccountRequestType type, int code, SSOErrorResponse dialog_info)
					{
						DLog.v("YCAuth|SSO", "Failure updating user profile: ErrorCode : " + dialog_info.errorCode + " Message: " + SSOErrorResponse.errorMessage);

						subscriber.onError(new Throwable(SSOErrorResponse.errorMessage));
						subscriber.onCompleted();
					}
				};

				// The profile is turned into key-value pairs here; updateModified is passed to
				// toKeyValuePairs, which decides which fields are included.
				updateProfileSegment(segment, profileData.toKeyValuePairs(updateModified), listener);
			}
		});

	}

    
    /**
     * Request for registering a new account
     */
    public static void registerGigyaUser(final AuthenticationType type, final AccountRequestListener listener, final RegistrationData data)
    {
    	// Returns without ever calling the listener when accounts are disabled or no type is
    	// given, so callers waiting on a callback get none.
    	if(YC_ACCOUNT_ENABLED == false || type == null) return;

        
        // The request and the listener callback both run on this new worker thread. The
        // registration data goes in as the callback's data argument, which the REGISTER and
        // AUTHENTICATE branches read as SSOCredentials.
        new Thread()
		{
	 		public void run() 
	 		{
	 			RegisterGigyaUserMethod method = new RegisterGigyaUserMethod(data);
	 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, data);
	 		}
		}.start();
	 		
    }
    
	public static void registerUser(final AuthenticationType type, final AccountRequestListener listener, final RegistrationData data)
	{
    	// Also reached from the VERIFY branch of callbackForSSOMethod, with registration data
    	// built from a verified account's profile and the original listener.
    	if(YC_ACCOUNT_ENABLED == false || type == null) return;
    	
		new Thread()
		{
	 		public void run() 
	 		{
	 			RegisterUserMethod method = new RegisterUserMethod(type, data);
	 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, data);
	 		}
		}.start();
	}
	
	public static void registerTicketmasterUser(final AccountRequestListener listener, final RegistrationData data)
	{
		if(YC_ACCOUNT_ENABLED == false) return;
		
		new Thread()
		{
	 		public void run() 
	 		{
	 			RegisterTicketmasterUserMethod method = new RegisterTicketmasterUserMethod(data);
	 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, data);
	 		}
		}.start();
	}
	
	public static void registerSportsgroundUser(final AccountRequestListener listener, final RegistrationData data)
	{
		if(YC_ACCOUNT_ENABLED == false) return;
		
		new Thread()
		{
	 		public void run() 
	 		{
	 			// The app id from Config goes with the request, and the result takes the same
	 			// callback path as the other register methods.
	 			RegisterSportsgroundUserMethod method = new RegisterSportsgroundUserMethod(Config.APP_ID, data);
	 			
	 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, data);
	 		}
		}.start();
	}
	
	public static void registerJanrainUser(final AccountRequestListener listener, final RegistrationData data)
	{
		if(!YC_ACCOUNT_ENABLED) return;
		
		new Thread()
		{
	 		public void run() 
	 		{
	 			RegisterJanrainUserMethod method = new RegisterJanrainUserMethod(data);
	 			
	 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, data);
	 		}
		}.start();
	}

	public static void authenticateUser(final AuthenticationType auth_type, final AccountRequestListener listener, SSOCredentials credentials)
	{
		// For FACEBOOK and TWITTER, the caller's credentials are replaced with tokens from the
		// current SDK session; TWITTER returns without a callback when no session is active. The
		// other listed types keep the caller's credentials and pick their workflow; unlisted types
		// send a null workflow.
		if(YC_ACCOUNT_ENABLED == false || auth_type == null) return;
		SSOConfigData.Workflow workflow = null;
		switch(auth_type)
		{
			case FACEBOOK:
				AccessToken fb_tok = AccessToken.getCurrentAccessToken();
				credentials = new AccountCredentials(AuthenticationType.FACEBOOK, fb_tok.getToken()); 
				workflow = getWorkflow(SSOConfigData.WorkflowType.FACEBOOK);
				break;
			case TWITTER:
				TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
			    if(session != null) 
			    {
			    	credentials = new AccountCredentials(session.getAuthToken()); 
			    	DLog.v("YCAuth|SSO", "Attempting YC register/ticket with Twitter token");
			    }
			    else
			    {
			    	DLog.v("YCAuth|SSO", "SESSION IS NULL, Attempting YC register/ticket with Twitter token: ");
			    	return;
			    }
			    
			    workflow = getWorkflow(SSOConfigData.WorkflowType.TWITTER);
				break;
			case TICKETMASTER:
				workflow = getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER);
				break;
			case INVISION:
				workflow = getWorkflow(SSOConfigData.WorkflowType.INVISION);
				break;
			default:
				/*
				 * Facebook and twitter won't get here
				 */
				workflow = null;
				break;
		}
		
	 	// The copies are needed because credentials is reassigned in the switch, and an anonymous
	 	// class may only capture effectively final locals.
	 	final AuthenticationType type = auth_type;
	 	final SSOConfigData.Workflow flow = workflow;
	 	final SSOCredentials creds = credentials;
	 	new Thread()
		 	{
		 		public void run() 
		 		{
		 			AuthenticateUserMethod method = new AuthenticateUserMethod(Config.APP_ID, SSO_V2_WORKFLOWS_ENABLED, type, flow, creds);
		 			SSORestMethodResult<AuthTicketInfo> result = method.execute();
					callbackForSSOMethod(method.getRequestType(), result, listener, creds);
		 		}
			}.start();
	 	
	}


	public static void verifyUserAccount(final AuthenticationType type, final SSOCredentials credentials, final AccountRequestListener listener)
	{
		if (!YC_ACCOUNT_ENABLED) return;
	 		new Thread()
		 	{
		 		public void run() 
		 		{
		 			// Started from the 403 AUTHENTICATE branch for ONESPORT and CLEENG. Its VERIFY
		 			// result can go on to registerUser with the same listener.
		 			VerifyAccountMethod method = new VerifyAccountMethod(Config.APP_ID, type, credentials);
		 			SSORestMethodResult<VerifyResult> result = method.execute();
					callbackForSSOMethod(method.getRequestType(), result, listener, credentials);
		 		}
			}.start();
	}
	
	public static void requestAuthedUserAccounts(final AccountRequestListener listener)
	{
		// Returns without a callback when logged out. On a 200, the stored list is replaced only
		// if the server returns at least one account; an empty response leaves the local list
		// unchanged.
		if(YC_ACCOUNT_ENABLED == false || authenticated == false) return;
		DLog.v("SSO", "Requesting account linkages***");
		new Thread()
		{
	 		public void run() 
	 		{
	 			GetLinkedAccountsMethod method = new GetLinkedAccountsMethod();
	 			SSORestMethodResult<LinkedAccounts> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
	 		}
		}.start();
	 		
	}
		
	public static void requestSeatInfo(final AccountRequestListener listener)
	{		
		// Unlike the profile calls there is no auth check here; a 200 result is stored through
		// setLatestSeatInfo before the listener is called.
		DLog.v("SSO", "Updating current seat info***");
		
		new Thread()
		{
	 		public void run() 
	 		{
	 			GetSeatInfoMethod method = new GetSeatInfoMethod(Config.APP_ID);
	 			SSORestMethodResult<SeatInfo> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
	 		}
		}.start();
	}
		
	public static void linkAccount(final AccountRequestListener listener, final AccountCredentials credentials)
	{
    	// The log tolerates null credentials, but a 200 result in callbackForSSOMethod reads
    	// credentials.accountType, so a successful link needs non-null credentials.
    	DLog.v("SSO", "Link API called for type: " + (credentials != null ? credentials.accountType : "who knows, credentials are null"));
    	
    	new Thread()
    	{
    		public void run() 
	 		{
    			LinkAccountMethod method = new LinkAccountMethod(credentials);
    			SSORestMethodResult<SSOResource> result = method.execute();
   				callbackForSSOMethod(method.getRequestType(), result, listener, credentials);
	 		}
    	}.start();
    	
	}

	//unlinks the given account type from the user's YC account
    public static void unlinkAccount(final AccountRequestListener listener, final AuthenticationType type)
    {
     	DLog.v("SSO", "Unlink API called for type: " + type);
    	
    	new Thread()
    	{
    		public void run() 
	 		{
    			// The unlinked type travels as the callback's data argument; on a 200 it is
    			// removed from the local list without asking the server for the full list again.
    			UnlinkAccountMethod method = new UnlinkAccountMethod(type);
    			SSORestMethodResult<SSOResource> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, type);
	 		}
    	}.start();

    }
    
    
    public static void checkIdentityAvailability(final AuthenticationType type, final AccountRequestListener listener, final String identity)
    {

	 		DLog.v("SSO|RestMethod", "Checking availability for id: " + identity);
	 		
	 		new Thread()
	 		{
		 		public void run() 
		 		{
		 			// On a 200 response an available identity gives onSuccess with null data; a
		 			// taken identity gives onFailure with code 200 and an "Account Exists" error.
		 			CheckAvailableMethod method = new CheckAvailableMethod(identity);
		 			SSORestMethodResult<AvailabilityCheck> result = method.execute();
					callbackForSSOMethod(method.getRequestType(), result, listener, type);
		 		}
		 	}.start();
    }
	
	public static void getProfileSegment(final String segment, final AccountRequestListener listener)
	{
        // Returns without calling the listener when logged out; the fetched segment is passed to
        // the listener but not cached.
        if(authenticated == false) return;
		
		new Thread()
		{	
			public void run()
			{
				ProfileSegmentMethod method = new ProfileSegmentMethod(segment);
				SSORestMethodResult<ProfileData> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
			}
		}.start();
	}

	public static void updateProfileSegment(final String segment, final ArrayList<KeyValuePair> params, final AccountRequestListener listener){
		// Same gate as getProfileSegment; a success triggers loadUserData so the cached profile
		// picks up the change.
		if(authenticated == false) return;

		new Thread(){
			public void run(){
				ProfileSegmentMethod method = new ProfileSegmentMethod(segment, params);
				SSORestMethodResult<ProfileData> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
			}
		}.start();

	}

	public static void updateProfileCarrierString(){
		// Sends the carrier string into the "USER" segment without a listener; the result is not
		// checked, and there is no auth check.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<KeyValuePair> extra_params = new ArrayList<KeyValuePair>();

				extra_params.add(new KeyValuePair("carrier", CarrierData.getCarrierString()));
				ProfileSegmentMethod method = new ProfileSegmentMethod("USER", extra_params, true);
				method.execute();
			}
		}).start();

	}

	public static void getBasicUserProfile(AccountRequestListener listener)
	{
		// Both public overloads check the authenticated flag before delegating, and
		// getCombinedUserProfile checks it again before starting its thread.
		if(authenticated == false) return;

		getCombinedUserProfile(listener, null);
	}

	public static void getBasicUserProfile(AccountRequestListener listener, ArrayList<String> required_fields)
	{
		if(authenticated == false) return;

		getCombinedUserProfile(listener, required_fields);
	}
	
	private static void getCombinedUserProfile(final AccountRequestListener listener, final ArrayList<String> required_fields)
	{
		if(authenticated == false) return;
		
		new Thread()
		{	
			public void run()
			{
				// required_fields may be null, as loadUserData passes. The result is merged into
				// the cached profile in the GET_COMBINED_PROFILE branch.
				CombinedProfilePOSTMethod method = new CombinedProfilePOSTMethod(required_fields);
				SSORestMethodResult<ProfileData> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
			}
		}.start();
	}
	
	private static void fetchCombinedProfileSegment(final AccountRequestListener listener, final String segment_key)
	{
		if(authenticated == false) return;
		
		new Thread()
		{	
			public void run()
			{
				CombinedProfileGETMethod method = new CombinedProfileGETMethod(segment_key);
				SSORestMethodResult<ProfileData> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
			}
		}.start();
	}
	
	
	public static void beginPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data)
	{
		new Thread()
		{
	 		public void run() 
	 		{
	 			// These three reset calls need no login; each 200 step reaches the listener as
	 			// onSuccess with null data.
	 			BeginPasswordResetMethod method = new BeginPasswordResetMethod(data);
				SSORestMethodResult<SSOResource> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
	 		}
		}.start();
	}
	
	public static void validatePasswordReset(final AccountRequestListener listener, final ForgotPasswordData data)
	{
		new Thread()
		{
	 		public void run() 
	 		{
	 			ValidatePasswordResetMethod method = new ValidatePasswordResetMethod(data);
				SSORestMethodResult<SSOResource> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
	 		}
		}.start();
	 		
	}
	
	public static void finishPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data)
	{
		new Thread()
		{
	 		public void run() 
	 		{
	 			FinishPasswordResetMethod method = new FinishPasswordResetMethod(data);
				SSORestMethodResult<SSOResource> result = method.execute();
				callbackForSSOMethod(method.getRequestType(), result, listener, null);
	 		}
		}.start();
	}
	

/*
 * Finish AccountRequest API Calls
 */

	public static void setYCAccountFromWebBridge(String accessTicket, String tokenExpires, String yinzid, boolean newAccount)
	{
		//check ticket validity from login request
		if(TextUtils.isEmpty(accessTicket) || TextUtils.isEmpty(tokenExpires))
		{
			DLog.v("SSO|WEB|YCAuth", "YC Ticket Not Valid");
			return;
		}
		else
		{
			DLog.v("SSO|WEB|YCAuth", "Found valid YC ticket: " + "\nExpiration: " + tokenExpires);
		}
		
		// A ticket equal to the cached one changes nothing and posts no events, so repeated bridge
		// calls with an unchanged ticket have no effect.
		if(accessTicket.equals(BelravelAccountManager.accessTicket) == false)
		{
			AuthTicketInfo resource = new AuthTicketInfo(accessTicket, tokenExpires, true, true, newAccount);
			// The analytics event is posted before the session is stored, matching the order in
			// the AUTHENTICATE branch.
			RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, resource.accountCreated));
			//set yc auth
			setAuthInfo(context, resource);
			// An empty yinz id keeps the previously stored one; the 200 AUTHENTICATE branch stores
			// the response value even when it is empty.
			if(yinzid != null && yinzid.length() > 0) 
			{
				setYinzId(context, yinzid);
				AnalyticsManager.setYinzId(context, yinzid, resource.ticket);
			}
			
			setAuthType(context, AuthenticationType.NONE);
			addAuthedUserAccount(context, authType);
			requestAuthedUserAccounts(null);
			// Push is only re-registered if the app already registered for it; the callback then
			// turns the tags on because the session is now authenticated.
			if(BetterC2DMManager.isRegistered()) setupPushforSSO();
			//we refresh their seg token since auth has just changed
			if(token != null) token = null;



			
			//update profile and push server stuff
			loadUserData();
			
			// Posted after loadUserData has started its thread, so bus listeners may run before
			// the profile arrives; UserProfileLoadedEvent follows once it does.
			RxBus.getInstance().post(new UserSSOEvent(true));

		}
	}



	/**
	 * Runs on the worker thread of the request that produced the result. It branches first on HTTP
	 * status (200, 401, 403, anything else) and then on request type. The listener may be null and
	 * is checked before each call. Request types with no 200 case, such as the combined segment
	 * fetch, fall through without calling the listener.
	 */
	private static void callbackForSSOMethod(AccountRequestType req_type, SSORestMethodResult result, AccountRequestListener listener, Object data)
	{
		SSOResponse ssoResponse = result.getSSOResponse();
		Node response_node = ssoResponse.getResponseNode();
		int status_code = ssoResponse.getHttpResponseCode();
		ArrayList<String> extraFields;

		if(status_code == 200)
		{
			//200 OK is success so get out resource
			switch(req_type)
			{
				case REGISTER:
				case AUTHENTICATE:

					// For REGISTER and AUTHENTICATE the data argument must be SSOCredentials,
					// which is where the auth type that gets linked comes from.
					AuthenticationType authType = ((SSOCredentials) data).getAuthenticationType();
					DLog.v("YCAuth", "Successfully retrieved YC Ticket, storing and returning to caller. For auth type: " + authType);

					DLog.v("YCAuth", "Yinz id: : " + response_node.getTextForChild("YinzId"));

					AuthTicketInfo resource = (AuthTicketInfo) result.getResource();

					RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, resource.accountCreated));

					// setAuthInfo must come before requestAuthedUserAccounts, because that method
					// returns early while authenticated is false.
					setAuthInfo(context, resource);

					String ycIdKey = response_node.getTextForChild("YinzId");
					// Taken from the YinzId child of the response and stored even when it is
					// empty; analytics gets it together with the new ticket.
					setYinzId(context, ycIdKey);
					AnalyticsManager.setYinzId(context, ycIdKey, resource.ticket);

					// The deprecated single auth type is reset to NONE and the type goes into the
					// multi-account list instead. This keeps the same rule as the version 1 to
					// version 2 migration in initializeBelraVelAccount.
					setAuthType(context, AuthenticationType.NONE);
					addAuthedUserAccount(context, authType);
					requestAuthedUserAccounts(null);
					if (BetterC2DMManager.isRegistered()) setupPushforSSO();

					// For this type the data must be AccountCredentials; its id, pass and the new
					// ticket are copied into TicketmasterManager's own storage.
					if (authType == AuthenticationType.TICKETMASTER) {
						AccountCredentials credentials = (AccountCredentials) data;
						TicketmasterManager.setUserName(context, credentials.accountId);
						TicketmasterManager.setPin(credentials.accountPass);
						TicketmasterManager.setAuthInfo(context, resource.ticket, resource.expiration_abs_string);
					}
					if (authType == AuthenticationType.VERITIX) {
						AccountCredentials credentials = (AccountCredentials) data;
					}
					if (authType == AuthenticationType.ONESPORT) {
						if (data instanceof AccountCredentials) {
							AccountCredentials credentials = (AccountCredentials) data;
						} else {
							RegistrationData registrationData = (RegistrationData) data;
						}
					}
					if (authType == AuthenticationType.CLEENG) {
						if (data instanceof AccountCredentials) {
							AccountCredentials credentials = (AccountCredentials) data;
						} else {
							RegistrationData registrationData = (RegistrationData) data;
						}
					}
					if (authType == AuthenticationType.FIVE_HUNDRED_FRIENDS) {
						if (data instanceof AccountCredentials) {
							AccountCredentials credentials = (AccountCredentials) data;
						}
					}

					// The listener hears of success before the segmentation token is reset and
					// before the profile reload starts, so its callback sees the new ticket but
					// the old profile.
					if (listener != null) listener.onSuccess(req_type, resource);

					//we refresh their segmentation token since auth has just changed
					if (token != null) token = null;



					//ticketing logins only request the global id, everything else loads the full profile
					if (authType == AuthenticationType.TICKETMASTER_ARCHTICS || authType == AuthenticationType.SEATGEEK) {

						try {
							// Asks the combined profile call for "id_global" only, instead of the
							// full profile that the other auth types load.
							extraFields = new ArrayList<>();
							extraFields.add("id_global");
							loadUserData(extraFields);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						//update profile and push server stuff
						loadUserData();
					}


					// Posted after the profile reload thread has started, so subscribers cannot
					// assume the new profile is already cached.
					RxBus.getInstance().post(new UserSSOEvent(true));
					break;
				case AVAILABLE:
					DLog.v("YCAuth", "200 Response from available check, now checking response");
					// The status is 200 here even for a taken identity; availability comes from
					// the parsed AvailabilityCheck resource.
					boolean available = ((AvailabilityCheck) result.getResource()).isAvailable();
					if(available == true)
					{
						if (listener != null) listener.onSuccess(req_type, null);
					}
					else
					{
						//other account exists, prompt user
						if (listener != null) listener.onFailure(req_type, status_code, new SSOErrorResponse(response_node, status_code, "Account Exists", "An account already exists under this identity.  Please log in with your existing account, or provide a different username."));
					}
					break;
				case VERIFY:
					// A verified ONESPORT or CLEENG account is registered using the first_name,
					// last_name and birth_date profile entries plus the credential id and pass;
					// for example, a first_name entry of "Ann" becomes KEY_FIRST_NAME "Ann". The
					// same listener then receives the REGISTER outcome. Other verified types call
					// nothing, and an unverified result gives onFailure with code 200.
					authType = ((SSOCredentials) data).getAuthenticationType();

					boolean verified = ((VerifyResult) result.getResource()).isVerified();

					if (verified) {
						if(authType == AuthenticationType.ONESPORT){
							RegistrationData registrationData = new RegistrationData(authType);
							Node profileNode = response_node.getChildWithName("Profile");
							List<Node> entries = profileNode.getChildrenWithName("Entry");
							for(Node entry:entries){
								String key = entry.getTextForChild("Key");
								String value = entry.getTextForChild("Value");

								if(key.equals("first_name")){
									registrationData.put(KEY_FIRST_NAME, value);
								}if(key.equals("last_name")){
									registrationData.put(KEY_LAST_NAME, value);
								}if(key.equals("birth_date")){
									registrationData.put(KEY_DOB, value);
								}
							}

							registrationData.put(KEY_EMAIL, ((AccountCredentials)data).accountId);
							registrationData.put(KEY_PASSWORD, ((AccountCredentials)data).accountPass);
							registerUser(authType, listener, registrationData);

						}else if(authType == AuthenticationType.CLEENG){
							RegistrationData registrationData = new RegistrationData(authType);

							Node profileNode = response_node.getChildWithName("Profile");
							List<Node> entries = profileNode.getChildrenWithName("Entry");
							for(Node entry:entries){
								String key = entry.getTextForChild("Key");
								String value = entry.getTextForChild("Value");

								if(key.equals("first_name")){
									registrationData.put(KEY_FIRST_NAME, value);
								}if(key.equals("last_name")){
									registrationData.put(KEY_LAST_NAME, value);
								}if(key.equals("birth_date")){
									registrationData.put(KEY_DOB, value);
								}
							}

							registrationData.put(KEY_EMAIL, ((AccountCredentials)data).accountId);
							registrationData.put(KEY_PASSWORD, ((AccountCredentials)data).accountPass);
							registerUser(authType, listener, registrationData);
						}
					}else{
						if (listener != null) listener.onFailure(req_type, status_code, new SSOErrorResponse( response_node, status_code));
						return;
					}

					break;



				case GET_ACCOUNT_LINKAGES:
					LinkedAccounts resource_LinkedAccounts = (LinkedAccounts) result.getResource();
					
					// Replaces authList only when the server returns a non-empty list; the cast
					// requires LinkedAccounts to be an ArrayList of AuthenticationType.
					if(null != resource_LinkedAccounts && resource_LinkedAccounts.size() > 0) setAuthedUserAccounts(context, (ArrayList<AuthenticationType>) resource_LinkedAccounts);
					if(listener != null) listener.onSuccess(req_type, null);
					break;
					
				case LINK_ACCOUNT:				
					AccountCredentials credentials = (AccountCredentials) data;
					DLog.v("YCAuth", "Successfully linked account, returning to caller, storing auth type: " + credentials.accountType);
					// The new type is added locally first, so isAccountLinked is true at once, and
					// the full list is then refreshed from the server in the background.
					addAuthedUserAccount(context, credentials.accountType);
					requestAuthedUserAccounts(null);
					
					if(credentials.accountType == AuthenticationType.TICKETMASTER)
					{
						TicketmasterManager.setUserName(context, credentials.accountId);
						TicketmasterManager.setPin(credentials.accountPass);
						// The linked integration receives the current session ticket and
						// expiration rather than a separate credential ticket.
						TicketmasterManager.setAuthInfo(context, accessTicket, tokenExpiration);
					}
					else if (credentials.accountType == AuthenticationType.VERITIX)
					{
						Log.v("YCAuth", "In block for Veritix");
						VeritixManager.setAuthInfo(context, accessTicket, tokenExpiration);
					}
					else if(credentials.accountType == AuthenticationType.ONESPORT)
					{

					}
					
					//we refresh their segmentation token since auth has just changed
					if(token != null) token = null;
					
					if (listener != null) listener.onSuccess(req_type, null);
					break;
				case UNLINK_ACCOUNT:	
					AuthenticationType type = (AuthenticationType) data;
					DLog.v("YCAuth", "Successfully unlinked account, returning to caller, removing auth type: " + type);
					// Only the local list is changed; unlike linking, there is no follow-up
					// request for the server's full list.
					removeAuthedUserAccount(context, type);
					
					//we refresh their segmentation token since auth has just changed
					if(token != null) token = null;
					
					if (listener != null) listener.onSuccess(req_type, null);
					break;
				case GET_PROFILE_SEGMENT:
					
					DLog.v("YCAuth|Profile", "Successfully retrieved profile, returning to caller");
					// The segment goes to the listener only; the cached profile is not changed by
					// a plain segment fetch.
					ProfileData profile = (ProfileData) result.getResource();
					
					if (listener != null) listener.onSuccess(req_type, profile);
					break;
					
				case UPDATE_PROFILE_SEGMENT:
					
					DLog.v("YCAuth|Profile", "Successfully UPDATED profile segment, returning to caller");
					ProfileData profile_with_updates = (ProfileData) result.getResource();

					// The token is cleared before the listener runs, and the combined profile is
					// reloaded afterwards so the cache reflects the update.
					if(token != null) token = null;
					if (listener != null) listener.onSuccess(req_type, profile_with_updates);
					loadUserData();
					break;
					
				case GET_COMBINED_PROFILE:
					
					DLog.v("YCAuth|Profile", "Successfully retrieved profile, returning to caller");
					// Merged into the cached profile and persisted before the listener runs, so
					// getStoredUserProfile already returns the merged data inside onSuccess.
					ProfileData profileData = (ProfileData) result.getResource();
					RxBus.getInstance().post(new AnalyticsProfileUpdatedEvent(profileData));
					updateStoredUserProfile(context, profileData);
					
					//persist the yinz id after profile fetches
					String yinzId = profileData.getYinzId();
					// An empty yinz id in the profile keeps the stored one; a non-empty one is
					// also sent to analytics with the current ticket.
					if(yinzId != null && yinzId.length() > 0) 
					{
						setYinzId(context, yinzId);
						AnalyticsManager.setYinzId(context, yinzId, accessTicket);
					}
					
					if(listener != null) listener.onSuccess(req_type, profileData);
					
					RxBus.getInstance().post(new UserProfileLoadedEvent());
					
					break;
				case GET_SEAT_INFO:
									
					SeatInfo seatData = (SeatInfo) result.getResource();
					
					// Stored and persisted before the listener is called, so getSeatInfo returns
					// the new data inside onSuccess.
					setLatestSeatInfo(context, seatData);
					
					if (listener != null) listener.onSuccess(req_type, seatData);
					break;
				case PW_RESET_BEGIN:
					
					// The three reset steps need no state change; each only reports success with
					// null data.
					DLog.v("YCAuth", "Successful Reset BEGIN, returning to caller");
					if (listener != null) listener.onSuccess(req_type, null);
					break;
				case PW_RESET_VALIDATE:
					
					DLog.v("YCAuth", "Successful Reset VALIDATE, returning to caller");
					if (listener != null) listener.onSuccess(req_type, null);
					break;
				case PW_RESET_END:
					
					DLog.v("YCAuth", "Successful Reset END, returning to caller");
					if (listener != null) listener.onSuccess(req_type, null);
					break;
			}
		}
		else if(status_code == 401)
		{
			//401 unauthorized means the cached ycAuth ticket expired, so log user out automatically
			DLog.v("YCAuth", "Received 401 from server for request type: " + req_type.name());
			
			// A 401 on any request type, including password reset, is treated as an expired
			// session and ends it.
			RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(false, AuthenticationType.BELRAVEL, false));
			
			// logoutSync runs before the listener is told, so by the time onFailure fires the
			// stored session is already cleared.
			logoutSync(context);
			SSOErrorResponse dialog_info = (SSOErrorResponse) ssoResponse;
			
			if(dialog_info != null)
			{
				String title = SSOErrorResponse.errorTitle;
				String msg = SSOErrorResponse.errorMessage;
				
				if(listener != null) listener.onFailure(req_type, status_code, dialog_info);
			}
			else
			{
				if(listener != null) listener.onFailure(req_type, AccountRequestListener.CODE_YC_TICKET_EXPIRED, new SSOErrorResponse(ssoResponse.getResponseNode(), status_code, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
				promptUserLogin("Session Expired", "Your account session has expired.  Please log in to continue using account-based features.");
			}
		}
		else if(status_code == 403)
		{
			//403 forbidden means PPID exists, but empty ticket in response, which will trigger auth failure to user.
			//account failure (example, new twitter user, so go to register user screen)
			DLog.v("YCAuth", "Received 403 from server.  Request type is " + req_type);

			SSOCredentials credentials = (SSOCredentials) data;
			AuthenticationType authType = credentials.getAuthenticationType();

			switch(req_type)
			{
				// A failed registration reports the server's error, posts UserSSOEvent(false) and
				// returns, skipping the generic 403 handling below.
				case REGISTER:
					SSOErrorResponse dialog_info = (SSOErrorResponse) ssoResponse;
					if(listener != null && dialog_info != null) listener.onFailure(req_type, status_code, dialog_info);

					RxBus.getInstance().post(new UserSSOEvent(false));

					return;
				// An AUTHENTICATE 403 breaks out of the switch rather than returning, so after any
				// verification starts the listener still gets the generic 403 failure below. For
				// ONESPORT and CLEENG the same listener can later also get the verify or register
				// outcome.
				case AUTHENTICATE:
					
					RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, false));
					
					DLog.v("YCAuth", "Received 403 from server from Authentication.  Usually means no YC account exists.");
					if(authType == AuthenticationType.ONESPORT && credentials != null)
					{
						verifyUserAccount(AuthenticationType.ONESPORT, credentials, listener);
					}else if(authType == AuthenticationType.CLEENG && credentials != null){
						verifyUserAccount(AuthenticationType.CLEENG, credentials, listener);
					}

					RxBus.getInstance().post(new UserSSOEvent(false));
					break;
				// A link 403 reports either the server's error or a generic one and returns, so
				// the generic block does not report a second failure.
				case LINK_ACCOUNT:
					
					DLog.v("YCAuth", "Received 403 from server in Link Additional Account.  Usually means nvalid ticket plan or duplicate link request.");
					
					SSOErrorResponse connection_info = (SSOErrorResponse) ssoResponse;
					
					if(connection_info != null)
					{
						if(listener != null) listener.onFailure(req_type, status_code, connection_info);
					}
					else
					{
						DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
						if(listener != null) listener.onFailure(req_type, status_code, new SSOErrorResponse(response_node, status_code, "Error", "There was a problem with this request.  Please try again later."));
					}
					return;
				default:
					break;
			}

			// Reached by AUTHENTICATE and by request types without their own 403 case.
			DLog.v("YCAuth", "Received 403 from server, default block");
			
			SSOErrorResponse connection_info = (SSOErrorResponse) ssoResponse;
			
			if(connection_info != null)
			{
				if(listener != null) listener.onFailure(req_type, status_code, connection_info);
			}
			else
			{
				DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
				if(listener != null) listener.onFailure(req_type, status_code, new SSOErrorResponse(response_node, status_code, "Error", "There was a problem with this request.  Please try again later."));
			}
		}
		else
		{
			//in some cases there is error data on failure, some only have 400(fail) and title/msg
			DLog.v("YCAuth", "Failed to retrieve YC Ticket in request(), returning to caller");
			
			// Any other status, including 400 and 500, passes the response straight to the
			// listener with its own status code.
			SSOErrorResponse callback_dialog_info = (SSOErrorResponse) ssoResponse;
			
			if(callback_dialog_info != null)
			{
				if(listener != null) listener.onFailure(req_type, status_code, callback_dialog_info);
			}
			else
			{
				DLog.v("YCAuth", "Connection data null, returning generic hardcoded message");
				if(listener != null) 
					listener.onFailure(req_type, status_code, new SSOErrorResponse(response_node, status_code, "Error", "There was a problem with this request.  Please try again later."));
			}
		}
	}
	    
		

	/**
	 * In-memory fields are cleared first, then the preference keys, then the linked integrations
	 * are logged out. That last step still reads the old authList, which is why the list is only
	 * reset at the end. The ticketing token, user records and schema version keys are left in
	 * place.
	 */
	public static void logoutSync(Context context)
    {
    	DLog.v("YCAuth|SSO", "*****LOGGING OUT******** of YC Manager, setting auth type to NONE");
    	accessTicket = null;
    	tokenExpiration = null;
    	authenticated = false;
    	username = "";
    	yinzId = null;
    	token = null;
    	userProfile = new ProfileData();
    	latestSeatInfo = new SeatInfo();

    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	
    	editor.remove(PREFERENCE_ACCESS_TOKEN);
    	editor.remove(PREFERENCE_YINZ_ID);
    	editor.remove(PREFERENCE_EXPIRATION);
    	editor.remove(PREFERENCE_AUTHORIZED);
    	editor.remove(PREFERENCE_USERNAME);
    	editor.remove(PREFERENCE_USER_PROFILE);
    	editor.remove(PREFERENCE_SEAT_INFO);
    	editor.remove(PREFERENCE_AUTH_LIST);
    	editor.remove(PREFERENCE_AUTH_TYPE);
    	// apply writes asynchronously; the fields above are already cleared, so reads in the same
    	// process see the logged-out state.
    	editor.apply();
    	
    	AnalyticsManager.clearYinzId(context);
    	
    	if(LoyaltyManager.YC_LOYALTY_ENABLED) LoyaltyManager.logoutSync(context);
    	
    	
    	DLog.v("SSO", "Logging user out.  Auth list is null: " + (authList == null));
    	
    	//for debugging when auth list is null for unknown reasons
    	if(authList != null)
    	{
    		for(AuthenticationType authEntry : authList)
        	{
        		DLog.v("SSO", "Auth list entry: " + authEntry);
        	}
    	}
 

    	// Each integration is logged out if its type is in the linked list or equals the
    	// deprecated single auth type, which covers sessions stored by either scheme.
    	if(isAccountLinked(AuthenticationType.FACEBOOK) == true || authType == AuthenticationType.FACEBOOK)
    	{
    		DLog.v("SSO|Facebook", "Logging out facebook from sso logout");
    		FacebookManager.logoutLocal(context);
    	}
    	else
    	{
    		DLog.v("SSO|Facebook", "NOT Logging out facebook from sso logout");
    	}
    	
    	if(isAccountLinked(AuthenticationType.TICKETMASTER)  == true || authType == AuthenticationType.TICKETMASTER)
    	{
    		DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
    		TicketmasterManager.logout(context);
    	}
    	else
    	{
    		DLog.v("SSO|Ticketmaster", "NOT Logging out ticketmaster from sso logout");
    	}

		if(isAccountLinked(AuthenticationType.TICKETMASTER_ARCHTICS)  == true || authType == AuthenticationType.TICKETMASTER_ARCHTICS)
		{
			DLog.v("SSO|Ticketmaster|Arctics", "Logging out Ticketmaster arctics from sso logout");
			PresenceSDK.getPresenceSDK(context).logOut();
		}
		else
		{
			DLog.v("SSO|Ticketmaster|Arctics", "NOT Logging out ticketmaster archtics from sso logout");
		}

		if(isAccountLinked(AuthenticationType.TICKETMASTER_HOST)  == true || authType == AuthenticationType.TICKETMASTER_HOST)
		{
			DLog.v("SSO|Ticketmaster|Arctics", "Logging out Ticketmaster host from sso logout");
			PresenceSDK.getPresenceSDK(context).logOut();
		}
		else
		{
			DLog.v("SSO|Ticketmaster|Arctics", "NOT Logging out ticketmaster host from sso logout");
		}

    	if(isAccountLinked(AuthenticationType.VERITIX) == true  || authType == AuthenticationType.VERITIX)
    	{
    		DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
    		VeritixManager.logout(context);
    		IntegrationEventManager.performActionEvent("sso login event action type","linked-veritix");
    	}
    	else
    	{
    		DLog.v("SSO|Veritix", "NOT Logging out veritix from sso logout");
    	}
    	
    	if((authList != null && authList.contains(AuthenticationType.ONESPORT) == true) || authType == AuthenticationType.ONESPORT)
    	{
    		DLog.v("SSO|OneSport", "Logging out OneSport from sso logout");
    		OneSportManager.logout(context);

    	}
    	else
    	{
    		DLog.v("SSO|OneSport", "NOT Logging out OneSport from sso logout");
    	}

		if((authList != null && authList.contains(AuthenticationType.CLEENG) == true) || authType == AuthenticationType.CLEENG)
		{
			DLog.v("SSO|Cleeng", "Logging out Cleeng from sso logout");
			CleengManager.logout(context);

		}
		else
		{
			DLog.v("SSO|Cleeng", "NOT Logging out Cleeng from sso logout");
		}
    	
    	// Push is re-registered while authenticated is already false, so the registration callback
    	// takes the disableSSOTags path unless Config.CANNED is set.
    	if(BetterC2DMManager.isRegistered())
        {
    		setupPushforSSO();
        }

    	
    	// Reset in memory only; the matching preference keys were removed above.
    	authList = new AuthedUserAccounts();
    	authType = AuthenticationType.NONE;
		// Posted after every integration logout has been started, so subscribers see a fully
		// logged-out manager.
		RxBus.getInstance().post(new UserSSOEvent(false));
		RxBus.getInstance().post(new AnalyticsEventSSOLogout());
	}
	
	//used to prompt user to login in a AuthActivity dialog
	private static void promptUserLogin(String message_title, String message, String login_type)
    {
    	Intent i = new Intent(context, StatusNotificationDialogActivity.class);
    	
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("notification dialog extra message", message);
		
		i.putExtra("notification dialog extra action", "yc://feature/SSO_LANDING?type="+login_type);
		
    	context.startActivity(i);
    }
    
	/**
	 * Passing null goes back to the built-in screen choice in initLandingPage.
	 */
	public static void customizeLandingPage(CustomLandingPage customizer)
	{
		customLandingPageHandler = customizer;
	}
	
    /**
     * A custom handler wins outright. Otherwise the feature's promo config picks the screen, and a
     * promo type without a case here leaves the result null. Only the TICKETMASTER_PRESENCE case
     * reads workflow settings and changes global state, through
     * YCTMPresenceLoginAPIInitializer.initialize.
     */
    public static Intent initLandingPage(Context context, String featureId, YCUrl ycUrl, boolean embedded)
    {
    	if(customLandingPageHandler != null)
    	{
    		return customLandingPageHandler.init(context, featureId, ycUrl, embedded);
    	}
    	
    	SSOConfigData.PromoConfig promoMode = getLandingPromoConfig(featureId);
    	Intent intent = null;

    	switch (promoMode.promoType)
    	{

			case AFL:
				intent = new Intent(context, AflSSOLandingActivity.class);
				intent.putExtra("AflSSOLandingActivity Extra Feature Id", featureId);
				if(ycUrl != null) intent.putExtra("AflSSOLandingActivity Extra YC Url", ycUrl.toStringUrl());
				break;

			case BUTTONS:
			case DEFAULT:
				intent = new Intent(context, SSOLandingActivity.class);
				intent.putExtra("sso feature id", featureId);
				intent.putExtra("sso feature embedded", embedded);
				if(ycUrl != null) intent.putExtra("sso feature ycurl", ycUrl.toStringUrl());
				break;

			case WEB:
				intent = new Intent(context, AuthWebActivity.class);
				intent.putExtra("web sso feature id", featureId);
				intent.putExtra("web sso feature embedded mode", embedded);
				if(ycUrl != null) intent.putExtra("web sso feature ycurl", ycUrl.toStringUrl());
				break;

			case TICKETMASTER_PRESENCE:

				// The per-feature workflow is tried first, then the global workflow of the same
				// type, then the promo's own extraData. The first source that has a login step
				// supplies every value, and keys it lacks are not filled from the later sources.
				SSOConfigData.Workflow workflow = getFeatureWorkflowConfig(featureId,SSOConfigData.WorkflowType.fromString(
						promoMode.promoType.toString()));

				SSOConfigData.Workflow configWorkflow =
						getWorkflow( SSOConfigData.WorkflowType.fromString(promoMode.promoType.toString()));


				String showTicketsScreen = "";
				String newAccountManager = "";
				String logInToSSO = "";
				String allowHostSSO = "";
				String teamName = "";
				String loginButton = "";
				String hostKey = "";
				String brandingString = "";

				// True when logged out, or when the config has accounts and either
				// TICKETMASTER_ARCHTICS or TICKETMASTER_HOST is not linked. For example, logged in
				// with accounts configured and only the archtics type linked gives true; with both
				// linked, or with no accounts configured, it gives false.
				boolean forExistingUsers = (!isUserAuthenticated() || (getSSOConfig().accounts != null && !isAccountLinked(AuthenticationType.TICKETMASTER_ARCHTICS)) || ((getSSOConfig().accounts != null && !isAccountLinked(AuthenticationType.TICKETMASTER_HOST)))) ? true : false;
				intent = new Intent(context, TicketMasterPresLauncherActivity.class);


				intent.putExtra("TM SSO feature embedded", embedded);

				// Only non-empty values reach the builder. initialize runs before the intent is
				// returned, so the launcher is configured even if the caller never starts the
				// activity.
				YCTMPresenceLoginAPIInitializer.Builder yctmPresenceLoginAPIInitializerBuilder = new YCTMPresenceLoginAPIInitializer.Builder();

				if (workflow != null && workflow.getStepConfig("login") != null) {
					if (workflow.getStepConfig("login").extraData.containsKey("showTicketsScreen")) {
						showTicketsScreen = workflow.getStepConfig("login").extraData.get("showTicketsScreen").toString();
					}
					if (workflow.getStepConfig("login").extraData.containsKey("newAccountManager")) {
						newAccountManager = workflow.getStepConfig("login").extraData.get("newAccountManager").toString();
					}
					if (workflow.getStepConfig("login").extraData.containsKey("logInToSSO")) {
						logInToSSO = workflow.getStepConfig("login").extraData.get("logInToSSO").toString();
					}
					if (workflow.getStepConfig("login").extraData.containsKey("allowHostLogin")) {
						allowHostSSO = workflow.getStepConfig("login").extraData.get("allowHostLogin").toString();
					}

					if (workflow.getStepConfig("login").extraData.containsKey("teamDisplayName")) {
						teamName = workflow.getStepConfig("login").extraData.get("teamDisplayName").toString();
					}

					if (workflow.getStepConfig("login").extraData.containsKey("loginButton")) {
						loginButton = workflow.getStepConfig("login").extraData.get("loginButton").toString();
					}

					if (workflow.getStepConfig("login").extraData.containsKey("hostKey")) {
						hostKey = workflow.getStepConfig("login").extraData.get("hostKey").toString();
					}

					if (workflow.getStepConfig("login").extraData.containsKey("brandingColor")) {
						brandingString = workflow.getStepConfig("login").extraData.get("brandingColor").toString();
					}
				} else if (
						configWorkflow != null && configWorkflow.getStepConfig("login") != null) {

					if (configWorkflow.getStepConfig("login").extraData.containsKey("showTicketsScreen")) {
						showTicketsScreen = configWorkflow.getStepConfig("login").extraData.get("showTicketsScreen").toString();
					}
					if (configWorkflow.getStepConfig("login").extraData.containsKey("newAccountManager")) {
						newAccountManager = configWorkflow.getStepConfig("login").extraData.get("newAccountManager").toString();
					}
					if (configWorkflow.getStepConfig("login").extraData.containsKey("logInToSSO")) {
						logInToSSO = configWorkflow.getStepConfig("login").extraData.get("logInToSSO").toString();
					}

					if (configWorkflow.getStepConfig("login").extraData.containsKey("allowHostLogin")) {
						allowHostSSO = configWorkflow.getStepConfig("login").extraData.get("allowHostLogin").toString();
					}

					if (configWorkflow.getStepConfig("login").extraData.containsKey("teamDisplayName")) {
						teamName = configWorkflow.getStepConfig("login").extraData.get("teamDisplayName").toString();
					}

					if (configWorkflow.getStepConfig("login").extraData.containsKey("loginButton")) {
						loginButton = configWorkflow.getStepConfig("login").extraData.get("loginButton").toString();
					}

					if (configWorkflow.getStepConfig("login").extraData.containsKey("hostKey")) {
						hostKey = configWorkflow.getStepConfig("login").extraData.get("hostKey").toString();
					}

					if (configWorkflow.getStepConfig("login").extraData.containsKey("brandingColor")) {
						brandingString = configWorkflow.getStepConfig("login").extraData.get("brandingColor").toString();
					}


				} else if (promoMode != null) {
					if (promoMode.extraData.containsKey("showTicketsScreen")) {
						showTicketsScreen = promoMode.extraData.get("showTicketsScreen").toString();
					}
					if (promoMode.extraData.containsKey("newAccountManager")) {
						newAccountManager = promoMode.extraData.get("newAccountManager").toString();
					}
					if (promoMode.extraData.containsKey("logInToSSO")) {
						logInToSSO = promoMode.extraData.get("logInToSSO").toString();
					}
					if (promoMode.extraData.containsKey("allowHostLogin")) {
						allowHostSSO = promoMode.extraData.get("allowHostLogin").toString();
					}
					if (promoMode.extraData.containsKey("teamDisplayName")) {
						teamName = promoMode.extraData.get("teamDisplayName").toString();
					}
					if (promoMode.extraData.containsKey("loginButton")) {
						loginButton = promoMode.extraData.get("loginButton").toString();
					}
					if (promoMode.extraData.containsKey("hostKey")) {
						hostKey = promoMode.extraData.get("hostKey").toString();
					}

					if (promoMode.extraData.containsKey("brandingColor")) {
						brandingString = promoMode.extraData.get("brandingColor").toString();
					}
				}


				if (!TextUtils.isEmpty(showTicketsScreen)) {
					yctmPresenceLoginAPIInitializerBuilder.showTicketsScreen(showTicketsScreen);
				}
				if (!TextUtils.isEmpty(newAccountManager)) {
					yctmPresenceLoginAPIInitializerBuilder.useNewAccountManager(newAccountManager);
				}
				if (!TextUtils.isEmpty(logInToSSO)) {
					yctmPresenceLoginAPIInitializerBuilder.logIntoSSO(logInToSSO);
				}
				if (!TextUtils.isEmpty(allowHostSSO)) {
					yctmPresenceLoginAPIInitializerBuilder.allowHostSSO(allowHostSSO);
				}
				if (!TextUtils.isEmpty(teamName)) {
					yctmPresenceLoginAPIInitializerBuilder.teamName(teamName);
				}

				if (!TextUtils.isEmpty(hostKey)) {
					yctmPresenceLoginAPIInitializerBuilder.hostKey(hostKey);
				}

				if (!TextUtils.isEmpty(loginButton)) {
					yctmPresenceLoginAPIInitializerBuilder.loginButton(loginButton);
				}

				YCTMPresenceLoginAPIInitializer.initialize(yctmPresenceLoginAPIInitializerBuilder);

				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException for a string it cannot parse.
				if (!TextUtils.isEmpty(brandingString))
					intent.putExtra("TM PRESENCE BRANDING COLOR", Color.parseColor(brandingString));

				intent.putExtra("TM SSO for existing users", forExistingUsers);
				intent.putExtra("TM sso feature id", featureId);

				// The YCUrl object itself goes into the intent here, whereas the other cases pass
				// toStringUrl().
				if (ycUrl != null)
					intent.putExtra("TM PRESENCE Feature url", ycUrl);

				break;
    	}
    	
    	return intent;
    }
    
    public static Intent initLandingPage(Context context, String featureId, YCUrl ycUrl)
    {
    	// Same as the four-argument form with embedded set to false.
    	return initLandingPage(context, featureId, ycUrl, false);
    }
    
  //used to prompt user to login/refresh expired YC Auth Ticket in a AuthActivity dialog
    public static void promptUserLogin(String message_title, String message_body)
    {
    	// Uses the static context, so initialization must have run. The action points the dialog
    	// at the SSO landing feature with type REFRESH_TICKET.
    	Intent i = new Intent(context, StatusNotificationDialogActivity.class);
    	
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("notification dialog extra title", message_title);
		i.putExtra("notification dialog extra message", message_body);
		
		i.putExtra("notification dialog extra action", "yc://feature/SSO_LANDING?type=REFRESH_TICKET");
		
    	context.startActivity(i);
    }
    
    private static void setupPushforSSO()
    {
    	// Opts in to push and sets the SSO tags from the auth state when the registration callback
    	// arrives, not from the state at the time of the call.
    	BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
    		
    		@Override
    		public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) 
    		{
    			DLog.v("SSO|C2DM", "Successfully re-registered user for push");
    			
    			//turn the SSO tags on when logged in, off otherwise
    			if(BelravelAccountManager.isUserAuthenticated())
    			{
    				enableSSOTags();
    			}
    			else
    			{
    				disableSSOTags();
    			}
    		}
    		
    		@Override
    		public void onRegistrationError(BetterC2DMManager.C2DMCode code) { DLog.v("SSO|C2DM", "Failed to re-register user for push"); }
    		
    		@Override
    		public void onSettingsUpdateSuccess() { }
    		
    		@Override
    		public void onSettingsUpdateError() {  }
    	});
    }
    
    private static void enableSSOTags()
    {
    	// The loop stops at the first tag that matches either id, so when both ids exist only the
    	// one listed first in the tag data is updated.
    	for(NotificationTag tag : BetterC2DMManager.getTagData())
		{
			if(tag.tag_id.equals("PENS_POINTS"))
			{
				BetterC2DMManager.updateSetting("PENS_POINTS", true, null);
				break;
			}
			if(tag.tag_id.equals("SSO_EXCLUSIVES"))
			{
				BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", true, null);
				break;
			}
		}
    }
    
    private static void disableSSOTags()
    {
    	// Mirrors enableSSOTags with false, under the same first-match rule.
    	for(NotificationTag tag : BetterC2DMManager.getTagData())
		{
			if(tag.tag_id.equals("PENS_POINTS"))
			{
				BetterC2DMManager.updateSetting("PENS_POINTS", false, null);
				break;
			}
			if(tag.tag_id.equals("SSO_EXCLUSIVES"))
			{
				BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", false, null);
				break;
			}
		}
    }
    
    
    
/**
 * 
 * UTILITIES
 * PERSISTENCE
 * 
 */
    
	public static void setAuthInfo(Context appContext, AuthTicketInfo yc_ticket_info) 
    {
		DLog.v("YCAuth", "Setting new YC token: ");
		
		// The log shows only the last five characters, so "abcdefgh" logs as "defgh"; the catch
		// covers tickets shorter than five characters and a null new ticket.
		try
		{
			DLog.v("YCAuth", "---------Token Refresh------------");
			String old_token = accessTicket != null ? accessTicket : "empty value";
			DLog.v("YCAuth", "Old YC token: " + old_token.substring(old_token.length()-5));
			DLog.v("YCAuth", "New YC token: " + yc_ticket_info.ticket.substring(yc_ticket_info.ticket.length()-5));
			DLog.v("YCAuth", "----------------------------------");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
    	// Memory is updated before preferences, and authenticated becomes true whatever the ticket
    	// contains; validity is only checked later by AccountUtils.isSessionValid.
    	accessTicket = yc_ticket_info.ticket;
    	tokenExpiration = yc_ticket_info.expiration_abs_string;

    	authenticated = true;
    	
    	SharedPreferences appPrefs = appContext.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
		SharedPreferences.Editor editor = appPrefs.edit();
		
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessTicket);
		editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authenticated);
		editor.apply();
    }
    
	/**
	 * Stores the id exactly as given, null included; getYinzId turns a null into "".
	 */
	public static void setYinzId(Context context, String yinzId)
	{
		DLog.v("YCAuth", "Setting yinz ID: " + yinzId);
    	BelravelAccountManager.yinzId = yinzId;
    	
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	editor.putString(PREFERENCE_YINZ_ID, BelravelAccountManager.yinzId);
    	editor.apply();
	}
	
	public static String getYinzId()
	{
		// Never returns null, so the terms lookups and storeUserTnC can use the result as a map
		// key.
		return yinzId != null ? yinzId : "";
	}
	
    /**
     * Requires userProfile to be non-null. initializeBelraVelAccount and logoutSync both ensure it
     * is never null once init has run.
     */
    public static void updateStoredUserProfile(Context context, ProfileData profileData)
    {
    	// Mutates the cached profile in place and then persists the whole merged object, not only
    	// the new fields.
    	userProfile.merge(profileData);
		setUserProfile(context, userProfile);
    }
    
    /**
     * The profile is saved as Gson JSON. A serialization failure is printed and skipped, but the
     * deprecated username is still updated; first "Ann" and last "Lee" give "Ann Lee".
     */
    private static void setUserProfile(Context context, ProfileData profileData)
    {   
		//persist new profile data to shared prefs   
    	try
    	{		
	    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = appPrefs.edit();
	    	Gson gson = new Gson();
	    	String userAuthDataJSON = gson.toJson(profileData);
	    	
	    	DLog.v("YCAuth|SSO|Profile", "Storing updated user profile data: " + userAuthDataJSON);
	    	
	    	editor.putString(PREFERENCE_USER_PROFILE, userAuthDataJSON);
	    	editor.apply();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	//also set the deprecated username
    	BelravelAccountManager.setUserName(context, profileData.getFirst() + " " + profileData.getLast());
    }
    
    /**
     * Gson returns null for the empty default string, which becomes a new ProfileData. Malformed
     * stored JSON throws from fromJson, which is not caught here.
     */
    private static ProfileData getStoredUserProfile(Context context)
    {
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	Gson gson = new Gson();
    	String storedDataJSON = appPrefs.getString(PREFERENCE_USER_PROFILE, "");
    	ProfileData cachedStoredUserProfile = gson.fromJson(storedDataJSON, ProfileData.class);
    	
    	if(cachedStoredUserProfile == null)
    	{
    		DLog.v("SSO|YCAuth|Profile", "Stored Profile data null");
    		cachedStoredUserProfile = new ProfileData();
    	}
    	
    	DLog.v("SSO|YCAuth|Profile", "Found Stored Profile data: " + storedDataJSON);
    	return cachedStoredUserProfile;
    }
    
    /**
     * The record is keyed by the current yinz id, which is "" when none is set, and the whole
     * records map is re-serialized after each change.
     */
    public static void storeUserTnC(SSOConfigData.SSOFeatureType featureType, boolean seen, boolean accepted)
    {
    	UserStateRecord user_record = getUserRecord(getYinzId());
    	if(user_record == null) user_record = new UserStateRecord();
    	
    	user_record.updateTnCs(featureType, seen, accepted);
    	userStateRecords.put(getYinzId(), user_record);
    	
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	Gson gson = new Gson();
    	
    	String userStateRecordsJsonString = gson.toJson(userStateRecords);
    	
    	editor.putString(PREFERENCE_USER_RECORDS, userStateRecordsJsonString);
    	editor.apply();
    }
    
    public static void setLatestSeatInfo(Context context, SeatInfo seatData)
    {
    	// Replaces the seat info in memory and then persists it as Gson JSON under
    	// PREFERENCE_SEAT_INFO.
    	latestSeatInfo = seatData;
    	
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	
    	Gson gson = new Gson();
    	
    	String userAuthDataJSON = gson.toJson(latestSeatInfo);
    	DLog.v("YCAuth|SSO", "Setting seat info: " + userAuthDataJSON);
    	editor.putString(PREFERENCE_SEAT_INFO, userAuthDataJSON);
    	editor.apply();
    }
    
    /**
     * As with the profile, an empty stored string gives a new SeatInfo rather than null.
     */
    private static SeatInfo getStoredSeatInfo(Context context)
    {
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	Gson gson = new Gson();
    	String storedDataJSON = appPrefs.getString(PREFERENCE_SEAT_INFO, "");
    	SeatInfo cachedStoredSeatInfo = gson.fromJson(storedDataJSON, SeatInfo.class);
    	
    	if(cachedStoredSeatInfo == null)
    	{
    		DLog.v("SSO|YCAuth", "Stored Seat Info data null");
    		cachedStoredSeatInfo = new SeatInfo();
    	}
    	
    	DLog.v("SSO|YCAuth", "Stored Seat info data: " + storedDataJSON);
    	return cachedStoredSeatInfo;
    }
    
    /* 
     * Auth type array storage methods
     */
    public static void addAuthedUserAccount(Context context, AuthenticationType auth_type)
    {
    	// authList must already be loaded by initialization; the whole list is re-serialized after
    	// each add, so the stored JSON matches memory.
    	authList.add(auth_type);
    	
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	
    	Gson gson = new Gson();
    	String authList_JSON = gson.toJson(authList);
    	DLog.v("SSO|YCAuth", "adding authed account to list:"+auth_type.name()+"  Storing Authed Account list: " + authList_JSON);
    	editor.putString(PREFERENCE_AUTH_LIST, authList_JSON);
    	editor.apply();
    }

	/**
	 * Adds all the given types and then writes the list once, instead of writing once per type.
	 */
	public static void addAuthedUserAccounts(Context context, ArrayList<AuthenticationType> auth_types)
	{
		for(AuthenticationType type : auth_types){
			authList.add(type);
		}

		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPrefs.edit();

		Gson gson = new Gson();
		String authList_JSON = gson.toJson(authList);
		DLog.v("SSO|YCAuth", "adding authed accounts to list. Storing Authed Account list: " + authList_JSON);
		editor.putString(PREFERENCE_AUTH_LIST, authList_JSON);
		editor.apply();
	}

	public static void setAuthedUserAccounts(Context context, ArrayList<AuthenticationType> auth_types) 
    {
		// A new list replaces the old one, so types missing from auth_types are dropped, both in
		// memory and in the stored JSON.
		authList = new AuthedUserAccounts();
		
		for(AuthenticationType type : auth_types)
		{
			authList.add(type);
		}
		
		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPrefs.edit();
		
		Gson gson = new Gson();
		String authList_JSON = gson.toJson(authList);
		DLog.v("SSO|YCAuth", "setting authed account list. Storing: " + authList_JSON);
		editor.putString(PREFERENCE_AUTH_LIST, authList_JSON);
		editor.apply();
	}
    
    public static void removeAuthedUserAccount(Context context, AuthenticationType auth_type)
    {
    	// Removes the type and rewrites the whole stored list in the same way as the add helpers.
    	authList.remove(auth_type);
    	
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	
    	Gson gson = new Gson();
    	String authList_JSON = gson.toJson(authList);
    	DLog.v("SSO|YCAuth", "adding authed account to list:"+auth_type.name()+"  Storing Authed Account list: " + authList_JSON);
    	editor.putString(PREFERENCE_AUTH_LIST, authList_JSON);
    	editor.apply();
    }
    
    public static AuthedUserAccounts getStoredAuthedUserAccounts(Context context)
    {
    	// An empty store gives an empty list. Each read strips ONESPORT from the result and calls
    	// OneSportManager.logout, so reading the list has that side effect at initialization and
    	// on every ticketing logout event.
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	Gson gson = new Gson();
    	String authList_JSON = appPrefs.getString(PREFERENCE_AUTH_LIST, "");
    	AuthedUserAccounts enrolledUsers = gson.fromJson(authList_JSON, AuthedUserAccounts.class);
    	
    	if(enrolledUsers == null)
    	{
    		DLog.v("SSO|YCAuth", "Enrolled User List null");
    		enrolledUsers = new AuthedUserAccounts();
    	}

		enrolledUsers.remove(AuthenticationType.ONESPORT);
		OneSportManager.logout(context);

    	DLog.v("SSO|YCAuth", "Stored Authed Account list: " + authList_JSON);
    	return enrolledUsers;
    }
    
    @Deprecated
	public static void setUserName(Context context, String name)
	{
		// setUserProfile also calls this with first and last name joined by a space, keeping the
		// deprecated name in step with the profile.
		username = name;
		
		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	editor.putString(PREFERENCE_USERNAME, name);
    	editor.apply();
	}

    @Deprecated
	public static void setAuthType(Context context, AuthenticationType type)
    {
    	// The enum name is stored so that initialization can restore it with valueOf.
    	authType = type;
    	
		SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = appPrefs.edit();
    	editor.putString(PREFERENCE_AUTH_TYPE, type.name());
    	editor.apply();
    }
    
    private static UserStateRecords getStoredUserRecords()
    {
    	// Reads the static context, so it can only run after initialization has assigned it; an
    	// empty or missing value gives a new empty records map.
    	SharedPreferences appPrefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    	Gson gson = new Gson();
    	
    	String jsonString = appPrefs.getString(PREFERENCE_USER_RECORDS, "");
    	
    	if(DEBUG == true) DLog.v("SSO|Loyalty", "TnCs retreived from storage: " + jsonString);
    	UserStateRecords user_records = gson.fromJson(jsonString, UserStateRecords.class);
    	
		if(user_records == null)
		{
			DLog.v("SSO|Loyalty", "TnC Records null, creating new map");
			user_records = new UserStateRecords();
		}	
		
		return user_records;
    }

}
