package com.belravel.nba.mobile.fantasy.tracker.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A section of the fantasy stats (a position): its heading, its header columns and its players.
 */
public class FantasyTeamSection extends StatsGroups
{
	private static final long serialVersionUID = 1L;

	public final String heading;
	public final ArrayList<FantasyPlayer> players = new ArrayList<>();

	public FantasyTeamSection(Node node)
	{
		super(node);
		heading = node.getAttributeWithName("Heading");
		for (Node p : node.getChildrenWithName("Player"))
			players.add(new FantasyPlayer(p));
	}
}
