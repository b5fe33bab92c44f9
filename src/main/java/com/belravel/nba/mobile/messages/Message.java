package com.belravel.nba.mobile.messages;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.Date;

/**
 * One inbox message: a title and description, the page it opens, and when it was sent.
 */
public class Message {
	public String id;
	public String title;
	public String description;
	public String url;
	/** When the message was sent; the epoch when the feed's date does not parse. */
	public Date d;
	public String date_formatted = "";

	public Message(Node node) {
		id = node.getAttributeWithName("Id");
		title = node.getAttributeWithName("Title");
		url = node.getAttributeWithName("Url");
		description = node.getTextForChild("Description");
		try {
			synchronized (DateFormatter.DATE_PARSER_ISO_8601) {
				d = DateFormatter.DATE_PARSER_ISO_8601.parse(node.getAttributeWithName("Date"));
			}
			date_formatted = DateFormatter.formatNumericDate(d);
		} catch (ParseException e) {
			DLog.v("Messages", "Unparsable message date: " + node.getAttributeWithName("Date"));
			d = new Date(0);
		}
	}
}
