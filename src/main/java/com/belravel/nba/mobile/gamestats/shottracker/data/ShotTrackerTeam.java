package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A team's players by id (in document order) and all its shots.
 */
public class ShotTrackerTeam extends LinkedHashMap<String, ShotTrackerPlayer> {
	private static final long serialVersionUID = 1L;

	public String name;
	public String triCode;
	public ArrayList<ShotTrackerShot> shots = new ArrayList<ShotTrackerShot>();

	public ShotTrackerTeam(Node node) {
		name = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
		for (Node p : node.getChildWithName("Players").getChildrenWithName("Player")) {
			ShotTrackerPlayer player = new ShotTrackerPlayer(p);
			put(player.id, player);
		}
		for (Node s : node.getChildWithName("Shots").getChildrenWithName("Shot")) {
			shots.add(new ShotTrackerShot(s));
		}
	}
}
