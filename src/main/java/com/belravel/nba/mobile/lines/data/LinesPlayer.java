package com.belravel.nba.mobile.lines.data;

import com.belravel.common.android.xml.Node;

/**
 * A player of the line chart: his id, name, photo and two stat lines.
 */
public class LinesPlayer
{
	public final String id;
	public final String name;
	public final String imageUrl;
	public final String statLine1;
	public final String statLine2;

	public LinesPlayer(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		imageUrl = node.getTextForChild("ImageUrl");
		statLine1 = node.getAttributeWithName("StatLine1");
		statLine2 = node.getAttributeWithName("StatLine2");
	}
}
