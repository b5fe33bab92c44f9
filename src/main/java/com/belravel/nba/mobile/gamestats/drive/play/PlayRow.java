/*
 * Wraps one list row as a play, a stats box or a header, with type telling the adapter which field
 * is filled.
 */
package com.belravel.nba.mobile.gamestats.drive.play;

public class PlayRow
{
	public static enum Type {StatBox, Play, Header};
	
	public Play play;
	public PlaysActivity.Stats stats;
	public Type type;
	
	public PlayRow (Play play)
	{
		this.play = play;
		this.type = Type.Play;
	}
	
	public PlayRow (PlaysActivity.Stats stats)
	{
		this.stats = stats;
		this.type = Type.StatBox;
	}
	
	public PlayRow (Type type)
	{
		this.type = type;
	}
	
}
