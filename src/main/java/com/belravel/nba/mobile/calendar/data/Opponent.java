package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The opponent of a game on the calendar: its name and tri-code.
 */
public class Opponent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String name;
	public final String tricode;

	public Opponent(Node node)
	{
		name = node.getAttributeWithName("Name");
		tricode = node.getAttributeWithName("TriCode");
	}
}
