package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A player's page: his card (profile and bio), his stats in sections (Stats/Section) and his
 * recent games (RecentGames/Game).
 */
public class PlayerData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final PlayerCard card;
	public final ArrayList<StatisticsSection> sections = new ArrayList<>();
	public final ArrayList<PlayerRecentGameStats> games = new ArrayList<>();

	public PlayerData(Node node)
	{
		id = node.getAttributeWithName("Id");
		card = new PlayerCard(node.getChildWithName("PlayerCard"));
		for (Node s : node.getChildWithName("Stats").getChildrenWithName("Section"))
			sections.add(new StatisticsSection(s, sections.size()));
		for (Node g : node.getChildWithName("RecentGames").getChildrenWithName("Game"))
			games.add(new PlayerRecentGameStats(g));
	}
}
