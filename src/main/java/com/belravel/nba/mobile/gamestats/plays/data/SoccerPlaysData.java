package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A soccer match's plays in document order, both teams' names and tricodes, and the text shown
 * when there are no plays.
 */
public class SoccerPlaysData extends ArrayList<Play> {
	private static final long serialVersionUID = 1L;

	public String homeTeamName, awayTeamName;
	public String homeTeamTriCode, awayTeamTriCode;
	public String unavailableText;

	public SoccerPlaysData(Node root) {
		super(root.countChildrenWithName("Play"));
		homeTeamName = root.getTextForChild("HomeTeamName");
		awayTeamName = root.getTextForChild("AwayTeamName");
		homeTeamTriCode = root.getTextForChild("HomeTeamTriCode");
		awayTeamTriCode = root.getTextForChild("AwayTeamTriCode");
		unavailableText = root.getTextForChild("Unavailable");
		for (Node n : root.getChildrenWithName("Play")) {
			add(new Play(n));
		}
	}
}
