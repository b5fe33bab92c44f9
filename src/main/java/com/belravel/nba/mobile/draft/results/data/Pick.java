package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One pick of the draft: its round, overall number and number in the round, the team, the player
 * taken (title, description, position, college, image) and the fans' rating. made is false for a
 * pick still to come; showClock marks the pick on the clock.
 */
public class Pick implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String round;
	public final String overall;
	public final String pick_in_round;
	public final String tricode;
	public final String title;
	public final String description;
	public final String position;
	public final String college;
	public final String imageURL;
	public final boolean made;
	public final boolean showClock;
	public final Rating rating;

	public Pick(Node node)
	{
		id = node.getAttributeWithName("Id");
		round = node.getAttributeWithName("Round");
		overall = node.getAttributeWithName("Overall");
		pick_in_round = node.getAttributeWithName("PickInRound");
		tricode = node.getAttributeWithName("TriCode");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		position = node.getAttributeWithName("Position");
		college = node.getAttributeWithName("College");
		imageURL = node.getTextForChild("ImageUrl");
		made = node.getBooleanAttributeWithName("Made");
		showClock = node.getBooleanAttributeWithName("ShowClock");
		rating = new Rating(node.getChildWithName("Rating"));
	}
}
