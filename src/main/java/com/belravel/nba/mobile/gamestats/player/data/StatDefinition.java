package com.belravel.nba.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * What a stat column's abbreviation stands for.
 */
public class StatDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	public String abbreviation;
	public String description;

	public StatDefinition(Node node) {
		abbreviation = node.getAttributeWithName("Abbreviation");
		description = node.getAttributeWithName("Description");
	}
}
