/*
 * Holds one map's levels, keyed by level id, built from the Level children of a Map node. The
 * constructor appends "_" and the map id to the shared name buffer for its levels to extend, then
 * trims the buffer back so the next map starts from the bare prefix again.
 */
package com.belravel.nba.mobile.locator.map.data;

import android.content.Context;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Map;

public class TilingMapMap
{
	public String id;
	public int levels;
	private Map<String, TilingMapLevel> groups;
	
	public TilingMapMap(Node node, Context context, String prefix, StringBuffer sb)
	{
		// Extract simple map attributes
		id = node.getAttributeWithName("Id");
		// levels comes from the attribute, not from counting the Level children, and defaults to
		// 0.
		levels = node.getIntAttributeWithName("Levels", 0);
		
		// Construct level tile data
		int oldSize = sb.length();
		sb.append('_');
		sb.append(id);
		groups = new HashMap<String, TilingMapLevel>();
		for (Node level : node.getChildrenWithName("Level"))
		{
			TilingMapLevel newLevel = new TilingMapLevel(level, context, prefix, sb);
			groups.put(newLevel.id, newLevel);
		}
		sb.setLength(oldSize);
	}

	
	/**
	 * return the level with the given id
	 * sets all other levels to be invisible
	 */
	public TilingMapLevel setVisibleGroup(String levelId) {
		// Null when no level has this id; every other level still gets setInvisible.
		TilingMapLevel levelTiles = groups.get(levelId);
		
		for(Map.Entry<String, TilingMapLevel> level : groups.entrySet())
		{
			if(!level.getKey().equals(levelId))
			{
				level.getValue().setInvisible();
			}
		}
		
		return levelTiles;
	}

	
	public void setInvisible()
	{
		for(Map.Entry<String, TilingMapLevel> level : groups.entrySet())
		{
			level.getValue().setInvisible();
		}
	}

	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("Level group (");
		for(String s : groups.keySet())
		{
			stringBuffer.append("Key (");
			stringBuffer.append(s);
			stringBuffer.append("), ");
		}
		stringBuffer.append(")");
		
		return stringBuffer.toString();
	}
}
