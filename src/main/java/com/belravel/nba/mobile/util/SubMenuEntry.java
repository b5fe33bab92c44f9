package com.belravel.nba.mobile.util;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Represents an entry within a submenu
 *
 */

public class SubMenuEntry
{
	// All of the types that this entry can be
	public static enum SubMenuEntryType {
		TWITTER, /* Twitter feed */
		SOCIAL_HUB, /* Social hub feed */
		LIVE_VIDEO, /* Live video player activity */
		SUBMENU, /* Submenu */
		WEB_SUBMENU, /* Submenu pulled from http */
		CONTEST, /* Open a game with contest tab */
		CHEER,
		CHEER_CAL,
		JUMBOTRON, /* Open a game with jumbotron tab*/
		KEEPSAKE,
		DRAFT, /* Open a game with draft tab */
		LOCATOR, /* Open component in Locator API */
		SOUNDBOARD, /* Open component in SoundBoard */
		NOTIFY, /* Open component in Notify */
		APP_DL_LAUNCH, /*Download and launch an external application on the device*/
		WEBSITE, /* Launch a web browser to the given url. Allows css config manipulation within the page */
		BROWSER, /* Launch a default web browser to the given url */
		WIDE_WEBSITE, /* Launch to wide app view */
		SOCIAL_SETTINGS, APPLICATION_SETTINGS, NOTIFICATION_SETTINGS, HELP, FEEDBACK, PRIVACY, QR, LEMON, ZOS_SETTINGS, FLASH_VIDEO, GET_GLUE, WALL, INSTAGRAM, TICKETS, NBA_VIDEO, WALLPAPERS, ROW27_WEBSITE,
		WHAM_CITY, GOOGLE_MAPS_LOCATOR, APPETIZE, GIMBAL_MESSAGES, MSG_GTTG, EXPERIENCE, MEDIA, EVENTS_LIST, DOC_VIEWER, CAPTIONS, AUDIO_DL, GENERIC_ASK, VOD, STANDALONE_BLOGS, EVENT_CAL,
		@Deprecated GOODSNITCH, TM_MGR, ASK_PLAYER, TEAM, STANDINGS, SCHEDULE, GAMETRACKER
		;
			/**
			 * Returns null for a name that matches no constant, so an unknown Type attribute
			 * leaves type null.
			 */
			public static SubMenuEntryType fromString(String value)
			{
				try {
					// The match is exact and case-sensitive against the constant names.
					return SubMenuEntryType.valueOf(value);
				} catch (IllegalArgumentException ex) {
					return null;
				}
			}
	}
	
	//The type of submenu item
	public SubMenuEntryType type;

	//Whether or not this component is similar to a web feature
	public boolean web_feature;
	
	public boolean high_memory;
	
	//The title for this entry
	public String title;

	//The description for this entry (if any)
	public String description;
	
	//The path for this entry may either be a url of a config xml depending on the type
	public String url;
	
	//the Alternate Title for this entry
	public String alt_name;
	
	//URL for an icon to be shown for the submenu item
	public String icon_uri;
	
	//URL for a RAMEX resource for this entry
	public String ramex_resource_uri;
	
	public String backgroundImageUrl;
	
	//URL for a config used for a WEBSITE entry, defining styles and custom scripts for WebUI
	public String web_config_url;
	
	public String resource_major;
	public String resource_minor;
	
	public String app_launch_app_name;
	public String app_launch_package_name;
	public String app_launch_class_name;
	
	//construct a submenu entry from xml
	public SubMenuEntry(Node n)
	{
		this.type = SubMenuEntryType.fromString(n.getAttributeWithName("Type"));
		// Read from the HighMemory attribute.
		this.high_memory = n.getBooleanAttributeWithName("HighMemory");
		this.title = n.getTextForChild("Title");
		this.description = n.getTextForChild("Description");
		
		this.web_feature = n.getBooleanAttributeWithName("Web");
		
		// AltTitle takes precedence over AltName; with neither present, the alt name equals the
		// title.
		if(n.hasChildWithName("AltTitle")){
			this.alt_name = n.getTextForChild("AltTitle");
		}
		else if(n.hasChildWithName("AltName")){
			this.alt_name = n.getTextForChild("AltName");
		}
		else {
			this.alt_name = this.title;
		}
			
		

		// The URL child is named "URL" in NRL apps and "Url" in all others.
		if(!Config.isNRLApp())
		{
			this.url = n.getTextForChild("Url");
		}
		else
		{
			this.url = n.getTextForChild("URL");
		}
		this.backgroundImageUrl = n.getTextForChild("BackgroundImageURL");
		this.resource_major = n.getTextForChild("AnalyticsMajorResource");
		this.resource_minor = n.getTextForChild("AnalyticsMinorResource");
		this.icon_uri = n.getTextForChild("Icon");
		// The RAMEX resource is read from the Config child.
		this.ramex_resource_uri = n.getTextForChild("Config");
		this.web_config_url = n.getTextForChild("WebConfig");
		this.app_launch_app_name = n.getTextForChild("AppLaunchAppName");
		this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
		this.app_launch_class_name = n.getTextForChild("AppLaunchClassName");
	}
}
