/*
 * Holds one list entry, either a section header or a player, with type saying which field is
 * filled; the type-only constructor leaves both section and player null.
 */
package com.belravel.nba.mobile.gamestats.player.list;

import com.belravel.nba.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerSection;

public class GamePlayerRow
{
	public GamePlayerSection section;
	public GamePlayerPlayer player;
	public Type type;
	
	public GamePlayerRow(GamePlayerSection section)
	{
		this.section = section;
		this.type = Type.HEADER;
	}
	
	public GamePlayerRow(GamePlayerPlayer player)
	{
		this.player = player;
		this.type = Type.PLAYER;
	}
	
	public GamePlayerRow(Type t)
	{
		this.type = t;
	}
	
	public enum Type
	{
		HEADER, PLAYER,
	}
}
