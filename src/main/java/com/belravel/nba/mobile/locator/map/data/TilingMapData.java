/*
 * Loads every Map child of a configuration node into TilingMapMap objects keyed by id, and steps
 * between map ids as numbers. One StringBuffer seeded with the Prefix text is shared by all maps;
 * each map appends to it while building tile resource names and restores its length afterwards.
 */
package com.belravel.nba.mobile.locator.map.data;

import android.content.Context;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Map;

public class TilingMapData
{
	private Map<String, TilingMapMap> maps = new HashMap<String, TilingMapMap>();
	public int mapCount = 0;
	
	public TilingMapData(Node mapsData, Context c)
	{
		//load all the maps from the configuration file
		String prefix = mapsData.getTextForChild("Prefix");
		StringBuffer stringBuffer = new StringBuffer(prefix);
		for(Node map : mapsData.getChildrenWithName("Map"))
		{
			TilingMapMap aMap = new TilingMapMap(map, c, prefix, stringBuffer);
			maps.put(aMap.id, aMap);
			// Counts Map nodes, so a repeated id replaces the earlier map in maps but still raises
			// mapCount.
			mapCount++;
		}
	}
	
	/**
	 * return the map with the given id
	 * sets all other maps to be invisible
	 */
	public TilingMapMap getMapWithId(String id)
	{
		TilingMapMap requestedMap = maps.get(id);
		
		for(Map.Entry<String, TilingMapMap> map : maps.entrySet())
		{
			if(!map.getKey().equals(id))
			{
				map.getValue().setInvisible();
			}
		}
		
		return requestedMap;
	}

	
	public String getNextMapId(String currentId)
	{
		return getNextLevelId(currentId, mapCount);
	}
	
	
	public String getPreviousMapId(String currentId)
	{
		return getPreviousLevelId(currentId, mapCount);
	}

	
	public static String getNextLevelId(String currentId, int levelCount)
	{
		// Ids must be numeric or Integer.valueOf throws; with levelCount 3, "3" wraps round to
		// "1".
		int id = Integer.valueOf(currentId);
		id++;
		if(id > levelCount)
		{
			id = 1;
		}
		return String.valueOf(id);
	}

	
	public static String getPreviousLevelId(String currentId, int levelCount)
	{
		int id = Integer.valueOf(currentId);
		id--;
		// Wraps the other way: with levelCount 3, "1" becomes "3".
		if(id == 0)
		{
			id = levelCount;
		}
		return String.valueOf(id);
		
	}
}
