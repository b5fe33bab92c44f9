/*
 * Represents one navigation menu item, built in one of three ways: from an XML menu node, from a
 * side-menu card's header or first view, or from just a type and id with most string fields set to
 * empty. The XML constructor copies child texts and attributes into public fields and picks among
 * alternative tags for name, URL, alt name and icon. The form-factor and platform token lists
 * decide where an item may show, and an empty list means every device.
 * validateFormFactorAndPlatform combines those checks with the global tablet flag. Colors and
 * accessibility text are assigned only by the card constructor, so otherwise they stay -1 and
 * null.
 */
package com.belravel.common.android.ui.menu;

import android.text.TextUtils;

import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NavigationMenuEntry{

	private static final String ATTR_NAME = "Name";
	private static final String ATTR_TYPE = "Type";

	/**
	 * Set to true by the NavigationSideMenuEntry card constructor; the base constructors leave it
	 * false.
	 */
	protected boolean constructedViaCard;
	/**
	 * -1 marks an unset color; only the card constructor replaces these four color fields.
	 */
	private int selectedTintColor = -1;
	private int unselectedTintColor = -1;
	private int backgroundColor = -1;
	private int tintColorWhenIn3d = -1;
	private String accessibilityText;


	public boolean isConstructedViaCard() {
		return constructedViaCard;
	}

	public enum BadgeType
	{
		SESSIONM,
		OTHER
	}

	public EntryType type;

	public boolean has_badge;
	public BadgeType badge_type;

	public String raw_resource_uri;
	public String title;
	public boolean high_memory;

	public String image_uri;
	public String icon_uri;
	public boolean web_icon = false;
	public String name;
	public String alt_name;
	public String description;
	public String id;

	/**
	 * Tokens read from the FormFactors attribute; the card and XML constructors start it as an
	 * empty list so the is*Entry checks never see null.
	 */
	public ArrayList<String> formFactors;
	public ArrayList<String> platforms;

	public String analyticsMajor;
	public String analyticsMinor;
	public String sponsor_logo;
	public String loading_id;
	public String url;

	//App launches
	public String app_launch_app_name, app_launch_package_name, app_launch_class_name, app_launch_message,
		app_launch_download_button_text, app_launch_cancel_button_text;
	public boolean app_launch_test;
	public int position;
	
	// web config
	public String web_config_url;
	public HashMap<String, String> data;
	
	public boolean duplicate_type;
	
	public @Deprecated String param_string;

	public boolean include_live_media;

	public String background_img_url;
	
	public enum EntryType{
		APPLICATION_SETTINGS,
		MEDIA,
		VIDEO_LIST,
		LIVE_MEDIA,
		LIVE_VIDEO,
		NBA_VIDEO,
		LIVE_CAMERAS,
		GAMETRACKER,
		STATISTICS,
		SCHEDULE,
		RADIO,
		RADIO_PAGE,
		SCORES,
		FANTASY,
		HOME,
		SPONSOR,
		STANDINGS,
		JUMBOTRON,
		BLANK,
		TICKETS,
		TWITTER,
		CAPS_FANTASY,
		HOCKEY_IQ,
		TEAM,
		WEBSITE,
		WIDE_WEBSITE,
		BROWSER,
		SUBMENU,
		WEB_SUBMENU,
		LEAGUE,
		CHEER,
		CHEER_CAL,
		LOCATOR,
		WEB_LOCATOR,
		VENUE_HOME,
		CALENDAR,
		EVENT_CAL,
		BYPASS,
		BYPASS_LAND,
		CHECKIN,
		VENUE_CHECKIN,
		MSG_CNTR,
		NOTIFY,
        SPYDERLYNK,
        WIFARER,
		LEMON,
		BOXSCORE,
		LEAGUE_SCHEDULE,
		PARKING_FOOD,
		KEEPSAKE,
		FEEDBACK,
		YC_LOYALTY,
		AUDIO_DL,
		SOCIAL_HUB,
		INSTAGRAM,
		WALLPAPERS,
		SUBSCRIBE,
		DRAFT,
		APP_DL_LAUNCH,
        YC_URL,
		GOODSNITCH,
		WHERE_TO_WATCH,
		TWITTER_CONTEST,
		GARDEN366,
		@Deprecated APPETIZE,
		@Deprecated EXPERIENCE,
		GIMBAL_MESSAGES,
		@Deprecated STH_HUB,
		MSG_CHASE_EXCLUSIVE,
		LIGHT_IT_UP,
		GENERIC_ASK,
		TM_MGR,
		@Deprecated FF_LOYALTY,
		GOOGLE_MAPS_LOCATOR,
		AURASMA,
		PIXEL_DASH,
		AMEX_WALLET,
		AMEX_LOYALTY,
		BRACKET,
		DIGIMARC,
		EMBIENCE_MEMBER,
		VENUES,
		COACHES,
		WHAM_CITY,
		ROSTER_LIST,
		PLAYER_CARDS,
		AIRSHIP_INBOX,
		FAVORITETEAM,
		DIGITALPASS,
		TEAM_LOGO,
		IMAGE,
		BACKGROUNDIMAGE,
		SUBITEM,
		SECTION,
		DIVIDER;

		/**
		 * Upper-cases with Locale.US so that locale-specific casing rules cannot break the match
		 * against constant names. Unknown names fall back to HOME, and so does "" (valueOf("")
		 * throws), which is how the card constructor gets HOME. A null argument throws
		 * NullPointerException from toUpperCase, and that exception is not caught.
		 */
		public static EntryType fromString(String s)
		{
			try
			{
				return valueOf(s.toUpperCase(Locale.US));
			}
			catch(IllegalArgumentException e)
			{
				return EntryType.HOME;
			}
		}
	}
	
	
	/**
	 * Leaves title, description, formFactors, platforms and data null, so the is*Entry checks need
	 * formFactors and platforms assigned first.
	 */
	public NavigationMenuEntry(EntryType type, String id)
	{
		this.type = type;
		this.id = id;
		this.name = "";
		this.url = "";
		this.alt_name = "";
		this.analyticsMajor = "";
		this.analyticsMinor = "";
		this.icon_uri = "";
		this.raw_resource_uri = "";
		this.image_uri = "";
	}
	

	
	/**
	 * Reads every field from the node in a fixed order. Later reads override earlier ones where
	 * two tags compete, such as Url followed by URL.
	 */
	public NavigationMenuEntry(Node xml_entry, String id)
	{
		this.name = xml_entry.getAttributeWithName(ATTR_NAME);
		this.title = xml_entry.getTextForChild("Title");
        this.description = xml_entry.getTextForChild("Description");

        this.formFactors = new ArrayList<String>();

        if(xml_entry.hasAttributeWithName("FormFactors")){
            this.formFactors = Tokenizer.tokenizeString(xml_entry.getAttributeWithName("FormFactors"));
        }

        this.platforms = new ArrayList<String>();
        if(xml_entry.hasAttributeWithName("Platforms")){
            this.platforms = Tokenizer.tokenizeString(xml_entry.getAttributeWithName("Platforms"));
        }

        // When the Name attribute comes back as an empty string, the Title child text is used as
        // the name, the same text already stored in title.
        if("".equals(name)) {
        	this.name = xml_entry.getTextForChild("Title");

        }
		
		// Type is matched without regard to case, so "website" and "WEBSITE" both give WEBSITE,
		// and unrecognised names become HOME.
		this.type = EntryType.fromString(xml_entry.getAttributeWithName(ATTR_TYPE).toUpperCase(Locale.US));

        this.high_memory = xml_entry.getBooleanAttributeWithName("HighMemory");
        
        this.url = xml_entry.getTextForChild("Url");
        // When both a Url and a URL child exist, URL wins because it is read second.
        if (xml_entry.hasChildWithName("URL")){
            this.url = xml_entry.getTextForChild("URL");
        }

        // AltTitle takes precedence over AltName; when neither child is present the alt name is
        // "".
        if(xml_entry.hasChildWithName("AltTitle"))
			this.alt_name = xml_entry.getTextForChild("AltTitle");
		else if(xml_entry.hasChildWithName("AltName"))
			this.alt_name = xml_entry.getTextForChild("AltName");
		else
			this.alt_name = "";

        analyticsMajor = xml_entry.getTextForChild("AnalyticsMajorResource");
        analyticsMinor = xml_entry.getTextForChild("AnalyticsMinorResource");
		
		// Icon source by priority: AndroidIconURL, then IconURL, then the Icon child's text.
		if(xml_entry.hasChildWithName("AndroidIconURL"))
			icon_uri = xml_entry.getTextForChild("AndroidIconURL");
		else if(xml_entry.hasChildWithName("IconURL"))
			icon_uri = xml_entry.getTextForChild("IconURL");
		else
			icon_uri = xml_entry.getTextForChild("Icon");

		
		raw_resource_uri = xml_entry.getTextForChild("Config");
		web_config_url = xml_entry.getTextForChild("WebConfig");


		app_launch_app_name = xml_entry.getTextForChild("AppLaunchAppName");
		app_launch_package_name = xml_entry.getTextForChild("AppLaunchPackageName");
		app_launch_class_name = xml_entry.getTextForChild("AppLaunchClassName");
		app_launch_message = xml_entry.getTextForChild("AppLaunchMessage");
		app_launch_download_button_text = xml_entry.getTextForChild("AppLaunchDownloadButton");
		app_launch_cancel_button_text = xml_entry.getTextForChild("AppLaunchCancelButton");
		app_launch_test = xml_entry.getBooleanChildWithName("AppLaunchTest");
		
		sponsor_logo = xml_entry.getTextForChild("SponsorImage");
        image_uri = xml_entry.getTextForChild("Image");
		
		loading_id = xml_entry.getTextForChild("LoadingId");


        if (xml_entry.hasChildWithName("Badge")) {
        	Node badge = xml_entry.getChildWithName("Badge");
            has_badge = badge.getBooleanAttributeWithName("Enabled");
			// The Type attribute must exactly match SESSIONM or OTHER, because Enum.valueOf is
			// case-sensitive and throws IllegalArgumentException otherwise.
			this.badge_type = BadgeType.valueOf(badge.getAttributeWithName("Type"));
        }



		// data stays null when there is no Data child; for a repeated Key the last Entry's Value
		// wins.
		if(xml_entry.hasChildWithName("Data"))
		{
			data = new HashMap<String, String>();
			ArrayList<Node> data_entries = xml_entry.getChildWithName("Data").getChildrenWithName("Entry");
			for(Node data_ent : data_entries)
			{
				data.put(data_ent.getAttributeWithName("Key"), data_ent.getAttributeWithName("Value"));
			}
		}

		this.id = id;

        // A purely numeric id becomes the position, so "12" gives 12 and "a3" gives 0. A digit
        // string too large for int makes Integer.valueOf throw.
        if(TextUtils.isDigitsOnly(id))
            position = Integer.valueOf(id);
        else
            position = 0;
		
		this.duplicate_type = xml_entry.getBooleanAttributeWithName("DuplicateType");
		
        this.param_string = xml_entry.getTextForChild("ParamString");
        this.include_live_media = xml_entry.getBooleanChildWithName("IncludeLiveMedia");

        this.background_img_url = xml_entry.getTextForChild("BackgroundImageURL");

	}




	/**
	 * Builds an item from a card. The id must be numeric, since Integer.valueOf parses it without
	 * a check. A non-header item reads views[0], so the card needs at least one view. The type
	 * comes out as HOME, and the empty formFactors and platforms lists make the item visible on
	 * every device.
	 */
	public NavigationMenuEntry(NavigationSideMenuCardsEntry card, String id, boolean isHeader){
		this.id = id;
		this.type = EntryType.fromString("");
		this.alt_name = "";
        this.analyticsMajor = "";
        this.analyticsMinor = "";
        this.raw_resource_uri = "";
        this.image_uri = "";
        this.position = Integer.valueOf(id);
        this.formFactors = new ArrayList<String>();
        this.platforms = new ArrayList<String>();

		if (isHeader){
			this.title = card.header.title;
			this.icon_uri = card.header.iconUrl;
			this.description = card.header.description;
			this.url = card.header.url;
		} else {
			this.title = card.views[0].title;
			this.icon_uri = card.views[0].imageUrl;
			this.description = card.views[0].description;
			this.url = card.views[0].URL;
		}
		// The name mirrors the chosen title, which may be null if the card's text was null.
		this.name = title;

		// The card already resolved its style colors against its static defaults, so these values
		// are final colors rather than -1 placeholders.
		selectedTintColor = card.getSelectedTintColor();
		unselectedTintColor = card.getUnselectedTintColor();
		backgroundColor = card.getBackgroundColor();
		tintColorWhenIn3d = card.getTintColorWhenIn3d();
		accessibilityText = card.getAccessibilityText();
	}

    /**
     * Visible on tablets when no form factors are listed or the list contains "t". For example,
     * ["m"] gives false and ["m","t"] gives true.
     */
    public boolean isTabletEntry(){
        if(this.formFactors.isEmpty()){
            return true;
        }else if(this.formFactors.contains("t")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same rule as the tablet check, using the token "m".
     */
    public boolean isMobileEntry(){
        if(this.formFactors.isEmpty()){
            return true;
        }else if(this.formFactors.contains("m")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same rule applied to platforms, with "A" as the Android token.
     */
    public boolean isAndroidEntry(){
        if(this.platforms.isEmpty()){
            return true;
        }else if(this.platforms.contains("A")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * On a tablet, an item with formFactors ["m"] fails the first check. On a phone with platforms
     * ["i"] it passes the form-factor check but fails the platform check. An item with empty lists
     * passes everywhere.
     */
    public static boolean validateFormFactorAndPlatform(NavigationMenuEntry entry){

        if(BaseConfig.isTABLET && !entry.isTabletEntry()){
            return false;
        }

        if(!BaseConfig.isTABLET && !entry.isMobileEntry()){
            return false;
        }

        if(!entry.isAndroidEntry()){
            return false;
        }

        return true;
    }

	public int getSelectedTintColor() {
		return selectedTintColor;
	}

	public int getUnselectedTintColor() {
		return unselectedTintColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getAccessibilityText() {
		return accessibilityText;
	}

	public int getTintColorWhenIn3d() {
		return tintColorWhenIn3d;
	}
}
