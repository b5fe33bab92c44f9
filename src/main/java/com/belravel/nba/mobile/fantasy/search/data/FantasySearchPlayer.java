package com.belravel.nba.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A player that can be searched for by name: his id, name and a line describing him.
 */
public class FantasySearchPlayer implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String name;
	public final String description;

	public FantasySearchPlayer(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		description = node.getAttributeWithName("Description");
	}
}
