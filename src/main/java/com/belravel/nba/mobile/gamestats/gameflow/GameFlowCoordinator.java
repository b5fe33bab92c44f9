/*
 * Links the chart view, its cursor overlay and the registered listeners around one selected point.
 * setData passes the data to the chart, picks the team colours from the latest point, gives the
 * cursor its x bound, selects a default point and notifies the listeners. Touch events passed to
 * handleTouchEvent go to a gesture detector. Its callbacks turn the touch x into the closest
 * point, update the selection and cursor, and notify the listeners again. setData must come before
 * any touch handling, since finding a point reads flowData.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashSet;
import java.util.Set;

public class GameFlowCoordinator {

    private static final String TAG = GameFlowCoordinator.class.getSimpleName();

    private Point currentPoint;
    private GameFlowData flowData;
    private CursorView cursorView;
    private BaseGameFlowView gameFlowView;
    private GestureDetector detector;

    /**
     * A set, so adding the same listener twice registers it once. The notification order is
     * unspecified.
     */
    private Set<GameFlowListener> mListeners = new HashSet<>();

    View rootView;

    public GameFlowCoordinator(Activity parent, View rootView, boolean gameFlowAlone) {
        this.rootView = rootView;

        // rootView must contain both the chart view and the cursor view ids.
        gameFlowView = rootView.findViewById(R.id.game_flow_view);
        gameFlowView.setParentActivity(parent);

        if (Config.isAFLApp()) {
            gameFlowView.showBottomSectionMarkers(true);
        }
        cursorView = rootView.findViewById(R.id.game_flow_cursor_view);
        gameFlowView.setCursor(cursorView);
        // Standalone, the detector claims only clear horizontal drags, so vertical scrolls and
        // taps can still reach the surrounding views.
        if (gameFlowAlone) {
            int touchSlop = ViewConfiguration.get(parent).getScaledTouchSlop();
            detector = new ConsumingGestureDetector(parent, new HorizontalDragListener(this), touchSlop);
        }
        else {
            detector = new GestureDetector(parent, new HorizontalDragListener(this));
        }
        // With long press off, holding and then moving still produces scroll events.
        detector.setIsLongpressEnabled(false);
    }

    /**
     * Finds the point that is closest to the given x pixel
     */
    private Point findClosestPoint(float x) {
        // x is turned into a fraction of the plottable width, and any x at or left of 0 is clamped
        // to 0. Example: width 1000 and x 250 look up 0.25.
        if (x <= 0) {
            return flowData.getClosestPoint(0);
        }
        else {
            return flowData.getClosestPoint(x / gameFlowView.getPlottableWidth() );
        }
    }

    /**
     * Mark that we should visually select the point with the given ID
     */
    public void setCurrentPoint(int pointId) {
        setCurrentPoint(flowData.point_map.get(pointId));
    }

    /**
     * Mark that we should visually select the given point
     */
    public void setCurrentPoint(Point point) {
        // currentPoint changes only when the data is loaded and the point is non-null. The latest
        // point clears the selection unless its description is "End Game".
        if (flowData != null && !flowData.isEmpty() && point != null) {
            if (!flowData.isLatestPoint(point)
                    // support showing the cursor for the End Game point
                    || "End Game".equals(point.description) ) {

                currentPoint = point;
            }
            else {
                currentPoint = null;
            }
        }

        // The cursor always gets the point, even when the selection was cleared, so it can still
        // mark the latest point.
        cursorView.setCurrentPoint(point);
    }

    /**
     * Pass in the data for the full game flow graph
     */
    public void setData(GameFlowData data) {
        this.flowData = data;
        // For empty data the chart keeps its old data and colours, but the cursor bound and the
        // selection are still updated.
        if (!flowData.isEmpty()) {
            Point min = flowData.getLatestPoint();
            // min is the latest point. If the client is home, colorClient comes from home_team and
            // colorOther from away_team; otherwise they are swapped.
            int colorClient = LogoFactory.primaryColorIntForTriCode(!flowData.client_is_home ? min.away_team : min.home_team);
            int colorOther = LogoFactory.primaryColorIntForTriCode(flowData.client_is_home ? min.away_team : min.home_team);
            gameFlowView.setData(flowData);
            // The AFL build passes the colours in the opposite order.
            if (Config.isAFLApp())
                gameFlowView.setTeamColors(colorOther, colorClient);
            else
                gameFlowView.setTeamColors(colorClient, colorOther);
        }

        // The width may still be 0 before layout; the chart's onSizeChanged supplies the real
        // bound later.
        cursorView.setXBound(gameFlowView.getPlottableWidth());

        // default to the latest point if none is selected
        if (this.currentPoint == null) {
            currentPoint = flowData.getLatestPoint();
        }
        setCurrentPoint(currentPoint);

        notifyListeners();
    }

    private void notifyListeners() {
        for (GameFlowListener listener : mListeners) {
            // currentPoint may be null here, and listeners must handle that.
            listener.populate(flowData, currentPoint);
        }
    }

    /**
     * The owning view should pass the touch events to this gesture handler.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        Log.d(TAG, "Touch Event!");
        // With the consuming detector this returns false until a horizontal drag is recognized.
        return detector.onTouchEvent(event);
    }

    public void addListener(GameFlowListener listener) {
        mListeners.add(listener);
    }

    /** Currently does nothing.
     */
    public void hideView() {
    }

    public void showView() {
    }


    /**
     * Simple subclass of gesture detector that ensures we don't trigger a gesture until the user has actually moved more than a certain amount on the view.
     * This allows taps to still propagate to child views through nested views that populate GameFlowView
     */
    private class ConsumingGestureDetector extends GestureDetector {

        private final int mSlop;
        float preX = 0, preY = 0;
        /**
         * isDown means a touch has started but no direction has been decided yet. isTracking means
         * it was judged a horizontal drag.
         */
        boolean isDown = false, isTracking = false;

        public ConsumingGestureDetector(Activity parent, HorizontalDragListener horizontalDragListener, int touchSlop) {
            super(parent, horizontalDragListener);
            mSlop = touchSlop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            float curX, curY, dX, dY;
            // The previous state is saved so the parent is told only when tracking starts or
            // stops.
            boolean tracking = isTracking;
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    preX = motionEvent.getX();
                    preY = motionEvent.getY();
                    isDown = true;
                    isTracking = false;
                    // The down is forwarded so the base detector has the start of any later
                    // scroll. This also fires onDown, which selects the point under the finger.
                    // Returning true asks for the rest of the gesture.
                    super.onTouchEvent(motionEvent);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Determine the total X, Y that the finger has moved
                    curX = motionEvent.getX();
                    curY = motionEvent.getY();
                    dX = Math.abs(preX - curX);
                    dY = Math.abs(preY - curY);
                    // If this is the first time we're tracking this motion
                    // make sure that the movement was more than our touch slop
                    if(isDown && (dX > mSlop || dY > mSlop)) {
                        isDown = false;
                        isTracking = (dX > dY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTracking = false;
                    isDown = false;
            }
            // While tracking, the parent is asked not to intercept, so a scrolling container does
            // not take over the drag. The request is released when tracking ends.
            if(tracking != isTracking) {
                if(isTracking)
                    rootView.getParent().requestDisallowInterceptTouchEvent(true);
                else
                    rootView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Moves before the decision are not forwarded, and cancel events are never forwarded.
            if(isTracking && action != MotionEvent.ACTION_CANCEL)
                super.onTouchEvent(motionEvent);
            // Returning false for undecided or vertical movement leaves those events to other
            // handlers.
            return isTracking;
        }
    }

    /**
     * Each callback does the same thing: it selects the point nearest the touch x, updates the
     * cursor and notifies the listeners.
     */
    private static class HorizontalDragListener extends GestureDetector.SimpleOnGestureListener {

        GameFlowCoordinator coordinator;

        public HorizontalDragListener(GameFlowCoordinator coordinator) {
            this.coordinator = coordinator;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A cursor hidden elsewhere as INVISIBLE is shown again once dragging starts.
            if (coordinator.cursorView.getVisibility() == View.INVISIBLE) {
                coordinator.cursorView.setVisibility(View.VISIBLE);
            }

            Point point = coordinator.findClosestPoint(e2.getX());
            coordinator.setCurrentPoint(point);
			coordinator.notifyListeners();
			return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DLog.v("single tap up: x: " + e.getX() + " y: " + e.getY());
            Point point = coordinator.findClosestPoint(e.getX());
            coordinator.setCurrentPoint(point);
            coordinator.notifyListeners();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown event");
            Point point = coordinator.findClosestPoint(e.getX());
            coordinator.setCurrentPoint(point);
            coordinator.notifyListeners();
            // Returning true makes handleTouchEvent report the down as handled.
            return true;
        }
    }
}
