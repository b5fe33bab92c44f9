package com.belravel.nba.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The coaches document: one Coach per Coach child, in order.
 */
public class CoachRosterData extends ArrayList<Coach>
{
	private static final long serialVersionUID = 1L;

	public CoachRosterData(Node node)
	{
		for (Node c : node.getChildrenWithName("Coach"))
			add(new Coach(c));
	}
}
