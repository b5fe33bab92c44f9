/*
 * Parses one calendar item, a game or an event, from an XML node into public fields for display.
 * The UtcEvent superclass first parses the Date attribute into date and its formatted strings.
 * This constructor then copies raw attributes and child texts, maps code strings to the nested
 * enums, builds EventButton entries, and chooses a ticket URL. It also formats the optional Date
 * child and Date attribute, and finally derives month, day and weekday strings from date. A
 * ParseException from any date parse goes to the caller. The two extra constructors run the main
 * one and then set is_feature or game.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Opponent;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GameEventCombinedData extends UtcEvent implements Serializable {

    private static final long serialVersionUID = 8302331811785044197L;
	
	public String id;
    public String title;
    public String description;

    public String gameState;
    public String state;
    public String tv;

    public String homeScore;
    public String awayScore;

    public String clock;
    public String quarter;
    public String down;
    public String week;

    public String downDistance;
    public String yardLine;

    public String itemTypeString;
    public String eventTypeString;
    public String seasonType;

    public String image_url;
    public String icon_url;
    public String url;

    public EventType event_type;
    public Type type;
    public ItemType itemType;

    public String subVenue;

    public boolean has_tickets_link;
    public String tickets_label;
    public String tickets_url;

    public String venueDate;
    public String venueTime;
    public String venueDateTime;

    public String venueDateTimestamp;
    public String venueDateNumeric;
    public String venueDateText;

    public String event_month;
    public String event_month_year;
    public String dow_month;
    public String dow_time;
    public String venueDateTimeNumeric;

    public boolean show_time;
    public DetailType detail_type;

    public String team;
    public boolean is_home;
    public String network;
    public String result;
    public String short_result;
    public Opponent opponent;

    /**
     * These stay empty strings when the Date attribute was empty and date is null.
     */
    public String month_short = "";
    public String day = "";

    public boolean hasDateChild = false;

    public boolean is_feature;

    public boolean thumb_loaded;

    /**
     * Filled only from the Button children of a Buttons child; otherwise it stays empty.
     */
    public ArrayList<EventButton> buttonsList = new ArrayList<EventButton>();
    public ScheduleGame game;
    
    public GameEventCombinedData(Node node) throws ParseException {
    	super(node);
        id              = node.getAttributeWithName("Id");
        seasonType      = node.getAttributeWithName("SeasonTypeString");

        title           = node.getAttributeWithName("Title");
        description     = node.getAttributeWithName("Description");

        gameState       = node.getAttributeWithName("GameState");
        state    		= node.getAttributeWithName("State");
        tv       		= node.getAttributeWithName("TV");

        homeScore       = node.getAttributeWithName("HomeScore");
        awayScore       = node.getAttributeWithName("AwayScore");

        clock           = node.getAttributeWithName("Clock");
        quarter			= node.getAttributeWithName("Quarter");
        down    		= node.getAttributeWithName("Down");
        week            = node.getAttributeWithName("Week");

        downDistance    = node.getAttributeWithName("DownDistance");
        yardLine		= node.getAttributeWithName("YardLine");

        itemTypeString  = node.getAttributeWithName("ItemTypeString");
        eventTypeString = node.getAttributeWithName("EventTypeString");

        image_url       = node.getTextForChild("ImageUrl");
        icon_url        = node.getTextForChild("IconUrl");
        url        		= node.getTextForChild("Url");
        // Each fromString calls equals or switches on its argument, so a null attribute value
        // would throw NullPointerException.
        type         	= Type.fromString(node.getAttributeWithName("Type"));
        itemType        = ItemType.fromString(node.getAttributeWithName("ItemType"));
        event_type      = EventType.fromString(node.getAttributeWithName("EventType"));
        subVenue        = node.getTextForChild("SubVenue");

        // Buttons keep the order of their Button children.
        if(node.hasChildWithName("Buttons") == true) {
            Node buttons_node = node.getChildWithName("Buttons");
            for(Node button: buttons_node.getChildrenWithName("Button")){
                EventButton eventButton = new EventButton(button);
                buttonsList.add(eventButton);
            }
        }

        // Only the first ticket child present is read, and there is no TicketUrl fallback here.
        // Only Tickets sets the link flag and label.
        if(node.hasChildWithName("Tickets")) {
            Node tickets = node.getChildWithName("Tickets");
            has_tickets_link 	= tickets.getBooleanAttributeWithName("HasLink");
            tickets_label 		= tickets.getAttributeWithName("Label");
            tickets_url 		= tickets.getTextForChild("Link");
        } else if(node.hasChildWithName("TicketsDeepLinkUrl")) {
            tickets_url = node.getTextForChild("TicketsDeepLinkUrl");
        } else if(node.hasChildWithName("DeepLinkUrl")) {
            tickets_url = node.getTextForChild("DeepLinkUrl");
        }
        // The Date child carries its own Timestamp, Numeric and Text attributes. The Timestamp is
        // parsed and formatted with the default locale and time zone; for example, "EEEE, MMM dd"
        // gives a full weekday, a short month and a two-digit day.
        if(node.hasChildWithName("Date")){
            hasDateChild = true;

            Date dateTime;
            venueDateTimestamp = node.getChildWithName("Date").getAttributeWithName("Timestamp");
            dateTime = DateFormatter.parseIso8601(venueDateTimestamp);
            venueDateNumeric = node.getChildWithName("Date").getAttributeWithName("Numeric");
            venueDateText     = node.getChildWithName("Date").getAttributeWithName("Text");

            venueDateTimeNumeric = DateFormatter.formatTime(dateTime, false);
            dow_month = (new SimpleDateFormat("EEEE, MMM dd")).format(dateTime);
            event_month = (new SimpleDateFormat("MMM")).format(dateTime);
            event_month_year = (new SimpleDateFormat("MMM, yyyy")).format(dateTime);
        }

        // The superclass already parsed the Date attribute. Here it is parsed again to build
        // venueDate and a 12-hour venueTime; for example, "h:mm a" gives a form like "7:30 PM".
        if(node.hasAttributeWithName("Date")) {
            Date dateTime;
            venueDateTime = node.getAttributeWithName("Date");
            dateTime = DateFormatter.parseIso8601(venueDateTime);

            venueDate = new SimpleDateFormat("EEEE, MMM dd").format(dateTime);
            new SimpleDateFormat("HH:mm");
            venueTime = new SimpleDateFormat("h:mm a").format(dateTime);
        }
        team        = node.getAttributeWithName("Team");
        is_home     = node.getBooleanAttributeWithName("Home");
        network     = node.getAttributeWithName("Network");
        result		= node.getAttributeWithName("Result");
        short_result = node.getAttributeWithName("ShortResult");

        // An Opponent is built whether or not the node has an Opponent child.
        opponent = new Opponent(node.getChildWithName("Opponent"));
        show_time = node.getBooleanAttributeWithName("ShowTime");
        detail_type = DetailType.fromString(node.getAttributeWithName("DetailType"));

        // Locale.US keeps the short month name in English whatever the device locale. The "d"
        // pattern gives no leading zero, so the fifth day of a month yields "5". Without ShowTime,
        // the weekday-and-time string is "TBA".
        if(date != null) {
            month_short = DateFormatter.formatDate(date, new SimpleDateFormat("MMM", Locale.US));
            day = DateFormatter.formatDate(date, new SimpleDateFormat("d", Locale.US));
            if(show_time) {
                dow_time = DateFormatter.formatDateCustom(date, "EEEE h':'mm a");
            } else {
                dow_time = "TBA";
            }
        }
    }

    /**
     * Marks the item as featured after normal parsing.
     */
    public GameEventCombinedData(Node node, boolean is_feature) throws ParseException {
        this(node);
        this.is_feature = is_feature;
    }

    /**
     * Attaches a schedule game after normal parsing.
     */
    public GameEventCombinedData(Node node, ScheduleGame game) throws ParseException {
        this(node);
        this.game = game;
    }

    /**
    * types of events represented
    */
    public enum EventType {
        NFL, NHL, NBA, MLL, HOCKEY, BASKETBALL, SPECIAL, MLS, ALL, OTHERS, S;

        /**
         * Matching is case-sensitive: "H" and "B" map to HOCKEY and BASKETBALL, and the league
         * codes and "S" map to their own constants. Anything else becomes SPECIAL, so ALL and
         * OTHERS are never produced here.
         */
        public static EventType fromString(String event_type_string){
            if(event_type_string.equals("NHL")){
                return EventType.NHL;
            }else if(event_type_string.equals("NBA")){
                return EventType.NBA;
            }else if(event_type_string.equals("NFL")){
                return EventType.NFL;
            }else if(event_type_string.equals("MLL")){
                return EventType.MLL;
            }else if(event_type_string.equals("H")){
                return EventType.HOCKEY;
            }else if(event_type_string.equals("B")){
                return EventType.BASKETBALL;
            }else if(event_type_string.equals("MLS")){
                return EventType.MLS;
            }else if(event_type_string.equals("S")){
                return EventType.S;
            }else{
                return EventType.SPECIAL;
            }

        }
    }

    public enum ItemType {
        EVENT, GAME;

        /**
         * Only the exact code "G" gives GAME; any other value, including an empty one, gives
         * EVENT.
         */
        public static ItemType fromString(String item_type_string){
            switch (item_type_string){
                case "G":
                    return ItemType.GAME;
                default:
                    return ItemType.EVENT;
            }
        }
    }

    public enum Type {
        CURRENT, SCHEDULED, FINAL, BYE;

        /**
         * One-letter codes match case-sensitively, while full words match ignoring case. So
         * "scheduled" gives SCHEDULED, but "s" falls through to FINAL, as does any unknown value.
         */
        public static Type fromString(String item_type_string){
            if(item_type_string.equals("S")||item_type_string.equalsIgnoreCase("Scheduled")){
                return SCHEDULED;
            }else if(item_type_string.equals("C")||item_type_string.equalsIgnoreCase("Current")){
                return CURRENT;
            }else if(item_type_string.equals("B")||item_type_string.equalsIgnoreCase("Bye")){
                return BYE;
            }else{
                return FINAL;
            }
        }
    }

    public enum DetailType {
        WEB, NATIVE;

        /**
         * Only the exact string "W" selects WEB; every other value selects NATIVE.
         */
        public static DetailType fromString(String detail_type_string){
            if(detail_type_string.equals("W")) {
                return WEB;
            }

            return NATIVE;
        }
    }

    public enum LinkType {
        TICKET, DEFAULT;

        /**
         * Only the exact text "TICKETS" gives TICKET; any other text gives DEFAULT.
         */
        public static LinkType fromString(String linkType_string){
            switch (linkType_string){
                case "TICKETS":
                    return LinkType.TICKET;
                default:
                    return LinkType.DEFAULT;
            }

        }
    }

    /**
     * One action button of an item, read from a Button node.
     */
    public static class EventButton{
        public String title;
        public YCUrl ycUrl;
        public String ImageURL;
        public LinkType linkType;

        public EventButton(Node node) {
            title = node.getTextForChild("Title");
            // An upper-case URL child is preferred over Url; with neither, ycUrl stays null.
            if(node.hasChildWithName("URL")){
                ycUrl = new YCUrl(node.getTextForChild("URL"));
            }else if(node.hasChildWithName("Url")){
                ycUrl = new YCUrl(node.getTextForChild("Url"));
            }
            ImageURL = node.getTextForChild("ImageURL");
            linkType = LinkType.fromString(node.getTextForChild("LinkType"));
        }
    }
}
