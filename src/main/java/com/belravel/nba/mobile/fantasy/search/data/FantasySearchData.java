/*
 * Builds a prefix index over player names for type-ahead search. The constructor reads each Player
 * child into a list. It then maps every lowercase prefix of the full name, and of each
 * space-separated word, to the players carrying it. A query therefore matches from the start of
 * the name or from the start of any word in it.
 */
package com.belravel.nba.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class FantasySearchData implements Serializable
{
	private static final long serialVersionUID = 2791475304636688521L;

	private ArrayList<FantasySearchPlayer> players = new ArrayList<FantasySearchPlayer>();
	private Map<String, ArrayList<FantasySearchPlayer>> searchMap;
	
	public FantasySearchData(Node root)
	{

		for(Node p : root.getChildrenWithName("Player"))
		{
			players.add(new FantasySearchPlayer(p));
		}
		
		searchMap = new HashMap<String, ArrayList<FantasySearchPlayer>>();
		
		for(FantasySearchPlayer player : players)
		{
			addPlayerSearchStrings(player);
		}
		
		sortResults();
	}
	
	/**
	 * Lookup is an exact match on the prefix key. A miss gives a new empty list; a hit gives the
	 * indexed list itself, which the caller then shares with the map.
	 */
	public ArrayList<FantasySearchPlayer> resultsForQuery(String query)
	{
		if(searchMap.containsKey(query))
		{
			return searchMap.get(query);
		}
		
		return new ArrayList<FantasySearchPlayer>();
	}
	
	private void sortResults()
	{

	}
	
	private void addPlayerSearchStrings(FantasySearchPlayer player)
	{
		addSubstrings(player.name, player);
		
		// For the name "Ab Cd", the full name adds "a", "ab", "ab ", "ab c" and "ab cd", and the
		// words add "a", "ab", "c" and "cd". So "cd" finds the player by the second word.
		StringTokenizer st = new StringTokenizer(player.name, " ");

		while(st.hasMoreElements())
		{
			String token = st.nextToken();

			addSubstrings(token, player);
		}
	}
	
	private void addSubstrings(String string, FantasySearchPlayer fantasyPlayer)
	{
		for(int i=1; i<=string.length(); i++)
		{
			String substring = string.substring(0,i).toLowerCase();
			
			if(!searchMap.containsKey(substring))
			{
				searchMap.put(substring, new ArrayList<FantasySearchPlayer>());
			}
			
			ArrayList<FantasySearchPlayer> playerList = searchMap.get(substring);
			
			// The full name and its first word share prefixes, so this check keeps the same player
			// from being listed twice under a key like "ab".
			if(!playerList.contains(fantasyPlayer))
			{
				playerList.add(fantasyPlayer);
			}
		}
	}
}
