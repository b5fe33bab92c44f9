package com.belravel.nba.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

/**
 * A game's player stats: each team's sections of players (in the team's colour), the team shown
 * first and the definitions of the stat columns.
 */
public class GamePlayerData extends GameStatsData {
	private static final long serialVersionUID = 1L;

	public enum Team { Home, Away }

	/** One team's player sections in document order. */
	public static class TeamSections extends ArrayList<GamePlayerSection> {
		private static final long serialVersionUID = 1L;

		public String full_name;

		public TeamSections(Node node) {
			full_name = node.getAttributeWithName("FullName");
			String color = node.hasAttributeWithName("Color") ? node.getAttributeWithName("Color") : "#FFFFFF";
			for (Node section : node.getChildrenWithName("Section")) {
				add(new GamePlayerSection(section, color));
			}
		}
	}

	public TeamSections homeTeam;
	public TeamSections awayTeam;
	public Team defaultTeam;
	public ArrayList<StatDefinition> statDefinitions = new ArrayList<StatDefinition>();
	public String unavailable_text;

	public GamePlayerData(Node root, String gameId) {
		super(gameId);
		homeTeam = new TeamSections(root.getChildWithName("HomeTeam"));
		awayTeam = new TeamSections(root.getChildWithName("AwayTeam"));
		unavailable_text = root.getTextForChild("Unavailable");
		defaultTeam = "Away".equalsIgnoreCase(root.getTextForChild("DefaultTeam")) ? Team.Away : Team.Home;
		for (Node n : root.getChildWithName("StatDefinitions").getChildrenWithName("StatDefinition")) {
			statDefinitions.add(new StatDefinition(n));
		}
	}
}
