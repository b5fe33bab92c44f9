package com.belravel.nba.mobile.draft.analysis;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team's draft analysis article: its title, the team's needs (description) and the text.
 */
public class DraftTeamData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String title;
	public final String description;
	public final String text;

	public DraftTeamData(Node node)
	{
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Needs");
		text = node.getTextForChild("Text");
	}
}
