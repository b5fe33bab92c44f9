/*
 * Holds one analytics record: a major and minor type string, a major and minor resource string, a
 * rank, a sequence number, a team id, an in-venue flag and up to three timestamps. An action is
 * built either from an ActionType, whose toString supplies the stored type text, or from a
 * free-form type string, and both paths end in the string constructor. Construction stamps the
 * request time and samples venue status. setLoaded and setErrorType later stamp the response time,
 * and setInvisible stamps when the action left view.
 */
package com.belravel.common.android.analytics;

import com.belravel.common.android.location.GeoFencedVenueActivity;

import java.util.GregorianCalendar;

public class AnalyticsAction 
{
    /**
     * Kinds of action the app reports. Only the text from toString is kept in an AnalyticsAction,
     * so consumers of getMajorType never see the constant itself. Renaming a constant that
     * toString does not list changes the reported text, while renaming a listed one does not.
     */
    public enum ActionType
    {
        /**
         * PAGE_VIEW, PAGE_LOAD, EVENT, REQUEST and ERROR report one-letter codes rather than their
         * names: for example PAGE_VIEW becomes "V" and ERROR becomes "N".
         */
        PAGE_VIEW,
        PAGE_LOAD,
        EVENT,
        REQUEST,
        ERROR,
        INLINE_IMP,
        DFP_INLINE_IMP,
        INLINE_CLICK,
        AD_SPO_MED_IMP,
        AD_BAN_IMP,
        AD_BAN_CLICK,
        AD_SPO_BAR_IMP,
        AD_PREROLL_CLICK,
        AD_PREROLL_IMP,
        AD_PREROLL_25,
        AD_PREROLL_50,
        AD_PREROLL_75,
        AD_PREROLL_100,
        AD_PREROLL_SKIP,
        AD_PREROLL_ABORT,
        VOD_BEGIN,
        VOD_25,
        VOD_50,
        VOD_75,
        VOD_100,
        CARD_IMP,
        CARD_CLICK,
        CARD_VIEW_IMP,
        CARD_VIEW_CLICK,
        CARD_BUTTON_CLICK,
        CARD_ICON_IMP,
        CARD_ICON_CLICK,
        MEDIA_IMP,
        MEDIA_CLICK,
        PUSH_RECEIVE,
        PUSH_VIEW,
        PUSH_CLICK,
        PUSH_OPENED_APP,
        AD_FULL_PAGE_IMP,
        AD_FULL_PAGE_CLICK,
        AD_PHOTO_SLIDESHOW_IMP,
        AD_PHOTO_SLIDESHOW_CLICK,
        AD_PHOTO_GALLERY_IMP,
        AD_PHOTO_GALLERY_CLICK,
        AD_GAME_SPONSOR_IMP,
        AD_PARALLAX_IMP,
        AD_PARALLAX_CLICK,
        AD_WATERMARK_IMP,
        BEACON_OPT_IN, // beacons
        BEACON_OPT_OUT, // beacons
        BEACON_PLACE_ENTER,
        BEACON_PLACE_EXIT,
        GEOFENCE_ENTER,
        GEOFENCE_EXIT,
        BEACON_COMMUNICATE,
        MESSAGE_CENTER,
        BEACON_CLICKTHROUGH,
        BEACON_ENTER,
        BEACON_EXIT,
        PUSH_OPT_IN,
        PUSH_OPT_OUT,
        YCURL_LAUNCH, // ycurl
        INSTALL_ID,
        PLAYER_FAV, // player favorite
        PLAYER_UNFAV, // player un-favorite
        TEAM_FAV, // team favorite
        TEAM_UNFAV, // team un-favorite
        TAB_VIEW,
        GEOFENCE_NOTIFICATION_VIEW,
        GEOFENCE_NOTIFICATION_CLICK,
        GEOFENCE_NOTIFICATION_OPENED_APP,
        ONBOARDING_VIEW,
        ONBOARDING_OPTIN,
        ONBOARDING_SKIP,
        MEMBERSHIP_EVENT_INTEREST_ADD,
        MEMBERSHIP_EVENT_INTEREST_REMOVE,
        MEMBERSHIP_EVENT_RSVP_ADD,
        MEMBERSHIP_EVENT_RSVP_REMOVE,
        TM_PURCHASE_CKOUT_START,
        TM_PURCHASE_CKOUT_COMPLETE,
        TM_PURCHASE_CKOUT_DISMISS,
        TM_PURCHASE_TKTSEL_START,
        TM_PURCHASE_TKTSEL_DISMISS,
        TOP_CATEGORY,
        BOTTOM_NAV_ITEM_CLICK,
        SIDE_NAV_ITEM_CLICK,
        TM_PRESENCE_MYTICKET_SCREEN_SHOWED,
        TM_PRESENCE_MANAGE_TICKET_SCREEN_SHOWED, // manage ticket
        TM_PRESENCE_ADD_PAYMENT_INFO_SCREEN_SHOWED, // add payment info
        TM_PRESENCE_ADD_TO_WALLET_INITIATE, // add to wallet
        TM_PRESENCE_MYTICKET_BARCODE_SCREEN_SHOWED, // my ticket barcode
        TM_PRESENCE_TICKET_DETAILS_SCREEN_SHOWED, // ticket details
        TM_PRESENCE_TRANSFER_INITIATED, // initiated transfer
        TM_PRESENCE_TRANSFER_ACCEPTED, // accepted offer
        TM_PRESENCE_TRANSFER_CANCELLED, // cancelled transfer offer
        TM_PRESENCE_RESALE_INITIATED, // initiated resale
        TM_PRESENCE_RESALE_EDITED, // edited resale posting
        TM_PRESENCE_RESALE_CANCELLED, // cancelled resale
        /**
         * Several VN_ constants report text that differs from their names. VN_ITEM_ADDED becomes
         * "VN_CART_ADD_ITEM", VN_BEGIN_CHECKOUT becomes "VN_CHECKOUT_BEGIN" and VN_ITEM_SELECTED
         * becomes "VN_MENU_ITEM_SELECT".
         */
        VN_ITEM_ADDED, // added item to cart
        VN_BEGIN_CHECKOUT,
        VN_CHECKOUT_PROGRESS,
        VN_COMPLETED_PURCHASE,
        VN_ITEM_SELECTED,
        VN_ITEM_REMOVED, // removed item from cart
        VN_RVC_SELECTION,
        VN_ECOMMERCE_PURCHASE;

