/*
 * Static reporting layer over the Adobe measurement library: it records screen views, events, link
 * clicks and video playback. configureAppMeasurement must succeed first, because it sets the
 * shared static state (app version, club name, connectivity service, media settings, stored
 * account hash) and the CONFIGURATION_DONE flag that every report checks before doing anything. A
 * screen report takes the shared measurement instance from getBaseMeasurementObject, which clears
 * it and fills the common variables, then adds screen-specific eVars and props and hands it to
 * reportScreen, which builds the tier hierarchy, adds the network type and sends it. Event-only
 * reports start from getEmptyMeasurementObject instead, and the video methods drive the media
 * measurement whose milestone mode the live start and stop events switch. The account hash is
 * computed on login, stored in shared preferences, reloaded during configuration and sent as eVar
 * 74.
 */
package com.belravel.common.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurement;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;

import java.security.MessageDigest;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Locale;

/**
 * All state is static and the class is never instantiated in this code, so every report from every
 * thread shares one measurement instance and one set of fields.
 */
public class OmnitureManager
{
    public static boolean OMNITURE_ENABLED;

    /**
     * Report suite ID passed to configureMeasurement; it must be assigned before
     * configureAppMeasurement runs, because it is read only there.
     */
    public static String TRACKING_RSID;
    /**
     * Tracking server passed to configureMeasurement together with the report suite ID; like that
     * ID it must be set before configuration.
     */
    public static String TRACKING_SERVER;

    //recurrent definitions
    public final static String PREFERENCES_FILE_NAME = "Omniture manager preferences file name";
    /**
     * Key under which persistAccount writes and retrieveAccount reads the account hash. Changing
     * this key or the file name orphans a hash that was already saved.
     */
    public final static String PREFERENCE_ACCOUNT_HASH = "Omniture manager preference account hash";

    //events definition
    public final static String SECTION_SPLASH = "splash";
    /**
     * These section names become the tier values given to reportScreen; tier1 also becomes eVar 4
     * and the channel.
     */
    public final static String SECTION_HOME = "home";
    public final static String SECTION_MENU = "menu";
    public final static String SECTION_NEWS = "news";
    public final static String SECTION_LADDER = "ladder";
    public final static String SECTION_VIDEO = "video";
    public final static String SECTION_HOLDEN_CUP = "holden cup";
    public final static String SECTION_DRAW = "draw";
    public final static String SECTION_DRAWLIST = "draw list";
    public final static String SECTION_TEAM = "team";
    public final static String SECTION_TEAMS = "teams";
    public final static String SECTION_SETTINGS = "settings";
    public final static String SECTION_ARTICLE = "article";
    public final static String SECTION_TWEET = "tweet";
    public final static String SECTION_MATCH_CENTRE = "match centre";
    public final static String SECTION_PLAYER = "player";
    public final static String SECTION_PLAYER_STATISTICS = "player statistics";
    public final static String SECTION_GALLERY = "gallery";
    public final static String SECTION_AUCKLAND_9S = "auckland 9s";
    public final static String SECTION_PHOTO = "photo";
    public final static String SECTION_CALENDAR = "calendar";
    public final static String SECTION_TWITTER = "twitter";
    public final static String SECTION_STATISTIC = "statistic";
    public final static String SECTION_LIVE_FULL_SCREEN = "live full screen";
    public final static String SECTION_PLAYBACK = "playback screen";
    public final static String SECTION_FANTASY = "fantasy";
    public final static String SECTION_LOGGED_IN = "logged in";
    public final static String SECTION_FULL_SQUAD = "full squad";
    public final static String SECTION_SUBSCRIPTION = "subscription";
    public final static String SECTION_ROSTER = "roster";

    public enum SHARE_TYPE{
        FACEBOOK, TWITTER, EMAIL
    }

    /**
     * Each value starts with a semicolon, which leaves the category field of the products string
     * empty so the text falls in the product slot when it is passed to setProducts.
     */
    public final static String SUBSCRIPTION_TYPE_MONTHLY = ";monthly subscription";
    public final static String SUBSCRIPTION_TYPE_ANNUAL = ";annual subscription";

