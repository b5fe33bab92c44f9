package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The app's own team as a schedule gives it.
 */
public class ClientTeam implements Serializable {
	private static final long serialVersionUID = 1L;

	public String triCode;
	public String name;
	public String fullName;
	public String record;
	public String ladder;

	public ClientTeam(Node node) {
		triCode = node.getTextForChild("TriCode");
		name = node.getTextForChild("Name");
		fullName = node.getTextForChild("FullName");
		record = node.getTextForChild("Record");
		ladder = node.getTextForChild("Ladder");
	}
}
