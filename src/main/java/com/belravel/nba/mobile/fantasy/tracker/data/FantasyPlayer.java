package com.belravel.nba.mobile.fantasy.tracker.data;

import com.belravel.common.android.util.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * A tracked player (or a team defense) with his stat columns, one StatsGroup each.
 */
public class FantasyPlayer extends StatsGroups
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String name;
	public final String number;
	public final boolean is_defense;

	public FantasyPlayer(Node node)
	{
		super(node);
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		is_defense = node.getBooleanAttributeWithName("Defense");
	}
}
