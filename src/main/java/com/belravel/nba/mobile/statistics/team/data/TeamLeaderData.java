package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team's leader in one stat: the heading of the stat and the player with his two stat lines.
 */
public class TeamLeaderData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String heading;
	public final String id;
	public final String name;
	public final String number;
	public final String position;
	public final String imageUrl;
	public final String stat0;
	public final String stat1;

	public TeamLeaderData(Node node)
	{
		heading = node.getAttributeWithName("Heading");
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		position = node.getAttributeWithName("Position");
		imageUrl = node.getAttributeWithName("ImageUrl");
		stat0 = node.getAttributeWithName("Stat0");
		stat1 = node.getAttributeWithName("Stat1");
	}
}
