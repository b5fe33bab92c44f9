/*
 * Reads one named position from XML and builds a Player for each Player child. The players are
 * then sorted by depth, smallest first, so index 0 holds the top of the depth chart.
 */
package com.belravel.nba.mobile.depth.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Position implements Serializable
{
	private static final long serialVersionUID = -7381221580641892878L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_ID = "Id";
	private static final String NODE_PLAYER = "Player";
	public String name, id;
	public ArrayList<Player> players;

	public Position(Node node)
	{
		id = node.getAttributeWithName(ATTR_ID);
		
		name = node.getAttributeWithName(ATTR_NAME);
		players = new ArrayList<Player>();
		
		for(Node pnode : node.getChildrenWithName(NODE_PLAYER))
		{
			players.add(new Player(pnode));
		}
		
		// Collections.sort is stable, so players with equal depth keep their XML order. For
		// example, depths 2, 1a, 1b become 1a, 1b, 2.
		Collections.sort(players, new Comparator<Player>()
		{
			@Override
			public int compare(Player object1, Player object2)
			{
				return (Integer.valueOf(object1.depth)).compareTo(Integer.valueOf(object2.depth));
			}
		});
	}
	
}
