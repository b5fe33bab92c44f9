/*
 * Draws the vertical cursor for the selected point on the margin chart of NewGameFlowView, placing
 * a dot at that point's score margin with the scale factor that NewGameFlowView.traversePaths
 * passes in.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.config.Config;

public class NewCursorView extends CursorView {

    /**
     * Pixels per point of margin; it is 0 until setScaleFactor is called, which leaves the dot
     * near the centre line.
     */
    protected float scaleFactor;

    public NewCursorView(Context context) {
        this(context, null, 0);
    }

    public NewCursorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(still_loading)
        {
            DLog.v("Data not available, returning from OnDraw()");
            return;
        }
        // mPoint.x is a 0-to-1 fraction of xBound.
        mX= (float) (xBound*this.mPoint.x);

        int first_value, second_value;

        // Score strings must parse as integers or parseInt throws; AFL builds measure away minus
        // home and the others home minus away, matching NewGameFlowView.
        if(Config.isAFLApp()) {
            first_value = Integer.parseInt(mPoint.away_score);
            second_value = Integer.parseInt(mPoint.home_score);
        }
        else {
            second_value = Integer.parseInt(mPoint.away_score);
            first_value = Integer.parseInt(mPoint.home_score);
        }


        int yValue = first_value - second_value;
        // Example: mHeight 300, home 50, away 44, scale 10 gives yValue 6 and a baseline of 150,
        // nudged to 151, then 151+60 = 211; the ±1 nudge matches the paths' two baselines.
        float baseline = (mHeight)/2;
        if(yValue < 0)
            baseline--;
        else
            baseline++;

        //Don't use the score diff for graph y offset; use scaleFactor to scale what would be the offset.
        baseline = baseline + (scaleFactor * yValue);

        mY = baseline;

        // The line breaks for 8px around a dot of radius 8.
        canvas.drawLine(Math.min(mX,xBound), 0, Math.min(mX,xBound), mY-8-NewGameFlowView.OFFSET, cursorPaint );
        canvas.drawCircle(Math.min(mX,xBound), mY-NewGameFlowView.OFFSET, 8, cursorPaint);
        canvas.drawLine(Math.min(mX,xBound), mY+8-NewGameFlowView.OFFSET, Math.min(mX,xBound), mHeight, cursorPaint);
    }

    public void setScaleFactor(float factor)
    {
        scaleFactor = factor;
    }

}
