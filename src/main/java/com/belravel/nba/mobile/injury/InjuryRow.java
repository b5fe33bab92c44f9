/*
 * One line of the injury list, tagged by Type. It carries a team for HEADER, a player for PLAYER
 * or text for UPDATED; NO_PLAYERS rows carry none of these.
 */
package com.belravel.nba.mobile.injury;

public class InjuryRow implements Comparable<InjuryRow>  {
	

	/**
	 * Declaration order matters: the name and day comparators sort rows that lack a player by this
	 * enum's ordinal.
	 */
	public enum Type
	{
		HEADER,
		PLAYER,
		NO_PLAYERS,
		UPDATED,
	};
	
	
	public Type type;
	public InjuryTeam team;
	public InjuryPlayer player;
	public String updated_text;

	
	public InjuryRow(Type t)
	{
		this.type = t;
	}
	
	public InjuryRow(InjuryTeam team)
	{
		this.type = Type.HEADER;
		this.team = team;
	}
	
	public InjuryRow(InjuryPlayer player)
	{
		this.type = Type.PLAYER;
		this.player = player;
	}
	
	public InjuryRow(String updated_text)
	{
		this.type = Type.UPDATED;
		this.updated_text = updated_text;
	}
	
	@Override
	public int compareTo(InjuryRow other) {
		return 0;
	}

}
