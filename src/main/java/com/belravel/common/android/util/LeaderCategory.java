/*
 * Builds a leader category from an XML node: it reads the Title attribute, wraps the child nodes
 * Player0, Player1 and Player2 as Leader objects in that order, and keeps the team id it is given.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

public class LeaderCategory {
	public String title;
	public LeaderGraphStatValue.Leader leader1;
	public LeaderGraphStatValue.Leader leader2;
	public LeaderGraphStatValue.Leader leader3;
	public String teamId;
	public LeaderCategory (Node root, String teamId) {
		this.title = root.getAttributeWithName("Title");
		this.leader1 = new LeaderGraphStatValue.Leader(root.getChildWithName("Player0"));
		this.leader2 = new LeaderGraphStatValue.Leader(root.getChildWithName("Player1"));
		this.leader3 = new LeaderGraphStatValue.Leader(root.getChildWithName("Player2"));
		this.teamId = teamId;
	}
}
