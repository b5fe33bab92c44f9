package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A heading and its highlights in document order; show_all_plays_link asks for a link to all the
 * drives after them.
 */
public class HighlightSection extends ArrayList<Highlight> {
	private static final long serialVersionUID = 1L;

	public String heading;
	public boolean show_all_plays_link;

	public HighlightSection(Node node) {
		super(node.countChildrenWithName("Highlight"));
		heading = node.getAttributeWithName("Heading");
		show_all_plays_link = node.getBooleanAttributeWithName("ShowAllPlaysLink");
		for (Node n : node.getChildrenWithName("Highlight")) {
			add(new Highlight(n));
		}
	}
}
