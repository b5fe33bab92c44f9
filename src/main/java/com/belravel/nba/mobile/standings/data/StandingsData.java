package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.FilterData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

/**
 * The standings document:
 * <Standings DefaultCategory="..">
 *     <YearFilter ..><FilterItem ../></YearFilter> <SeasonFilter ..>..</SeasonFilter>
 *     <Divisions Name="DIVISION"><Division Name=".." DividerIndex=".."><StatsGroup ../><Team ..>..</Team></Division></Divisions>
 *     <Conferences Name=".."> <Playoffs Name=".."> <Leagues Name=".."> <Competitions Name="..">  (same shape)
 * </Standings>
 */
public class StandingsData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<Division> divisions = new ArrayList<>();
	public final ArrayList<Conference> conferences = new ArrayList<>();
	public final ArrayList<Playoff> playoffs = new ArrayList<>();
	public final ArrayList<League> leagues = new ArrayList<>();
	public final ArrayList<Competition> competitions = new ArrayList<>();

	public final HashMap<StatsGroups, String> divGroupNameMap = new HashMap<>();
	public final HashMap<StatsGroups, String> confGroupNameMap = new HashMap<>();
	public final HashMap<StatsGroups, String> playoffGroupNameMap = new HashMap<>();
	public final HashMap<StatsGroups, String> leagueGroupNameMap = new HashMap<>();

	public final String divName;
	public final String confName;
	public final String playoffName;
	public final String leagueName;
	/** First letter of DefaultCategory: 'C' opens the conference tab, anything else the division tab. */
	public final Character defaultCategory;

	public FilterData.Filter yearFilter;
	public FilterData.Filter seasonFilter;

	public StandingsData(Node node)
	{
		String category = node.getAttributeWithName("DefaultCategory");
		defaultCategory = category.isEmpty() ? 'D' : category.charAt(0);
		if (node.hasChildWithName("YearFilter"))
			yearFilter = new FilterData.Filter(node.getChildWithName("YearFilter"));
		if (node.hasChildWithName("SeasonFilter"))
			seasonFilter = new FilterData.Filter(node.getChildWithName("SeasonFilter"));

		divName = readGroups(node, "Divisions", "Division", Division::new, divisions, divGroupNameMap);
		confName = readGroups(node, "Conferences", "Conference", Conference::new, conferences, confGroupNameMap);
		playoffName = readGroups(node, "Playoffs", "Playoff", Playoff::new, playoffs, playoffGroupNameMap);
		leagueName = readGroups(node, "Leagues", "League", League::new, leagues, leagueGroupNameMap);
		for (Node n : node.getChildWithName("Competitions").getChildrenWithName("Competition"))
			competitions.add(new Competition(n));
	}

	/** Reads the tables of one category into list and names, and returns the category's name. */
	private static <G extends StandingsGroup> String readGroups(Node node, String category, String table,
			Function<Node, G> create, ArrayList<G> list, HashMap<StatsGroups, String> names)
	{
		Node parent = node.getChildWithName(category);
		for (Node n : parent.getChildrenWithName(table)) {
			G group = create.apply(n);
			list.add(group);
			names.put(group, group.name);
		}
		return parent.getAttributeWithName("Name");
	}
}
