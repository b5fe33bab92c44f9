package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A section of a statistics table: its heading and header StatsGroup, and its players in order.
 */
public class StatisticsSection extends StatsGroups
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<StatisticsPlayer> players = new ArrayList<>();

	public StatisticsSection(Node node, int order)
	{
		super(node);
		for (Node p : node.getChildrenWithName("Player"))
			players.add(new StatisticsPlayer(p, heading, order));
	}
}
