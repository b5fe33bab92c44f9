/*
 * Draws the game flow as two step lines, one per team, on a 0-to-1 grid where x is a point's share
 * of the graph width and y its share of the height. Horizontal scale lines are drawn with labels
 * to the right of the graph. traversePaths builds pathHome and pathAway from the data points, and
 * onDraw strokes them, giving the client team's colour to whichever path belongs to the client.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

import com.belravel.common.android.util.FontService;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.gameflow.data.ScaleLine;
import com.belravel.nba.mobile.gamestats.gameflow.data.Section;

public class GameFlowView extends BaseGameFlowView {

    public GameFlowView(Context context) {
        this(context, null);
    }

    public GameFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void traversePaths() {
        // Set the initial point in the paths

        pathHome.moveTo(0, mHeight);
        pathAway.moveTo(0, mHeight);

        if(data.size() <= 0)
            return;

        // Each step holds the previous level until the new x, so the line stays flat between
        // points.
        float prev_y_home = mHeight;
        float prev_y_away = mHeight;
        for(Point p : data) {
            float _x = (float)(graphWidth*p.x);
            // Fractions above 1 are clamped to the top edge; for example, with mHeight 200 and p.h
            // 0.25, y is 200*(1-0.25) = 150.
            float _y_home = (float)Math.max(0, mHeight*(1-p.h));
            float _y_away = (float)Math.max(0, mHeight*(1-p.a));

            // Draws a horizontal segment at the old level, then a vertical segment to the new
            // level; each moveTo starts a new contour at the corner just reached.
            pathHome.lineTo(_x, prev_y_home);
            pathHome.moveTo(_x, prev_y_home);
            pathHome.lineTo(_x, _y_home);
            pathHome.moveTo(_x, _y_home);

            pathAway.lineTo(_x, prev_y_away);
            pathAway.moveTo(_x, prev_y_away);
            pathAway.lineTo(_x, _y_away);
            pathAway.moveTo(_x, _y_away);

            prev_y_home = _y_home;
            prev_y_away = _y_away;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // While loading, data is not read at all.
        if(still_loading)
            return;

        for(int i = 0; i < data.sections.size(); i++)
        {
            Section section = data.sections.get(i);

            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());

            //get the Paint and set its color
            Paint paint = rectShapeDrawable.getPaint();
            paint.setColor(Color.TRANSPARENT);

            rectShapeDrawable.setBounds((int)(section.start*graphWidth), 0, (int)(section.end*graphWidth), mHeight);
            rectShapeDrawable.draw(canvas);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(0xFFE8E8E8);

        for(ScaleLine line : data.scaleLines)
        {
            // Uses the same fraction-of-height mapping as the points, so the grid lines up with
            // the traced values.
            float _y = (float)(mHeight*(1-line.y));
            canvas.drawLine(0, _y, graphWidth, _y, paint);
        }

        paint.setColor(colorLabels);
        paint.setTextSize(20.0f);
        paint.setTypeface(FontService.primaryBold());
        paint.setStyle(Paint.Style.FILL);

        for(ScaleLine line : data.scaleLines)
        {
            float _y = (float)(mHeight*(1-line.y));
            // Labels sit 3 px right of the graph area and 6 px below the line's y, roughly
            // centring the 20 px text on the line.
            canvas.drawText(line.label, graphWidth + 3, _y + 6, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        // The client colour goes to the home path when the client is home, and otherwise to the
        // away path.
        paint.setColor(data.client_is_home ? colorClient : colorOther);
        canvas.drawPath(pathHome, paint);

        paint.setColor(data.client_is_home ? colorOther : colorClient);
        canvas.drawPath(pathAway, paint);
    }
}