        // Wire value reported for each action type; unlisted types report their enum name
        @Override
        public String toString()
        {
            // Most cases return text equal to the constant name and so give the same result as the
            // default. Only cases whose text differs change the output, such as INLINE_IMP to
            // "AD_INLINE_IMP", VOD_BEGIN to "VOD_IMP" and TOP_CATEGORY to "TopCategory". A new
            // constant needs a case only if its reported text must differ from its name.
            switch (this)
            {
                case PAGE_VIEW:
                    return "V";
                case PAGE_LOAD:
                    return "L";
                case ERROR:
                    return "N";
                case EVENT:
                    return "I";
                case REQUEST:
                    return "R";
                case INLINE_IMP:
                    return "AD_INLINE_IMP";
                case DFP_INLINE_IMP:
                    return "DFP_INLINE_IMP";
                case INLINE_CLICK:
                    return "AD_INLINE_CLICK";
                case AD_SPO_MED_IMP:
                    return "AD_SPO_MED_IMP";
                case AD_BAN_IMP:
                    return "AD_BAN_IMP";
                case AD_BAN_CLICK:
                    return "AD_BAN_CLICK";
                case AD_SPO_BAR_IMP:
                    return "AD_SPO_BAR_IMP";
                case AD_PREROLL_CLICK:
                    return "AD_PREROLL_CLICK";
                case AD_PREROLL_IMP:
                    return "AD_PREROLL_IMP";
                case AD_PREROLL_25:
                    return "AD_PREROLL_25";
                case AD_PREROLL_50:
                    return "AD_PREROLL_50";
                case AD_PREROLL_75:
                    return "AD_PREROLL_75";
                case AD_PREROLL_100:
                    return "AD_PREROLL_100";
                case AD_PREROLL_SKIP:
                    return "AD_PREROLL_SKIP";
                case AD_PREROLL_ABORT:
                    return "AD_PREROLL_ABORT";
                case AD_FULL_PAGE_CLICK:
                    return "AD_FULL_PAGE_CLICK";
                case AD_FULL_PAGE_IMP:
                    return "AD_FULL_PAGE_IMP";
                case AD_PHOTO_SLIDESHOW_IMP:
                    return "AD_PHOTO_SLIDESHOW_IMP";
                case AD_PHOTO_SLIDESHOW_CLICK:
                    return "AD_PHOTO_SLIDESHOW_CLICK";
                case AD_PHOTO_GALLERY_IMP:
                    return "AD_PHOTO_GALLERY_IMP";
                case AD_PHOTO_GALLERY_CLICK:
                    return "AD_PHOTO_GALLERY_CLICK";
                case AD_GAME_SPONSOR_IMP:
                    return "AD_GAME_SPONSOR_IMP";
                case AD_PARALLAX_IMP:
                    return "AD_PARALLAX_IMP";
                case AD_PARALLAX_CLICK:
                    return "AD_PARALLAX_CLICK";
                case AD_WATERMARK_IMP:
                    return "AD_WATERMARK_IMP";
                case VOD_BEGIN:
                    return "VOD_IMP";
                case VOD_25:
                    return "VOD_25";
                case VOD_50:
                    return "VOD_50";
                case VOD_75:
                    return "VOD_75";
                case VOD_100:
                    return "VOD_100";
                case CARD_IMP:
                    return "CARD_IMP";
                case MEDIA_IMP:
                    return "MEDIA_IMP";
                case MEDIA_CLICK:
                    return "MEDIA_CLICK";
                case CARD_CLICK:
                    return "CARD_CLICK";
                case CARD_VIEW_IMP:
                    return "CARD_VIEW_IMP";
                case CARD_VIEW_CLICK:
                    return "CARD_VIEW_CLICK";
                case CARD_BUTTON_CLICK:
                    return "CARD_BUTTON_CLICK";
                case CARD_ICON_IMP:
                    return "CARD_ICON_IMP";
                case CARD_ICON_CLICK:
                    return "CARD_ICON_CLICK";
                case PUSH_VIEW:
                    return "PUSH_VIEW";
                case PUSH_CLICK:
                    return "PUSH_CLICK";
                case PUSH_OPENED_APP:
                    return "PUSH_OPENED_APP";
                case BEACON_OPT_IN:
                    return "BEACON_OPT_IN";
                case BEACON_PLACE_ENTER:
                    return "BEACON_PLACE_ENTER";
                case BEACON_PLACE_EXIT:
                    return "BEACON_PLACE_EXIT";
                case GEOFENCE_ENTER:
                    return "GEOFENCE_ENTER";
                case GEOFENCE_EXIT:
                    return "GEOFENCE_EXIT";
                case BEACON_COMMUNICATE:
                    return "BEACON_COMMUNICATE";
                case MESSAGE_CENTER:
                    return "MESSAGE_CENTER";
                case BEACON_CLICKTHROUGH:
                    return "BEACON_CLICKTHROUGH";
                case BEACON_ENTER:
                    return "BEACON_ENTER";
                case BEACON_EXIT:
                    return "BEACON_EXIT";
                case PUSH_OPT_IN:
                    return "PUSH_OPT_IN";
                case PUSH_OPT_OUT:
                    return "PUSH_OPT_OUT";
                case YCURL_LAUNCH:
                    return "YCURL_LAUNCH";
                case INSTALL_ID:
                    return "INSTALL_ID";
                case TAB_VIEW:
                    return "TAB_VIEW";
                case MEMBERSHIP_EVENT_INTEREST_ADD:
                    return "MEMBERSHIP_EVENT_INTEREST_ADD";
                case MEMBERSHIP_EVENT_INTEREST_REMOVE:
                    return "MEMBERSHIP_EVENT_INTEREST_REMOVE";
                case MEMBERSHIP_EVENT_RSVP_ADD:
                    return "MEMBERSHIP_EVENT_RSVP_ADD";
                case MEMBERSHIP_EVENT_RSVP_REMOVE:
                    return "MEMBERSHIP_EVENT_RSVP_REMOVE";
                case TOP_CATEGORY:
                    return "TopCategory";
                case VN_ITEM_ADDED:
                    return "VN_CART_ADD_ITEM";
                case VN_BEGIN_CHECKOUT:
                    return "VN_CHECKOUT_BEGIN";
                case VN_CHECKOUT_PROGRESS:
                    return "VN_CHECKOUT_PROGRESS";
                case VN_COMPLETED_PURCHASE:
                    return "VN_PURCHASE_COMPLETE";
                case VN_ITEM_SELECTED:
                    return "VN_MENU_ITEM_SELECT";
                case VN_ITEM_REMOVED:
                    return "VN_CART_REMOVE_ITEM";
                case VN_RVC_SELECTION:
                    return "VN_RVC_SELECT";
                case VN_ECOMMERCE_PURCHASE:
                    return "VN_ECOMMERCE_PURCHASE";
                case BOTTOM_NAV_ITEM_CLICK:
                    return "BOTTOM_NAV_ITEM_CLICK";
                case SIDE_NAV_ITEM_CLICK:
                    return "SIDE_NAV_ITEM_CLICK";
                default:
                    return name();
            }
        }
    }
    
