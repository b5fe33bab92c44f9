package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team of the schedule: its id, names, record, tri-code and logo.
 */
public class Team implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String full_name;
	public final String name;
	public final String record;
	public final String tricode;
	public final String logo_url;

	public Team(Node node)
	{
		id = node.getAttributeWithName("Id");
		full_name = node.getAttributeWithName("FullName");
		name = node.getAttributeWithName("Name");
		record = node.getAttributeWithName("Record");
		tricode = node.getAttributeWithName("TriCode");
		logo_url = node.getTextForChild("LogoUrl");
	}
}
