package com.belravel.nba.mobile.cheerleaders.calendar.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The photos of a cheerleader calendar or gallery, in order:
 * <Photos><Photo Id=".."><ThumbUrl/>..</Photo>..</Photos>
 */
public class CheerleaderCalendarData extends ArrayList<CheerleaderCalendarPhoto>
{
	private static final long serialVersionUID = 1L;

	public CheerleaderCalendarData(Node node)
	{
		for (Node p : node.getChildWithName("Photos").getChildrenWithName("Photo"))
			add(new CheerleaderCalendarPhoto(p));
	}

	public CheerleaderCalendarData(ArrayList<CheerleaderCalendarPhoto> photos)
	{
		super(photos);
	}
}
