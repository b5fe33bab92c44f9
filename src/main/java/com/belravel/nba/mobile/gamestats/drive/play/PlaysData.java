package com.belravel.nba.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The plays of one drive in document order.
 */
public class PlaysData extends ArrayList<Play>
{
	private static final long serialVersionUID = 1L;

	public PlaysData(Node root)
	{
		super(root.countChildrenWithName("Play"));
		for (Node n : root.getChildrenWithName("Play"))
		{
			add(new Play(n));
		}
	}
}
