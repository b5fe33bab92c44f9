package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A heading of the schedule (e.g. a month) and its games in document order.
 */
public class GameSection extends ArrayList<ScheduleGame> {
	private static final long serialVersionUID = 1L;

	public String heading;

	public GameSection(Node node) {
		super(node.countChildrenWithName("Game"));
		heading = node.getAttributeWithName("Heading");
		for (Node game : node.getChildrenWithName("Game")) {
			add(new ScheduleGame(game));
		}
	}
}
