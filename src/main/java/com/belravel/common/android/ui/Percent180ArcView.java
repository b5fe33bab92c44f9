package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Percent180ArcView is an extension of {@link View} that displays a 180-deg arc that fills according to
 * a fractional {@code percentage} variable.
 */

public class Percent180ArcView  extends View
{
	/**
	 * Expected range is 0 to 1; values outside it are not clamped.
	 */
	float percentage = 0.0f;
	private int stroke_width, full_color, empty_color;
	private boolean fill_circle;
	private Context context;
	private Paint emptyPaint;
	private Paint fullPaint;
	private RectF rect;
	
	public Percent180ArcView(Context context)
	{
		super(context);
		// Default colors have alpha 0, so nothing is visible until colors are set.
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	}

	public Percent180ArcView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	
	}

	public Percent180ArcView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	}
	
	
	private void init()
	{
		// Uses the context field, which each constructor assigns before calling init.
		stroke_width = UiUtils.pixelsFromDips(3, context);
		
		fullPaint = new Paint();
		fullPaint.setColor(full_color);
		fullPaint.setAntiAlias(true);
		fullPaint.setStyle(Paint.Style.STROKE);		
		fullPaint.setStrokeWidth(stroke_width);
		
		emptyPaint = new Paint();
		emptyPaint.setColor(empty_color);
		emptyPaint.setAntiAlias(true);
		emptyPaint.setStyle(Paint.Style.STROKE);
		emptyPaint.setStrokeWidth(stroke_width);
		
		rect = new RectF();
	}
	
	/**
	 * Sets the stroke width of the bars.
	 * @param stroke The stroke of the circle in pixels.
	 */
	public void setStrokeWidth(int stroke)
	{
		// Does not invalidate, so the new width shows on the next redraw.
		stroke_width = stroke;
		fullPaint.setStrokeWidth(stroke);
		emptyPaint.setStrokeWidth(stroke_width);
	}
	
	
	/**
	 * Sets the style of the paint used to draw the two arcs.
	 * @param s The paint style for both arcs.
	 */
	public void setPaintStyle(Paint.Style s)
	{
		fullPaint.setStyle(s);
		emptyPaint.setStyle(s);
		invalidate();
	}
	
	/**
	 * Fills the circle with a single color.
	 * @param color The desired color as a 32-bit integer.
	 */
	public void fullCircle(int color)
	{
		fill_circle = true;
		fullPaint.setStyle(Paint.Style.FILL);
		fullPaint.setColor(color);
		full_color=color;
		// Setting percentage to 1 makes the empty arc sweep 0 degrees.
		percentage=1;
		
		emptyPaint.setStyle(Paint.Style.FILL);
		invalidate();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The height is derived from the width, so the arc lies in a square based on the view
		// width, inset by the stroke width.
		rect.set(0 + stroke_width, 0 + stroke_width, getWidth() + 0 - stroke_width, getWidth() + 0 - stroke_width);
		// The empty arc covers the part of the top half not yet filled, e.g. 0.25 starts at -135
		// and sweeps 135 degrees.
		canvas.drawArc(rect, -180+percentage*180, 180-percentage*180, fill_circle, emptyPaint);
		// The filled arc starts at the left (-180) and grows clockwise across the top.
		canvas.drawArc(rect, -180, percentage*180, fill_circle, fullPaint);
		
	}

	/**
	 * Sets the percentage bar
	 * @param percentage A float representing the percentage completion of one arc of the bar (the percentage drawn, at least).
	 */
	public void setPercentage(float percentage)
	{
		this.percentage = percentage;
		invalidate();
	}
	
	
	/**
	 * Sets the full arc color.
	 * @param full The desired color as a 32-bit integer.
	 */
	public void setFullColor(int full)
	{
		// Clears any filled-circle mode from fullCircle, but the paint style remains FILL.
		fill_circle = false;
		full_color = full;
		fullPaint.setColor(full_color);
		invalidate();
	}
	
	/**
	 * Sets the empty arc color.
	 * @param empty The desired color as a 32-bit integer.
	 */
	public void setEmptyColor(int empty)
	{
		fill_circle = false;
		empty_color = empty;
		emptyPaint.setColor(empty_color);
		invalidate();
	}
}
