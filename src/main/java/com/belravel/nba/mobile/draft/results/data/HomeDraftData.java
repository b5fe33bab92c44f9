/*
 * Parses one draft node into a list of Pick objects plus header fields: title, clock text,
 * seconds, timestamp and two running flags. Malformed numbers and dates fall back to defaults
 * instead of failing the whole parse.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HomeDraftData  extends ArrayList<Pick>	implements Serializable
{
	private static final long serialVersionUID = -5282710412668452885L;

	public String title,clock;
	public int seconds;
	public Date timestamp;
	public boolean clockRunning = false, draftRunning=false;
	
	public HomeDraftData(Node n){
		// Presizes the list to the number of Pick children so the loop below adds without
		// regrowing.
		super(n.countChildrenWithName("Pick"));
		title = n.getTextForChild("Title");
		clock = n.getTextForChild("Clock");
		// Non-numeric text, e.g. "12a", yields 0 rather than aborting construction.
		try{ seconds = Integer.parseInt(n.getTextForChild("Seconds")); }
		catch(NumberFormatException e) { seconds = 0; }
		// An unparseable timestamp falls back to the time of parsing.
		try{ timestamp = DateFormatter.parseIso8601(n.getTextForChild("Timestamp")); }
		catch (ParseException e){ timestamp = new Date(); }
		clockRunning = n.getBooleanChildWithName("IsClockRunning");
		draftRunning = n.getBooleanChildWithName("IsDraftRunning");
		// Picks are added in the order they appear in the node.
		for(Node round_XMLNode: n.getChildrenWithName("Pick")){
			Pick round = new Pick(round_XMLNode);
			super.add(round);
		}
	}
}