    //variables definitions
    public static String TELSTRA_ACCOUNT_HASH = "";
    /**
     * Read once at class load; the OS version does not change while the process runs.
     */
    private final static String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Filled by configureAppMeasurement, falling back to "0" if the package lookup fails, and sent
     * as eVar 23 and prop 23.
     */
    private static String APP_VERSION;
    /**
     * Used by reportScreen to choose between wifi and cell. It is null until configuration, which
     * is why every path into reportScreen first checks CONFIGURATION_DONE.
     */
    private static ConnectivityManager connManager;
    /**
     * Application label. getBaseMeasurementObject calls startsWith on it, so it has to be set by
     * configuration before any report runs.
     */
    private static String CLUB_NAME;
    /**
     * Shared media tracker, set up during configuration. The milestone toggles and the video
     * methods all guard on CONFIGURATION_DONE because it is null before that.
     */
    private static ADMS_MediaMeasurement mediaMeasurement;

    /**
     * Becomes true only on the last step of a successful configureAppMeasurement and is never
     * reset here. While it is false, every report returns without sending anything.
     */
    private static boolean CONFIGURATION_DONE;

    /**
     * Configures the measurement and media tracking; reporting is ignored until this succeeds.
     * @param activity
     */
    public static boolean configureAppMeasurement(Activity activity)
    {
        // Any exception in the steps below skips the CONFIGURATION_DONE assignment and returns
        // false, so reporting stays off.
        try
        {
            final ADMS_Measurement adms_measurement =  ADMS_Measurement.sharedInstance(activity);
            adms_measurement.configureMeasurement(TRACKING_RSID, TRACKING_SERVER);
            // Offline tracking is turned off, so the library does not queue hits while the device
            // has no connection.
            adms_measurement.setOfflineTrackingEnabled(false);

            try {

                // A failed version lookup is handled here and does not abort configuration; the
                // version just becomes "0".
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                APP_VERSION = pInfo.versionName;

            } catch (final PackageManager.NameNotFoundException e) {
                DLog.e("Error determining app version", e);
                APP_VERSION = "0";
            }

            connManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The label has to come from a string resource. If labelRes is zero, getString throws,
            // and the outer catch turns that into a false return.
            ApplicationInfo appInfo = activity.getApplicationInfo();
            int resId = appInfo.labelRes;
            CLUB_NAME = activity.getString(resId);

            // The stored hash is loaded before any report, so the first startActivity already
            // sends the account of a user who logged in during an earlier run.
            retrieveAccount(activity);
            // Maps the media library's context-data keys to the eVars and events that media hits
            // fill, for example the media name to eVar61 and prop61.
            Hashtable<String, Object> mediaConfigurationParamsVideo = new Hashtable<String, Object>();
            mediaConfigurationParamsVideo.put("a.media.name", "eVar61,prop61");
            mediaConfigurationParamsVideo.put("a.media.segment", "eVar62");
            mediaConfigurationParamsVideo.put("a.contentType", "eVar63");
            mediaConfigurationParamsVideo.put("a.media.timePlayed", "event63");
            mediaConfigurationParamsVideo.put("a.media.view", "event61");
            mediaConfigurationParamsVideo.put("a.media.segmentView", "event64");
            mediaConfigurationParamsVideo.put("a.media.complete", "event62");
            mediaMeasurement = ADMS_MediaMeasurement.sharedInstance();
            mediaMeasurement.contextDataMapping =  mediaConfigurationParamsVideo;

            // Percentage milestones at 25, 50 and 75 percent segment on-demand playback. The
            // offset milestones run every 1200 seconds up to 12000, but offset segmentation starts
            // switched off; reportLiveVideoStartEvent turns it on.
            mediaMeasurement.trackMilestones = "25,50,75";
            mediaMeasurement.segmentByMilestones = true;
            mediaMeasurement.trackOffsetMilestones = "1200, 2400, 3600, 4800, 6000, 7200, 8400, 9600, 10800, 12000";
            mediaMeasurement.segmentByOffsetMilestones = false;

            // This is set only after every step above has finished, so a failure partway through
            // never leaves reporting half configured.
            CONFIGURATION_DONE = true;
            return true;
        } catch (Exception e){
            DLog.e("Error configuring Omniture measurement", e);
            return false;
        }
    }

    /**
     * Runs on a new thread and checks the flag inside that thread, so the caller never blocks.
     * eVar 74 is set just before the lifecycle start so the session carries the current account
     * hash.
     */
    public static void startActivity(final Activity activity)
    {
        new Thread()
        {
            public void run(){

                if (!CONFIGURATION_DONE){
                    return;
                }

                ADMS_Measurement s= ADMS_Measurement.sharedInstance(activity);
                s.setEvar(74, TELSTRA_ACCOUNT_HASH);
                s.startActivity(activity);
            }
        }.start();
    }

