package com.belravel.nba.mobile.depth;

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
	
	private Bitmap dot;
	private Bitmap dot_selected;
	
	private int n_dots;
	private int selected;
	
	private Paint paint;
	
	private Handler handler;
	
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
	
	
	private void init() {
		this.n_dots = 0;
		this.selected = 0;
		
		// Created on the constructing thread, so posted redraws run there, normally the UI thread.
		this.handler = new Handler();
		
		this.paint = new Paint();
		this.setDotStyle(Style.Round);
	}
	
	
	@Deprecated
	/**
	 * Sets what the dots look like
	 * @param s The type of dot to use
	 */
	public void setDotStyle(Style s) {
		Resources res = this.getContext().getResources();
		if (s == Style.Round) {
			this.dot = BitmapFactory.decodeResource(res, R.drawable.secondary_bar_dot);
			this.dot_selected = BitmapFactory.decodeResource(res, R.drawable.secondary_bar_dot_sel);
		}
		else {
			// Oblong currently uses the same bitmaps as Round
			this.dot = BitmapFactory.decodeResource(res, R.drawable.secondary_bar_dot);
			this.dot_selected = BitmapFactory.decodeResource(res, R.drawable.secondary_bar_dot_sel);
		}
	}
	
	
	/**
	 * Sets which dot is currently selected. Note, if the index is out of bounds 0 will be used.
	 * @param selected the selected dot index
	 */
	public void setSelected(int selected) {
		if (selected == this.selected)
			return;
		
		// Out-of-range indexes fall back to 0; with zero dots even 0 draws nothing.
		this.selected = (selected < 0 || selected >= n_dots) ? 0 : selected;
		handler.post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}
	
	
	/**
	 * Set the number of dots to display
	 * @param n the number of dots 
	 */
	public void setNumberOfDots(int n) {
		if (n == this.n_dots)
			return;
		
		// This check looks at the old count and is overwritten straight after, so negative n is
		// stored as given and onDraw then draws no dots.
		if (this.n_dots < 0)
			this.n_dots = 0;
		
		this.n_dots = n;
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
				invalidate();
			}
		});
	}
	
	
	@Override
	public void onMeasure(int parentWidth, int parentHeight) {
		// At least one dot wide so the view never measures to zero width. For example, 5 dots of
		// 12 px give a 60 px width.
		int w = Math.max(1, this.n_dots);
		// The dot bitmap is assumed to decode; parent measure specs are ignored entirely.
		super.setMeasuredDimension(this.dot.getWidth()*w, this.dot.getHeight());
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float w = dot.getWidth();
		for (int i=0; i<n_dots; ++i) {
			if (this.selected == i) {
				canvas.drawBitmap(this.dot_selected, w*i, 0, this.paint);
			}
			else {
				canvas.drawBitmap(this.dot, w*i, 0, this.paint);
			}
		}		
	}
	
	//=================================================================================
	
	public enum Style {
		Round, Oblong
	}
}
