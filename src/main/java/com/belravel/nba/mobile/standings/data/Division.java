package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Division extends StandingsGroup
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<Standing> teams = rows;

	public Division(Node node)
	{
		super(node);
	}
}
