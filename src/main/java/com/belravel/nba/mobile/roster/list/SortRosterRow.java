/*
 * One row of the sortable roster list: the constructor used decides the row type and sets the
 * single payload field that type needs, leaving the other payload fields null.
 */
package com.belravel.nba.mobile.roster.list;

import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.data.StatisticsTeam;

public class SortRosterRow
{
	/**
	 * Declaration order sets the ordinals SortRosterAdapter uses as view types.
	 */
	public static enum Type { Group, SortHeader, Player, Coach };
	public Type type;

	public StatisticsTeam team;
	public StatisticsSection section;
	public StatisticsPlayer player;
	public String group_header;
	public Coach coach;

	public SortRosterRow(StatisticsPlayer player, int shaded_col)
	{
		this.player = player;
		type = Type.Player;
	}

	public SortRosterRow(StatisticsSection playerGroup, int shaded_col)
	{
		section = playerGroup;
		type = Type.SortHeader;
	}

	public SortRosterRow(String header)
	{
		group_header = header;
		type = Type.Group;
	}
	
	public SortRosterRow(Coach coach)
	{
		this.coach = coach;
		type = Type.Coach;
	}

}
