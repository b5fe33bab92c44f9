package com.belravel.nba.mobile.util.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.nba.mobile.draft.analysis.TeamAnalysisActivity;
import com.belravel.nba.mobile.media.blogs.BlogActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.roster.coaches.CoachActivity;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.ui.tablet.StatsGroupHeaderRow;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.GeoFencedVenueRxActivity;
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
	 * What the common library's menu screens take from the app: their layouts, views and icons,
	 * the menu from the content server (a bundled copy until it has come), and the analytics
	 * settings. Runs when the application class loads, before any screen.
	 */
	public static void loadStaticConfig()
	{
		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
		YinzMenuActivity.RESOURCE_ID_DRAWER_LAYOUT = R.id.yinz_menu_activity_drawer;
		YinzMenuActivity.RESOURCE_SIDE_ROOT = R.id.yinz_menu_activity_side_root;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_MEDIA_PLAYER = R.id.yinz_menu_activity_media_player;
		YinzMenuActivity.RESOURCE_ID_SPONSOR_IMAGE = R.id.yinz_menu_activity_sponsor_image;
		YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
		YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
		YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button;
		YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_FRAME = R.id.yinz_menu_activity_full_page_ad_frame;
		YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME = R.id.yinz_menu_activity_full_page_ad_image_frame;
		YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_VIEW = R.id.yinz_menu_activity_full_page_ad_view;
		YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_BUTTON = R.id.yinz_menu_activity_full_page_ad_button;
		YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_FRAME = R.id.yinz_menu_activity_full_screen_ad_frame;
		YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW = R.id.yinz_menu_activity_full_screen_ad_web_view;
		YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_BUTTON = R.id.yinz_menu_activity_full_screen_ad_button;
		YinzMenuActivity.RESOURCE_ID_SIDE_MENU = R.id.yinz_menu_activity_side_menu;
		YinzMenuActivity.RESOURCE_ID_SIDE_MENU_CONTAINER = R.id.yinz_menu_activity_side_menu_container;
		YinzMenuActivity.RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT = R.id.yinz_menu_activity_tab_bar_layout;
		YinzMenuActivity.RESOURCE_ID_ACTIVITY_TAB_BAR = R.id.yinz_menu_activity_tab_bar;
		YinzMenuActivity.RESOURCE_ID_MENU_ICON = R.drawable.yinz_icon_menu;
		YinzMenuActivity.RESOURCE_ID_ARROW_DOWN = R.drawable.yinz_icon_arrow_down;
		YinzMenuActivity.RESOURCE_ID_STRING_DRAWER_OPEN = R.string.yinz_drawer_open;
		YinzMenuActivity.RESOURCE_ID_STRING_DRAWER_CLOSE = R.string.yinz_drawer_close;
		YinzMenuActivity.RESOURCE_BOTTOM_BAR_ITEMS = R.integer.yinz_bottom_bar_items;
		// The splash fades out once it is gone; the overlay is the notice a screen shows over its
		// content (or the whole screen) when it is unavailable.
		YinzMenuActivity.RESOURCE_ID_ANIMATION_FADE_OUT = R.anim.fade_out;
		YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_HEADER = R.id.yinz_menu_activity_overlay_header;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LOGO = R.id.yinz_menu_activity_overlay_background;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_SPONSOR = R.id.yinz_menu_activity_overlay_sponsor;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_overlay;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_overlay_label;
		// Every progress spinner turns as the refresh icon does while loading.
		ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.autorefresh_icon_spin;
		YinzMenuActivity.NETWORK_MENU_CONFIG = true;
		// The application gives the onboarding pages (JazzApplication), shown on a first run.
		YinzMenuActivity.ONBOARDING_ENABLED = true;
		YinzToolbar.RESOURCE_ID_VIEW_RIGHT = R.layout.yinz_titlebar_right_frame;
		// The calendar screens' month grid is made of these week rows.
		CalendarView.RESOURCE_ID_LAYOUT_WEEK = R.layout.yinz_calendar_week;
		// The screens find their title bar buttons' icon by view_button_titlebar_icon; resource
		// version 2 gives them these layout buttons (version 0 gives plain icons).
		RESOURCE_VERSION = 2;
		YinzToolbar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.button_icon_titlebar;
		YinzToolbar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
		YinzToolbar.RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON = R.layout.button_icon_titlebar;
		YinzToolbar.RESOURCE_ID_BUTTON_UNTINTED_ICON = R.id.view_button_titlebar_icon;
		// The loading screens' refresh button (usesRefreshButton): its icon, its spin while loading and its description.
		LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.icon_refresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.icon_autorefresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
		LoadingActivity.RESOURCE_ID_REFRESH_ICON_ACC_VIEW_ID = R.id.view_button_titlebar_icon;
		LoadingActivity.RESOURCE_ID_REFRESH_ICON_ACC_DESC = R.string.acc_titlebar_button_refresh;
		SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU = R.layout.yinz_side_menu;
		SideNavigationMenu.RESOURCE_ID_LIST = R.id.yinz_side_menu_list;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = R.layout.yinz_side_menu_item;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_LABEL = R.id.yinz_side_menu_item_label;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_ICON = R.id.yinz_side_menu_item_icon;
		SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_INDICATOR = R.id.yinz_side_menu_item_indicator;
		SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE = R.drawable.yinz_menu_item_background;
		SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED = R.drawable.yinz_menu_item_selected;
		YinzBottomTabBar.RESOURCE_ID_TAB_LAYOUT = R.layout.yinz_bottom_tab;
		YinzBottomTabBar.RESOURCE_ID_TAB_MENU_LINEAR_LAYOUT = R.id.yinz_bottom_tab;
		YinzBottomTabBar.RESOURCE_ID_ICON = R.id.yinz_bottom_tab_icon;
		YinzBottomTabBar.RESOURCE_ID_LABEL = R.id.yinz_bottom_tab_label;
		YinzBottomTabBar.RESOURCE_ID_LABEL_COLOR = R.color.yinz_tab_selected;
		YinzBottomTabBar.RESOURCE_ID_ICON_COLOR = R.color.yinz_tab_selected;
		YinzBottomTabBar.RESOURCE_ID_UNSELECTED_TAB_TINT = R.color.yinz_tab_unselected;
		YinzBottomTabBar.RESOURCE_ID_ICON_MORE = R.drawable.yinz_icon_more;
		YinzBottomTabBar.RESOURCE_ID_ICON_MORE_TEXT = R.string.yinz_more;
		// The stats tables' header and stat rows, and their cells.
		StatsGroupHeaderRow.RES_LAYOUT = StatsGroupStatRow.RES_LAYOUT = R.layout.stats_group_row;
		StatsGroupHeaderRow.RES_LAYOUT_CELL = StatsGroupHeaderRow.RES_LAYOUT_PRIMARY_CELL = R.layout.stats_group_header_cell;
		StatsGroupHeaderRow.RES_ID_CELL_TEXT = R.id.stats_group_header_cell_text;
		StatsGroupStatRow.RES_LAYOUT_CELL = R.layout.stats_group_stat_cell;
		StatsGroupStatRow.RES_LAYOUT_PRIMARY_CELL = R.layout.stats_group_stat_primary_cell;
		StatsGroupStatRow.RES_ID_CELL_TEXT_NORMAL = R.id.stats_group_stat_cell_text;
		StatsGroupStatRow.RES_ID_CELL_TEXT_BOLD = R.id.stats_group_stat_cell_text_bold;
		StatsGroupStatRow.RES_ID_CELL_ICON = R.id.stats_group_stat_cell_icon;
		// The team logos in the stats tables' rows and headers.
		StatsGroupHeaderRow.LOGO_RESOLVER = StatsGroupStatRow.LOGO_RESOLVER =
				triCode -> LogoFactory.logoUrl(triCode, LogoFactory.BackgroundType.LIGHT);
		// The stats tables made of header and stat cells (statistics, standings, fantasy, game players).
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stat_group_header_cell;
		StatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stat_group_cell_pre_header;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stat_group_cell_header;
		StatGroupHeaderCell.RES_ID_COLUMN_FRAME = StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stat_group_cell_column_frame;
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stat_group_cell_column_button;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.drive_arrow_r_n;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.drive_arrow_l_n;
		StatGroupHeaderCell.RES_ID_COL_0_S = StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_cell_col_0_s;
		StatGroupHeaderCell.RES_ID_COL_0_M = StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_cell_col_0_m;
		StatGroupHeaderCell.RES_ID_COL_0_L = StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_cell_col_0_l;
		StatGroupHeaderCell.RES_ID_COL_1_S = StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_cell_col_1_s;
		StatGroupHeaderCell.RES_ID_COL_1_M = StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_cell_col_1_m;
		StatGroupHeaderCell.RES_ID_COL_1_L = StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_cell_col_1_l;
		StatGroupHeaderCell.RES_ID_COL_2_S = StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_cell_col_2_s;
		StatGroupHeaderCell.RES_ID_COL_2_M = StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_cell_col_2_m;
		StatGroupHeaderCell.RES_ID_COL_2_L = StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_cell_col_2_l;
		StatGroupHeaderCell.RES_ID_COL_3_S = StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_cell_col_3_s;
		StatGroupHeaderCell.RES_ID_COL_3_M = StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_cell_col_3_m;
		StatGroupHeaderCell.RES_ID_COL_3_L = StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_cell_col_3_l;
		StatGroupHeaderCell.RES_ID_COL_4_S = StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_cell_col_4_s;
		StatGroupHeaderCell.RES_ID_COL_4_M = StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_cell_col_4_m;
		StatGroupHeaderCell.RES_ID_COL_4_L = StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_cell_col_4_l;
		StatGroupHeaderCell.RES_ID_COL_5_S = StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_cell_col_5_s;
		StatGroupHeaderCell.RES_ID_COL_5_M = StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_cell_col_5_m;
		StatGroupHeaderCell.RES_ID_COL_5_L = StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_cell_col_5_l;
		StatGroupStatCell.RES_LAYOUT = R.layout.stat_group_stat_cell;
		StatGroupStatCell.RES_ID_NAME = R.id.stat_group_cell_name;
		StatGroupStatCell.RES_ID_NUMBER = R.id.stat_group_cell_number;
		StatGroupStatCell.RES_ID_POSITION = R.id.stat_group_cell_position;
		StatGroupStatCell.RES_ID_YEAR = R.id.stat_group_cell_year;
		StatGroupStatCell.RES_ID_TEAM = R.id.stat_group_cell_team;
		StatGroupStatCell.RES_ID_DATE = R.id.stat_group_cell_date;
		StatGroupStatCell.RES_ID_CARET = R.id.stat_group_cell_caret;
		// The bars inside screens (Titlebar): their frames and a centered title.
		Titlebar.RESOURCE_LAYOUT = R.layout.yinz_titlebar_bar;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.yinz_titlebar_bar_left;
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.yinz_titlebar_bar_center;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.yinz_titlebar_bar_right;
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.yinz_titlebar_bar_title;
		Titlebar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.button_icon_titlebar;
		Titlebar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
		// A coach's page reads the article text size.
		CoachActivity.ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE;
		// A title bar styled by the content server may ask for the team's logo.
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_DEFAULT_LOGO = R.drawable.titlebar_logo;
		// The side menu's heading rows and radio row (a stream's play, stop and buffering buttons),
		// and the radio's notification and buffering turn.
		ExpandableNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_HEADING = R.layout.yinz_side_menu_item;
		ExpandableNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_HEADING_LABEL = R.id.yinz_side_menu_item_label;
		ExpandableNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_HEADING_ICON = R.id.yinz_side_menu_item_icon;
		ExpandableNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_HEADING_INDICATOR = R.id.yinz_side_menu_item_indicator;
		SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO = R.layout.yinz_side_menu_item_radio;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.yinz_titlebar_radio_play;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.yinz_titlebar_radio_stop;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.yinz_titlebar_radio_buffer;
		RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.autorefresh_icon_spin;
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM = R.string.analytics_res_major_radio_stream;
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO = R.string.analytics_res_major_live_event_audio;
		RadioService.APP_ICON_ID = R.drawable.ic_launcher;
		RadioService.STOP_ICON_ID = R.drawable.yinz_icon_radio_stop;
		// The section picker of the locator and feedback screens.
		SectionPicker.RES_RAW_SECTIONS = R.raw.yinz_sections;
		SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.yinz_section_picker;
		SectionPicker.RES_ID_LIST_TYPE = R.id.yinz_section_picker_types;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.yinz_section_picker_numbers;
		SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.yinz_section_picker_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.yinz_section_picker_item_label;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.yinz_section_picker_item_check;
		// A tapped web ad opens the web screen with its title and analytics names.
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE = WebActivity.EXTRA_TITLE;
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL = WebActivity.EXTRA_URL;
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR = WebActivity.EXTRA_ANALYTICS_MAJOR_RES;
		YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR = WebActivity.EXTRA_ANALYTICS_MINOR_RES;
		AnalyticsManager.ANALYTICS_ENABLED = true;
		AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_report_url;
		AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_id;
		AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_gan_id;
	}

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
		GEOFENCED_APP_EVENTS_ENABLED = res.getBoolean(R.bool.config_geofenced_app_events_enabled);
		// The team's colours, for the screens that tint by a mode's colours when the mode has none.
		setPrimaryColor(String.format("#%08X", res.getColor(R.color.team_primary, null)));
		setSecondaryColor(String.format("#%08X", res.getColor(R.color.team_secondary, null)));
		setAlternateColor(String.format("#%08X", res.getColor(R.color.team_alternate, null)));

		String baseUrl = res.getString(R.string.config_base_url);
		setBaseUrl(baseUrl);
		setCardsBaseUrl(baseUrl);
		BASE_CARDS_URL = baseUrl;
		BASE_CONFIG_URL = baseUrl;
		MEDIA_URL = baseUrl;
		SIGN_ON_URL = baseUrl;
		// The menu screens' market check and the venue checks ask the content server where the device is.
		YinzMenuActivity.LOC_CHECK_URL = GeoFencedVenueActivity.LOC_CHECK_URL = GeoFencedVenueRxActivity.LOC_CHECK_URL =
				baseUrl + res.getString(R.string.LOADING_PATH_LOCATION_CHECK);
		AdService.AD_SERVER_BASE_URL = res.getString(R.string.ad_server_url);
		LoyaltyManager.SERVER_URL = res.getString(R.string.loyalty_server_url);
		LoyaltyManager.HUB_URL = res.getString(R.string.loyalty_hub_url);
		LoyaltyManager.YC_LOYALTY_ENABLED = true;
		// The screens that ask for https (the market check) do so only when the content server is https.
		ConnectionFactory.USE_HTTPS = baseUrl.startsWith("https:");
		// The article screens read the text size chosen in the settings (16 until one is chosen).
		ARTICLE_TEXT_SIZE = context.getSharedPreferences(ApplicationSettingsActivity.APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE)
				.getInt(ApplicationSettingsActivity.PREFERENCE_ARTICLE_TEXT_SIZE, 16);
		CoachActivity.ARTICLE_TEXT_SIZE = ArticleFragment.ARTICLE_TEXT_SIZE = RedesignNewsArticleFragment.ARTICLE_TEXT_SIZE =
				BlogActivity.ARTICLE_TEXT_SIZE = TeamAnalysisActivity.ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE;
		// The stats tables' cell widths, the same in header and stat rows.
		StatsGroupHeaderRow.CELL_WIDTH = StatsGroupStatRow.CELL_WIDTH = StatsGroupHeaderRow.CELL_WIDTH_SB =
				res.getDimensionPixelSize(R.dimen.stats_cell_width);
		StatsGroupHeaderRow.CELL_WIDTH_SMALL = StatsGroupStatRow.CELL_WIDTH_SMALL = res.getDimensionPixelSize(R.dimen.stats_cell_width_small);
		StatsGroupHeaderRow.CELL_WIDTH_SORTA_SMALL = StatsGroupStatRow.CELL_WIDTH_SORTA_SMALL = res.getDimensionPixelSize(R.dimen.stats_cell_width_sorta_small);
		StatsGroupHeaderRow.CELL_WIDTH_LARGE = StatsGroupStatRow.CELL_WIDTH_LARGE = res.getDimensionPixelSize(R.dimen.stats_cell_width_large);
		StatsGroupHeaderRow.CELL_WIDTH_OPPONENT = StatsGroupStatRow.CELL_WIDTH_OPPONENT = res.getDimensionPixelSize(R.dimen.stats_cell_width_opponent);
		com.belravel.nba.mobile.tickets.hub.TicketHubHomeActivity.HUB_CONFIG_URL = baseUrl + res.getString(R.string.LOADING_PATH_STH_HUB);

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
