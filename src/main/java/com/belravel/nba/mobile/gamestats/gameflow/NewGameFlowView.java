/*
 * Draws the game flow as a margin chart: one filled shape grows below a centre baseline while the
 * lead favours one side, and the other shape grows above it when the lead flips. traversePaths
 * finds the largest margin and derives pixels per point from it. It builds scale lines and hands
 * the same factor to a NewCursorView so the cursor dot sits on the curve. onDraw shades alternate
 * sections, optionally draws a bottom marker band with centred section labels, and then strokes
 * and fills both paths.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.FontService;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.gameflow.data.ScaleLine;
import com.belravel.nba.mobile.gamestats.gameflow.data.Section;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class NewGameFlowView extends BaseGameFlowView {

    /**
     * Both baselines and the cursor dot are drawn this many pixels above the geometric centre,
     * which matches the height of the bottom marker band.
     */
    public static final int OFFSET = 50;

    protected ArrayList<ScaleLine> scaleLines;

    protected float lastX = 0;
    /**
     * Largest absolute margin seen; it is never reset here, so it only grows across traversePaths
     * calls on this view.
     */
    protected int maxDiff = 0;

    public NewGameFlowView(Context context) {
        super(context, null, 0);
    }

    public NewGameFlowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NewGameFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float getGraphBaseline(){
        return mHeight/2;
    }

    /**
     * The two baselines sit 2 px apart, so the shapes do not overlap at a zero margin.
     */
    private float getHomeBaseline(){
        return getGraphBaseline() + 1 - OFFSET;
    }

    private  float getAwayBaseline(){
        return getGraphBaseline() - 1 - OFFSET;
    }

    @Override
    protected void traversePaths() {
        // Set the initial point in the paths
        pathHome.reset();
        pathAway.reset();

        pathHome.moveTo(0, getHomeBaseline());
        pathAway.moveTo(0, getAwayBaseline());

        if(data.size() <= 0)
            return;

        for(Point p : data)
        {
            // Scores are parsed as integers; a non-numeric score throws NumberFormatException.
            int diff = Math.abs(Integer.parseInt(p.home_score) - Integer.parseInt(p.away_score));
            if(diff > maxDiff)
                maxDiff = diff;
        }

        // Two extra points of headroom keep the widest lead inside half the height; for example,
        // mHeight 400 and maxDiff 18 give 200/20 = 10 px per point.
        float scaleFactor = (mHeight/2)/(maxDiff + 2);

        scaleLines = new ArrayList<>();

        // With maxDiff 18 the step is 6, so lines sit at -16, -10, -4, 2, 8 and 14, each labelled
        // by its absolute value.
        for(int i = (maxDiff * -1)+2; i < maxDiff+2; i+= Math.max(1, maxDiff/3))
        {
            ScaleLine line = new ScaleLine(i * scaleFactor, Integer.toString(Math.abs(i)));
            scaleLines.add(line);
        }


        // The cursor must use the same factor, or its dot would not land on the curve.
        if(cursorView != null && cursorView instanceof NewCursorView)
            ((NewCursorView)cursorView).setScaleFactor(scaleFactor);

        for(Point p : data)
        {
            int home_score = Integer.parseInt(p.home_score);
            int away_score = Integer.parseInt(p.away_score);

            float _x = (float)(graphWidth*p.x);

            // AFL apps measure the lead from the away side
            int dimension = Config.isAFLApp() ? away_score - home_score : home_score - away_score;
            // The home shape only extends downward from its baseline, for a positive lead, and the
            // away shape only upward, for a negative one; a lead of 6 at 10 px per point puts home
            // at its baseline+60 and leaves away on its baseline.
            float _y_home = Math.max(getHomeBaseline(), getHomeBaseline() + (dimension * scaleFactor));
            float _y_away = Math.min(getAwayBaseline(), getAwayBaseline() + (dimension * scaleFactor));

            pathHome.lineTo(_x, _y_home);
            pathAway.lineTo(_x, _y_away);

            lastX = _x;
        }
        // Returning to the baselines closes the shapes for filling; the home path also runs back
        // to x 0.
        pathHome.lineTo(lastX, getHomeBaseline());
        pathAway.lineTo(lastX, getAwayBaseline());
        pathHome.lineTo(0, getHomeBaseline());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(still_loading) {
            return;
        }
        int color = ContextCompat.getColor(this.getContext(), R.color.team_secondary);

        for(int i = 0; i < data.sections.size(); i++)
        {
            Section section = data.sections.get(i);

            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
            // Odd-indexed sections get a faint dark tint and even ones stay clear, so alternating
            // periods stand apart.
            rectShapeDrawable.getPaint().setColor(i%2 == 0 ? Color.TRANSPARENT : 0x0C000000);

            int startX = (int)(section.start*graphWidth);
            int endX = (int)(section.end*graphWidth);
            rectShapeDrawable.setBounds(startX, 0, endX, mHeight);
            rectShapeDrawable.draw(canvas);

            // Draws a bottom band OFFSET px tall across the section in the team secondary colour.
            if(mShowBottomSectionMarkers) {
                ShapeDrawable markerDrawable = new ShapeDrawable(new RectShape());
                markerDrawable.setBounds(startX, mHeight - OFFSET , endX, mHeight);
                markerDrawable.draw(canvas);
                markerDrawable.getPaint().setColor(color);
                markerDrawable.draw(canvas);
            }

        }
        Paint paint = new Paint();

        if(mShowBottomSectionMarkers) {
            paint.setColor(colorLabels);
            paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
            paint.setTypeface(FontService.primaryBold());
            paint.setStyle(Paint.Style.FILL);

            for (Section section : data.sections) {
                // Centres the label on the section's midpoint, 15 px above the bottom edge; for
                // example, start 0.25 and end 0.5 on a 400 px graph centre it at 150 px.
                float x = (float) ((section.start + ((section.end - section.start) / 2.0)) * graphWidth);
                float textWidth = paint.measureText(section.label);
                canvas.drawText(section.label, x - (textWidth / 2), getHeight() - 15, paint);
            }

        }

        drawGameFlows(canvas, paint);
    }

    /**
     * Strokes each path as a 1 px outline and then fills it in the same colour, with the client
     * colour on the client's side.
     */
    private void drawGameFlows(Canvas canvas, Paint p){

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.0f);
        p.setColor(data.client_is_home ? colorClient : colorOther);
        canvas.drawPath(pathHome, p);

        p.setColor(data.client_is_home ? colorOther : colorClient);
        canvas.drawPath(pathAway, p);

        pathAway.setFillType(Path.FillType.WINDING);
        pathHome.setFillType(Path.FillType.WINDING);
        p.setStyle(Paint.Style.FILL);

        p.setColor(data.client_is_home ? colorClient : colorOther);
        canvas.drawPath(pathHome, p);

        p.setColor(data.client_is_home ? colorOther : colorClient);
        canvas.drawPath(pathAway, p);

    }
}
