package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A standings table (conference, division, playoff, league or competition): its header
 * StatsGroup, its name, the rank after which a divider is drawn, and its Team rows.
 */
public abstract class StandingsGroup extends StatsGroups
{
	private static final long serialVersionUID = 1L;

	public final String name;
	public final int dividerIndex;
	protected final ArrayList<Standing> rows = new ArrayList<>();

	StandingsGroup(Node node)
	{
		super(node);
		name = node.getAttributeWithName("Name");
		dividerIndex = node.getIntAttributeWithName("DividerIndex", -1);
		for (Node team : node.getChildrenWithName("Team"))
			rows.add(new Standing(team));
	}
}
