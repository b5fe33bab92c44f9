package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The plays of one period in document order.
 */
public class Plays extends ArrayList<Play> {
	private static final long serialVersionUID = 1L;

	public String period;

	public Plays(Node node) {
		super(node.countChildrenWithName("Play"));
		period = node.getAttributeWithName("Period");
		for (Node n : node.getChildrenWithName("Play")) {
			add(new Play(n));
		}
	}
}
