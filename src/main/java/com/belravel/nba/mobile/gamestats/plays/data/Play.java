package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One play of the play-by-play: whose it is (home, away or neither), its period and time, the
 * scores after it and its picture (a team logo or a player's headshot at thumb_url).
 */
public class Play implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum PlayType {
		HOME, AWAY, NEUTRAL;

		/** "HOME" or "AWAY" (any case); anything else is neutral. */
		public static PlayType fromString(String s) {
			if ("HOME".equalsIgnoreCase(s)) return HOME;
			if ("AWAY".equalsIgnoreCase(s)) return AWAY;
			return NEUTRAL;
		}
	}

	public int id;
	public PlayType type;
	public String period;
	public String time;
	public String description;
	public String team_score;
	public String opp_score;
	public String thumb_url;
	public boolean logo;
	public boolean scoring;
	public boolean highlighted;
	public boolean has_replay;

	public Play(Node node) {
		id = node.getIntAttributeWithName("Id", 0);
		type = PlayType.fromString(node.getAttributeWithName("Type"));
		period = node.getAttributeWithName("Period");
		time = node.getAttributeWithName("Time");
		description = node.getAttributeWithName("Description");
		team_score = node.getAttributeWithName("TeamScore");
		opp_score = node.getAttributeWithName("OppScore");
		thumb_url = node.getAttributeWithName("ThumbUrl");
		logo = node.getBooleanAttributeWithName("Logo");
		scoring = node.getBooleanAttributeWithName("Scoring");
		highlighted = node.getBooleanAttributeWithName("Highlighted");
		has_replay = node.getBooleanAttributeWithName("HasReplay");
	}
}
