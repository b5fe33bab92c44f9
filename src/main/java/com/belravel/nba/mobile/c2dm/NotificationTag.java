package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * One push notification category from the notifications config: the tag id sent to the push
 * server, its label, the preference that keeps its on/off state and how the settings list shows it.
 */
public class NotificationTag
{
	public String tag_id;
	public String description;
	public String pref_string;
	/** Id of a tag that cannot be on together with this one; "" for none. */
	public String exclusive_id;
	public boolean enabled;
	public boolean enabled_by_default;
	public boolean hidden;
	public boolean isTest;
	public boolean isHeader;

	public NotificationTag()
	{
		this(new Node());
	}

	public NotificationTag(Node tag)
	{
		tag_id = tag.getTextForChild("Id");
		description = tag.getTextForChild("Description");
		pref_string = tag.hasChildWithName("PrefString") ? tag.getTextForChild("PrefString") : "Pref " + tag_id;
		exclusive_id = tag.getTextForChild("ExclusiveId");
		enabled_by_default = tag.getBooleanChildWithName("EnabledByDefault");
		hidden = tag.getBooleanChildWithName("Hidden");
		isTest = tag.getBooleanChildWithName("Test");
		isHeader = tag.getBooleanChildWithName("Header");
		enabled = enabled_by_default;
	}
}
