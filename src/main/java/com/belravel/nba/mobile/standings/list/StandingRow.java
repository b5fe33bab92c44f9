/*
 * Holds one entry of the standings list. The type tag tells which of conf, div or standing is
 * filled, and each constructor sets at most one of them; the no-argument one sets none, for a
 * divider.
 */
package com.belravel.nba.mobile.standings.list;

import com.belravel.nba.mobile.standings.data.Conference;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.standings.data.Standing;

public class StandingRow 
{
	public enum Type
	{
		HEADER_CONF,
		HEADER_DIV,
		DIVIDER,
		STANDING
	}
	
	public Type type;
	public Conference conf;
	public Division div;
	public Standing standing;
	
	public StandingRow(Standing standing)
	{
		this.standing = standing;
		this.type = Type.STANDING;
	}
	
	public StandingRow(Conference c)
	{
		this.conf = c;
		this.type = Type.HEADER_CONF;
		
	}
	
	public StandingRow(Division d)
	{
		this.div = d;
		this.type = Type.HEADER_DIV;
	}
	
	public StandingRow()
	{
		this.type = Type.DIVIDER;
	}

}