    /**
     * Stored as reported text, not as an ActionType. For an action built from PAGE_VIEW this holds
     * "V"; through the string constructor it holds whatever the caller passed, null included.
     */
    private String typeMajor;
    /**
     * Never null: the constructor and setErrorType both turn null into an empty string.
     */
    private String typeMinor;
    /**
     * Like typeMinor, both resource fields are set only in the constructor and hold an empty
     * string in place of null.
     */
    private String resourceMajor;
    private String resourceMinor;
    /**
     * Ordering value supplied by the caller. AnalyticsSession passes its running action count, so
     * the first action of a session has rank 1.
     */
    private int rank;
    /**
     * Stays 0 until setSequenceNum is called; nothing here derives it from rank.
     */
    private int sequence_num;
    
    /**
     * Kept as passed, so unlike the other strings it can be null. AnalyticsSession.getAction
     * always passes null here.
     */
    private String teamId;
    
    /**
     * Set at construction and never null.
     */
    private GregorianCalendar timeRequest;
    /**
     * Null until setLoaded or setErrorType runs, so readers of getTimeResponse must allow for
     * null.
     */
    private GregorianCalendar timeResponse;
    /**
     * Null until setInvisible runs.
     */
    private GregorianCalendar timeInvisible;
    
    /**
     * Public and directly writable. It is first sampled at construction and may be replaced by
     * setLoaded(boolean).
     */
    public boolean inVenue;

