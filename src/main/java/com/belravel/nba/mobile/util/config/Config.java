package com.belravel.nba.mobile.util.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.draft.results.data.DraftDataCache;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.playoffs.PlayoffsDataCache;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;

/**
 * The app's side of BaseConfig: which app this is (its APP_ID and league settings), the app's
 * feature flags, its servers' base addresses and the data caches that the screens share.
 */
public class Config extends BaseConfig
{
	// Which app this is; read from the app_id and app_league settings by loadContextConfig.
	public static String APP_ID = "";
	private static String LEAGUE = "";
	private static boolean CARDS_STYLE_APP;

	// Feature flags; the application class sets some before its setup runs.
	public static boolean DISPLAY_MEDIA_READ_OVERLAY = true;
	public static boolean useLFPmediaCards = false;
	public static boolean USE_HERO_PLAYER = false;
	public static boolean USE_REDESIGN_FEATURE_PAGES = false;
	public static boolean USE_TITLE_BAR_LOGO = false;
	public static boolean USE_LIVE_ASSET_MEDIA_CARDS = false;
	public static boolean VERSION_CHECK_ENABLED = false;
	private static boolean ROOT_DETECTION_ENABLED = false;
	public static boolean NOTIFICATIONS_ENABLED = true;
	public static boolean GEOFENCED_APP_EVENTS_ENABLED = false;
	public static boolean RATE_APP_PROMPT_ENABLED = false;
	public static boolean SHOW_APP_RATE_DIALOG = false;
	public static boolean HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET = false;
	public static boolean VZW_SHOW_TERMS = false;
	public static boolean TRUSTE_COMPLIANT = false;
	public static boolean GAMEDAY_ONLY = false;
	public static int ARTICLE_TEXT_SIZE = 16;

	// Base addresses of the content the cards read; all served from the config_base_url setting.
	public static String BASE_CARDS_URL = "";
	public static String BASE_CONFIG_URL = "";
	public static String MEDIA_URL = "";
	public static String SIGN_ON_URL = "";

	// Data shared by the home cards and the screens; created once the application context is known.
	public static GameStatsCache gameStatsCache;
	public static DraftDataCache draftDataCache;
	public static TeamDataCache teamDataCache;
	public static PlayoffsDataCache playoffsDataCache;

	/**
	 * Reads the display (BaseConfig), this app's settings and its servers' base address, and
	 * creates the data caches.
	 */
	public static void loadContextConfig(Context context)
	{
		BaseConfig.loadContextConfig(context);

		Resources res = context.getResources();
		isTABLET = res.getConfiguration().smallestScreenWidthDp >= 600;

		APP_ID = res.getString(R.string.app_id);
		LEAGUE = res.getString(R.string.app_league);
		CARDS_STYLE_APP = res.getBoolean(R.bool.config_cards_style_app);
		VERSION_CHECK_ENABLED = res.getBoolean(R.bool.config_version_check_enabled);
		ROOT_DETECTION_ENABLED = res.getBoolean(R.bool.config_root_detection_enabled);

		String baseUrl = res.getString(R.string.config_base_url);
		setBaseUrl(baseUrl);
		setCardsBaseUrl(baseUrl);
		BASE_CARDS_URL = baseUrl;
		BASE_CONFIG_URL = baseUrl;
		MEDIA_URL = baseUrl;
		SIGN_ON_URL = baseUrl;

		Application application = (Application) context.getApplicationContext();
		gameStatsCache = new GameStatsCache(application);
		draftDataCache = new DraftDataCache(application);
		teamDataCache = new TeamDataCache(application);
		playoffsDataCache = new PlayoffsDataCache(application);
	}

	/**
	 * Sets up the location managers, once the app may use the device's location.
	 */
	public static void initializeLocationState(Context context)
	{
		BetterGeoLocationManager.init(context.getApplicationContext());
		YinzLocationManager.init(context.getApplicationContext());
	}

	public static boolean isVersionCheckEnabled()
	{
		return VERSION_CHECK_ENABLED;
	}

	public static boolean isRootDetectionEnabled()
	{
		return ROOT_DETECTION_ENABLED;
	}

	public static boolean isCardsStyleApp()
	{
		return CARDS_STYLE_APP;
	}

	// The league questions: this app's league setting, compared whole.
	public static boolean isNBAApp() { return "NBA".equals(LEAGUE); }
	public static boolean isWNBAApp() { return "WNBA".equals(LEAGUE); }
	public static boolean isNBADLeagueApp() { return "NBADL".equals(LEAGUE); }
	public static boolean isNBLApp() { return "NBL".equals(LEAGUE); }
	public static boolean isNCAAApp() { return "NCAA".equals(LEAGUE); }
	public static boolean isBigEastApp() { return "BIGEAST".equals(LEAGUE); }
	public static boolean isNHLApp() { return "NHL".equals(LEAGUE); }
	public static boolean isAHLApp() { return "AHL".equals(LEAGUE); }
	public static boolean isNFLApp() { return "NFL".equals(LEAGUE); }
	public static boolean isCFLApp() { return "CFL".equals(LEAGUE); }
	public static boolean isAFLApp() { return "AFL".equals(LEAGUE); }
	public static boolean isNRLApp() { return "NRL".equals(LEAGUE); }
	public static boolean isAllBlacksApp() { return "RU_NZL".equals(LEAGUE); }
	public static boolean isMLSApp() { return "MLS".equals(LEAGUE); }
	public static boolean isVenueApp() { return "VENUE".equals(LEAGUE); }
}
