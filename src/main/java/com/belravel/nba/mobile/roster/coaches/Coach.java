/*
 * Holds one coach's summary read from an XML node: name, id, title, headshot URL, an emphasis flag
 * and a CardData built from the CardData child. It is Serializable so it can travel as an intent
 * extra, as CoachActivity reads it.
 */
package com.belravel.nba.mobile.roster.coaches;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Coach implements Serializable,CardData.CardDataProvider{
	
	private static final long serialVersionUID = -7026261665162624098L;
	public Coach(Node node){
		name = node.getTextForChild("Name");
		id = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		imageUrl = node.getTextForChild("HeadshotUrl");
		emphasis = node.getBooleanChildWithName("Emphasis");
		data = new CardData(node.getChildWithName("CardData"));
	}
	public String name;
	public String id;
	public String title;
	public String imageUrl;
	public boolean emphasis;
	private CardData data;
	
	@Override
	public CardData getCardData() {
		return data;
	}
}
