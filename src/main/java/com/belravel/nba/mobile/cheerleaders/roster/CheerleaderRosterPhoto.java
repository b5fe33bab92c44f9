package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One cheerleader of the roster: her name, thumbnail and full photo.
 */
public class CheerleaderRosterPhoto implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String name;
	public final String thumbUrl;
	public final String imageUrl;

	public CheerleaderRosterPhoto(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getTextForChild("Name");
		thumbUrl = node.getTextForChild("ThumbUrl");
		imageUrl = node.getTextForChild("ImageUrl");
	}
}
