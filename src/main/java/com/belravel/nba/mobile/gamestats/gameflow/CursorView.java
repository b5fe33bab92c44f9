/*
 * Transparent overlay that draws the chart's cursor: a vertical line at the selected point's x, a
 * circle on it at each team's value, and the point's description as a label of up to two lines.
 * Drawing waits until both a point and an x bound are set. Either setter can come first, because
 * populate checks both and onDraw returns early while still_loading is true. Point values are
 * scaled rather than used as pixels: x is multiplied by xBound, and h and a by the view height, so
 * a value of 1 lands at the top and 0 at the bottom.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;

/**
 * Strictly used as an overlay view, the Game Flow Cursor View draws a 
 * vertical line at the x-position of the current point, marks both 
 * teams' values on it and labels it with the point's description.
 *
 */
public class CursorView extends View {
    
    protected static final int colorCursor = 0xFF979797;    // grey

    // for drawing the cursor
    protected Paint cursorPaint;
    protected Paint textPaint;
    protected boolean left;

    // data
    protected float mX = -1;
    protected float mY = -1;
    protected float nY = -1;

    // bounds-- my width as well as the width the parent graph has fixed
    // mWidth is most likely the entire width of the parent view,
    // not the latter.
    protected int mWidth;
    protected int mHeight;

    protected Point mPoint;
    /**
     * -1 means no bound has been supplied yet, which keeps the view in the loading state.
     */
    protected float xBound = -1;

    protected boolean still_loading;
    
    public CursorView(Context context) {
        this(context, null);
    }

    public CursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(5);
        cursorPaint.setColor(colorCursor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(FontService.primaryBold());
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dpToPx(14));

        populate();
    }
    
    /**
     * Both the point and the x bound are required; if either is missing, nothing is drawn.
     */
    private void populate() {
        if (mPoint == null) {
            still_loading = true;
            invalidate();
            return;
        } else if (xBound == -1) {
            still_loading = true;
            invalidate();
            return;
        }

        still_loading = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is only stored, and onDraw reads mHeight directly each time.
        mWidth = w;
        mHeight = h;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (still_loading) {
            DLog.v("Data not available, returning from OnDraw()");
            return;
        }

        /**
         * Draw the vertical cursor line at x=(mX) with a circle at each
         * team's value (mY for this point's team, nY for the other),
         * then draw the text label next to it.
         */
        int pointRadius = dpToPx(5);
        DLog.v("Height: "+mHeight);

        // Example: xBound 1000, x 0.25 gives mX 250. With height 400, h 0.75 gives a y of 400 -
        // 300 = 100 when the point is a home point.
        mX = (float) (xBound*mPoint.x);
        mY = mHeight - (float) (mHeight*(mPoint.is_home ? mPoint.h : mPoint.a));
        nY = mHeight - (float) (mHeight*(mPoint.is_home ? mPoint.a : mPoint.h));
        // Larger y is lower on screen. The line is drawn top to bottom in three segments that stop
        // pointRadius short of each circle, so the line does not cross the circles' interiors.
        // Every x is clamped with Math.min, so a value past the bound sits on its right edge.
        if (mY > nY) {
            canvas.drawLine(Math.min(mX, xBound),0,Math.min(mX, xBound),nY-pointRadius,cursorPaint);
            canvas.drawCircle(Math.min(mX, xBound),nY,pointRadius,cursorPaint);
            canvas.drawLine(Math.min(mX, xBound),nY+pointRadius,Math.min(mX, xBound),mY - pointRadius,cursorPaint);
            canvas.drawCircle(Math.min(mX, xBound),mY,pointRadius,cursorPaint);
            canvas.drawLine(Math.min(mX, xBound),mY+pointRadius,Math.min(mX, xBound),mHeight,cursorPaint);
        } else {
            canvas.drawLine(Math.min(mX, xBound),0,Math.min(mX, xBound),mY - pointRadius,cursorPaint);
            canvas.drawCircle(Math.min(mX, xBound),mY,pointRadius,cursorPaint);
            canvas.drawLine(Math.min(mX, xBound),mY+pointRadius,Math.min(mX, xBound),nY - pointRadius,cursorPaint);
            canvas.drawCircle(Math.min(mX, xBound),nY,pointRadius,cursorPaint);
            canvas.drawLine(Math.min(mX, xBound),nY+pointRadius,Math.min(mX, xBound),mHeight,cursorPaint);
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The font ascent is negative, so fontHeight is usually negative. Subtracting it below
        // moves the second line down by about one line height.
        float fontHeight = fontMetrics.ascent + fontMetrics.descent;

        // The description is split at the first space only, so "Jump Ball Won" becomes "Jump" and
        // "Ball Won". A one-word description gets an empty second line.
        String[] temp = mPoint.description.split(" ",2);
        if (temp.length < 2)
            temp = new String[] {temp[0], ""};
        // Room to the right of the label's normal start, which is 10dp past the cursor, clamped at
        // xBound. Example: xBound 1000, mX 900 and 10dp = 30px give a width of 70.
        int width = (int) (xBound - Math.min(Math.min(mX, xBound)+dpToPx(10), xBound));
        // If either line is wider than that room, both lines are drawn to the left of the cursor,
        // ending 10dp before it.
        if (isTextTooLong(temp[0], width, textPaint) || isTextTooLong(temp[1], width, textPaint)) {
            canvas.drawText(
                    temp[0],
                    Math.min(getLeftStart((int)(Math.min(mX, xBound)-dpToPx(10)), temp[0], textPaint), xBound),
                    getYStart((mY+nY)/2,-fontHeight), textPaint
            );
            if (temp[1].length() > 0)
                canvas.drawText(
                        temp[1],
                        Math.min(getLeftStart((int)(Math.min(mX, xBound)-dpToPx(10)), temp[1], textPaint), xBound),
                        getYStart((mY+nY)/2,-fontHeight) - fontHeight + dpToPx(4), textPaint
                );
        } else {
            canvas.drawText(
                    temp[0],
                    Math.min(mX, xBound)+dpToPx(10),
                    getYStart((mY+nY)/2,-fontHeight), textPaint
            );
            if (temp[1].length() > 0)
                canvas.drawText(
                        temp[1],
                        Math.min(mX, xBound)+dpToPx(10),
                        getYStart((mY+nY)/2,-fontHeight) - fontHeight + dpToPx(4), textPaint
                );
        }
    }

    /**
     * Keeps both label lines inside the view. If y is too low, it is pulled up to mHeight -
     * (2*offset + 4dp). If it is above 2*offset, it is pushed down to 2*offset. Example: height
     * 400, offset 40, 4dp = 12px and y 380 give 308.
     */
    private int getYStart(float y, float offset) {
        if (y + 2*offset + dpToPx(4) > mHeight)
            return (int) (mHeight - (2 * offset + dpToPx(4)));
        else if (y < 2*offset)
            return (int) offset * 2;
        else
            return (int) y;
    }

    /**
     * Returns the start x that makes the text end at x.
     */
    private int getLeftStart(int x, String s, Paint p) {
        float textWidth = p.measureText(s);
        return ((x - textWidth < x) ? (int) (x - textWidth) : x);
    }

    private boolean isTextTooLong(String s, int w, Paint p) {
        return (p.measureText(s) > w);
    }
    
    public void setCurrentPoint(Point point) {
        mPoint = point;
        populate();
    }

    public void setXBound(float xBound) {
        this.xBound = xBound;
        populate();
    }

    /**
     * Converts using horizontal dpi over 160. Example: xdpi 480 gives 3px per dp, so 14dp is 42px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi / 160f;
        return Math.round(dp * density);
    }
}
