package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The injury report: one InjuryTeam per Team child (the home team first), and the text telling
 * when it was last updated.
 */
public class InjuryData extends ArrayList<InjuryTeam> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String updated;

	public InjuryData(Node node)
	{
		updated = node.getTextForChild("Updated");
		for (Node t : node.getChildrenWithName("Team"))
			add(new InjuryTeam(t));
	}
}
