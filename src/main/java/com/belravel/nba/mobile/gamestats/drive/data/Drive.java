package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One drive of a football game: the team, when it started, where it went, how it ended, its
 * field graphic and its stats.
 */
public class Drive implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String team;
	public String start_time;
	public String from;
	public String to;
	public String final_play;
	public Graphic graphic;
	public ArrayList<NamedValueStat> stats = new ArrayList<NamedValueStat>();

	public Drive(Node node) {
		id = node.getAttributeWithName("Id");
		team = node.getAttributeWithName("Team");
		start_time = node.getAttributeWithName("StartTime");
		from = node.getAttributeWithName("From");
		to = node.getAttributeWithName("To");
		final_play = node.getAttributeWithName("FinalPlay");
		if (node.hasChildWithName("Graphic")) {
			graphic = new Graphic(node.getChildWithName("Graphic"), final_play);
		}
		for (Node s : node.getChildWithName("Stats").getChildrenWithName("Stat")) {
			stats.add(new NamedValueStat(s));
		}
	}
}
