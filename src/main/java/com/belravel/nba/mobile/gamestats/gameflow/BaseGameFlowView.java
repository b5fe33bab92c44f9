/*
 * Base class for the game flow chart views, holding the state that subclasses draw from: the home
 * and away paths, the team colours, the data and the measured size. populate is the single entry
 * point for refreshing. It runs on construction, on every size change and on every setData call.
 * While data is null it only marks the view as loading, and otherwise it asks the subclass to
 * rebuild the paths through traversePaths before requesting a redraw. After each resize it also
 * passes the new graph width to the attached cursor overlay, so the cursor's x scale tracks the
 * chart's.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;

public abstract class BaseGameFlowView extends View {

    /**
     * Static, so every instance shares one value, and it is reassigned from the context each time
     * any instance is constructed.
     */
    protected static int colorLabels;
    protected static final int colorScales = 0xFFE8E8E8;
    protected static final int colorStripe = 0x0C000000;

    /**
     * Assigned only through setTeamColors, which stores them without calling invalidate, so they
     * reach the screen at the next draw.
     */
    protected int colorClient;
    protected int colorOther;

    protected Path pathHome;
    protected Path pathAway;

    protected GameFlowData data;
    protected CursorView cursorView;

    protected int mWidth;
    protected int mHeight;
    protected int graphWidth;

    /**
     * True whenever populate last ran with no data; subclasses can check it to skip drawing.
     */
    protected boolean still_loading;

    protected boolean mShowBottomSectionMarkers	= true;
    protected Activity parentActivity;

    public BaseGameFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseGameFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseGameFlowView(Context context) {
        this(context, null);
    }

    /**
     * The paths must exist before populate, because populate may call traversePaths. Here data is
     * still null, so the view starts in the loading state.
     */
    private void init(Context context) {
        // Create the paths for the home and away curves
        pathHome = new Path();
        pathAway = new Path();

        colorLabels = ContextCompat.getColor(context, R.color.secondary_text);

        populate();
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    /**
     * traversePaths is reached only when data is non-null, so subclasses can assume data is set
     * there.
     */
    protected void populate() {
        if (data == null) {
            still_loading = true;
            invalidate();
            return;
        }
        still_loading = false;
        traversePaths();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DLog.v("onSizeChanged() in Flow View: old w: "+oldw+" old h: "+oldh+" w: "+w+" h: "+h);
        mWidth = w;
        graphWidth = w;
        mHeight = h;
        populate();
        if (cursorView != null)
            cursorView.setXBound(graphWidth);
    }

    public void setData(GameFlowData flowData) {
        data = flowData;
        populate();
    }

    public void setCursor(CursorView view) {
        cursorView = view;
    }

    public void setTeamColors(int colorClient, int colorOther) {
        this.colorClient = colorClient;
        this.colorOther = colorOther;
    }

    public int getPlottableWidth() {
        return graphWidth;
    }

    public int getPlottableHeight() {
        return mHeight;
    }

    /**
     * Subclasses fill pathHome and pathAway from data using the current mWidth and mHeight. It is
     * called again on every resize and every new data set.
     */
    protected abstract void traversePaths();

    public void showBottomSectionMarkers(boolean value) {
        mShowBottomSectionMarkers = value;
    }

}
