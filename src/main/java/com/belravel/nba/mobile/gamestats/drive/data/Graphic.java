/*
 * Holds the drawing instructions for one drive, all read from attributes of a single XML node:
 * start and end positions, how it scored, whether it was negative or in the red zone, and which
 * endzone it reached. DriveView reads these fields to choose and place its arrow and endzone
 * drawables.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Graphic implements Serializable {	

	private static final long serialVersionUID = 3883451652699752562L;

	private static final String ATTR_START = "Start";
	private static final String ATTR_END = "End";
	private static final String ATTR_SCORE = "ScoreType";
	private static final String ATTR_REDZONE = "RedZone";
	private static final String ATTR_NEGATIVE = "Negative";
	private static final String ATTR_ENDZONE = "EndZone";
	
	public enum ScoreType {TD, FG, NONE, SAFETY;
		/**
		 * Matches ignoring case; null or any unrecognized text yields NONE, so a drive without a
		 * score still gets a non-null type.
		 */
		public static ScoreType typeFromString(String type){
			if(TD.toString().equalsIgnoreCase(type)){return TD;}
			else if(FG.toString().equalsIgnoreCase(type)){return FG;}
			else if(SAFETY.toString().equalsIgnoreCase(type)){return SAFETY;}
			else{return NONE;}
		}
	}
	public enum Endzone{LEFT, RIGHT, NONE;
		public static Endzone endzoneFromString(String s){
			String comp = s.toUpperCase();
			
			if(Endzone.LEFT.toString().equals(comp)){
				return Endzone.LEFT;
			}
			else if(Endzone.RIGHT.toString().equals(comp)){
				return Endzone.RIGHT;
			}
			else{
				return Endzone.NONE;
			}
		}
	}
	
	public int start;
	public int end;
	public ScoreType score_type;
	public boolean redzone;
	public boolean negative;
	public Endzone endzone;
	
	public Graphic(Node g, String result) {
		start = Integer.valueOf(g.getAttributeWithName(ATTR_START));
		end = Integer.valueOf(g.getAttributeWithName(ATTR_END));
		
		score_type = ScoreType.typeFromString(g.getAttributeWithName(ATTR_SCORE));
		// Boolean.valueOf is true only for "true" in any letter case; anything else, including
		// null, gives false.
		redzone = Boolean.valueOf(g.getAttributeWithName(ATTR_REDZONE));
		negative = Boolean.valueOf(g.getAttributeWithName(ATTR_NEGATIVE));
		
		endzone = Endzone.endzoneFromString(g.getAttributeWithName(ATTR_ENDZONE));
	}
}
