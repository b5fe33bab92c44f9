/*
 * Builds one calendar entry from a parsed XML node, reading its attributes and child elements into
 * public fields that callers read directly. The nested enums turn short codes such as "E" or "W"
 * into enum values, and any unmatched code falls back to a default. The main constructor needs the
 * UtcEvent constructor to set date first, because the month, day and weekday/time strings are
 * formatted from it. The two other constructors parse the same node and then attach a feature flag
 * or a ScheduleGame.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Opponent;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VenueEvent extends UtcEvent implements Serializable, CardData.CardDataProvider {

	private static final long serialVersionUID = 8382331811780044193L;

	public static enum Type {
		EVENT,SCHEDULED_GAME,FINAL_GAME;
		
		/**
		 * Calls equals on v, so v must not be null; any code other than "E" or "F" becomes
		 * SCHEDULED_GAME.
		 */
		public static Type fromString(String v){
			if(v.equals("E")){
				return EVENT;
			} else if(v.equals("F")){
				return FINAL_GAME;
			} else {
				return SCHEDULED_GAME;
			}
		}
	}
	
	public static enum DetailType {
		WEB,NATIVE;
		
		/**
		 * Only "W" gives WEB; every other non-null code gives NATIVE.
		 */
		public static DetailType fromString(String v){
			if(v.equals("W")){
				return WEB;
			} else {
				return NATIVE;
			}
		}
		
	}

	public static enum EventType {NFL,NHL,NBA,MLL,HOCKEY,BASKETBALL,SPECIAL,MLS,ALL, OTHERS,S;
		
		/**
		 * Codes are matched exactly, so "nba" falls through to SPECIAL; ALL and OTHERS are never
		 * returned here.
		 */
		public static EventType fromString(String v){
			if(v.equals("NHL")){
				return NHL;
			} else if(v.equals("NBA")){
				return NBA;
			} else if(v.equals("NFL")){
				return NFL;
			} else if(v.equals("MLL")){
				return MLL;
			} else if(v.equals("H")){
				return HOCKEY;
			} else if(v.equals("B")){
				return BASKETBALL;
			} else if(v.equals("MLS")){
				return MLS;
			} else if(v.equals("S")){
				return S;
			} 
			return SPECIAL;
		}
	}
	
	public String id;
	public String title;
	public String description;
	public String image_url;
	public String icon_url;
	public String url;
	public Type type;
	public EventType event_type;
	public DetailType detail_type;
	public String subVenue;
	public String month_short = "";
	public String day = "";

	public String team;
	public Opponent opponent;
	
	public boolean show_time;
	public boolean is_home;
	public boolean is_feature;
	
	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;
	
	public String network;
	public String result;
	public String short_result;
	public ScheduleGame game;
	
	public ArrayList<Button> buttons;
	
	public VenueEvent(Node child) throws ParseException{
		super(child);

		id = child.getAttributeWithName("Id");
		title = child.getAttributeWithName("Title");
		description = child.getAttributeWithName("Description");
		image_url = child.getTextForChild("ImageUrl");
		icon_url = child.getTextForChild("IconUrl");
		url = child.getTextForChild("Url");
		type = Type.fromString(child.getAttributeWithName("Type"));
		event_type = EventType.fromString(child.getAttributeWithName("EventType"));
		subVenue = child.getTextForChild("SubVenue");
		
		// A Tickets element takes precedence over TicketsDeepLinkUrl, which takes precedence over
		// DeepLinkUrl; only the Tickets branch sets has_tickets_link and tickets_label, so the
		// other paths leave them false and null.
		if(child.hasChildWithName("Tickets")){
			Node ticketsNode = child.getChildWithName("Tickets");
			has_tickets_link = ticketsNode.getBooleanAttributeWithName("HasLink");
			tickets_label = ticketsNode.getAttributeWithName("Label");
			tickets_url = ticketsNode.getTextForChild("Link");
		} else if(child.hasChildWithName("TicketsDeepLinkUrl")){
			tickets_url = child.getTextForChild("TicketsDeepLinkUrl");
		} else if (child.hasChildWithName("DeepLinkUrl")) {
			tickets_url = child.getTextForChild("DeepLinkUrl");
		}
		
		team = child.getAttributeWithName("Team");
		is_home = child.getBooleanAttributeWithName("Home");
		
		network = child.getAttributeWithName("Network");
		result = child.getAttributeWithName("Result");
		short_result = child.getAttributeWithName("ShortResult");
		
		opponent = new Opponent(child.getChildWithName("Opponent"));
		
		show_time = child.getBooleanAttributeWithName("ShowTime");
		detail_type = DetailType.fromString(child.getAttributeWithName("DetailType"));
		
		// For an event on March 7 this gives month_short "Mar" and day "7"; Locale.US keeps month
		// names in English whatever the device locale is.
		month_short = DateFormatter.formatDate(date, new SimpleDateFormat("MMM", Locale.US));
		day = DateFormatter.formatDate(date, new SimpleDateFormat("d",Locale.US));
		
		if(show_time){
			// The quoted colon is a literal, so an evening start formats like "Saturday 7:30 PM".
			dow_time = DateFormatter.formatDateCustom(date, "EEEE h':'mm a");
		} else {
			dow_time = "TBA";
		}
		
		// Read even if the DeepLinkUrl branch above already used the same text for tickets_url.
		deepLinkUrl = child.getTextForChild("DeepLinkUrl");
		data = new CardData(child.getChildWithName("CardData"));
		
		// Always non-null, so callers can iterate without checking, and it is empty when there is
		// no Buttons element.
		buttons = new ArrayList<>();
		if(child.hasChildWithName("Buttons")){
			for(Node buttonNode : child.getChildWithName("Buttons").getChildrenWithName("Button")){
				buttons.add(new Button(buttonNode));
			}
		}
	}
	
	public VenueEvent(Node child, boolean is_feature) throws ParseException{
		this(child);
		this.is_feature = is_feature;
	}
	
	public VenueEvent(Node child, ScheduleGame game) throws ParseException {
		this(child);
		this.game = game;
	}

	@Override
	public CardData getCardData() {
		return data;
	}

	/**
	 * As a non-static inner class, each Button keeps a reference to its VenueEvent, so serializing
	 * a Button also serializes that event.
	 */
	public class Button implements Serializable {
		public String Title;
		public YCUrl ycUrl;
		public String URL;
		public String imageUrl;
		
		public Button(Node node){
			this.Title = node.getTextForChild("Title");
			// The upper-case "URL" child wins over "Url"; if neither child is present, URL and
			// ycUrl stay null.
			if(node.hasChildWithName("URL")){
				this.URL = node.getTextForChild("URL");
				ycUrl = new YCUrl(node.getTextForChild("URL"));
			} else if(node.hasChildWithName("Url")) {
				this.URL = node.getTextForChild("Url");
				ycUrl = new YCUrl(node.getTextForChild("Url"));
			}
			this.imageUrl = node.getTextForChild("ImageURL");
			
		}
	}
	
	private CardData data;
	
	
	public String dow_time;
	public String deepLinkUrl;

    public boolean thumb_loaded;
}
