/*
 * Draws a two-sided horizontal bar that meets at the view's centre. The home value grows leftward
 * and the away value grows rightward, each drawn over an empty track whose length is that side's
 * max relative to the overall max. setValue turns a HeadToHeadGraphStatValue into pixel widths,
 * scaled against half of BaseConfig.DISPLAY_WIDTH, and asks for a redraw. onDraw paints the bars
 * only after setValue has run. The paints are built once in init, and the setters restyle them in
 * place.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.HeadToHeadGraphStatValue;
import com.belravel.common.android.util.config.BaseConfig;

public class WeightedBarView extends View {
	float percentage = 0.0f;

	private int left_color = Color.RED;
	private int right_color = Color.GREEN;
	private int empty_color = 0xFF434446;
	private int stroke_width = 0;
	/**
	 * Height of both bars in pixels, worked out in init from 6 dip. The bars sit at the top edge
	 * whatever the view's height.
	 */
	private int bar_thickness;
	
	private RectF left_empty_rect;
	private RectF right_empty_rect;
	private RectF left_rect;
	private RectF right_rect;
	private RectF rect;
	
	private Paint leftPaint;
	private Paint rightPaint;
	private Paint emptyPaint;
	private Paint bgPaint;
	
	/**
	 * Stays false until setValue runs. Until then onDraw paints only the transparent background.
	 */
	private boolean dims_set;
	private int left_empty_width;
	private int left_width;
	private int right_empty_width;
	private int right_width;
	private HeadToHeadGraphStatValue value;
	private Context context;
	
    public WeightedBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public WeightedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WeightedBarView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    /**
     * Reads the context field to convert dips, so each constructor assigns context before calling
     * init.
     */
    private void init() {
    	leftPaint = new Paint();
    	leftPaint.setColor(left_color);
    	leftPaint.setStrokeWidth(stroke_width);
    	
    	rightPaint = new Paint();
    	rightPaint.setColor(right_color);
    	rightPaint.setStrokeWidth(stroke_width);

    	emptyPaint = new Paint();
    	emptyPaint.setColor(empty_color);
    	emptyPaint.setStyle(Paint.Style.FILL);
    	emptyPaint.setStrokeWidth(stroke_width);  

    	bgPaint = new Paint();
    	bgPaint.setColor(Color.TRANSPARENT);
    	bgPaint.setStrokeWidth(stroke_width);
        
        bar_thickness = UiUtils.pixelsFromDips(6, context);
        
        rect = new RectF();
        right_rect = new RectF();
        right_empty_rect = new RectF();
        left_rect = new RectF();
        left_empty_rect = new RectF();
    }

    /**
     * Changes the three bar paints only; bgPaint keeps the width it got in init.
     */
    public void setStrokeWidth(int stroke){
    	stroke_width  = stroke;
    	
    	leftPaint.setStrokeWidth(stroke);
    	rightPaint.setStrokeWidth(stroke_width);
    	emptyPaint.setStrokeWidth(stroke_width);  
    }
    
    public void setPaintStyle(Paint.Style fill){
    	leftPaint.setStyle(fill);
    	rightPaint.setStyle(fill);
    	emptyPaint.setStyle(fill);
    }
    
    public void setValue(HeadToHeadGraphStatValue v){
    	  	
    	this.value = v;
    	
    	// Example with DISPLAY_WIDTH 720, max 20, homeMax 10 and homeValue 5: the track is 360 *
    	// 10 / 20 = 180 px and the filled bar is 5 * 180 / 10 = 90 px. The away side is computed
    	// the same way from awayMax and awayValue.
    	float left_empty_width_f = BaseConfig.DISPLAY_WIDTH / 2 * v.homeMax / v.max;
    	float left_width_f = v.homeValue * left_empty_width_f / v.homeMax;
    	
    	float right_empty_width_f = BaseConfig.DISPLAY_WIDTH / 2 * v.awayMax / v.max;
    	float right_width_f = v.awayValue * right_empty_width_f / v.awayMax;
    	
    	
    	this.left_empty_width = (int) left_empty_width_f;
    	this.left_width = (int) left_width_f;
    	
    	this.right_empty_width = (int) right_empty_width_f;
		this.right_width = (int) right_width_f;
		
    	// invalidate schedules onDraw so the new widths show.
    	dims_set = true;
    	invalidate();
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	super.onDraw(canvas);

      
        int width = getWidth();
        int height = getHeight();

        int border_width = 0;
        int border_height = 0;
        
        int center = width / 2;
        int left_border = border_width;
        int right_border = width - border_width;
        int top_border = border_height;
        int bottom_border = height - border_height;
      
        rect.set(left_border, top_border, right_border, bottom_border);
        // bgPaint is transparent, so this fills the whole view without covering what lies behind
        // it.
        canvas.drawRect(rect, bgPaint);
        
        if(!dims_set)
        	return;
     
        DLog.v("Calling onDraw in weighted view with dims set");

        // Each side's 8 px offset is dropped when that side's filled width is 0. On the left the
        // offset makes both rectangles 8 px longer past their outer end. On the right both
        // rectangles start 8 px past the centre, so they come out 8 px shorter.
        int l_space = 8;
        int r_space = 8;

        if(left_width == 0){
        	l_space = 0;
        }
        
        if(right_width == 0){
        	r_space = 0;
        }
        
    
        // Trace with width 720 (center 360), left_empty_width 180, left_width 90 and l_space 8:
        // the track spans x 172 to 360 and the bar spans x 262 to 360.
        left_empty_rect.set(center - left_empty_width + left_border - l_space, top_border, 
        		center, top_border + bar_thickness);
        
        left_rect.set(center - left_width + left_border - l_space, top_border, 
        		center, top_border + bar_thickness);
        
        
        right_empty_rect.set(center + r_space, top_border, 
        		center + right_empty_width, top_border + bar_thickness);
        
        right_rect.set(center + r_space, top_border, 
        		center + right_width, top_border + bar_thickness);

        // Each empty track is drawn before its filled bar, so the fill paints over the part of the
        // track it covers.
        canvas.drawRect(left_empty_rect, emptyPaint);
        canvas.drawRect(left_rect, leftPaint);
        
        canvas.drawRect(right_empty_rect, emptyPaint);
        canvas.drawRect(right_rect, rightPaint);
        
        
        
        
    }
           
    public void setPercentage(float perc){
    	percentage = perc;
    	invalidate();
    }
  
    /**
     * Changes only the paint; the new color appears at the next redraw, since this setter does not
     * call invalidate.
     */
    public void setLeftColor(int full){
    	left_color = full;
    	leftPaint.setColor(full);
    }
    
    public void setRightColor(int full){
    	right_color = full;
    	rightPaint.setColor(full);
    }
    
    public void setEmptyColor(int empty){
    	empty_color = empty;
    	emptyPaint.setColor(empty);
    	invalidate();
    }
}
