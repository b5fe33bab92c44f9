package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A game's highlights by section, with the text and image shown when there are none.
 */
public class HighlightData extends ArrayList<HighlightSection> {
	private static final long serialVersionUID = 1L;

	public String unavailable_text;
	public String unavailableImageUrl;

	public HighlightData(Node root) {
		super(root.countChildrenWithName("Section"));
		unavailable_text = root.getTextForChild("Unavailable");
		unavailableImageUrl = root.getTextForChild("UnavailableImageUrl");
		for (Node n : root.getChildrenWithName("Section")) {
			add(new HighlightSection(n));
		}
	}
}
