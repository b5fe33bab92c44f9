package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Playoff extends StandingsGroup
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<Standing> playoff_teams = rows;

	public Playoff(Node node)
	{
		super(node);
	}
}
