package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The roster document: its Section children in order.
 */
public class SortRosterData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final ArrayList<SortRosterSection> sections = new ArrayList<>();

	public SortRosterData(Node node)
	{
		for (Node s : node.getChildrenWithName("Section"))
			sections.add(new SortRosterSection(s, sections.size()));
	}
}
