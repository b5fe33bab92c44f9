/*
 * Builds one depth-chart player from an XML node. Most fields are read from attributes, while the
 * stat lines and image URL come from child text, and depth is parsed to an int. Nested Stats and
 * CardData children are wrapped in their own objects. Equality and hashing use only name and
 * number, so players parsed from different nodes with the same pair count as the same player.
 */
package com.belravel.nba.mobile.depth.data;

import android.graphics.Bitmap;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Player implements Serializable, CardData.CardDataProvider
{
	private static final long serialVersionUID = 1873414546353219582L;
	
	public String name, number, weight, age, college, career, id, stat1, stat2, height, image_url;
	/**
	 * The constructor does not set this field, so it starts as null.
	 */
	public Bitmap image;
	/**
	 * Position sorts its players ascending by this value.
	 */
	public int depth;
	public StatBox stats;
	private CardData cardData;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_WEIGHT = "Weight";
	private static final String ATTR_AGE = "Age";
	private static final String ATTR_COLLEGE = "College";
	private static final String ATTR_EXP = "Experience";
	private static final String ATTR_ID = "Id";
	private static final String ATTR_STAT1 = "Stat0";
	private static final String ATTR_STAT2 = "Stat1";
	private static final String ATTR_HEIGHT = "Height";
	private static final String NODE_IMG_URL = "ImageUrl";
	private static final String ATTR_DEPTH = "Depth";
	private static final String NODE_STATS = "Stats";
	private static final String ATTR_CARD_DATA = "CardData";
	
	public Player(Node node)
	{
		name = node.getAttributeWithName(ATTR_NAME);
		number = node.getAttributeWithName(ATTR_NUMBER);
		weight = node.getAttributeWithName(ATTR_WEIGHT);
		age = node.getAttributeWithName(ATTR_AGE);
		college = node.getAttributeWithName(ATTR_COLLEGE);
		career = node.getAttributeWithName(ATTR_EXP);
		id = node.getAttributeWithName(ATTR_ID);
		// Unlike most fields, these are taken from the text of the Stat0 and Stat1 child nodes
		// rather than from attributes.
		stat1 = node.getTextForChild(ATTR_STAT1);	
		stat2 = node.getTextForChild(ATTR_STAT2);
		height = node.getAttributeWithName(ATTR_HEIGHT);
		image_url = node.getTextForChild(NODE_IMG_URL);
		// Integer.valueOf throws NumberFormatException when the Depth attribute is not a whole
		// number, so a malformed node fails the whole constructor.
		depth = Integer.valueOf(node.getAttributeWithName(ATTR_DEPTH));
		stats = new StatBox(node.getChildWithName(NODE_STATS));
		cardData = new CardData(node.getChildWithName(ATTR_CARD_DATA));
	}

	@Override
	public int hashCode() {
		// XOR of the same two fields that equals compares, so equal players always hash alike.
		return this.name.hashCode()^this.number.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if(o == null) return false;
		if(!(o instanceof Player)) return false;
		Player other = (Player)o;
		// Every other field is ignored, so two players with the same name and number are equal
		// even if their depth or stats differ.
		return other.name.equals(this.name) && other.number.equals(this.number);
	}

	@Override
	public CardData getCardData() {
		return cardData;
	}
	
	
}
