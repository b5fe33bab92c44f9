/*
 * Parses one unit of a depth chart, with its type taken from the XML element's own name and its
 * formation from an attribute. Position children are kept in document order, indexed by id, and
 * mapped id to name as labels, while Headers strings are collected in order. getIds picks a fixed
 * three-by-six grid of position ids for the type and formation, and getPositionLabel turns each
 * grid id into a display name.
 */
package com.belravel.nba.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Team implements Serializable
{
	private static final long serialVersionUID = 6679442967019387983L;
	
	public Map<String,Position> positions;
	public List<Position> positionsList;
	public List<String> headers;
	public Map<String,String> labels;
	public Formation formation;
	public TeamType type;
	
	private String default_label = "";
	
	public enum Formation
	{
		THREE_FOUR, FOUR_THREE;
		
		public static final Formation fromString(String s)
		{
			// Null or unrecognised text yields a null formation, which getIds treats as 3-4.
			if(s == null) return null;
			
			if(s.equals("3-4"))
				return THREE_FOUR;
			
			if(s.equals("4-3"))
				return FOUR_THREE;
			
			return null;
		}
	}
	
	public enum TeamType
	{
		OFFENSE, DEFENSE, SPECIAL;
		
		public static final TeamType fromString(String s)
		{
			// Upper-cases the element name, so "defense" becomes DEFENSE; any other name makes
			// valueOf throw IllegalArgumentException.
			return TeamType.valueOf(s.toUpperCase());
		}
	}
	
	private static final String ATTR_FORMATION = "Formation";
	private static final String NODE_POSITION = "Position";
	
	public Team(Node node)
	{
		formation = Formation.fromString(node.getAttributeWithName(ATTR_FORMATION));
		
		type = TeamType.fromString(node.name);
		
		positions = new HashMap<String, Position>();
		positionsList = new ArrayList<Position>();
		headers = new ArrayList<String>();
		labels = new HashMap<String, String>();
		
		int c = 0;
		for(Node pnode : node.getChildrenWithName(NODE_POSITION))
		{
			Position np = new Position(pnode);
			positionsList.add(np);
			
			// The first Position child's name becomes the default label; with no positions it
			// stays "".
			if(c == 0)
			{
				default_label = np.name;
			}
			
			// With a duplicate id, the later position replaces the earlier one in both maps, but
			// both remain in positionsList.
			positions.put(np.id, np);
			labels.put(np.id, np.name);
			c++;
		}
		
		// Maps the blank grid id to a blank label, so empty cells display nothing.
		labels.put("", "");		
		
		for(Node h : node.getChildWithName("Headers").getChildrenWithName("string"))
		{
			headers.add(h.text);
		}
	}

	/**
	 * Each grid has three rows of six cells; "" marks an empty slot.
	 */
	private static final String[][] IDS_OFFENSE = {
		{ "LT", "LG", "C", "RG", "RT", "TE" },
		{ "SE", "WR3", "QB", "", "", "FL" },
		{ "", "", "RB", "FB", "", "" }
		};
	
	private static final String[][] IDS_DEFENSE_34 = {
		{ "", "LDE", "NT", "RDE", "", null },
		{ "", "LOLB", "LILB", "RILB", "ROLB", "" },
		{ "LCB", "", "SS", "FS", "", "RCB" }
		};

	private static final String[][] IDS_DEFENSE_43 = {
		{ "", "LDE", "LDT", "RDT", "RDE", "" },
		{ "LOLB", "", "MLB", "", "ROLB", null },
		{ "LCB", "", "SS", "FS", "", "RCB" }
		};
	
	private static final String[][] IDS_SPECIAL = {
		{ "", "", "H", "LS", "", "" },
		{ "", "KR", "", "", "PR", "" },
		{ "", "", "K", "P", "", "" }
		};
	
	public String[][] getIds()
	{

		switch(type)
		{
			case DEFENSE:
				// Any formation other than FOUR_THREE, including null, gets the 3-4 grid.
				if(formation == Formation.FOUR_THREE)
					return IDS_DEFENSE_43;
				else
					return IDS_DEFENSE_34;
			case SPECIAL:
				return IDS_SPECIAL;
			default:
				return IDS_OFFENSE;
		}
		
	}
	
	public String getDefaultLabel()
	{
		switch(type)
		{
		case OFFENSE:
			// Offense always defaults to "QB", whatever its first position is.
			return "QB";
		default:
			return default_label;
		}
	}
	
	public String getPositionLabel(String id)
	{
		// Unknown ids, and the null cells in the defense grids, fall back to "" because
		// HashMap.get returns null for them.
		String s = labels.get(id);
		if(s == null) s = "";
		return s;
	}
}
