/*
 * Static helpers that turn app screens and media playback into Tealium tracking variable maps and
 * send them through a TealiumTagger. init must run first: it stores the Context and reads a raw
 * XML resource, whose id must already be in RESOURCE_ID_TEALIUM_CONFIG, into a table from resource
 * major to site section, plus an app name. The page-view builders derive page name, section and
 * hierarchy strings from that table, APP_ID and a resource major, then add venue status and user
 * id. The media and photo reporters add an event key and send only when TEALIUM_ENABLED is true
 * and a tagger is given.
 */
package com.belravel.common.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;

public class TealiumManager {

    /**
     * Implemented by activities whose page-view variables are only known after loading.
     * isVariableLoadingPageView detects it, and loadedPageViewVariablesReady hands its map to the
     * tagger.
     */
    public interface LoadingTealiumTracker {
        HashMap<String,String> getLoadedTealiumPageViewVariables();
    }



    // Video/Audio reporting event values
    public static final String VAR_VALUE_EVENT_AUDIO_BEGIN = "audio_begin";
    public static final String VAR_VALUE_EVENT_AUDIO_COMPLETE = "audio_complete";

    // Video/Audio reporting event types
    public enum MediaReportingType {
        AUDIO_BEGIN, AUDIO_COMPLETE, VIDEO_BEGIN, VIDEO_COMPLETE, AUDIO_PROGRESS, VIDEO_PROGRESS
    }

    // Tealium configuration
    public static final String ENVIRONMENT = "prod";
    public static int RESOURCE_ID_TEALIUM_CONFIG;
    /**
     * Starts false, so the report methods send nothing until it is set. The page-view builders do
     * not check it.
     */
    public static boolean TEALIUM_ENABLED = false;
    /**
     * Prefix of page_name and content_hierarchy. If it is still null, string concatenation writes
     * the text "null" there.
     */
    public static String APP_ID;
    public static String ACCOUNT_ID;
    public static String PROFILE_ID;


    public static Context context;

    /**
     * Null until init, so section lookups before init throw NullPointerException.
     */
    public static HashMap<String,String> site_sections;
    private static String app_name = "";

