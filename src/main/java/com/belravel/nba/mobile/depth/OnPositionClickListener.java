package com.belravel.nba.mobile.depth;

/**
 * Told the id of the position whose icon was tapped on the field (null when none is selected).
 */
public interface OnPositionClickListener
{
	void onPositionClick(String position_id);
}
