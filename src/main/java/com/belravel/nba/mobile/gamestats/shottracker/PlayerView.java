/*
 * Displays one player's profile card. The constructors inflate a fixed layout into this
 * RelativeLayout. setData stores a player and fills the name, number, position, height, weight,
 * experience and college fields through a ViewFormatter. The thumbnail is set separately through
 * setPlayerImage.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;

public class PlayerView extends RelativeLayout {

	private ViewFormatter format;
	private ShotTrackerPlayer data;
	
	public PlayerView(Context context) {
		this(context, null);
	}
	
	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayerView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		// The layout must be inflated before populate runs so that the field ids it fills exist as
		// children of this view.
		super.addView(inflate(this.getContext(), R.layout.shot_tracker_player_view, null));
		format = new ViewFormatter();
		// No player is set during construction, so this call returns at once.
		populate();
	}
	
	public void setData(ShotTrackerPlayer data) {
		this.data = data;
		populate();
	}
	
	public void setPlayerImage(Bitmap bitmap) {
		format.formatImageView(this, R.id.tracker_player_view_thumb, bitmap);
	}
	
	private void populate() {
		// With no player, the fields keep whatever they last showed.
		if (data==null) return;
		format.formatTextView(this, R.id.tracker_player_view_name, data.name);
		// The number gets a leading #, so 23 shows as "#23".
		format.formatTextView(this, R.id.tracker_player_view_number, "#"+data.number);
		format.formatTextView(this, R.id.tracker_player_view_position, data.position);
		format.formatTextView(this, R.id.tracker_player_view_height, data.height);
		format.formatTextView(this, R.id.tracker_player_view_weight, data.weight);
		format.formatTextView(this, R.id.tracker_player_view_years_pro, data.experience);
		format.formatTextView(this, R.id.tracker_player_view_college, data.college);
		super.invalidate();
	}
	
}
