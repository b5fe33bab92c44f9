/*
 * Parses the "Tag" children of a node into a list of NotificationTag, dropping those marked as
 * test, and looks tags up by id.
 */
package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class NotificationTags extends ArrayList<NotificationTag>
{
	private static final long serialVersionUID = 3987770023894583885L;

	public NotificationTags(Node tags)
	{
		// The capacity counts every Tag child, including test tags that are dropped below.
		super(tags.countChildrenWithName("Tag"));
		for( Node tagNode : tags.getChildrenWithName("Tag") )
		{
			NotificationTag newTag = new NotificationTag(tagNode);
			if( !newTag.isTest )
			{
				super.add(newTag);
			}
		}
	}

	public NotificationTag getTag(String tag_id)
	{
		for( NotificationTag tag : this )
		{
			if( tag.tag_id.equals(tag_id) )
			{
				return tag;
			}
		}
		// When no id matches, a tag built from an empty Node is returned, so callers never get
		// null.
		return new NotificationTag(new Node());
	}
}
