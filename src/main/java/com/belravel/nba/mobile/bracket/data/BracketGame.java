package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

/**
 * A game of the bracket: its name and time, both teams (name, seed, score, logo), the image of
 * its watch button, and whether its box score may be opened.
 */
public class BracketGame
{
	public final String id;
	public final String name;
	public final String time_formatted;
	public final String image_url;
	public final boolean disableBoxScore;
	public final BracketTeam home;
	public final BracketTeam away;

	public BracketGame(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		time_formatted = node.getAttributeWithName("Time");
		image_url = node.getTextForChild("ImageUrl");
		disableBoxScore = node.getBooleanAttributeWithName("DisableBoxScore");
		home = new BracketTeam(node.getChildWithName("HomeTeam"));
		away = new BracketTeam(node.getChildWithName("AwayTeam"));
	}

	public static class BracketTeam
	{
		public final String name;
		public final String seed;
		public final String score;
		public final String logo_url;

		public BracketTeam(Node node)
		{
			name = node.getAttributeWithName("Name");
			seed = node.getAttributeWithName("Seed");
			score = node.getAttributeWithName("Score");
			logo_url = node.getTextForChild("LogoUrl");
		}
	}
}
