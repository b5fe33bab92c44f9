package com.belravel.nba.mobile.roster;

/**
 * The orders the roster can be sorted in; the roster tabs (Name, Number, Position) map to them
 * by position.
 */
public class SortRosterActivity
{
	public enum SortSelection { NAME, NUMBER, POSITION }
}
