package com.belravel.nba.mobile.fantasy.tracker.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The stats of the tracked players, this week's and the season's, each in sections:
 * <Week><Section ..>..</Section></Week> <Season>..</Season>
 */
public class FantasyTeamData
{
	public final ArrayList<FantasyTeamSection> week_sections = new ArrayList<>();
	public final ArrayList<FantasyTeamSection> season_sections = new ArrayList<>();

	public FantasyTeamData(Node node)
	{
		for (Node s : node.getChildWithName("Week").getChildrenWithName("Section"))
			week_sections.add(new FantasyTeamSection(s));
		for (Node s : node.getChildWithName("Season").getChildrenWithName("Section"))
			season_sections.add(new FantasyTeamSection(s));
	}
}
