package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A player of a shot tracker team.
 */
public class ShotTrackerPlayer implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String number;
	public String position;
	public String height;
	public String weight;
	public String experience;
	public String college;

	public ShotTrackerPlayer(Node node) {
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		position = node.getAttributeWithName("Position");
		height = node.getAttributeWithName("Height");
		weight = node.getAttributeWithName("Weight");
		experience = node.getAttributeWithName("Experience");
		college = node.getAttributeWithName("College");
	}
}
