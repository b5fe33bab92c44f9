package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A round of the bracket: its name and its games in order.
 */
public class BracketSection extends ArrayList<BracketGame>
{
	private static final long serialVersionUID = 1L;

	public final String name;

	public BracketSection(Node node)
	{
		name = node.getAttributeWithName("Name");
		for (Node g : node.getChildrenWithName("Game"))
			add(new BracketGame(g));
	}
}
