/*
 * Holds process-wide configuration in mutable static fields: display metrics, OS version, camera
 * presence, install source, best known location, venue and market state, and the base URLs and
 * colours the app uses. loadContextConfig fills the device fields once a Context is available, and
 * updateDisplayMetrics refreshes only the display part later. Getters for URLs and colours first
 * ask ModeManager's current Mode and fall back to the values stored here through the matching
 * setters. A stack of league overrides takes precedence over CURRENT_URL_ID in the league feature
 * checks. Nothing here is synchronized, so every caller shares the same unguarded state.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

@SuppressWarnings("deprecation")
public class BaseConfig
{
	//DEVICE CONTEXTUAL CONFIG
	public static double BEST_LAT, BEST_LONG;
	/**
	 * Substituted for the reported location when USE_FIXED_LOCATION is set; see
	 * updateBestLocation.
	 */
	public static double FIXED_LAT = 0, FIXED_LON = 0; 
	public static Calendar BEST_LOCATION_TIMESTAMP;
	public static float CURRENT_ACCURACY;
	public static boolean SERVER_GEO_REPORTING_ENABLED;
	public static boolean USE_FIXED_LOCATION = false;
	public static boolean IS_GINGERBREAD;
	@Deprecated
	public static boolean MODE_4G_VENUE_CHECK;
	public static boolean isMDPI;
    public static CarrierData.WirelessCarrier EXCLUSIVE_CARRIER;
    public static String EXCLUSIVE_CARRIER_BADGE_URL;
    public static boolean HAS_CAMERA;
	private static String BASE_URL = "";
	// No matter the mode, this should not be overriden by modes. Only BaseConfig.setCardsBaseUrl can modify this value
	private static String CARDS_BASE_URL = "";
    public static int MARKET_CHECK_VERSION;
    public static float DISPLAY_DENSITY_FACTOR;
    public static float OS_VERSION;
	
	//URL STUFF
    
    public static HashMap<String, String> URL_MAP = new HashMap<String, String>(),
    													  ID_MAP = new HashMap<String, String>();
    /**
     * URL_MAP maps a key to a base URL for setBaseUrlFromKey and getId; ID_MAP maps the same kind
     * of key to a resource id for getCurrentResourceId.
     */
    public static boolean MULTIPLE_URLS = false;
	
    public static String CURRENT_URL_ID = ""; //This is just the name
    public static String DEFAULT_URL_ID = "";
	public static String DEFAULT_BASE_URL = "";
    public enum MarketMode
    {
    	IN_MARKET,
    	OUT_OF_MARKET,
    	UNKNOWN;
    	
    	public static MarketMode fromString(String inState)
    	{
    		// Matching is case-insensitive, so "i" and "I" both give IN_MARKET; the empty string
    		// gives UNKNOWN, any other text throws IllegalArgumentException, and a null argument
    		// fails on toUpperCase with a NullPointerException.
    		if (inState.toUpperCase().equals("U"))
    			return UNKNOWN;
    		else if (inState.toUpperCase().equals("O"))
    			return OUT_OF_MARKET;
    		else if (inState.toUpperCase().equals("I"))
    			return IN_MARKET;
            else if (inState.toUpperCase().equals(""))
                return UNKNOWN;
    		else
    			throw new IllegalArgumentException("Illegal Argument for MarketMode");
    		
    	}
    }
    
    public static boolean RTSPX_STREAMING = false;
    public static boolean IN_VENUE_DIAGNOSTICS = false;
    public static String CANNED_ID = ""; //Used for determining the canned app config
    private static boolean IN_VENUE = false;
    
	public enum VenueStatus
	{
		IN_VENUE,
		OUT_OF_VENUE,
		UNKNOWN;
		
		public static VenueStatus fromString(String inState)
		{
			// Same single-letter codes as MarketMode.fromString: "U" or "" gives UNKNOWN, "O" and
			// "I" map to the two known states, anything else throws.
			if (inState.toUpperCase().equals("U"))
				return UNKNOWN;
			else if (inState.toUpperCase().equals("O"))
				return OUT_OF_VENUE;
			else if (inState.toUpperCase().equals("I"))
				return IN_VENUE;
			else if (inState.toUpperCase().equals(""))
				return UNKNOWN;
			else
				throw new IllegalArgumentException("Illegal Argument for MarketMode");
			
		}
	}
	
    private static VenueStatus VENUE_STATUS = VenueStatus.UNKNOWN;
    private static MarketMode MARKET = MarketMode.UNKNOWN;
    public static boolean CANNED = false; //Canned submission mode!
    public static boolean SIMULATE_SLOW_NETWORK = false;
    public static boolean IN_MARKET_SPONSOR = false;
    
    //Venue Definition Stuff
    public static int VENUE_CHECK_VERSION = 1;
    public static boolean VENUE_HAS_4G = false;
    public static boolean VENUE_IS_HYBRID = false;
    public static boolean isBB10 = false;
    public static boolean isTABLET = false, isTabletApp = false;
    public static int DISPLAY_WIDTH = 0, DISPLAY_HEIGHT = 0, DISPLAY_DPI = 0;
	public static boolean isFromPlayStore;
	public static boolean isFromAmazonStore;

	//Venue requirements with Mode
	public static VenueMode VENUE_MODE = VenueMode.BOTH;

	public static String getOverridenBaseUrl() {
		return overridenBaseUrl;
	}

    public enum VenueMode
    {
    	INSIDE, OUTSIDE, BOTH;
    	
    	public static VenueMode fromString(String inState)
    	{
    		// Unlike the other two parsers, the empty string is not accepted here and falls
    		// through to the exception; matching ignores case, so "Inside" gives INSIDE.
    		if (inState.toLowerCase().equals("both"))
    		{
    			return BOTH;
    		}
    		else if (inState.toLowerCase().equals("outside"))
    		{
    			return OUTSIDE;
    		}
    		else if (inState.toLowerCase().equals("inside"))
    		{
    			return INSIDE;
    		}
    		
    		throw new IllegalArgumentException("Illegal Argument for VenueMode");
			
		}
    }
    
	public static boolean EXCLUSIVE_CARRIER_ENABLED = false;
	public static boolean VZW_SPONSORED_CLUB = false;
    
	public String baseUrlToHttps(){
		if(BASE_URL.startsWith("http:"))
			return BASE_URL.replace("http:","https:");
		return BASE_URL;
	}
    
    public static void loadStaticConfig(){
    }

    
    public static int RESOURCE_VERSION = 0;

    // Chromecast casting
    public static boolean CHROMECAST_ENABLED = false;
    
    /**
     * Must run before the display, OS, camera or store fields are read, since they keep their
     * defaults until then. It fills the display fields first, then the OS version, camera flag and
     * install source in that order.
     */
    public static void loadContextConfig(Context inContext)
    {
		// retrieve display dimensions
    	Display display = ((WindowManager)inContext.getSystemService(
    			Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	final DisplayMetrics displayMetrics = new DisplayMetrics();
    	display.getMetrics(displayMetrics);
    	DLog.v("Config", "xDisplay density ("+displayMetrics.density+") ("+displayMetrics.densityDpi+") ("+displayMetrics.scaledDensity+")");
    	
    	// True only for the baseline density of 160 dpi; any other bucket, higher or lower, leaves
    	// it false.
    	isMDPI = displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT;
    	
        DISPLAY_WIDTH = displayMetrics.widthPixels;
        DISPLAY_HEIGHT = displayMetrics.heightPixels;
        DISPLAY_DPI = displayMetrics.densityDpi;
        DISPLAY_DENSITY_FACTOR = displayMetrics.density;
        DLog.v("Config", "Display Width: "+DISPLAY_WIDTH+" Display Height: "+DISPLAY_HEIGHT);
        
        getOSVersion();
        
        checkCameraHardware(inContext);
        checkAppStoreOrigin(inContext);
    }

    /**
     * Sets the two store flags from the installer package name. With no installer, or the one
     * specific installer named below, the package name alone decides, so exactly one flag ends up
     * true; otherwise each flag is set by its own prefix test, so both can be false.
     */
    public static void checkAppStoreOrigin(Context context) {
        String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        if (installerName != null) {
            DLog.v("installerName = "+installerName);
            // For this installer the answer comes from the package name, e.g. a package containing
            // ".amz" sets isFromAmazonStore and clears isFromPlayStore.
            if (installerName.equals("io.crash.air")) {
                isFromAmazonStore = context.getPackageName().contains(".amz");
                isFromPlayStore = !context.getPackageName().contains(".amz");
            } else {
                isFromAmazonStore = installerName.startsWith("com.amazon");
                DLog.v("isFromAmazonStore = "+isFromAmazonStore);
                isFromPlayStore = installerName.startsWith("com.android") || installerName.startsWith("com.google.android");
                DLog.v("isFromPlayStore = "+isFromPlayStore);
            }
        } else {
            DLog.v("installerName is null");
            isFromAmazonStore = context.getPackageName().contains(".amz");
            isFromPlayStore = !context.getPackageName().contains(".amz");
        }
    }

    public static boolean isAmazonDevice(){
        // Compares the upper-cased manufacturer string, so any capitalisation of the name matches.
        return Build.MANUFACTURER.toUpperCase().equals("AMAZON");
    }

    public static boolean isFromAmazonStore(){
        return isFromAmazonStore;
    }
    
    /**
     * Repeats only the display part of loadContextConfig, leaving OS version, camera and store
     * flags untouched, so it suits later refreshes such as after a rotation changes width and
     * height.
     */
    public static void updateDisplayMetrics(Context inContext)
    {
    	Display display = ((WindowManager)inContext.getSystemService(
    			Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	final DisplayMetrics displayMetrics = new DisplayMetrics();
    	display.getMetrics(displayMetrics);
    	DLog.v("Config", "xDisplay density ("+displayMetrics.density+") ("+displayMetrics.densityDpi+") ("+displayMetrics.scaledDensity+")");
    	
    	isMDPI = displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT;
    	
        DISPLAY_WIDTH = displayMetrics.widthPixels;
        DISPLAY_HEIGHT = displayMetrics.heightPixels;
        DISPLAY_DPI = displayMetrics.densityDpi;
        DISPLAY_DENSITY_FACTOR = displayMetrics.density;
    }
    
    /**
     * Reads the width fresh on each call and does not store it in DISPLAY_WIDTH.
     */
    public static int getCurrentDisplayWidth(Context inContext) {
    	
    	Display display = ((WindowManager)inContext.getSystemService(
    			Context.WINDOW_SERVICE)).getDefaultDisplay();
    	final DisplayMetrics displayMetrics = new DisplayMetrics();
    	display.getMetrics(displayMetrics);
    	
    	return displayMetrics.widthPixels;
    	
    }
    
    public static boolean memoryRichDevice()
    {
    	// maxMemory is in bytes, so dividing by 1024 gives KB; a 64 MB heap is 65536 KB and passes
    	// the 64000 test, while a 48 MB heap (49152 KB) does not.
    	long memory =  Runtime.getRuntime().maxMemory() / 1024;
    	return (memory > 64000);
    }
    
    /**
     * The limit is in KB, matching the division; e.g. memoryGreaterThan(100000) is false for a 64
     * MB heap (65536 KB).
     */
    public static boolean memoryGreaterThan(int mem_kb)
    {
    	return Runtime.getRuntime().maxMemory() / 1024 > mem_kb;
    }
    
    public static long maxMemory()
    {
    	return Runtime.getRuntime().maxMemory() / 1024;
    }
    
    /**
     * Reads a string resource looked up by name through ResourceCache and parses it as a float.
     */
    public static float getXmlVersion(Context context){
		float version = 0f;
		
    	int rec = ResourceCache.retrieveStringResourceId(context, "url_parameter_xml_version");
		
		// A resource id of 0 means the lookup found no such resource, so 0 is returned without
		// touching Resources.
		if(rec==0)
			return 0;
		
		try{
			version = Float.parseFloat(context.getResources().getString(rec));
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		// Still 0 if the text did not parse or the resource vanished, so callers cannot tell a
		// failure from a real version of 0.
		return version;
	}
    
    private static void checkCameraHardware(Context context) {
    	// Only sets HAS_CAMERA; the result is fixed until loadContextConfig runs again.
    	if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
    	    // this device has a camera
    		HAS_CAMERA= true;
    	} else {
    		DLog.v("No camera found");
    	    // no camera on this device
    		HAS_CAMERA = false;
    	}
    }
    
    private static void getOSVersion() {
    	String osVersion = null;
    	try {
    		osVersion = VERSION.RELEASE;
    		DLog.v("Config", "OS Version: "+osVersion);
    		// True for any SDK level below Honeycomb, not only the Gingerbread releases.
    		IS_GINGERBREAD = !(VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB);
    		String strVersion = "";
    		try {
    			// Keeps the first three characters, so "4.4.2" parses as 4.4; a shorter string
    			// such as "10" is used whole.
    			if(osVersion.length() > 2)
    				strVersion = osVersion.substring(0,3);
    			else
    				strVersion = osVersion;
    		}
    		catch (IndexOutOfBoundsException i) {
    			i.printStackTrace();
    		}
    		try {
    			// If parsing fails, OS_VERSION keeps its previous value, 0 on first run.
    			OS_VERSION = Float.valueOf(strVersion);
    		}
    		catch (NumberFormatException n) {
    			n.printStackTrace();
    		}
    		DLog.v("Config", "Numerical OS Version: "+OS_VERSION);

    	}
    	catch (Exception e) {
    		
    	}
    }
    
	@Deprecated
    public static VenueStatus venueStatus()
    {
    	return VENUE_STATUS;
    }
    
    @Deprecated
    public static boolean inVenueStatus()
    {
    	// Returns true whatever IN_VENUE, VENUE_STATUS or CANNED hold.
    	return true;
    }
    
    @Deprecated
    public static boolean venueStatusKnown()
    {
    	// False while VENUE_STATUS is still UNKNOWN, which is its starting value until
    	// setVenueStatus is called.
    	return venueStatus() == VenueStatus.IN_VENUE || venueStatus() == VenueStatus.OUT_OF_VENUE;
    }
    
    @Deprecated
    public static MarketMode marketMode()
    {
    	return MARKET;
    }
    
    @Deprecated
    public static boolean inMarket()
    {
    	return MARKET == MarketMode.IN_MARKET;
    }
    
	@Deprecated
    public static void setInVenue(boolean state)
    {
    	// In canned mode the venue flag is forced to true, so the argument is ignored.
    	if (CANNED)
    	{
    		IN_VENUE = true;
    	}
    	else
    		IN_VENUE = state;
    }
    
	@Deprecated
	public static void setVenueStatus(String inVen)
	{
		// Invalid codes throw from fromString before the assignment, leaving the previous status
		// in place.
		VENUE_STATUS = VenueStatus.fromString(inVen);
		DLog.v("Loading", "Venue status set to: "+VENUE_STATUS.name());
	}
    
	@Deprecated
    public static void setMarket(String inMarket)
    {
    	MARKET = MarketMode.fromString(inMarket);
    }
    
    public static String urlWithPath(Context context, int token_resource)
    {
    	// Resolves the resource text and appends it to BASE_URL directly, with no separator added,
    	// so the path must carry its own leading slash if BASE_URL lacks a trailing one.
    	return  urlWithPath(context.getResources().getString(token_resource));
    }
    
    public static String urlWithPath(String path)
    {
    	// Uses the raw BASE_URL, bypassing the mode, league map and override that getBaseUrl
    	// applies.
    	return  BASE_URL + path;
    }

    public static void updateBestLocation(double lat, double lng, float accuracy)
    {
    	// Stamps the fix with the current time via Calendar.getInstance().
    	updateBestLocation(lat, lng, accuracy, Calendar.getInstance());
    }
    
    public static void updateBestLocation(double lat, double lng, float accuracy, Calendar timestamp)
    {
    	DLog.v("GeoCheck","updateBestLocation called");
        // The raw fix is always stored here, even when fixed coordinates are sent on below.
        BEST_LAT = lat;
        BEST_LONG = lng;
        CURRENT_ACCURACY = accuracy;
        BEST_LOCATION_TIMESTAMP = timestamp;
    	if (USE_FIXED_LOCATION)
    	{
    		// With a fixed location the network layer receives FIXED_LAT and FIXED_LON with
    		// accuracy 1.00f instead of the reported values.
    		ConnectionFactory.setLocationParameters(FIXED_LAT, FIXED_LON, 1.00f);
    	}
    	else
    	{
    		ConnectionFactory.setLocationParameters(lat, lng, accuracy);
    	}
    }
    
    public static void setBaseUrlFromKey(String key)
    {
    	// HashMap.get returns null for an unknown key, so BASE_URL becomes null rather than
    	// keeping its old value.
    	BASE_URL = URL_MAP.get(key);
    }
    
    public static Set<String> getId()
    {
    	return URL_MAP.keySet();
    }
    
    public static String getCurrentResourceId()
    {
    	// Returns null when CURRENT_URL_ID has no entry in ID_MAP.
    	return ID_MAP.get(CURRENT_URL_ID);
    }
    
    public static boolean isNHLFeature()
    {
    	// The top of the override stack wins over CURRENT_URL_ID; e.g. with CURRENT_URL_ID "NBA_X"
    	// and "NHL_Y" pushed, this returns true and isNBAFeature returns false.
    	String league = leagueOverrides.empty() ? CURRENT_URL_ID : leagueOverrides.peek();
    	return league.startsWith("NHL");
    }
    
	public static boolean isNFLFeature()
	{
		String league = leagueOverrides.empty() ? CURRENT_URL_ID : leagueOverrides.peek();
		return league.startsWith("NFL");
	}
	
	public static boolean isNBAFeature()
	{
		String league = leagueOverrides.empty() ? CURRENT_URL_ID : leagueOverrides.peek();
		return league.startsWith("NBA");
	}
    
    public static boolean isNZLFeature()
    {
    	String league = leagueOverrides.empty() ? CURRENT_URL_ID : leagueOverrides.peek();
    	return league.startsWith("RU_NZL");
    }
    
    public static boolean isVenueFeature()
    {
    	String league = leagueOverrides.empty() ? CURRENT_URL_ID : leagueOverrides.peek();
    	return league.startsWith("VENUE");
    }

    public static void setBaseUrl(String url){
    	// Sets only the fallback; a non-empty mode URL, league map entry or enabled override still
    	// takes precedence in getBaseUrl.
    	BASE_URL = url;
    }
    
    public static void setCardsBaseUrl(String url) {
    	CARDS_BASE_URL = url;
    }
    
    /**
     * The override URL applies only while this flag is true and the URL is non-empty; setting the
     * URL alone has no effect.
     */
    public static boolean OVERRIDE_BASE_URL = false;
    private static String overridenBaseUrl = null;
    public static void setOverridenBaseUrl(String url)
    {
    	overridenBaseUrl = url;
    }
    
    public static String getBaseUrl(){
    	return getBaseUrl(null);
    }
    
    private static Map<String, String> leagueUrlMap;
    /**
     * The map is kept by reference, so later changes the caller makes to it are seen by both
     * getBaseUrl and getCardsBaseUrl.
     */
    public static void initLeagueUrlMap(Map<String, String> map)
    {
    	leagueUrlMap = map;
    }
    
    public static String getBaseUrl(String league)
    {
    	// A league found in leagueUrlMap returns at once, so OVERRIDE_BASE_URL does not apply to
    	// that path.
    	if (!TextUtils.isEmpty(league) && leagueUrlMap != null && leagueUrlMap.containsKey(league))
    	{
    		return leagueUrlMap.get(league);
    	}
    	
    	Mode mode = ModeManager.getCurrentMode();
    	// The mode's app-server URL for its own league is preferred; only when it is empty does
    	// BASE_URL serve.
    	String baseUrl = !TextUtils.isEmpty(mode.getAppserverBaseUrl(mode.getLeague())) ? mode.getAppserverBaseUrl(mode.getLeague()) : BASE_URL;
    	
        return OVERRIDE_BASE_URL && !TextUtils.isEmpty(overridenBaseUrl) ? overridenBaseUrl : baseUrl;
    }
    
	public static String getCardsBaseUrl() {
		String baseUrl;

		Mode currentMode = ModeManager.getCurrentMode();
		// A non-empty mode value wins; otherwise the value stored by setCardsBaseUrl is returned.
		if(!TextUtils.isEmpty(currentMode.getCardsBaseUrl())) baseUrl = currentMode.getCardsBaseUrl();
		else baseUrl = CARDS_BASE_URL;

		Log.w("Mode", "Returning cards base url in BaseConfig"+baseUrl);
		return baseUrl;
	}
	
	public static String getCardsBaseUrl(String league) 
	{
    	// Shares leagueUrlMap with getBaseUrl, so a league entry yields the same URL for both
    	// app-server and cards requests.
    	if (!TextUtils.isEmpty(league) && leagueUrlMap != null && leagueUrlMap.containsKey(league))
    	{
    		return leagueUrlMap.get(league);
    	}
    	
		String baseUrl;

		Mode currentMode = ModeManager.getCurrentMode();
		if(!TextUtils.isEmpty(ModeManager.getCurrentMode().getCardsBaseUrl())) baseUrl = currentMode.getCardsBaseUrl();
		else baseUrl = CARDS_BASE_URL;

		return baseUrl;
	}
    
    /**
     * Holds league names that temporarily replace CURRENT_URL_ID in the feature checks; the top
     * entry is the active one.
     */
    protected static Stack<String> leagueOverrides = new Stack<String>();
    public static void pushLeagueOverride(String league)
    {
    	DLog.v("LEAGUESTACK", "Pushing: " + league);
    	// A different league replaces the current top rather than stacking on it, while the same
    	// league stacks again. Pushing "A" then "B" leaves just ["B"]; pushing "A" twice leaves
    	// ["A","A"], which then needs two pops to clear.
    	if (!leagueOverrides.empty() && !leagueOverrides.peek().equals(league))
    		leagueOverrides.pop();
    	
    	leagueOverrides.push(league);
    }
    
    public static void popLeagueOverride(String league)
    {
    	// Pops only when the named league is on top, so a pop for a league already replaced by a
    	// later push does nothing.
    	if (!leagueOverrides.empty() && leagueOverrides.peek().equals(league))
    	{
    		leagueOverrides.pop();
    	}
    }
    
    public static String getCurrentOverrideLeague()
    {
    	// Null means no override is active and CURRENT_URL_ID governs the feature checks.
    	return leagueOverrides.empty() ? null : leagueOverrides.peek();
    }

    /**
     * Fallback colours used by the getters below when the current mode supplies none; each starts
     * empty until its setter is called.
     */
    private static String PRIMARY_COLOR = "";
	private static String ALTERNATE_COLOR = "";
	private static String SECONDARY_COLOR = "";

	public static String getPrimaryColor() {
		String tintColor;

		Mode currentMode = ModeManager.getCurrentMode();
		// The mode's colour wins when non-empty; otherwise the stored fallback is returned, which
		// may still be the empty string.
		if(!TextUtils.isEmpty(currentMode.getPrimaryColor())) tintColor = currentMode.getPrimaryColor();
		else tintColor = PRIMARY_COLOR;

		Log.w("Mode", "Tint color: Returning primary color in BaseConfig" + tintColor);
		return tintColor;
	}

	public static void setPrimaryColor(String color){
		PRIMARY_COLOR = color;
	}
	
	
	public static String getSecondaryColor() {
		String tintColor;

		Mode currentMode = ModeManager.getCurrentMode();
		// Same precedence as the primary colour: the mode first, then SECONDARY_COLOR.
		if(!TextUtils.isEmpty(currentMode.getSecondaryColor())) tintColor = currentMode.getSecondaryColor();
		else tintColor = SECONDARY_COLOR;

		Log.w("Mode", "Returning secondary color in BaseConfig" + tintColor);
		return tintColor;
	}

	public static void setSecondaryColor(String color){
		SECONDARY_COLOR = color;
	}
	
	public static String getAlternateColor() {
		String tintColor;

		Mode currentMode = ModeManager.getCurrentMode();
		// Same precedence as the other colours: the mode first, then ALTERNATE_COLOR.
		if(!TextUtils.isEmpty(currentMode.getAlternateColor())) tintColor = currentMode.getAlternateColor();
		else tintColor = ALTERNATE_COLOR;

		Log.w("Mode", "Tint color: Returning alternate color in BaseConfig"+ tintColor);
		return tintColor;
	}
	
	public static void setAlternateColor(String color){
		ALTERNATE_COLOR = color;
	}


}
