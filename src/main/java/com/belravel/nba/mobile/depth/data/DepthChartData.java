package com.belravel.nba.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The depth chart document: the Offense, Defense and Special teams, or an Unavailable flag with
 * the text to show instead.
 */
public class DepthChartData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final Team offense;
	public final Team defense;
	public final Team special;
	public final boolean unavailable;
	public final String unavailable_text;

	public DepthChartData(Node node)
	{
		offense = new Team(node.getChildWithName("Offense"));
		defense = new Team(node.getChildWithName("Defense"));
		special = new Team(node.getChildWithName("Special"));
		unavailable = node.getBooleanAttributeWithName("Unavailable");
		unavailable_text = node.getAttributeWithName("UnavailableText");
	}
}
