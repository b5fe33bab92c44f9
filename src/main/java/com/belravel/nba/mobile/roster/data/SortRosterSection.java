package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of the roster: its heading and its players, each carrying the section's order.
 */
public class SortRosterSection implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String heading;
	public final ArrayList<StatisticsPlayer> players = new ArrayList<>();

	public SortRosterSection(Node node, int order)
	{
		heading = node.getAttributeWithName("Heading");
		for (Node p : node.getChildrenWithName("Player"))
			players.add(new StatisticsPlayer(p, heading, order));
	}
}