    /**
     * Stores type.toString() rather than the constant, so a null type throws NullPointerException
     * before any field is set.
     */
    public AnalyticsAction(ActionType type, int rank, String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        this(type.toString(), rank, resourceMajor, resourceMinor, minorType, teamId);
    }
    
    /**
     * Turns a null minorType or resource into empty text, but leaves type and teamId as passed.
     * Example: ("CUSTOM", 3, null, "x", null, null) gives major "CUSTOM", minor "", resources ""
     * and "x", rank 3 and a null team id.
     */
    public AnalyticsAction(String type, int rank, String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        this.typeMajor = type;
        this.resourceMajor = resourceMajor == null ? "" : resourceMajor;
        this.resourceMinor = resourceMinor == null ? "" : resourceMinor;
        this.typeMinor = minorType == null ? "" : minorType;
        this.rank = rank;
        // Venue status is taken when the action is created, not when it is sent.
        inVenue = GeoFencedVenueActivity.userIsInVenue();
        // The current time at creation marks the request. The cast is needed because getInstance
        // is declared to return Calendar.
        timeRequest = (GregorianCalendar)GregorianCalendar.getInstance();
        timeResponse = null;
        timeInvisible = null;
        
        this.teamId = teamId;
    }

    /**
     * Turns this action into an error after the fact. The major type becomes "N", the minor type
     * becomes the given text or empty, and the response time is stamped. Rank, resources and team
     * id keep their original values.
     */
    public void setErrorType(String minorType)
    {
        this.typeMinor = minorType == null ? "" : minorType;
        this.typeMajor = ActionType.ERROR.toString();
        this.setLoaded();
    }

    /**
     * Each call replaces the response time, so only the last call counts.
     */
    public void setLoaded()
    {
        timeResponse = (GregorianCalendar)GregorianCalendar.getInstance();
    }
    /**
     * Same as setLoaded, but also replaces the venue flag with the caller's value.
     */
    public void setLoaded(boolean in_venue)
    {
        timeResponse = (GregorianCalendar)GregorianCalendar.getInstance();
        inVenue = in_venue;
    }
    public void setInvisible()
    {
        timeInvisible = (GregorianCalendar)GregorianCalendar.getInstance();
    }

    public void setSequenceNum(int n)
    {
        sequence_num = n;
    }

    /**
     * The getters return the stored calendar objects themselves, so changing a returned calendar
     * changes this action's timestamp.
     */
    public GregorianCalendar getTimeRequest()
    {
        return timeRequest;
    }
    public GregorianCalendar getTimeResponse()
    {
        return timeResponse;
    }
    public GregorianCalendar getTimeInvisible()
    {
        return timeInvisible;
    }
    
    public int getRank()
    {
        return rank;
    }

    public int getSequenceNum()
    {
        return sequence_num;
    }
    
    /**
     * Returns reported text such as "V" or "VOD_IMP", not an enum name.
     */
    public String getMajorType()
    {
        return typeMajor;
    }
    public String getMinorType()
    {
        return typeMinor;
    }
    public String getMajorResource()
    {
        return resourceMajor;
    }
    public String getMinorResource()
    {
        return resourceMinor;
    }
    public String getTeamId()
    {
        return teamId;
    }

}
