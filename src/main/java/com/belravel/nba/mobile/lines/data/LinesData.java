package com.belravel.nba.mobile.lines.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The team's lines: the players of each position (left wing, center, right wing, left and right
 * defense, goalie) in the order of their lines. Each position is a child holding Player nodes,
 * e.g. <LW><Player ../><Player ../></LW>.
 */
public class LinesData
{
	public final ArrayList<LinesPlayer> LW;
	public final ArrayList<LinesPlayer> C;
	public final ArrayList<LinesPlayer> RW;
	public final ArrayList<LinesPlayer> LD;
	public final ArrayList<LinesPlayer> RD;
	public final ArrayList<LinesPlayer> G;

	public LinesData(Node node)
	{
		LW = players(node, "LW");
		C = players(node, "C");
		RW = players(node, "RW");
		LD = players(node, "LD");
		RD = players(node, "RD");
		G = players(node, "G");
	}

	private static ArrayList<LinesPlayer> players(Node node, String position)
	{
		ArrayList<LinesPlayer> list = new ArrayList<>();
		for (Node p : node.getChildWithName(position).getChildrenWithName("Player"))
			list.add(new LinesPlayer(p));
		return list;
	}
}
