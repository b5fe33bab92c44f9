/*
 * Draws a row of equal-width dot bitmaps, one per page, with the selected index drawn using a
 * second bitmap. The bitmaps default to two drawables through setDotStyle unless setDotDrawable or
 * setSelectedDotDrawable supply other resource ids. setSelected and setNumberOfDots change the
 * state and post the redraw or relayout through a Handler.
 */
package com.belravel.nba.mobile.locator.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nba.jazz.R;

public class PageControl extends View {

	private Bitmap dot, dot_selected;
	private int dot_drawable = 0;
	private int dot_sel_drawable = 0;

	/**
	 * Count of dots drawn and the 0-based index of the highlighted one.
	 */
	private int n_dots;
	private int selected;

	private Paint paint;
	
	private Handler handler;

	public  enum Style {
		Round,
		Oblong
	};
	
	public PageControl(Context context) {
		super(context);
		init();
	}
	public PageControl(Context context, AttributeSet attrs) { 
		super(context, attrs);
		init();
	}
	public PageControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		n_dots = 0;
		selected = 0;

		// Bound to the thread that builds the view, which is where the posted redraws run.
		handler = new Handler();
		paint = new Paint();
		
		// Runs before any custom drawable is set, so the defaults load here.
		setDotStyle(Style.Round);
	}
	
	public void setDotDrawable(int drw)
	{
		Resources res = getContext().getResources();
		dot_drawable = drw;
		dot = BitmapFactory.decodeResource(res, drw);
	}

	public void setSelectedDotDrawable(int sel)
	{
		Resources res = getContext().getResources();
		dot_sel_drawable = sel;
		dot_selected = BitmapFactory.decodeResource(res, sel);
	}

	public void setDotStyle(Style dotStyle)
	{
		Resources res = this.getContext().getResources();
		if(dotStyle == Style.Round)
		{
			int dot_draw = R.drawable.secondary_bar_map_dot;
			int dot_sel_draw = R.drawable.secondary_bar_map_dot_sel;

			// A non-zero custom id from setDotDrawable or setSelectedDotDrawable wins over the
			// default, so calling setDotStyle later keeps custom dots.
			dot = BitmapFactory.decodeResource(res, dot_drawable != 0 ? dot_drawable : dot_draw);
			dot_selected = BitmapFactory.decodeResource(res, dot_sel_drawable != 0 ? dot_sel_drawable : dot_sel_draw);
		}
		else
		{
			int dot_draw = R.drawable.secondary_bar_map_dot;
			int dot_sel_draw = R.drawable.secondary_bar_map_dot_sel;
			dot = BitmapFactory.decodeResource(res, dot_drawable != 0 ? dot_drawable : dot_draw);
			dot_selected = BitmapFactory.decodeResource(res, dot_sel_drawable != 0 ? dot_sel_drawable : dot_sel_draw);
		}
	}

	public void setSelected(int sel)
	{
		//If they're already set, then don't change them
		if(sel == selected)
		{
			return;
		}
		
		//Check the constraints
		if(sel < 0 || sel >= n_dots)
		{
			// For example, with 3 dots, 5 or -1 selects dot 0.
			sel = 0;
		}
		
		//Set new selection values
		selected = sel;
		
		//Request a redraw on UI thread.
		handler.post(new Runnable () {
			@Override
			public void run () 
			{
				invalidate();
			}
		});
	}

	public void setNumberOfDots(int n)
	{
		if(n == n_dots) { return; } 
		
		//Check the constraints
		if(n_dots < 0) { n_dots = 0; }  //Negative number of dots
		
		n_dots = n;

		//Request a layout change on UI thread.
		handler.post(new Runnable () {
			@Override
			public void run () 
			{
				requestLayout();
				invalidate();
			}
		});
	}

	
	@Override
	public void onMeasure (int wMeasure, int h)
	{
		// Ignores the measure specs. Width is one dot width per dot, with at least one, and height
		// is one dot; for example, 4 dots 12 px wide measure 48 by 12, and 0 dots still reserve
		// 12.
		int n = Math.max(1, n_dots);
		super.setMeasuredDimension(dot.getWidth()*n, dot.getHeight());
	}

	@Override
	public void onDraw ( Canvas canvas )
	{
		super.onDraw(canvas);

		//Get the width of the dot, for use in drawing the dots for the whole view
		float dot_width = dot.getWidth();

		for(int i = 0; i < n_dots; i++)
		{
			// If selected is not below n_dots, every dot draws plain.
			if(selected == i)
			{
				canvas.drawBitmap(dot_selected, i * dot_width, 0, paint);
			}
			else
			{
				canvas.drawBitmap(dot, i * dot_width, 0, paint);
			}
		}
	}
}
