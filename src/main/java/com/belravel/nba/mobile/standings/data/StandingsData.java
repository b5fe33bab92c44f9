package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.FilterData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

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

		Node divs = node.getChildWithName("Divisions");
		divName = divs.getAttributeWithName("Name");
		for (Node n : divs.getChildrenWithName("Division")) {
			Division d = new Division(n);
			divisions.add(d);
			divGroupNameMap.put(d, d.name);
		}
		Node confs = node.getChildWithName("Conferences");
		confName = confs.getAttributeWithName("Name");
		for (Node n : confs.getChildrenWithName("Conference")) {
			Conference c = new Conference(n);
			conferences.add(c);
			confGroupNameMap.put(c, c.name);
		}
		Node pos = node.getChildWithName("Playoffs");
		playoffName = pos.getAttributeWithName("Name");
		for (Node n : pos.getChildrenWithName("Playoff")) {
			Playoff p = new Playoff(n);
			playoffs.add(p);
			playoffGroupNameMap.put(p, p.name);
		}
		Node lgs = node.getChildWithName("Leagues");
		leagueName = lgs.getAttributeWithName("Name");
		for (Node n : lgs.getChildrenWithName("League")) {
			League l = new League(n);
			leagues.add(l);
			leagueGroupNameMap.put(l, l.name);
		}
		for (Node n : node.getChildWithName("Competitions").getChildrenWithName("Competition"))
			competitions.add(new Competition(n));
	}
}
