/*
 * Reads a Crop element's X, Y, Height and Width attributes into four public int fields. It passes
 * 0 as the fallback argument to every read.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

/**
 * Class to parse CropData node
 * <Crop X="0" Y="0" Height="0" Width="0" />
 *
 */
public class CropData {
	
	public int x;
	public int y;
	public int height;
	public int width;
	

	public CropData(Node cropData){
		this.x= cropData.getIntAttributeWithName(CropData.X_ATTRIBUTE, 0);
		this.y= cropData.getIntAttributeWithName(CropData.Y_ATTRIBUTE, 0);
		this.height = cropData.getIntAttributeWithName(CropData.HEIGHT_ATTRIBUTE, 0);
		this.width = cropData.getIntAttributeWithName(CropData.WIDTH_ATTRIBUTE, 0);
	}
	
	
	  
	private static final String X_ATTRIBUTE 		= "X";
	private static final String Y_ATTRIBUTE			= "Y";
	private static final String HEIGHT_ATTRIBUTE	= "Height";
	private static final String WIDTH_ATTRIBUTE		= "Width";
	}
