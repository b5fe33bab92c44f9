/*
 * Builds the drive-chart data for one game from a parsed XML root: each Quarter child becomes a
 * Quarter, kept in child order, an optional FeaturedDrive child becomes a Drive, and the
 * Unavailable child's text is kept; featuredDrive stays null when no FeaturedDrive child exists.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsData;

import java.util.ArrayList;
import java.util.List;

public class DriveStatsData extends GameStatsData {	

	private static final long serialVersionUID = -5357063343254468479L;

	private final static String NODE_QUARTER = "Quarter";
	public List<Quarter> quarters;
	public Drive featuredDrive;
	public String unavailable_text;
	
	public DriveStatsData(Node root, String gameId) {
		super(gameId);
		quarters = new ArrayList<Quarter>();

		// Populate Quarters
		for (Node q : root.getChildrenWithName(NODE_QUARTER))
			quarters.add( new Quarter(q) );
		
		// extract the featured drive object
		if( root.hasChildWithName("FeaturedDrive")) {
			featuredDrive = new Drive(root.getChildWithName("FeaturedDrive"));
		}
		
		unavailable_text = root.getTextForChild("Unavailable");
	}
}
