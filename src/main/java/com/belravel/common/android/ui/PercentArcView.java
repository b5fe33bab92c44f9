package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * PercentArcView is an extension of {@link View} that displays two arcs,
 * forming a circular progress bar that fills according to a fractional {@code percentage} variable.
 */
public class PercentArcView extends View
{
	
	float percentage = 0.0f;
	private int stroke_width, full_color, empty_color;
	private boolean fill_circle;
	private Context context;
	private Paint emptyPaint;
	private Paint fullPaint;
	private RectF rect;
	
	public PercentArcView(Context context)
	{
		super(context);
		// Default colors have alpha 0, so nothing is visible until colors are set.
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	}

	public PercentArcView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	
	}

	public PercentArcView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		full_color       = 0x00ffffff;
		empty_color      = 0x00000000;
		this.context = context;
		init();
	}
	
	
	private void init()
	{
		// Relies on the context field set by each constructor before init.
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
		// Does not invalidate, so the change shows only on the next redraw.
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
		// Percentage 1 makes the full arc cover the whole circle.
		percentage=1;
		
		emptyPaint.setStyle(Paint.Style.FILL);
		invalidate();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The rectangle is square on the view width regardless of height, inset by the stroke
		// width.
		rect.set(0 + stroke_width, 0 + stroke_width, getWidth() + 0 - stroke_width, getWidth() + 0 - stroke_width);
		// The empty arc is always the full circle; the full arc is drawn over it.
		canvas.drawArc(rect, -90, 360, fill_circle, emptyPaint);
		// The arc starts at the top (-90) and fills clockwise, e.g. 0.5 sweeps 180 degrees.
		canvas.drawArc(rect, -90, percentage*360, fill_circle, fullPaint);
		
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
		// Disables center-filled wedges but leaves the paint style unchanged.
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