    /**
     * Uses the context-free sharedInstance, which depends on the instance created with an activity
     * during configuration or startActivity.
     */
    public static void stopActivity()
    {
        new Thread()
        {
            public void run(){

                if (!CONFIGURATION_DONE){
                    return;
                }

                ADMS_Measurement s= ADMS_Measurement.sharedInstance();
                s.setEvar(74, TELSTRA_ACCOUNT_HASH);
                s.stopActivity();
            }
        }.start();
    }


    /*****************
     *      TIER 1
     ******************/

    /**
     * SPLASH SCREEN REPORTING
     */
    public static void reportSplashScreen(boolean isHC)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Passing isHC through selects the subscriber or non-subscriber value for eVar 27 and prop
        // 27.
        ADMS_Measurement adms = getBaseMeasurementObject(isHC);
        reportScreen(adms, SECTION_SPLASH, "", "", "event1");
    }

    /**
     * Overloads without a flag go through the four-argument reportScreen, which always builds a
     * non-subscriber base object.
     */
    public static void reportSplashScreen()
    {
        reportScreen(SECTION_SPLASH, "", "", "event1");
    }

    /**
     * MENU SCREEN REPORTING
     */
    public static void reportMenu()
    {
        reportScreen(SECTION_MENU, "", "", "event1");
    }

    public static void reportMenu(boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_MENU, "", "", "event1");
    }

    public static void reportHome(String settingsOption)
    {
        // The home screen is reported as tier1 match centre with tier2 "home" and the given
        // settings option as tier3.
        reportScreen(SECTION_MATCH_CENTRE, "home", settingsOption, "event1");
    }

    public static void reportHome(String settingsOption, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_MATCH_CENTRE, "home", settingsOption, "event1");
    }

    /**
     * The round number goes into eVar 25 and prop 25 after the base object is built, because
     * building it clears all variables. For example, ("stats","5","live",true) gives the hierarchy
     * "BM|Sport|<team>|match centre|live|stats".
     */
    public static void reportMatchCentre(String section, String roundNumber, String previewReviewLive, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        adms.setEvar(25, roundNumber);
        adms.setProp(25, roundNumber);
        reportScreen(adms, SECTION_MATCH_CENTRE, previewReviewLive, section, "event1");
    }

    /**
     * TWITTER REPORTING
     */
    public static void reportTwitter()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Always reported as a subscriber, with eVar 74 set again explicitly for this screen.
        ADMS_Measurement adms = getBaseMeasurementObject(true);
        adms.setEvar(74, TELSTRA_ACCOUNT_HASH);
        reportScreen(adms, SECTION_TWITTER, "", "", "event1");
    }

    public static void reportTweet(String tweetText)
    {
        reportScreen(SECTION_MATCH_CENTRE, "tweet", tweetText, "event1");
    }

    public static void reportTweet(String tweetText, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_MATCH_CENTRE, "tweet", tweetText, "event1");
    }

    /**
     * PLAYER REPORTING
     * @param playerName
     */
    public static void reportPlayer(String playerName)
    {
        reportScreen(SECTION_PLAYER, playerName, "", "event1");

    }

    /**
     * GALLERY REPORTING.
     * @param galleryName
     */
    public static void reportGallery(String galleryName)
    {
        // Tier2 is the gallery name and tier3 is the fixed "photo" section.
        reportScreen(SECTION_GALLERY, galleryName, SECTION_PHOTO, "event1");

    }

    /**
     * LADDER REPORTING
     */
    public static void reportLadder(String ladderType, String previewReviewLive)
    {
        reportScreen(SECTION_LADDER, ladderType, previewReviewLive, "event1");
    }

    public static void reportLadder(String ladderType, String previewReviewLive, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_LADDER, ladderType, previewReviewLive, "event1");
    }

    /**
     * HOLDEN CUP REPORTING
     */
    public static void reportHoldenCup(String previewReviewLive)
    {
        reportScreen(SECTION_HOLDEN_CUP, previewReviewLive, "", "event1");
    }

    public static void reportHoldenCup(String previewReviewLive, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_HOLDEN_CUP, previewReviewLive, "", "event1");
    }

    /**
     * AUCKLAND 9S REPORTING
     */
    public static void reportAuckland9s(String previewReviewLive)
    {
        reportScreen(SECTION_AUCKLAND_9S, previewReviewLive, "", "event1");
    }

    public static void reportAuckland9s(String previewReviewLive, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_AUCKLAND_9S, previewReviewLive, "", "event1");
    }

    /**
     * DRAWS REPORTING
     */
    public static void reportDraw(String comp)
    {
        reportScreen(SECTION_DRAW, comp, "", "event1");
    }

    public static void reportDraw(String comp, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_DRAW, comp, "", "event1");
    }

    /**
     * TEAM REPORTING
     */
    public static void reportTeam()
    {
        reportScreen(SECTION_TEAM, "home", "", "event1");
    }

    public static void reportTeamStatistics()
    {
        reportScreen(SECTION_TEAM, SECTION_PLAYER_STATISTICS, "", "event1");
    }

    public static void reportTeamRoster(String sortType)
    {
        // Roster views use the literal "roster" as tier2 and the sort type as tier3.
        reportScreen(SECTION_TEAM, "roster", sortType, "event1");

    }

    /**
     * ALL TEAMS REPORTING
     */
    public static void reportTeams(boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        // The teams list screen is tier1 "teams" with tier2 "home".
        reportScreen(adms, SECTION_TEAMS, "home", "", "event1");
    }

    public static void reportTeamStatistics(boolean isHc)
    {
        reportScreen(SECTION_TEAMS, SECTION_STATISTIC, "", "event1");
    }

    public static void reportTeamRoster(String sortType, boolean isHc)
    {
        reportScreen(SECTION_TEAMS, SECTION_FULL_SQUAD, sortType, "event1");
    }



    /*************
     *	SUBSCRIPTION REPORTING
     **************/

    public static void reportProductView(String productName)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Always non-subscriber. The products string is set before reportScreen so it is sent on
        // the same hit as the prodView event.
        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setProducts(productName);
        reportScreen(adms, SECTION_SUBSCRIPTION, "product view", "", "prodView");
    }

    /**
     * Report the fact that a user has opened the application coming from a notification.
     */
    public static void reportOpenFromNotification(String title)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Starts from an empty object, so this hit carries only eVar 32 and event51, without the
        // team, app or network variables of a screen report.
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();
        admsEvent.setEvar(32, title);
        try {
            admsEvent.setEvents("event51");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }
    }


    /*****************
     *      TIER 2
     ******************/

    /**
     * Track user reply to a tweet
     */
    public static void reportTweetReply()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        //track event
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();

        try {
            admsEvent.setEvents("event17");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }

    /**
     * Track user retweeting a tweet
     */
    public static void reportRetweet()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        //track event
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();

        try {
            admsEvent.setEvents("event14");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }

    /**
     * Article name, author and ID go into eVars and props 29 to 31, the same slots reportArticle
     * uses. Only the event number differs between the three share methods.
     */
    public static void reportArticleFacebookShare(String articleName, String author, String articleId)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        //track event
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();

        admsEvent.setEvar(29, articleName);
        admsEvent.setProp(29, articleName);
        admsEvent.setEvar(30, author);
        admsEvent.setProp(30, author);
        admsEvent.setEvar(31, articleId);
        admsEvent.setProp(31, articleId);

        try {
            admsEvent.setEvents("event14");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }

    public static void reportArticleTwitterShare(String articleName, String author, String articleId)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        //track event
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();

        admsEvent.setEvar(29, articleName);
        admsEvent.setProp(29, articleName);
        admsEvent.setEvar(30, author);
        admsEvent.setProp(30, author);
        admsEvent.setEvar(31, articleId);
        admsEvent.setProp(31, articleId);
        try {
            admsEvent.setEvents("event15");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }

    public static void reportArticleEmailShare(String articleName, String author, String articleId)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement admsEvent = getEmptyMeasurementObject();

        admsEvent.setEvar(29, articleName);
        admsEvent.setProp(29, articleName);
        admsEvent.setEvar(30, author);
        admsEvent.setProp(30, author);
        admsEvent.setEvar(31, articleId);
        admsEvent.setProp(31, articleId);
        try {
            admsEvent.setEvents("event16");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }

    /**
     * SETTINGS REPORTING
     */
    public static void reportSettings(String settingsOption)
    {
        reportScreen(SECTION_SETTINGS, settingsOption, "", "event1");
    }

    public static void reportSettings(String settingsOption, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Settings screens use the option as tier2 and leave tier3 empty.
        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_SETTINGS, settingsOption, "", "event1");
    }


    public static void reportNews()
    {
        reportScreen(SECTION_NEWS, "", "", "event1");
    }

    public static void reportNews(boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        reportScreen(adms, SECTION_NEWS, "", "", "event1");
    }
    /**
     * NEWS/ARTICLE SCREEN REPORTING
     * Call when a news article is opened.
     */
    public static void reportArticle(String articleName, String author, String articleId)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // The article fields are set after the base object and before reportScreen, so they go out
        // on this screen hit.
        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setEvar(29, articleName);
        adms.setProp(29, articleName);
        adms.setEvar(30, author);
        adms.setProp(30, author);
        adms.setEvar(31, articleId);
        adms.setProp(31, articleId);
        reportScreen(adms, SECTION_NEWS, SECTION_ARTICLE, "", "event1");
    }

    public static void reportArticle(String articleName, String author, String articleId, boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        adms.setEvar(29, articleName);
        adms.setProp(29, articleName);
        adms.setEvar(30, author);
        adms.setProp(30, author);
        adms.setEvar(31, articleId);
        adms.setProp(31, articleId);
        reportScreen(adms, SECTION_NEWS, SECTION_ARTICLE, "", "event1");
    }

    /**
     * FANTASY SCREEN REPORTING
     * Call when the Fantasy screen is opened.
     */
    public static void reportFantasy()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // The fantasy screen is always reported as subscriber, with eVar 74 carrying the current
        // account hash.
        ADMS_Measurement adms = getBaseMeasurementObject(true);
        adms.setEvar(74, TELSTRA_ACCOUNT_HASH);
        reportScreen(adms, SECTION_FANTASY, "", "", "event1");
    }

    /**
     * VIDEO SCREEN REPORTING
     */
    public static void reportVideo()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(true);
        adms.setEvar(74, TELSTRA_ACCOUNT_HASH);
        reportScreen(adms, SECTION_VIDEO, "", "", "event1");
    }

    /**
     * PLAYBACK VIDEO REPORTING
     */
    public static void reportVideo(String videoName ,String type)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Video name goes to eVar 25 and prop 25. The type is also written to eVar 6 and prop 5,
        // but because tier3 is empty, reportScreen does not overwrite those slots.
        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setEvar(25, videoName);
        adms.setProp(25, videoName);
        adms.setEvar(63, SECTION_VIDEO);
        adms.setEvar(6, type);
        adms.setProp(5, type);
        reportScreen(adms, SECTION_VIDEO, SECTION_PLAYBACK, "", "event1");
    }

    public static void reportVideo(String videoName ,String type, boolean isHC)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHC);
        adms.setEvar(25, videoName);
        adms.setProp(25, videoName);
        adms.setEvar(63, SECTION_VIDEO);
        adms.setEvar(6, type);
        adms.setProp(5, type);
        reportScreen(adms, SECTION_VIDEO, SECTION_PLAYBACK, "", "event1");
    }

    /**
     * LIVE VIDEO SCREEN REPORTING
     */
    public static void reportLiveVideo(String pageTag, String type, boolean isHC)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Same variables as reportVideo, but tier2 is the live full-screen section, and pageTag
        // takes the place of the video name.
        ADMS_Measurement adms = getBaseMeasurementObject(isHC);
        adms.setEvar(25, pageTag);
        adms.setProp(25, pageTag);
        adms.setEvar(63, SECTION_VIDEO);
        adms.setEvar(6, type);
        adms.setProp(5, type);
        reportScreen(adms, SECTION_VIDEO, SECTION_LIVE_FULL_SCREEN, "", "event1");
    }

    public static void reportLiveVideoStartEvent(String channelName)
    {
        if (!CONFIGURATION_DONE) {
            return;
        }

        // Sends event68 with the channel in eVar 69 and prop 69, then switches media segmentation
        // from percentage milestones to elapsed-time offsets for the live stream.
        ADMS_Measurement admsEvent = getEmptyMeasurementObject();
        admsEvent.setEvar(69, channelName);
        admsEvent.setProp(69, channelName);

        try {
            admsEvent.setEvents("event68");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

        stopTrackingMilestones();
        startTrackingOffsetMilestones();
    }

    public static void reportLiveVideoStopEvent(String channelName)
    {
        if (!CONFIGURATION_DONE) {
            return;
        }

        ADMS_Measurement admsEvent = getEmptyMeasurementObject();
        admsEvent.setEvar(31, channelName);
        admsEvent.setProp(31, channelName);
        // The products string and the comma-separated events list go out on one hit. The order of
        // the milestone switches after it returns segmentation to percentage milestones for later
        // on-demand videos.
        admsEvent.setProducts("event67=100");

        try {
            admsEvent.setEvents("event67, event69");
            admsEvent.track();
        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

        stopTrackingOffsetMilestones();
        startTrackingMilestones();
    }

    public static void reportLinkClicked(String link)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // trackLink with type "o" sends a custom link hit rather than a page view, and the link
        // serves as both URL and name. The base variables built here go out with it.
        ADMS_Measurement adms = getBaseMeasurementObject();

        try {
            adms.trackLink(link, "o", link, null, null);

        } catch (Exception e) {
            DLog.e("Error tracking event", e);
        }
    }

    /**
     * SUBSCRIPTION REPORTING
     */
    public static void reportSubscriptionView(boolean isHc)
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Passing the flag through lets one subscription screen report both subscribers and
        // non-subscribers.
        reportScreen(getBaseMeasurementObject(isHc), SECTION_SUBSCRIPTION, SECTION_SUBSCRIPTION, "", "event1");
    }

    /**
     * LOGIN REPORTING
     */
    public static void reportSubscriptionLoginView()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        // Login and purchase screens always report non-subscriber, because the user has not
        // subscribed yet at this point.
        reportScreen(getBaseMeasurementObject(false), SECTION_SUBSCRIPTION, "login", "", "event1");
    }

    /**
     * PURCHASE REPORTING
     */
    public static void reportSubscriptionPurchaseView()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        reportScreen(getBaseMeasurementObject(false), SECTION_SUBSCRIPTION, "purchase", "", "event1");
    }

    /**
     * SUBSCRIBE REPORTING
     */
    public static void reportSubscribe()
    {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject();

        try {
            // The event is set on the base object and sent by a named custom link with no URL, not
            // by a page view.
            adms.setEvents("event31");
            adms.trackLink(null, "o", "subscription process started", null, null);
        } catch (Exception e) {
            DLog.e("Error tracking event", e);
        }
    }

    public static void reportLogin(Context context, String username){

        if (!CONFIGURATION_DONE){
            return;
        }

        // The hash must be stored in the field before persistAccount, which reads the field rather
        // than taking a parameter. The logged-in screen is then reported as subscriber with the
        // new hash in eVar 74.
        ADMS_Measurement adms = getBaseMeasurementObject(true);
        TELSTRA_ACCOUNT_HASH = hashAccount(username);
        adms.setEvar(74, hashAccount(username));
        persistAccount(context);
        reportScreen(adms, SECTION_LOGGED_IN, "", "", "event1");
    }

    /**
     * No configuration check here: logging out clears the hash and saves the empty value even when
     * reporting is off, so the next retrieveAccount restores an empty hash.
     */
    public static void reportLogout(Context context){

        TELSTRA_ACCOUNT_HASH = "";
        persistAccount(context);
    }

    public static void reportMatchCentrePrematch(String section, String matchName) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        // The literal "match centre" matches SECTION_MATCH_CENTRE. The match name goes into eVar
        // 25 and prop 25, and the section becomes tier3.
        reportScreen(adms, "match centre", "pre match", section, "event1");
    }

    public static void reportMatchCentrePrematch(String section, String matchName, boolean isHc) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        reportScreen(adms, "match centre", "pre match", section, "event1");
    }

    public static void reportMatchCentrePostmatch(String section, String matchName) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        reportScreen(adms, "match centre", "post match", section, "event1");
    }

    public static void reportMatchCentrePostmatch(String section, String matchName, boolean isHc) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        reportScreen(adms, "match centre", "post match", section, "event1");
    }

    public static void reportMatchCentreLivematch(String section, String matchName) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject();
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        reportScreen(adms, "match centre", "live match", section, "event1");
    }

    public static void reportMatchCentreLivematch(String section, String matchName, boolean isHc) {
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject(isHc);
        adms.setEvar(25, matchName);
        adms.setProp(25, matchName);
        reportScreen(adms, "match centre", "live match", section, "event1");
    }

    //private reporting methods
    private static void reportScreen(final String tier1, final String tier2, final String tier3, final String event1)
    {
        // Checked here because getBaseMeasurementObject needs CLUB_NAME, and the send needs
        // connManager.
        if (!CONFIGURATION_DONE){
            return;
        }

        ADMS_Measurement adms = getBaseMeasurementObject();
        reportScreen(adms, tier1, tier2, tier3, event1);

    }

    /**
     * The caller must pass an object from getBaseMeasurementObject, because eVars 1 to 3 are read
     * back to prefix the tiers. Null or empty tiers are skipped.
     */
    @SuppressWarnings("deprecation")
    private static void reportScreen(final ADMS_Measurement adms,
                                     final String tier1,
                                     final String tier2,
                                     final String tier3,
                                     final String event1)
    {
        String propsTiers = "";
        String evarTiers = "";

        // Example: team "NRL", tier1 "news", tier2 "article" gives the app state
        // "BM:NRL:news:article" and the hierarchy "BM|Sport|NRL|news|article". The app state omits
        // eVar 2, but the hierarchy includes it.
        if (tier1 != null && !"".equals(tier1)){

            adms.setEvar(4, tier1);
            adms.setChannel(tier1);
            propsTiers = adms.getEvar(1) + ":" + adms.getEvar(3) + ":" + tier1;
            evarTiers = adms.getEvar(1) + "|" + adms.getEvar(2) + "|"+ adms.getEvar(3) + "|" +  tier1;

        }

        // If tier1 is empty but tier2 is not, both strings begin with the separator, for example
        // ":article" and "|article".
        if (tier2 != null && !"".equals(tier2)){
            adms.setEvar(5, tier2);
            adms.setProp(4, tier2);
            propsTiers += ":" + tier2;
            evarTiers += "|" + tier2;
        }

        if (tier3 != null && !"".equals(tier3)){
            adms.setEvar(6, tier3);
            adms.setProp(5, tier3);
            propsTiers += ":" + tier3;
            evarTiers += "|" + tier3;
        }


        // An empty string means no tier was given, so the app state and hierarchy are left unset
        // rather than sent empty.
        if (!"".equals(propsTiers)){
            adms.setAppState(propsTiers);
        }

        if (!"".equals(evarTiers)){
            adms.setHier(1, evarTiers);
        }

        // The deprecated getNetworkInfo call is why the warning is suppressed. Any state other
        // than a connected wifi network, including no connection at all, is reported as "cell".
        if(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
            adms.setEvar(39, "wifi");
            adms.setProp(39,"wifi");
        }
        else{
            adms.setEvar(39, "cell");
            adms.setProp(39, "cell");
        }

        // Setting the events and sending run on the caller's thread. Every caller shares the
        // same sharedInstance, so sending here keeps a later report from clearing or overwriting
        // these variables before they are sent.
        try {
            adms.setEvents(event1);
            adms.track();

        } catch (final Exception e) {
            DLog.e("Error tracking event", e);
        }

    }



    /**
     * rebuild the measurement object to start with a clean slate
     * @return the shared measurement object with all variables cleared
     */
    private static ADMS_Measurement getEmptyMeasurementObject()
    {
        // Clearing the shared instance stops screen variables from the previous report leaking
        // into this hit.
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        adms.clearVars();
        return adms;
    }

    //private setup methods
    private static ADMS_Measurement getBaseMeasurementObject()
    {
        return getBaseMeasurementObject(false);
    }

    /**
     * Clears the shared instance and then fills the variables common to every screen hit. Because
     * the instance is shared, callers must set their own variables after this call, never before.
     */
    private static ADMS_Measurement getBaseMeasurementObject(boolean hc)
    {
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        adms.clearVars();
        adms.setEvar(1,"BM");//eVar1 Business Model
        adms.setEvar(2,"Sport");//eVar2 App Line of Business
        // The prefixes are checked in order, and the first match decides the team. A label
        // matching none of them is sent as "NRL Club - " plus the full label.
        if (CLUB_NAME.startsWith("NSW"))
            adms.setEvar(3,"NSWRL");//eVar3 Team
        else if (CLUB_NAME.startsWith("QRL"))
            adms.setEvar(3,"QLD");//eVar3 Team
        else if (CLUB_NAME.startsWith("NRL"))
            adms.setEvar(3,"NRL");//eVar3 Team
        else
            adms.setEvar(3,"NRL Club - " + CLUB_NAME);//eVar3 Team
        adms.setEvar(20, "AndroidApp");//OS
        final String osVersion = OS_VERSION;
        adms.setEvar(22, osVersion); //OS Version
        adms.setEvar(23, APP_VERSION);
        // "D=" is the library's dynamic-variable form, so the value is filled in at collection
        // time instead of being sent as literal text.
        adms.setEvar(24, "D=vid");
        adms.setEvar(38, CarrierData.getCarrierString());

        adms.setProp(1,"BM");//prop1 Business Model
        adms.setProp(2,"Sport");//prop2 App Line of Business
        if (CLUB_NAME.startsWith("NSW"))
            adms.setProp(3,"NSWRL");//prop3 Team
        else if (CLUB_NAME.startsWith("QRL"))
            adms.setProp(3,"QLD");//prop3 Team
        else if (CLUB_NAME.startsWith("NRL"))
            adms.setProp(3,"NRL");//prop3 Team
        else
            adms.setProp(3,"NRL Club - " + CLUB_NAME);//prop3 Team
        adms.setProp(20, "AndroidApp");//prop20 App
        adms.setProp(22, osVersion);//prop22 OS Version
        adms.setProp(23, APP_VERSION);
        adms.setProp(24, "D=vid");
        adms.setProp(38, CarrierData.getCarrierString());


        // Only labels starting with "NRL" get the main app section; every other label, including
        // the NSW and QRL ones, gets the club section.
        if (CLUB_NAME.startsWith("NRL"))
            adms.setAppSection("NRL Android App");
        else
            adms.setAppSection("NRL Club Android App");

        // The flag from the overloads ends up here as eVar 27 and prop 27.
        if (hc) {
            adms.setEvar(27, "subscriber");
            adms.setProp(27, "subscriber");
        }
        else {
            adms.setEvar(27, "non-subscriber");
            adms.setProp(27, "non-subscriber");
        }

        return adms;
    }

    /**
     * These four toggles change the shared media tracker, so the mode stays in effect for every
     * later video until it is switched back.
     */
    private static void startTrackingOffsetMilestones(){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.segmentByOffsetMilestones = true;
    }

    private static void stopTrackingOffsetMilestones(){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.segmentByOffsetMilestones = false;
    }

    private static void startTrackingMilestones(){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.segmentByMilestones = true;
    }

    private static void stopTrackingMilestones(){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.segmentByMilestones = false;
    }

    /**
     * The length is given in milliseconds and becomes whole seconds through integer division; for
     * example, 90500 becomes 90. Names are lowercased with the US locale so the open, play, stop
     * and close calls use the same key whatever the device locale.
     */
    public static void reportVideoStart(final String name, int length){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.open(name.toLowerCase(Locale.US), length/1000, "nrl android");
        mediaMeasurement.play(name.toLowerCase(Locale.US), 0.0);
    }

    /**
     * The position is converted from milliseconds to seconds. Stop is sent before close so the
     * time watched up to that point is recorded before the media session ends.
     */
    public static void reportVideoEnd(final String name, int position){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.stop(name.toLowerCase(Locale.US), position/1000);
        mediaMeasurement.close(name.toLowerCase(Locale.US));
    }

    /**
     * Resumes playback at the position in whole seconds. The name must lowercase to the one passed
     * to reportVideoStart.
     */
    public static void reportVideoPlay(final String name, int position){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.play(name.toLowerCase(Locale.US), position/1000);
    }

    public static void reportVideoStop(final String name, int position){
        if (!CONFIGURATION_DONE){
            return;
        }

        mediaMeasurement.stop(name.toLowerCase(Locale.US), position/1000);
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters. Any exception,
     * including a null value, is logged and the method returns an empty string.
     */
    private static String hashAccount(String value){
        MessageDigest mDigest = null;
        String result = "";
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.reset();
            byte[] account = mDigest.digest(value.getBytes("UTF-8"));
            result = byteToHex(account);
        } catch (final Exception e) {
            DLog.e("Error hashing password", e);
        }

        return result;
    }

    /**
     * "%02x" applied to a negative byte formats it as its unsigned value, so -1 gives "ff" and
     * every byte produces exactly two characters.
     */
    private static String byteToHex(final byte[] b) {
        Formatter formatter = new Formatter();
        for (byte bb : b) {
            formatter.format("%02x", bb);
        }
        String hash = formatter.toString();
        formatter.close();
        return hash;
    }

    /**
     * commit writes synchronously, so the hash is on disk before this returns; it runs on the
     * caller's thread.
     */
    private static void persistAccount(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ACCOUNT_HASH, TELSTRA_ACCOUNT_HASH);
        editor.commit();
    }

    /**
     * A missing preference gives an empty hash, the same value reportLogout stores.
     */
    private static void retrieveAccount(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        TELSTRA_ACCOUNT_HASH = preferences.getString(PREFERENCE_ACCOUNT_HASH, "");
    }

}
