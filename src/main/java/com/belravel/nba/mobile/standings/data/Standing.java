package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One team's row of a standings table: its StatsGroup row plus the team name, its ranks and
 * whether it is the app's own team.
 */
public class Standing extends StatsGroups
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String team;
	public final String triCode;
	public final String displayRank;
	public final int conf_rank;
	public final int div_rank;
	public final boolean is_client_team;

	public Standing(Node node)
	{
		super(node);
		id = node.getAttributeWithName("Id");
		team = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
		displayRank = node.getAttributeWithName("DisplayRank");
		conf_rank = node.getIntAttributeWithName("ConfRank", -1);
		div_rank = node.getIntAttributeWithName("DivRank", -1);
		is_client_team = node.getBooleanAttributeWithName("ClientTeam");
	}
}
