/*
 * Holds one team leader read from XML: player attributes, the text of an ImageUrl child, and one
 * Stat for each Stats child, each filled from that child's attributes.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collection;

public class Leader
{
	public String id;
	public String name;
	public String shortName;
	public String position;
	public String height;
	public String weight;
	public String statLeading;
	public String context;
	public String imageUrl;
	
	/**
	 * Being a non-static inner class, each Stat keeps a reference to its enclosing Leader and can
	 * only be created through one.
	 */
	public class Stat
	{
		public String statName;
		public String statAbbreviation;
		public String statValueShort;
		public String statValueFull;
		
		public Stat(Node stat)
		{
			statName = stat.getAttributeWithName("StatName");
			statAbbreviation = stat.getAttributeWithName("StatAbbreviation");
			statValueShort = stat.getAttributeWithName("StatValueShort");
			statValueFull = stat.getAttributeWithName("StatValueFull");
		}
	}
	
	public ArrayList<Stat> stats;
	
	public Leader(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		shortName = node.getAttributeWithName("ShortName");
		position = node.getAttributeWithName("Position");
		height = node.getAttributeWithName("Height");
		weight = node.getAttributeWithName("Weight");
		// These two attribute names are lower-case, unlike the others read here.
		statLeading = node.getAttributeWithName("statLeading");
		context = node.getAttributeWithName("context"); 
		imageUrl = node.getTextForChild("ImageUrl");
		// The list is sized up front to the number of Stats children, which the loop then adds in
		// document order.
		stats = new ArrayList<Stat>(node.countChildrenWithName("Stats"));
		Collection<Node> statNodes = node.getChildrenWithName("Stats");
		for (Node node2 : statNodes)
		{
			stats.add(new Stat(node2));
		}
	}
}
