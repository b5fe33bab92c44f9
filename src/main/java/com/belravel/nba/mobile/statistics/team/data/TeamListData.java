/*
 * Parses each "Team" child of an XML node into a Team and keeps them in document order, in a list
 * that can be searched by id.
 */
package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.Team;

import java.util.ArrayList;

public class TeamListData extends ArrayList<Team>
{
	private static final long serialVersionUID = 2914920604824241168L;

	public TeamListData(Node n)
	{
		super(n.countChildrenWithName("Team"));
		
		DLog.v("There are " + n.countChildrenWithName("Team") + " teams");
		for (Node tn : n.getChildrenWithName("Team")) {
			this.add(new Team(tn));
		}
	}
	
	/**
	 * Linear search that returns the first team whose id equals the argument, or null if none
	 * does. id must not be null, because equals is called on it.
	 */
	public Team teamForId(String id)
	{
		for(Team t : this)
		{
			if(id.equals(t.id)){
				return t;
			}
		}
		
		return null;
	}
}
