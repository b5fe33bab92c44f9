package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Draft analysis for one team, read from its XML node.
 */
public class Team implements Serializable{

	private static final long serialVersionUID = -3754207433026415495L;

	public String id, tricode, needs, grade;
	
	/**
	 * Initializes team data from XML
	 * @param n team XML node
	 */
	public Team(Node n)
	{
		id = n.getAttributeWithName("Id");
		tricode = n.getAttributeWithName("TriCode");
		
		needs = n.getTextForChild("Needs");
		grade = n.getTextForChild("Grade");
	}
}
