package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The bracket: its rounds (Section children) in order.
 */
public class BracketData extends ArrayList<BracketSection>
{
	private static final long serialVersionUID = 1L;

	public BracketData(Node node)
	{
		for (Node s : node.getChildrenWithName("Section"))
			add(new BracketSection(s));
	}
}
