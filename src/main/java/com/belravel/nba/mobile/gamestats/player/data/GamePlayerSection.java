/*
 * Parses one team section: its heading, plus a GamePlayerPlayer and a plain StatsGroups for every
 * PlayerStats child. Both are built from the same child node with the section colour, so players
 * and playerGroups always have equal length and matching indexes.
 */
package com.belravel.nba.mobile.gamestats.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class GamePlayerSection extends StatsGroups 
{

	public static final String NODE_PLAYER = "PlayerStats";
	public static final String ATTR_HEAD   = "Heading";

	public String heading;
	public ArrayList<GamePlayerPlayer> players;
	public ArrayList<StatsGroups> playerGroups;

	private static final long serialVersionUID = 6530910247161053127L;

	public GamePlayerSection(Node node, String color)
	{
        super(node, color);
		heading = node.getAttributeWithName(ATTR_HEAD);

		this.players     = new ArrayList<>();
		this.playerGroups = new ArrayList<>();
		for (Node thisNode : node.getChildrenWithName(NODE_PLAYER))
		{
			players    .add(new GamePlayerPlayer(thisNode, color));
			playerGroups.add(new StatsGroups(thisNode, color));
		}
	}
}
