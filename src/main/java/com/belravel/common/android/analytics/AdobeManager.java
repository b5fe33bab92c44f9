/*
 * Sends app analytics through the Adobe Mobile SDK and drives its media heartbeat tracking, with
 * all state held in static fields. init registers the SDK extensions and starts MobileCore. It
 * stores identifiers as SDK callbacks deliver them, and builds a map from each config Page's
 * ResourceMajor to a ContextVariables. Page views and actions look up that entry, add extra
 * variables to it, flatten it with toMap and pass the map to MobileCore.trackState or trackAction.
 * Heartbeat methods share one MediaTracker, and the static video, audio and ad objects record
 * which session is open.
 */
package com.belravel.common.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.Media;
import com.adobe.marketing.mobile.MediaTracker;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobileServices;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AdobeManager {

	/**
	 * Built in init from the adobe_config Page nodes, keyed by their ResourceMajor attribute.
	 * Entries are shared and mutated by the tracking methods, so extra variables set for one
	 * report stay and appear in later reports for the same resource major. It is null until init
	 * runs.
	 */
	public static HashMap<String, ContextVariables> context_variables;
	/**
	 * Set only as the last step of init. The tracking methods that check it silently drop calls
	 * made before initialisation finishes.
	 */
	private static boolean isInitialized = false;
	/**
	 * Kept from init so the heartbeat report suite string resource can be looked up.
	 */
	private static Context context;

	public static final String TAG = "AdobeAnalytics";

	//Resources Majors
	public static final String SPLASH_RES_ID = "SPLASH";
	public static final String MENU_RES_ID = "MENU";
	public static final String MENU_ITEM_RES_ID = "MENU_ITEM";

	//configs
	public static int RESOURCE_ID_ADOBE_SECTIONS_CONFIG;
	public static boolean ADOBE_ENABLED = false;
	/**
	 * Gates every heartbeat method and whether init creates the MediaTracker, so it must be set
	 * before init. When true, the deprecated milestone video methods return without reporting.
	 */
	public static boolean HEARTBEAT_ENABLED = false;
	/**
	 * When true, a resource major with no config entry is reported using a ContextVariables built
	 * from the resource major itself; when false, such calls are logged and dropped. init always
	 * sets it to true.
	 */
	public static boolean YC_ID_FALLBACK_ENABLED = false;

	/**
	 * Filled asynchronously by SDK callbacks registered in init, so each stays null until its
	 * callback runs.
	 */
	private static String userIdentifier, visitorMarketingCloudID, trackingIdentifier;

	//heartbeat stuff
    private static HashMap<String,Object> video;
    /**
     * Non-null between trackAudioHeartbeatLoad and trackAudioHeartbeatUnload; the guarded audio
     * methods report only while it is set.
     */
    private static HashMap<String,Object> audio;
    /**
     * Set by trackHeartbeatAdStart and cleared by trackHeartbeatAdEnd.
     */
    private static HashMap<String,Object> ad;
    /**
     * Last playhead sent to the tracker, in whole seconds. The video and audio update methods
     * share it.
     */
    private static int currentHeartbeatPlaybackTime;
    /**
     * One tracker serves both video and audio sessions. It is created in init when heartbeat is
     * enabled, or replaced by setHeartbeatChannel.
     */
    private static MediaTracker mediaTracker;
    /**
     * Derived from the app id in init. It is read by heartbeat context data and, through
     * ContextVariables, by every page name and map.
     */
    private static String site_name = "";
    /**
     * Sent with each heartbeat session start. init sets it from a string resource when one exists,
     * otherwise from site_name; setReportSuite can override it.
     */
    private static String report_suite = "";
    
	/**
	 * app_context must be an Application, since it is cast for MobileCore. launch_code configures
	 * the SDK once it starts, and app_id only yields the site name.
	 */
	public static void init(final Context app_context, String app_id, final String launch_code){

		context = app_context;

		MobileCore.setApplication((Application) app_context);

		// An InvalidInitException is swallowed, so init continues and still marks itself
		// initialised even if extension registration or start fails.
		try {
			Analytics.registerExtension();
			UserProfile.registerExtension();
			Identity.registerExtension();
			Lifecycle.registerExtension();
			Signal.registerExtension();
			MobileServices.registerExtension();
			Media.registerExtension();
			MobileCore.start(new AdobeCallback() {
				@Override
				public void call(Object o) {
					// Runs once MobileCore has started, so configuration from launch_code happens
					// asynchronously after start.
					MobileCore.configureWithAppID(launch_code);
				}
			});
		} catch (InvalidInitException ignored) {
		}

		// Reads AnalyticsManager.advertisingId as it is at this moment; a value set later is not
		// passed on here.
		MobileCore.setAdvertisingIdentifier(AnalyticsManager.advertisingId);

		// fetch tracking identifier
		Analytics.getTrackingIdentifier(new AdobeCallback<String>() {
			@Override
			public void call(String s) {
				trackingIdentifier = s;
			}
		});
		// fetch visitor identifier
		Analytics.getVisitorIdentifier(new AdobeCallback<String>() {
			@Override
			public void call(String s) {
				userIdentifier = s;
			}
		});
		// fetch ECID
		Identity.getExperienceCloudId(new AdobeCallback<String>() {
			@Override
			public void call(String s) {
				visitorMarketingCloudID = s;
			}
		});

		// Replaced on every init, so entries from an earlier call are discarded.
		context_variables = new HashMap<String, ContextVariables>();

		Node doc = ConfigLoader.retrieveConfig("adobe_config");
		YC_ID_FALLBACK_ENABLED = true;
		// If two Page nodes share a ResourceMajor, the later one overwrites the earlier entry.
		for(Node page : doc.getChildrenWithName("Page")){
			context_variables.put(page.getAttributeWithName("ResourceMajor"), new ContextVariables(page));
		}

		site_name = siteNameFromAppId(app_id);

		//check for heartbeat report suite
		int heartbeat_report_suite_res = context.getResources().getIdentifier("adobe_heartbeat_report_suite", "string", context.getPackageName());
		AdobeManager.report_suite = heartbeat_report_suite_res > 0 ? context.getString(heartbeat_report_suite_res) : site_name;

		// The tracker is created only if HEARTBEAT_ENABLED was already true when init ran.
		if(HEARTBEAT_ENABLED)
			mediaTracker = Media.createTracker();

		isInitialized = true;
	}


	/**
	 * Lower-cases the app id and strips every "NFL_" from it when it starts with NFL. For example,
	 * "NFL_Bears" gives "bears" and "Team" gives "team". A null app_id throws.
	 */
	public static String siteNameFromAppId(String app_id){
		if(app_id.startsWith("NFL")) {
			return app_id.replace("NFL_", "").toLowerCase(Locale.US);
		}
		else
			return app_id.toLowerCase(Locale.US);
	}

    /**
     * Replaces the shared tracker with one whose config.channel is the given channel. Later
     * heartbeat calls go to the new tracker and not to any session begun on the old one.
     */
    public static void setHeartbeatChannel(String channel) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	HashMap<String,Object> config_overrides = new HashMap<String,Object>();
    	config_overrides.put("config.channel", channel);
    	mediaTracker = Media.createTracker(config_overrides);
    }
    
    /**
     * True when the activity implements LoadingAdobeTracker, meaning it can supply extra variables
     * through getLoadedAdobeExtraVars.
     */
    public static boolean isVariableLoadingPageView(Activity activity){
		return (activity instanceof AdobeManager.LoadingAdobeTracker);
	}

	/**
	 * loaded_data is merged into the stored entry before reporting, so it persists for later
	 * reports of that resource major. For an unmapped resource major it is dropped, and only the
	 * fallback path in the private overload applies.
	 */
	public static void trackPageView(String resMajor, String page_detail, HashMap<String, String> moreData, HashMap<String, String> loaded_data){

        if(!isInitialized)
            return;

		ContextVariables variables = context_variables.get(resMajor);

		if(variables != null) {
			if(loaded_data != null)
				variables.setExtraVars(loaded_data);
			trackPageView(resMajor, page_detail, moreData, variables);
		}
		else
			trackPageView(resMajor, page_detail, moreData, variables);
	}

	/**
	 * Reports a page view using the config entry for resMajor, or the fallback when there is none.
	 */
	public static void trackPageView(String resMajor, String page_detail, HashMap<String, String> moreData){
        if(!isInitialized)
            return;
        
		trackPageView(resMajor, page_detail, moreData, context_variables.get(resMajor));
	}

	/**
	 * Shared by both public page-view methods. It adds page detail, extra data and the page-view
	 * flag, then sends the flattened map with trackState.
	 */
	private static void trackPageView(String resMajor, String page_detail, HashMap<String, String> moreData, ContextVariables variables){

        if(!isInitialized)
            return;
        
		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				// The fallback object is not put into context_variables, so nothing set on it
				// below outlives this call.
				variables = new ContextVariables(resMajor, resMajor, resMajor);
			}
		}

		// A null page_detail keeps whatever detail an earlier call stored on this entry.
		if(page_detail != null)
			variables.setPageDetail(page_detail);
		if(moreData != null)
			variables.setExtraVars(moreData);

		// Stays on the stored entry, so later actions reported for the same resource major also
		// carry event_page_view.
		variables.setExtraVar("event_page_view", "true");

		HashMap<String, String> pageViewMap = variables.toMap();
		// The page type comes from the map, which holds the entry's page_type unless an extra
		// variable overrode it. For example, site "bears", section "news", subsection "latest",
		// type "article" and detail "story" give "bears:news:latest:article:story".
		String pageName = variables.getPageName(pageViewMap.get("page_type"));
		
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending page view: [" + pageName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");
		MobileCore.trackState(pageName, pageViewMap);
	}

	/**
	 * Reports a tab as a page view of its resource major, using tabName as the page type. The same
	 * fallback rule as page views applies.
	 */
	public static void trackTabView(String resMajor, String resMinor, String tabName){

        if(!isInitialized)
            return;
        
		ContextVariables variables = context_variables.get(resMajor);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resMajor, resMajor, resMajor);
			}
		}

		HashMap<String, String> pageViewMap = variables.toMap();

		//replace the page_type
		pageViewMap.put("page_type", tabName);

		String pageName = variables.getPageName(pageViewMap.get("page_type"));
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending page view: [" + pageName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");
		MobileCore.trackState(pageName, pageViewMap);
	}


	/**
	 * Reports the menu page view; with the fallback enabled, a missing MENU entry still reports.
	 */
	public static void trackMenuOpen(){
		trackPageView(MENU_RES_ID, null, null);
	}

	/**
	 * Reports a menu click as an action on the MENU_ITEM entry. There is no fallback here: without
	 * that entry the click is only logged. menuEntry.name must be non-null because it is
	 * lower-cased.
	 */
	public static void trackMenuClick(NavigationMenuEntry menuEntry){

        if(!isInitialized)
            return;
        
		ContextVariables variables = context_variables.get(MENU_ITEM_RES_ID);

		if(variables == null)
			DLog.v(TAG, "!!!Resource Major [ " + MENU_ITEM_RES_ID + " ] missing is context variable mapping. Cannot report page view.!!!");
		else{

			// These link values stay on the shared MENU_ITEM entry and are overwritten by the next
			// click.
			variables.setExtraVar("link_module", "main menu");
			variables.setExtraVar("link_name", menuEntry.name.toLowerCase(Locale.US));
			variables.setExtraVar("link_type", "menu");

			HashMap<String, String> pageViewMap = variables.toMap();

			String pageName = variables.getPageName(pageViewMap.get("page_type"));
			DLog.v(TAG, "--------------------------------------------------------");
			DLog.v(TAG, "Sending action: [" + pageName+ "] with key/value pairs: ");
			for(String key : pageViewMap.keySet()){
				DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
			}
			DLog.v(TAG, "--------------------------------------------------------");

			// toMap is called again here; it yields the same contents as the map logged above.
			MobileCore.trackAction(pageName, variables.toMap());
		}
	}

    /**
     * duration_ms is in milliseconds and is converted to seconds for the media object, so 90000
     * becomes 90.0. A zero duration skips the call and leaves the current video as it was.
     */
    public static void trackHeartbeatVideoLoad(String res_major, String videoTitle, String videoGuid, double duration_ms, String publisher) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	if(duration_ms == 0) {
    		DLog.v("ADOBE HB", "trackHeartbeatVideoLoad called with title:" + videoTitle + " cmsId:" + videoGuid + " duration:" + duration_ms);
    		DLog.v("ADOBE HB", "SKIPPING BECAUSE OF ZERO DURATION");
    		return;
    	}
    	
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("autoPlay", "false");
        contextData.put("isPersistent", "false");
        contextData.put("optimizedFor", "mobile phone");
        contextData.put("mvpdProvider", "n/a");
        contextData.put("isAudio", "false");
        contextData.put("siteName", site_name);
        contextData.put("reportSuite", report_suite);
        contextData.put("videoSource", publisher);
       
        DLog.v("ADOBE HB", "trackHeartbeatVideoLoad called with title:" + videoTitle + " cmsId:" + videoGuid + " duration:" + duration_ms);
        // Setting video opens the guarded video methods below until trackHeartbeatVideoUnload
        // clears it.
        video = Media.createMediaObject(videoTitle, videoGuid, duration_ms/1000, "vod", Media.MediaType.Video);
        mediaTracker.trackSessionStart(video, contextData);
    }
    
    /**
     * Same as trackHeartbeatVideoLoad, except the media object's stream type is "live" instead of
     * "vod".
     */
    public static void trackHeartbeatVideoLoadLive(String res_major, String videoTitle, String videoGuid, double duration_ms, String publisher) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	if(duration_ms == 0) {
    		DLog.v("ADOBE HB", "trackHeartbeatVideoLoad called with title:" + videoTitle + " cmsId:" + videoGuid + " duration:" + duration_ms);
    		DLog.v("ADOBE HB", "SKIPPING BECAUSE OF ZERO DURATION");
    		return;
    	}
    	
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("autoPlay", "false");
        contextData.put("isPersistent", "false");
        contextData.put("optimizedFor", "mobile phone");
        contextData.put("mvpdProvider", "n/a");
        contextData.put("isAudio", "false");
        contextData.put("siteName", site_name);
        contextData.put("reportSuite", report_suite);
        contextData.put("videoSource", publisher);
       
        DLog.v("ADOBE HB", "trackHeartbeatVideoLoad called with title:" + videoTitle + " cmsId:" + videoGuid + " duration:" + duration_ms);
        video = Media.createMediaObject(videoTitle, videoGuid, duration_ms/1000, "live", Media.MediaType.Video);
        mediaTracker.trackSessionStart(video, contextData);
    }
    
    /**
     * Ends the tracker session and clears video, so play, pause and the other guarded video calls
     * are ignored until the next load.
     */
    public static void trackHeartbeatVideoUnload() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatVideoUnload called");
    	mediaTracker.trackSessionEnd();
    	video = null;
    	}
    
    public static void trackHeartbeatVideoPlay() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatVideoPlay called");
    	mediaTracker.trackPlay();
    	}
    
    /**
     * time is in milliseconds and integer division truncates it to whole seconds, so 12345 is sent
     * as 12.
     */
    public static void updateHeartbeatPlaybackTime(int time) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "updateHeartbeatPlaybackTime called with " + time);
    	currentHeartbeatPlaybackTime = time/1000;
    	mediaTracker.updateCurrentPlayhead(currentHeartbeatPlaybackTime);
    	}
    
    public static void trackHeartbeatVideoComplete() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatVideoComplete called");
    	mediaTracker.trackComplete();
    	}
    
    public static void trackHeartbeatVideoPause() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatVideoPause called");
    	mediaTracker.trackPause();
    	}

    public static void trackHeartbeatVideoSeekStart() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	}
    
    /**
     * Reports a SeekComplete event for the current video.
     */
    public static void trackHeartbeatVideoSeekEnd() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no video load called first
    	if(video == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatVideoSeekEnd called");
    	mediaTracker.trackEvent(Media.Event.SeekComplete, null, null);
    	}
    
    public static void trackHeartbeatBufferStart() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	}
    
    public static void trackHeartbeatBufferEnd() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	}
    
    /**
     * Creates the ad with start position 0 and the given length, then sends it with the advertiser
     * and campaign as context data. Unlike the video methods, it does not require a loaded video.
     */
    public static void trackHeartbeatAdStart(String adName, String adId, double adLength, String advertiserName, String campaignId) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatAdStart called  with name: " + adName + " id:" + adId + " duration: " + adLength + " advertiser:" + advertiserName + " campaignId: " + campaignId);

    	ad = Media.createAdObject(adName, adId, 0L, adLength);
    	
    	Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("a.media.ad.advertiser", advertiserName);
        contextData.put("a.media.ad.campaign", campaignId);
       
    	mediaTracker.trackEvent(Media.Event.AdStart, ad, contextData);
    	}
    
    /**
     * Sends AdComplete and clears the stored ad object.
     */
    public static void trackHeartbeatAdEnd() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	DLog.v("ADOBE HB", "trackHeartbeatAdEnd called");
    	mediaTracker.trackEvent(Media.Event.AdComplete, null, null);
    	ad = null;
    	}
    
    /**
     * Starts an audio session with stream type "aod" and media type Audio. duration_ms is divided
     * by 1000 to give seconds. Unlike video load, it has no zero-duration check and sets no
     * videoSource.
     */
    public static void trackAudioHeartbeatLoad(String res_major, String audioTitle, String audioId, double duration_ms) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("autoPlay", "false");
        contextData.put("isPersistent", "false");
        contextData.put("optimizedFor", "mobile phone");
        contextData.put("mvpdProvider", "n/a");
        contextData.put("isAudio", "true");
        contextData.put("siteName", site_name);
        contextData.put("reportSuite", report_suite);
       
        DLog.v("ADOBE HB", "trackHeartbeatVideoLoad called with title:" + audioTitle + " cmsId:" + audioId + " duration:" + duration_ms);
        audio = Media.createMediaObject(audioTitle, audioId, duration_ms/1000, "aod", Media.MediaType.Audio);
        mediaTracker.trackSessionStart(audio, contextData);
    }
    
    /**
     * Ends the tracker session whether or not an audio load came first, then clears audio so the
     * guarded audio methods stop reporting.
     */
    public static void trackAudioHeartbeatUnload() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	DLog.v("ADOBE HB", "trackAudioHeartbeatUnload called");
    	mediaTracker.trackSessionEnd();
    	audio = null;
    	}
    
    public static void trackAudioHeartbeatPlay() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackAudioHeartbeatPlay called");
    	mediaTracker.trackPlay();
    	}
    
    public static void trackAudioHeartbeatComplete() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackAudioHeartbeatComplete called");
    	mediaTracker.trackComplete();
    	}
    
    public static void trackAudioHeartbeatPause() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;

    	DLog.v("ADOBE HB", "trackAudioHeartbeatPause called");
    	mediaTracker.trackPause();
    	}
    
    /**
     * Reports BufferStart for the current audio session; BufferComplete is sent by the matching
     * end method.
     */
    public static void trackAudioHeartbeatBufferStart() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	mediaTracker.trackEvent(Media.Event.BufferStart, null, null);
    	}
    
    public static void trackAudioHeartbeatBufferEnd() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	mediaTracker.trackEvent(Media.Event.BufferComplete, null, null);
    	
    	}
    
    public static void trackAudioHeartbeatSeekStart() {
    	if(!HEARTBEAT_ENABLED)
    		return;
    
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackAudioHeartbeatSeekStart called");
    	mediaTracker.trackEvent(Media.Event.SeekStart, null, null);
    	}
    
    public static void trackAudioHeartbeatSeekEnd() {
    	if(!HEARTBEAT_ENABLED)
    		return;

    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	DLog.v("ADOBE HB", "trackAudioHeartbeatSeekEnd called");
    	mediaTracker.trackEvent(Media.Event.SeekComplete, null, null);
    	}
    
    /**
     * Shares currentHeartbeatPlaybackTime with the video playhead update, so the last call of
     * either sets it.
     */
    public static void updateAudioHeartbeatTime(int time) {
    	if(!HEARTBEAT_ENABLED)
    		return;
    	
    	// don't track if no audio load called first
    	if(audio == null)
    		return;
    	
    	DLog.v("ADOBE HB", "updateHeartbeatPlaybackTime called with " + time);
    	// Stores the truncated seconds and sends them to the tracker as the playhead.
    	currentHeartbeatPlaybackTime = time/1000;
    	mediaTracker.updateCurrentPlayhead(currentHeartbeatPlaybackTime);
    	}
	
	/**
	 * Reports the start of a video as an action built from milestone-style media variables. It is
	 * skipped when heartbeat tracking is on, and the same fallback rule as page views applies.
	 */
	@Deprecated
    public static void trackVideoBegin(String resMajor, String contentName, String cmsID){
        if(!isInitialized)
            return;

		if(HEARTBEAT_ENABLED)
			return;

		ContextVariables variables = context_variables.get(resMajor);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + MENU_ITEM_RES_ID + " ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resMajor, resMajor, resMajor);
			}
		}

		//clear values left over from earlier video events
		if(variables.extraVars != null) {
			variables.extraVars.remove("a.media.segmentView");
			variables.extraVars.remove("a.media.timePlayed");
			variables.extraVars.remove("a.media.complete");
		}

		//tracked every time
		variables.setExtraVar("a.media.view", "TRUE");
		variables.setExtraVar("a.contentType", "video");
		variables.setExtraVar("a.media.name", contentName);
		// Begin always reports the first quarter segment, the same values milestone 25 uses.
		variables.setExtraVar("a.media.segment", "M:0-25");
		variables.setExtraVar("a.media.segmentNum", "1");

		variables.setExtraVar("a.media.length", "na");
		variables.setExtraVar("a.media.playerName", "nfl club app player");
		variables.setExtraVar("video_cms_id", cmsID);
		variables.setExtraVar("video_create_date", "na");
		variables.setExtraVar("video_name", contentName);

		HashMap<String, String> pageViewMap = variables.toMap();
		String pageName = variables.getPageName(pageViewMap.get("page_type"));
		
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending action: [" + pageName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");
		MobileCore.trackAction(pageName, pageViewMap);
	}

	@Deprecated
	public static void trackVideoMilestone(String resMajor, String contentName, int milestone, String totalPlayed, String cmsID){
        if(!isInitialized)
            return;

		if(HEARTBEAT_ENABLED)
			return;

		ContextVariables variables = context_variables.get(resMajor);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + MENU_ITEM_RES_ID + " ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resMajor, resMajor, resMajor);
			}
		}

		//clear values left over from earlier video events
		if(variables.extraVars != null){
			// Keys set by begin or by a menu click would otherwise be reported again with this
			// milestone.
			variables.extraVars.remove("a.media.view");
			variables.extraVars.remove("event_video_begin");
			variables.extraVars.remove("link_module");
		}

		//milestone specific values
		if(milestone == 25){
			variables.setExtraVar("a.media.milestone", "25");
			variables.setExtraVar("a.media.segment", "M:0-25");
			variables.setExtraVar("a.media.segmentNum", "1");
		}
		else if(milestone == 50){
			variables.setExtraVar("a.media.milestone", "50");
			variables.setExtraVar("a.media.segment", "M:25-50");
			variables.setExtraVar("a.media.segmentNum", "2");
		}
		else if(milestone == 75){
			variables.setExtraVar("a.media.milestone", "75");
			variables.setExtraVar("a.media.segment", "M:50-75");
			variables.setExtraVar("a.media.segmentNum", "3");
		}

		//tracked on every call
		variables.setExtraVar("a.media.segmentView", "TRUE");
		variables.setExtraVar("a.media.timePlayed", totalPlayed);
		variables.setExtraVar("a.contentType", "video");
		variables.setExtraVar("a.media.name", contentName);

		variables.setExtraVar("a.media.length", "na");
		variables.setExtraVar("a.media.playerName", "nfl club app player");
		variables.setExtraVar("video_cms_id", cmsID);
		variables.setExtraVar("video_create_date", "na");
		variables.setExtraVar("video_name", contentName);

		HashMap<String, String> pageViewMap = variables.toMap();
		String pageName = variables.getPageName(pageViewMap.get("page_type"));
		
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending action: [" + pageName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");
		MobileCore.trackAction(pageName, pageViewMap);
	}

	@Deprecated
	public static void trackVideoCompleteMilestone(String resMajor, String contentName, String totalPlayed, String cmsID){
        if(!isInitialized)
            return;

		if(HEARTBEAT_ENABLED)
			return;

		ContextVariables variables = context_variables.get(resMajor);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + MENU_ITEM_RES_ID + " ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resMajor + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resMajor, resMajor, resMajor);
			}
		}

		//clear values left over from earlier video events
		if(variables.extraVars != null){
			variables.extraVars.remove("a.media.view");
			variables.extraVars.remove("event_video_begin");
			variables.extraVars.remove("link_module");
			variables.extraVars.remove("a.media.milestone");
		}

		//tracked every time
		variables.setExtraVar("a.media.complete", "TRUE");
		variables.setExtraVar("a.media.segmentView", "TRUE");
		variables.setExtraVar("a.media.timePlayed", totalPlayed);
		variables.setExtraVar("a.contentType", "video");
		variables.setExtraVar("a.media.name", contentName);
		variables.setExtraVar("a.media.segment", "M:75-100");
		variables.setExtraVar("a.media.segmentNum", "4");

		variables.setExtraVar("a.media.length", "na");
		variables.setExtraVar("a.media.playerName", "nfl club app player");
		variables.setExtraVar("video_cms_id", cmsID);
		variables.setExtraVar("video_create_date", "na");
		variables.setExtraVar("video_name", contentName);

		HashMap<String, String> pageViewMap = variables.toMap();
		String pageName = variables.getPageName(pageViewMap.get("page_type"));
		
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending action: [" + pageName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");
		MobileCore.trackAction(pageName, pageViewMap);
	}

	/**
	 * Reports the splash page view with the page detail "splash".
	 */
	public static void trackSplashShown(){
		trackPageView(SPLASH_RES_ID, "splash", null);
	}

	//for push
	public static void trackPushOpenedAppEvent(String resource_major, String completePushTagChain, String pushText, String textAfterPushTagChain, String pushMessageId) {

        if(!isInitialized)
            return;
        
		ContextVariables  variables = context_variables.get(resource_major);

		if(variables == null) {
			DLog.v(TAG, "!!!Resource Major [ " + resource_major + " ] missing is context variable mapping. Cannot report page view.!!!");
			variables = new ContextVariables();
		}

		// For example, the chain "news:breaking" and the text "Hello" give
		// "news:breaking:Hello:push".
		String actionName = completePushTagChain+":"+pushText+":push";
		
		variables.setExtraVar("link_module", completePushTagChain);
		variables.setExtraVar("link_name", pushText);
		variables.setExtraVar("link_type", "push");
		variables.setExtraVar("more_push_data", textAfterPushTagChain);
		variables.setExtraVar("push_ID", pushMessageId);
		variables.setExtraVar("actionName", actionName);
		
		// The push_launch values are set on the reported map only, so the stored ContextVariables
		// keep their section, subsection, page id and page type.
		HashMap<String, String> pageViewMap = variables.toMap();
		pageViewMap.put("site_section", "push_launch");
		pageViewMap.put("site_subsection", "push_launch");
		pageViewMap.put("page_id", "push_launch");
		pageViewMap.put("page_type", "dynamic");
		
		DLog.v(TAG, "--------------------------------------------------------");
		DLog.v(TAG, "Sending action: [" + actionName+ "] with key/value pairs: ");
		for(String key : pageViewMap.keySet()){
			DLog.v(TAG, "[key:value]: "+ key + ":" + pageViewMap.get(key));
		}
		DLog.v(TAG, "--------------------------------------------------------");

		// The action is named by actionName, not by the entry's page name.
		MobileCore.trackAction(actionName, pageViewMap);
	}

	/**
	 * Retrieves the visitor ID, falling back to the tracking identifier
	 * @return the visitor ID
	 */
	public static String retrieveVisitorIdentification() {

		// An empty visitor id counts as missing, just like null.
		if(userIdentifier == null || userIdentifier.length() <= 0)
			return trackingIdentifier;
		else
			return userIdentifier;
	}

	/**
	 * Null until the Experience Cloud id callback registered in init has run.
	 */
	public static String retrieveMCID() {
		return visitorMarketingCloudID;
	}
	
	public static String getReportSuite(){
		return AdobeManager.report_suite;
	}
	
	/**
	 * The new value is sent with the next heartbeat session start; sessions already started keep
	 * the old one.
	 */
	public static void setReportSuite(String rs) {
		AdobeManager.report_suite = rs;
	}

	/**
	 * Builds the page name a page view of this resource major would use, without reporting
	 * anything. It returns "" for an unmapped one when the fallback is off. It skips the
	 * isInitialized check, so it must be called after init has created context_variables.
	 */
	public static String getPageName(String resource_major){
		ContextVariables variables = context_variables.get(resource_major);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + resource_major + " ] missing is context variable mapping. Cannot report page view.!!!");
				return "";
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resource_major + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resource_major, resource_major, resource_major);
			}
		}

		HashMap<String, String> pageViewMap = variables.toMap();
		
		return variables.getPageName(pageViewMap.get("page_type"));
	}

	/**
	 * Returns the site section a report would carry, or "" for an unmapped resource major when the
	 * fallback is off. Like getPageName it needs init to have run first.
	 */
	public static String getSiteSection(String resource_major){
		ContextVariables variables = context_variables.get(resource_major);

		if(variables == null) {
			if(!YC_ID_FALLBACK_ENABLED) {
				DLog.v(TAG, "!!!Resource Major [ " + resource_major + " ] missing is context variable mapping. Cannot report page view.!!!");
				return "";
			} else {
				DLog.v(TAG, "!!!Resource Major [ " + resource_major + " ] missing is context variable mapping. Reporting YC fallback page view!!!");
				variables = new ContextVariables(resource_major, resource_major, resource_major);
			}
		}

		HashMap<String, String> pageViewMap = variables.toMap();
		
		return pageViewMap.get("site_section");
	}

	/**
	 * Holds one page's section, subsection, type, id and detail, plus free-form extra variables.
	 * toMap flattens these into the map sent to the SDK, and getPageName joins them into the page
	 * name. Both read the outer site_name.
	 */
	public static class ContextVariables {

		private String site_section = "";
		private String site_subsection = "";
		private String page_type = "";
		private String page_id = "";
		private String page_detail = "";

		/**
		 * Extra keys override the preset keys of the same name in toMap, because they are added
		 * after them.
		 */
		private HashMap<String, String> extraVars = new HashMap<String, String>();

		public ContextVariables(){

		}

		/**
		 * Used for fallbacks. It lower-cases each value, turns null into "" and leaves page_type
		 * empty, so "VIDEO" with site "bears" gives the page name "bears:video:video:".
		 */
		public ContextVariables(String site_section, String site_subsection, String page_id) {
			if(site_section != null)
				this.site_section = site_section.toLowerCase(Locale.US);
			else
				this.site_section = "";

			if(site_subsection != null)
				this.site_subsection = site_subsection.toLowerCase(Locale.US);
			else
				this.site_subsection = "";

			this.page_type = "";

			if(page_id != null)
				this.page_id = page_id.toLowerCase(Locale.US);
			else
				this.page_id = "";
		}

		/**
		 * Reads the attributes of a config Page node; only page_id is lower-cased, and the other
		 * values are kept as written.
		 */
		public ContextVariables(Node page) {

			this.site_section = page.getAttributeWithName("SiteSection");
			this.site_subsection = page.getAttributeWithName("SubSection");
			this.page_type = page.getAttributeWithName("PageType");
			this.page_id = page.getAttributeWithName("ResourceMajor").toLowerCase(Locale.US);
		}

		/**
		 * Joins site name, section, subsection and the given page type with colons, then appends
		 * the page detail when it is non-empty and photo_id when that extra key exists. The caller
		 * passes the type so a tab name can replace the stored page_type.
		 */
		public String getPageName(String pageType){

			String siteString = site_name +":";
			
			String search_string = siteString + site_section + ":" + site_subsection + ":" + pageType;

			if(page_detail != null && page_detail.length() > 0)
				search_string += ":"+page_detail;
			if(extraVars.containsKey("photo_id"))
				search_string += ":"+extraVars.get("photo_id");

			return search_string;
		}

		public void setPageDetail(String page_detail) {
			this.page_detail = page_detail;
		}

		public void setExtraVar(String key, String value){
			extraVars.put(key, value);
		}

		/**
		 * Copies every entry into the extra variables, so later values replace earlier ones with
		 * the same key. A null map throws.
		 */
		public void setExtraVars(HashMap<String, String> pageData) {
			for(String key : pageData.keySet()){
				extraVars.put(key, pageData.get(key));
			}
		}

		/**
		 * Returns a new map on each call, so callers can change it without touching this object.
		 * Presets go in first and extra variables are copied over them.
		 */
		public HashMap<String, String> toMap(){

			HashMap<String, String> toReturn = new HashMap<String, String>();

			//set preset attributes
			toReturn.put("cms_name", "samplecms");
			// Reads the outer static site_name, which stays "" until init sets it.
			toReturn.put("site_name", site_name);
			toReturn.put("site_section", site_section);
			toReturn.put("site_subsection", site_subsection);
			toReturn.put("page_type", page_type);
			toReturn.put("page_id", page_id);

			// The page_detail key is left out when the detail is null or empty.
			if(page_detail != null && page_detail.length() > 0)
				toReturn.put("page_detail", page_detail);

			//add more data
			for(String s : extraVars.keySet()){
				String value = extraVars.get(s);
				
				//page_id is always reported in lower case
				if(s.equals("page_id") && value != null)
					value = value.toLowerCase(Locale.US);
				
				toReturn.put(s, value);
			}

			return toReturn;
		}

	}

	/**
	 * Implemented by activities that can supply extra variables for their page view;
	 * isVariableLoadingPageView checks for it.
	 */
	public interface LoadingAdobeTracker {
		public HashMap<String, String> getLoadedAdobeExtraVars();
	}

}
