package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Competition extends StandingsGroup
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<Standing> comp_teams = rows;

	public Competition(Node node)
	{
		super(node);
	}
}
