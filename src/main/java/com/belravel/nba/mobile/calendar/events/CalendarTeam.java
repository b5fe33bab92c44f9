package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The app's own team on a schedule: its name and tri-code.
 */
public class CalendarTeam implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String name;
	public final String triCode;

	public CalendarTeam(Node node)
	{
		name = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
	}
}
