package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's statistics document: its Section children in order.
 */
public class StatisticsData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<StatisticsSection> sections = new ArrayList<>();

	public StatisticsData(Node node)
	{
		for (Node s : node.getChildrenWithName("Section"))
			sections.add(new StatisticsSection(s, sections.size()));
	}
}
