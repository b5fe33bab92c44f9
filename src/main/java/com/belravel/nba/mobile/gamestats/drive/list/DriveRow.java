/*
 * A single list entry holding a Quarter for a header or a Drive for a drive row; the Type-only
 * constructor sets neither, as for NO_DRIVES.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;

public class DriveRow
{
	public enum Type { HEADER, DRIVE, NO_DRIVES }
	public Type type;
	
	public Drive drive;
	public Quarter quarter;
	
	// types
	public DriveRow(Quarter q)  { type= Type.HEADER; quarter = q; }
	public DriveRow(Drive d) { type = Type.DRIVE; drive = d; }
	public DriveRow(Type t) { type = t; }
}
