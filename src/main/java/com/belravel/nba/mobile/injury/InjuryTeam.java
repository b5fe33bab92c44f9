package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team of the injury report: its name and its injured players, in the order of the document.
 */
public class InjuryTeam extends ArrayList<InjuryPlayer> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String name;

	public InjuryTeam(Node node)
	{
		name = node.getAttributeWithName("Name");
		for (Node p : node.getChildrenWithName("Player"))
			add(new InjuryPlayer(p));
	}
}
