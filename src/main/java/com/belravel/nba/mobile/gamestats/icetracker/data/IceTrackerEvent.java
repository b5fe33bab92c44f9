package com.belravel.nba.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One event of a hockey game: a goal, shot, hit or penalty, its period, whether the app's team
 * made it, where on the ice (x and y as 0..1 fractions of the rink) and, for shots, the distance.
 */
public class IceTrackerEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type { GOAL, SHOT, HIT, PENALTY, OTHER }
	public enum Period { ONE, TWO, THREE, OT }
	public enum Team { CLIENT, OTHER }

	public Type type;
	public Period period;
	public Team team;
	public float distance;
	public float x, y;
	public String description;

	public IceTrackerEvent(Node node) {
		String t = node.getAttributeWithName("Type").toUpperCase();
		type = "GOAL".equals(t) ? Type.GOAL : "SHOT".equals(t) ? Type.SHOT : "HIT".equals(t) ? Type.HIT
				: "PENALTY".equals(t) ? Type.PENALTY : Type.OTHER;
		String p = node.getAttributeWithName("Period");
		period = "1".equals(p) ? Period.ONE : "2".equals(p) ? Period.TWO : "3".equals(p) ? Period.THREE : Period.OT;
		team = node.getBooleanAttributeWithName("IsClient") ? Team.CLIENT : Team.OTHER;
		distance = node.getFloatAttributeWithName("Distance", 0f);
		x = node.getFloatAttributeWithName("X", 0f);
		y = node.getFloatAttributeWithName("Y", 0f);
		description = node.getAttributeWithName("Description");
	}
}
