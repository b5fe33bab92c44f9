package com.belravel.nba.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team of the ice tracker: its name, tricode and score.
 */
public class IcetrackerTeam implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String triCode;
	public String score;

	public IcetrackerTeam(Node node) {
		name = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
		score = node.getAttributeWithName("Score");
	}
}
