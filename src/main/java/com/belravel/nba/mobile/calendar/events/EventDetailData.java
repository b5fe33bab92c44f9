/*
 * Builds one event's detail record from an XML node and exposes it for sharing through ShareData.
 * The constructor reads the ID, title and description attributes and copies child texts for the
 * URLs and venue info. It then resolves a favourite key, parses the ISO 8601 Date attribute into
 * display strings, and picks a ticket URL from the first ticket child present. The four ShareData
 * getters only return fields the constructor already filled.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class EventDetailData implements Serializable, ShareData {

    private static final long serialVersionUID = -5238252246546280856L;
	
    public String title;
	public String description;
	public String iconUrl;
	public String imageUrl;
	public String utc_string;
	public String infoUrl;
	public String cardsUrl;
	public String info;
	public String subVenue;
	public String id;
	public String date_formatted;
	public String time_formatted;
	public Date date;
	public boolean show_time;
	public boolean hasTicketLink;
	public String ticketLabel;
	public String ticketUrl;
	public String favKeyNode;
	public String favKeyValue;
	
	public SocialShareData social;
	
    //==============================================================================================
    // xml node conversion strings
    private static final String NODE_IMG    = "ImageUrl";
    private static final String NODE_STORY  = "Story";
    private static final String NODE_ID     = "Id";
    private static final String NODE_HEAD   = "Headline";
    private static final String NODE_AUTH   = "Author";
    private static final String NODE_DATE   = "Date";
    private static final String NODE_URL    = "Url";
    private static final String NODE_SOCIAL_URL = "SocialUrl";
    private static final String NODE_SOCIAL = "Social";

	
    //==============================================================================================
    public EventDetailData(final Node xml_node)
    {	
    	id 				= xml_node.getAttributeWithName("Id");	
		utc_string 		= xml_node.getAttributeWithName("Date");
		social			= new SocialShareData(xml_node.getChildWithName(NODE_SOCIAL));
		title 			= xml_node.getAttributeWithName("Title");
		description 	= xml_node.getAttributeWithName("Description");			
		iconUrl 		= xml_node.getTextForChild("IconUrl");
		imageUrl 		= xml_node.getTextForChild("ImageUrl");
		infoUrl 		= xml_node.getTextForChild("Url");
		cardsUrl 		= xml_node.getTextForChild("CardsUrl");
		info 			= xml_node.getTextForChild("MoreInfo");
		subVenue		= xml_node.getTextForChild("SubVenue");
		// A FavoriteKey child is indirect: its text names another child, and that child's text
		// becomes the value. For example, FavoriteKey text "CardsUrl" makes favKeyNode "CardsUrl"
		// and favKeyValue the CardsUrl child's text. Without a FavoriteKey child, the key falls
		// back to the Url child.
		if (xml_node.hasChildWithName("FavoriteKey")) {
			favKeyNode = xml_node.getTextForChild("FavoriteKey");
			favKeyValue = xml_node.getTextForChild(favKeyNode);
		} else {
			favKeyNode = "Url";
			favKeyValue = xml_node.getTextForChild("Url");
		}
		// A Date attribute that fails to parse leaves date null and both formatted strings empty,
		// so the object is still built instead of the exception escaping.
		try {
			date = DateFormatter.parseIso8601(utc_string);
			date_formatted = DateFormatter.formatDate(date, true);
			time_formatted = DateFormatter.formatTime(date, true);
		} catch (ParseException e) {
			date_formatted = "";
			time_formatted = "";
		}
		show_time = xml_node.getBooleanAttributeWithName("ShowTime");
		// Ticket sources are checked in a fixed order and only the first one present is read. Only
		// the Tickets child sets the link flag and label; the other three set only ticketUrl, and
		// with none of them ticketUrl stays null.
		if(xml_node.hasChildWithName("Tickets")) {
			Node tickets = xml_node.getChildWithName("Tickets");
			hasTicketLink = tickets.getBooleanAttributeWithName("HasLink");
			ticketLabel = tickets.getAttributeWithName("Label");
			ticketUrl = tickets.getTextForChild("Link");
		} else if(xml_node.hasChildWithName("TicketsDeepLinkUrl")) {
			ticketUrl = xml_node.getTextForChild("TicketsDeepLinkUrl");
		} else if(xml_node.hasChildWithName("DeepLinkUrl")) {
			ticketUrl = xml_node.getTextForChild("DeepLinkUrl");
		} else if(xml_node.hasChildWithName("TicketUrl")) {
			ticketUrl = xml_node.getTextForChild("TicketUrl");
		}
    }

	@Override
	public String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public SocialShareData getSocial() {
		return social;
	}

	@Override
	public String getHeadline() {
		return title;
	}

	@Override
	public String getId() {
		return id;
	}
}
