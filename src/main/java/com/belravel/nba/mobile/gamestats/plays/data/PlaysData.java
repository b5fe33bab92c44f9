package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.util.ArrayList;

/**
 * A game's play-by-play: the plays by period (this list), both teams, how many periods were
 * played and the period tab to open first.
 */
public class PlaysData extends ArrayList<Plays> {
	private static final long serialVersionUID = 1L;

	public String title;
	public String defaultTab;
	public int totalPeriods;
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;

	public PlaysData(Node root) {
		super(root.countChildrenWithName("Period"));
		title = root.getTextForChild("Title");
		defaultTab = root.getTextForChild("DefaultTab");
		homeTeam = new BoxScoreTeam(root.getChildWithName("HomeTeam"));
		awayTeam = new BoxScoreTeam(root.getChildWithName("AwayTeam"));
		for (Node n : root.getChildrenWithName("Period")) {
			add(new Plays(n));
		}
		totalPeriods = root.getIntChildWithName("TotalPeriods", size());
	}
}
