package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One shot: made or missed, where on the court (x and y as 0..1 fractions of the court image),
 * in which period and by which player.
 */
public class ShotTrackerShot implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Type { MAKE, MISS }

	public Type type;
	public float x;
	public float y;
	public String period;
	public String playerId;

	public ShotTrackerShot(Node node) {
		type = "MAKE".equalsIgnoreCase(node.getAttributeWithName("Type")) ? Type.MAKE : Type.MISS;
		x = node.getFloatAttributeWithName("X", 0f);
		y = node.getFloatAttributeWithName("Y", 0f);
		period = node.getAttributeWithName("Period");
		playerId = node.getAttributeWithName("PlayerId");
	}
}