    // REQUIRED INITIALIZATION FUNCTION
    public static void init(Context c) {
        TealiumManager.context = c;
        site_sections = new HashMap<>();
        // The resource must have a SiteSections child holding Page children with ResourceMajor and
        // SiteSection attributes, and an AppName child.
        Node theTealiumConfig = NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_TEALIUM_CONFIG);
        for(Node section : theTealiumConfig.getChildWithName("SiteSections").getChildrenWithName("Page")) {
            // A repeated ResourceMajor replaces the earlier entry, so the last Page in the file
            // wins.
            site_sections.put(
                    section.getAttributeWithName("ResourceMajor"),
                    section.getAttributeWithName("SiteSection")
            );
        }
        app_name = theTealiumConfig.getTextForChild("AppName");
    }

    // PAGE VIEW BASE VARIABLES
    public static HashMap<String, String> getPageViewBaseVariables(String yc_res_major) {
        final HashMap<String, String> variables = new HashMap<>();
        return getPageViewBaseVariables(variables, yc_res_major);
    }
    /**
     * Fills the given map in place and returns it, overwriting any existing keys such as event.
     * Example with APP_ID "app" and "scores" mapped to "sports": page_name is "app:sports:scores",
     * site_section and channel are "sports", content_sub_section is "sports:scores", and both
     * hierarchy keys are "app|sports|scores".
     */
    public static HashMap<String, String> getPageViewBaseVariables(HashMap<String, String> variables, String yc_res_major) {
        variables.put("event", "page_view");

        variables.put("page_name", pageIdForResMajor(yc_res_major));
        variables.put("site_section", siteSectionForResMajor(yc_res_major));
        variables.put("content_sub_section", contentSubSectionForResMajor(yc_res_major));
        variables.put("channel", siteSectionForResMajor(yc_res_major));
        variables.put("content_hierarchy", contentHierarchyForResMajor(yc_res_major));
        variables.put("hierarchy", contentHierarchyForResMajor(yc_res_major));
        variables.put("app_name", app_name);
        // Venue status is read at call time, not cached.
        variables.put("stadium_status", GeoFencedVenueActivity.userIsInVenue() ? "IN" : "OUT");
        variables.put("uuid", AnalyticsManager.getUserId(TealiumManager.context));
        return variables;
    }

    // TARGETED DATA VARIABLES
    public static final String VAR_KEY_VIDEO_ID = "video_id";
    public static final String VAR_KEY_AUDIO_ID = "audio_id";
    public static final String VAR_KEY_GALLERY_NAME = "gallery_name";
    public static final String VAR_KEY_GALLERY_INDEX = "gallery_index";
    public static final String VAR_KEY_ARTICLE_ID = "article_id";
    public static final String VAR_KEY_ARTICLE_NAME = "article_name";
    public static final String VAR_KEY_ARTICLE_TITLE = "article_title";
    public static final String VAR_KEY_ARTICLE_DATE = "article_date";
    public static final String VAR_KEY_BLOG_ID = "blog_id";
    public static final String VAR_KEY_BLOG_NAME = "blog_name";
    public static final String VAR_KEY_BLOG_DATE = "blog_post_date";
    public static final String VAR_KEY_BLOG_TITLE = "blog_title";
    public static final String VAR_KEY_BLOG_AUTHOR = "blog_author";
    public static final String VAR_KEY_AUDIO_PLAYER_NAME = "audio_player_name";
    public static final String VAR_KEY_VIDEO_PLAYER_NAME = "video_player_name";
    public static final String VAR_KEY_PLAYER_NAME = "player_name";
    public static final String VAR_KEY_ARTICLE_AUTHOR = "article_author";
    public static final String VAR_KEY_PUB_DATE = "publication_date";
    public static final String VAR_KEY_TOP_STORIES = "top_stories";

    // TARGETED DATA VARIABLE VALUES
    public static final String VAR_VALUE_VIDEO_PLAYER_NAME = "app video player";
    public static final String VAR_VALUE_AUDIO_PLAYER_NAME = "app audio player";











    // MISCELLANEOUS INTERNALLY-USED HELPER UTILITIES
    public static String pageIdForResMajor(String resMajor) {
        return APP_ID+":"+siteSectionForResMajor(resMajor)+":"+resMajor;
    }
    public static String contentSubSectionForResMajor(String resMajor) {
        return siteSectionForResMajor(resMajor)+":"+resMajor;
    }
    public static String contentHierarchyForResMajor(String resMajor) {
        return APP_ID+"|"+siteSectionForResMajor(resMajor)+"|"+resMajor;
    }
    /**
     * A resource major with no Page entry, null included, falls back to "misc".
     */
    public static String siteSectionForResMajor(String resMajor) {
        final String site_section = site_sections.get(resMajor);
        return (site_section == null) ? "misc" : site_section;
    }
    public static boolean isVariableLoadingPageView(Activity activity) {
        return (activity instanceof LoadingTealiumTracker);
    }
    /**
     * The tracker's map is fetched even when the tagger is null. The variables are set on the
     * tagger before it is told the screen view is ready.
     */
    public static void loadedPageViewVariablesReady(TealiumTagger tealiumTagger,LoadingTealiumTracker loadingTracker) {
        final HashMap<String, String> loadedTealiumPageViewVariables = loadingTracker.getLoadedTealiumPageViewVariables();

        if (tealiumTagger != null) {
            tealiumTagger.setAdditionalAutotrackedVariables(loadedTealiumPageViewVariables);
            tealiumTagger.loadingAutotrackScreenViewReady();
        }
    }








    // **********************************************************************************************************************
    // INTERNAL VIDEO/AUDIO REPORTING HELPERS
    // **********************************************************************************************************************

    public static void reportMediaEvent(MediaReportingType type, HashMap<String, String> variables, TealiumTagger tealiumTagger) {
        // Passes -1 as progress, which matches no progress case.
        reportMediaEvent(type, -1, variables, tealiumTagger);
    }

    /**
     * Adds the event key to the caller's map, so that map is changed by the call.
     */
    public static void reportMediaEvent(MediaReportingType type, int progress, HashMap<String, String> variables, TealiumTagger tealiumTagger) {
        if (TEALIUM_ENABLED && tealiumTagger != null) {
            if (variables == null) {
                variables = new HashMap<>();
            }
            switch (type) {
                case AUDIO_BEGIN:
                    variables.put("event", VAR_VALUE_EVENT_AUDIO_BEGIN);
                    break;
                case VIDEO_BEGIN:
                    variables.put("event", "video_begin");
                    break;
                case AUDIO_COMPLETE:
                    variables.put("event", VAR_VALUE_EVENT_AUDIO_COMPLETE);
                    break;
                case VIDEO_COMPLETE:
                    variables.put("event", "video_complete");
                    break;
                case VIDEO_PROGRESS:
                    // Any progress other than 25, 50 or 75, including -1, sets no event key.
                    // AUDIO_PROGRESS has no case at all. In both cases the map is still sent.
                    switch (progress) {
                        case 25:
                            variables.put("event", "video_25_percent");
                            break;
                        case 50:
                            variables.put("event", "video_50_percent");
                            break;
                        case 75:
                            variables.put("event", "video_75_percent");
                            break;
                    }
                    break;
            }
            // Sent as a link event whenever the gate passes, whatever the type.
            tealiumTagger.trackCustomEvent("link", variables);
        }
    }

    public static void reportPhotoView(Activity photoGalleryActivity, HashMap<String, String> variables, TealiumTagger tealiumTagger) {
        if (TEALIUM_ENABLED && tealiumTagger != null) {
            // Fallback screen name used when no activity is given; otherwise the activity title is
            // used.
            String screen = "gallery photo view";
            if (photoGalleryActivity != null) {
                screen = photoGalleryActivity.getTitle().toString();
            }
            // A null map is not replaced here as it is in reportMediaEvent, so callers must pass
            // one.
            variables.put("event", "page_view");
            tealiumTagger.trackScreenViewed(screen, variables);
        }
    }
}
