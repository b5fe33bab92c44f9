package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.standings.data.Conference;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;

/**
 * A team's page: its name and standings (its Division and Conference tables), the last games,
 * the stat blocks, its leaders and the buttons the server asks for.
 */
public class TeamData
{
	public final String id;
	public final String name;
	public final String tricode;
	public final String description;

	public Division division;
	public Conference conference;

	public final ArrayList<ScheduleGame> lastGames = new ArrayList<>();
	public final String lastGamesHeading;
	public final String lastGamesDetail;

	public final ArrayList<NamedValueStatArray> stats = new ArrayList<>();
	public final ArrayList<TeamLeaderData> teamLeaders = new ArrayList<>();
	public final ArrayList<LeaderGraphStatValue> leaders = new ArrayList<>();
	public final ArrayList<TeamButton> teamButtons = new ArrayList<>();

	public TeamData(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		tricode = node.getAttributeWithName("TriCode");
		description = node.getAttributeWithName("Description");

		if (node.hasChildWithName("Division"))
			division = new Division(node.getChildWithName("Division"));
		if (node.hasChildWithName("Conference"))
			conference = new Conference(node.getChildWithName("Conference"));

		Node last = node.getChildWithName("LastGames");
		lastGamesHeading = last.getAttributeWithName("Heading");
		lastGamesDetail = last.getAttributeWithName("Detail");
		for (Node g : last.getChildrenWithName("Game"))
			lastGames.add(new ScheduleGame(g));

		for (Node s : node.getChildWithName("Stats").getChildrenWithName("StatGroup"))
			stats.add(new NamedValueStatArray(s));
		for (Node l : node.getChildWithName("TeamLeaders").getChildrenWithName("Leader"))
			teamLeaders.add(new TeamLeaderData(l));
		for (Node l : node.getChildWithName("Leaders").getChildrenWithName("Leader"))
			leaders.add(new LeaderGraphStatValue(l));
		for (Node b : node.getChildWithName("Buttons").getChildrenWithName("Button"))
			teamButtons.add(new TeamButton(b));
	}

	/** One block of stat boxes under a header. */
	public static class NamedValueStatArray extends ArrayList<NamedValueStat>
	{
		private static final long serialVersionUID = 1L;

		public final String header;

		public NamedValueStatArray(Node node)
		{
			header = node.getAttributeWithName("Header");
			for (Node s : node.getChildrenWithName("Stat"))
				add(new NamedValueStat(s));
		}
	}

	/** A button of the team page that opens a link of the app. */
	public static class TeamButton
	{
		public final String label;
		public final String iconUrl;
		public final YCUrl ycUrl;

		public TeamButton(Node node)
		{
			label = node.getAttributeWithName("Label");
			iconUrl = node.getAttributeWithName("IconUrl");
			ycUrl = new YCUrl(node.getAttributeWithName("YcUrl"));
		}
	}
}
