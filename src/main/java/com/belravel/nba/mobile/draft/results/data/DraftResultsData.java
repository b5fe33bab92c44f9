package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The draft results: every Pick in order, the teams, positions and colleges they hold (for the
 * filters), and the team and round the screen opens on.
 */
public class DraftResultsData extends ArrayList<Pick>
{
	private static final long serialVersionUID = 1L;

	public final HashSet<String> teamSet = new HashSet<>();
	public final HashSet<String> posSet = new HashSet<>();
	public final HashSet<String> collegeSet = new HashSet<>();
	public final String defaultTeam;
	public final String defaultRound;

	public DraftResultsData(Node node)
	{
		defaultTeam = node.getAttributeWithName("DefaultTeam");
		defaultRound = node.getAttributeWithName("DefaultRound");
		for (Node n : node.getChildrenWithName("Pick")) {
			Pick pick = new Pick(n);
			add(pick);
			if (!pick.tricode.isEmpty()) teamSet.add(pick.tricode);
			if (!pick.position.isEmpty()) posSet.add(pick.position);
			if (!pick.college.isEmpty()) collegeSet.add(pick.college);
		}
	}
}
