/*
 * Draws a small field diagram for one drive: a field background, an arrow spanning the drive's
 * start and end positions, and, when the drive reached one, a left or right endzone marked by
 * score type. Construction loads default drawables, derives the endzone width from the field's
 * width and sets bounds in that order. setGraphic then swaps in the arrow and endzone drawables
 * for the drive and positions them, and onDraw paints field, endzone and arrow in that order.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.data.Graphic;

public class DriveView extends View {

	private Resources res;
	private Drawable endzone_left;
	private Drawable endzone_right;
	private Drawable field;
	private Drawable arrow;
	
	private Graphic graphic;
	
	// drawable bounds
	private Double endzone_width;
	private Double field_width;
	
	public DriveView(Context context) {
		super(context);
		init(context);
	}
	
	public DriveView(Context context, AttributeSet config) {
		super(context, config);
		init(context);
	}
	
	public DriveView(Context context, AttributeSet config, int style) {
		super(context, config, style);
		init(context);
	}
	
	//
	//	Initialization
	//
	private void init(Context context) {
		// assign drawables
		loadDrawables(context);
		
		// configure drawable bounds
		calculateOffsets();
		
		// apply bounds
		setBounds();
	}
	
	/*
	 * Calculates view and endzone offsets
	 */
	private void calculateOffsets() {
		field_width = (double) field.getIntrinsicWidth();
		// With a 240 px field this gives an endzone of 20 px per side, leaving 200 px of playing
		// area onto which positions 0 to 100 are mapped.
		endzone_width = Math.ceil( field_width / 12.0 ); // note use of 12 rather than 10
	}
	
	/*
	 * Sets the drawable boundaries for properly stacked field and endzones
	 */
	private void setBounds() {
		endzone_left.setBounds(
				0, 
				0, 
				endzone_width.intValue(), 
				endzone_left.getIntrinsicHeight() 
				);
		
		field.setBounds(
				0, 
				0, 
				field_width.intValue(), 
				field.getIntrinsicHeight() 
				);
		
		// The right endzone is anchored to the field's right edge using its own intrinsic width,
		// not endzone_width.
		endzone_right.setBounds(
				field_width.intValue()-endzone_right.getIntrinsicWidth(),
				0,
				field_width.intValue(),
				endzone_right.getIntrinsicHeight()
				);
	}
	
	private void loadDrawables(Context context) {
		res = context.getResources();
		endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
		endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
		field = res.getDrawable(R.drawable.drive_field_c);
		arrow = res.getDrawable(R.drawable.drive_arrow_l_p);
	}
	
	//
	//	Graphic Configuration
	//
	
	public void setGraphic(Graphic g) {
		// The graphic is stored before the null check so that onDraw then paints only the bare
		// field, while the last drive's drawables stay loaded but undrawn.
		graphic = g;
		
		if (graphic == null) return;
		
		setupArrow();
		setupEndzones();
	}
	
	private void setupEndzones() {
		if(graphic.endzone == Graphic.Endzone.LEFT){
			if(graphic.score_type == Graphic.ScoreType.TD){
				endzone_left = res.getDrawable(R.drawable.drive_score_l_td);
			}
			else if(graphic.score_type == Graphic.ScoreType.FG){
				endzone_left = res.getDrawable(R.drawable.drive_score_l_fg);
			}
			else if(graphic.score_type == Graphic.ScoreType.SAFETY){
				endzone_left = res.getDrawable(R.drawable.drive_score_l_s);
			}
			else{
				endzone_left = res.getDrawable(R.drawable.drive_endzone_l);
			}
		}
		else if(graphic.endzone == Graphic.Endzone.RIGHT){
			if(graphic.score_type == Graphic.ScoreType.TD){
				endzone_right = res.getDrawable(R.drawable.drive_score_r_td);
			}
			else if(graphic.score_type == Graphic.ScoreType.FG){
				endzone_right = res.getDrawable(R.drawable.drive_score_r_fg);
			}
			else if(graphic.score_type == Graphic.ScoreType.SAFETY){
				endzone_right = res.getDrawable(R.drawable.drive_score_r_s);
			}
			else{
				endzone_right = res.getDrawable(R.drawable.drive_endzone_r);
			}
		}
		
		// Newly loaded drawables carry empty bounds, so bounds are applied again or the swapped
		// endzone would not draw in place.
		setBounds();
	}
	
	private void setupArrow() {
		
		boolean to_the_right;
		
		// Equal start and end fall to the leftward branch; within each direction a scoring drive's
		// arrow takes precedence over a negative one.
		if(graphic.start < graphic.end) {
			
			if (graphic.score_type != Graphic.ScoreType.NONE) {
				arrow = res.getDrawable(R.drawable.drive_arrow_r_s);
			} else if ( graphic.negative ) {
				arrow = res.getDrawable(R.drawable.drive_arrow_r_n);
			} else {
				arrow = res.getDrawable(R.drawable.drive_arrow_r_p);
			}
			
			to_the_right = true;
			
		} else {
			
			if (graphic.score_type != Graphic.ScoreType.NONE) {
				arrow = res.getDrawable(R.drawable.drive_arrow_l_s);
			} else if ( graphic.negative ) {
				arrow = res.getDrawable(R.drawable.drive_arrow_l_n);
			} else {
				arrow = res.getDrawable(R.drawable.drive_arrow_l_p);
			}
			
			to_the_right = false;
		}
		
		int min_position = Math.min(graphic.start, graphic.end);
		int max_position = Math.max(graphic.start, graphic.end);
		
		// Positions run 0 to 100 across the playing area between the endzones: with a 240 px
		// field, start 20 and end 45 give x = 20 + 40 = 60 and width = 20 + 90 - 60 = 50.
		int x = endzone_width.intValue()+Long.valueOf(Math.round( (min_position / 100.0) * (field_width - (endzone_width*2)))).intValue();
		int width = endzone_width.intValue()+Long.valueOf(Math.round( (max_position / 100.0) * (field_width - (endzone_width*2)))).intValue() - x;
			
		// widen the arrow to its minimum width, growing in the direction of the drive
		if (width < arrow.getMinimumWidth()) {
			if (to_the_right) {
				width = arrow.getMinimumWidth();
			} else {
				// A leftward arrow grows toward the left so its right edge stays fixed: x 60,
				// width 10 and minimum 30 become x 40, width 30, right edge still 70.
				x = x - arrow.getMinimumWidth() + width;
				width = arrow.getMinimumWidth();
			}
		}

		int y = (field.getMinimumHeight() - arrow.getMinimumHeight()) / 2;
		int height = arrow.getMinimumHeight();
		
		arrow.setBounds(x, y, width+x, y+height);
	}
	
	//
	//	Rendering
	//
	@Override
	public void onDraw(Canvas canvas) {	
		field.draw(canvas);

		if ( graphic == null) return;
		
		// An endzone is drawn only on the side the graphic names; NONE draws neither.
		if(graphic.endzone == Graphic.Endzone.LEFT) endzone_left.draw(canvas);
		else if(graphic.endzone == Graphic.Endzone.RIGHT) endzone_right.draw(canvas);
		
		arrow.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		// define shape based on intrinsic sizes of the drawables
		int height = Math.max(
				endzone_left.getIntrinsicHeight(), 
				Math.max(
						endzone_right.getIntrinsicHeight(), 
						field.getIntrinsicHeight()
						)
				);
		
		// The measure specs are ignored: width is the field's intrinsic width and height the
		// tallest of the three base drawables.
		super.setMeasuredDimension(field_width.intValue(), height);
	}
}
