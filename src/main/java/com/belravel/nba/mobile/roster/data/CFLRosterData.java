package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;

/**
 * The sectioned roster with stats: its Section children in order.
 */
public class CFLRosterData
{
	public final ArrayList<StatisticsSection> sections = new ArrayList<>();

	public CFLRosterData(Node node)
	{
		for (Node s : node.getChildrenWithName("Section"))
			sections.add(new StatisticsSection(s, sections.size()));
	}
}
