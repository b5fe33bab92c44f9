package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object that holds the photos parsed from the node in the format of
 * <Photos>
 * 		<Photo>
 * 		...
 * 		</Photo>
 * 		<Photo>
 * 		...
 * 		</Photo>
 * </Photos>
 */
public class CheerleaderRosterData extends ArrayList<CheerleaderRosterPhoto> implements Serializable{
	
	private static final long serialVersionUID = -1698065167467211229L;

	
	/**
	 * Both the Photos child and its Photo children must exist; capacity is presized to the Photo
	 * count, for example 12 photos give capacity 12.
	 */
	public CheerleaderRosterData(Node rosterData){
		super(rosterData.getChildWithName("Photos").countChildrenWithName("Photo"));
		
		for(Node photoNode : rosterData.getChildWithName("Photos").getChildrenWithName("Photo")){
			super.add(new CheerleaderRosterPhoto(photoNode));
		}
	}
	
	/**
	 * Copies the given list's elements into this one.
	 */
	public CheerleaderRosterData(ArrayList<CheerleaderRosterPhoto> cheerleader){
		super(cheerleader);
	}
	
	

}
