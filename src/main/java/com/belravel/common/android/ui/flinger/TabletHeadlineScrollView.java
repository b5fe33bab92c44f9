/*
 * A horizontal scroll view that pages between three stops, each one view width wide, and snaps to
 * one of them after a fling or when the finger lifts. Touch events go first to a GestureDetector
 * whose listener follows drags and, on a fling faster than 750 px/s, moves to the next stop in the
 * fling direction; otherwise an ACTION_UP snaps to the nearest stop. onSizeChanged rebuilds the
 * stops, and onLayout jumps once to startIndex. Animated snaps go through customSmoothScrollBy,
 * which drives the superclass's private OverScroller found by reflection, or falls back to
 * smoothScrollBy when it was not found.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.belravel.common.android.ui.SizeChangeListener;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * HorizontalScrollView that is responsible for scrolling the headline view.
 */
public class TabletHeadlineScrollView extends HorizontalScrollView{

    public static SizeChangeListener sizeChangeListener;

    /**
     * Receives the scroll position l, t and, in oldl and oldt, the change since the previous
     * position, as passed by onScrollChanged.
     */
    public interface ScrollUpdateListener {
        void onScrollUpdate(int l, int t, float oldl,float oldt);
    }

    private GestureDetector detector;
    private HorizontalScrollGestureDetector gesture_listener;
    /**
     * Rects whose left edges are the x positions the view snaps to; empty until the first size
     * change, so every snap before then does nothing.
     */
    private List <Rect>scrollStops;
    private TabletHeadlineScrollView self;
    private int viewWidth;
    private ScrollUpdateListener listener;
    /**
     * Index of the stop to jump to at the next layout; 1 at construction and -1 after the first
     * layout, so later layouts keep the user's position.
     */
    private int startIndex;

    /**
     * Pixels per millisecond used to turn a scroll distance into an animation duration, two
     * display widths per second; with DISPLAY_WIDTH 800 it is 1.6, so an 800 px snap takes 500 ms.
     * It is computed once, when the class loads.
     */
    private static final float SCROLL_VELOCITY = (BaseConfig.DISPLAY_WIDTH*2)/ 1000.0f;

    public TabletHeadlineScrollView(Context context) {
        super(context);
        init(context);
    }

    public TabletHeadlineScrollView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public TabletHeadlineScrollView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors; the scroller must be looked up here because
     * customSmoothScrollBy checks it on every snap.
     */
    private void init(Context context)
    {
        super.setHorizontalScrollBarEnabled(false);
        super.setHorizontalFadingEdgeEnabled(false);
        initScroller();
        startIndex = 1;
        scrollStops = new ArrayList<Rect>();
        gesture_listener = new HorizontalScrollGestureDetector();
        detector = new GestureDetector(gesture_listener);
        self = this;
    }

    public void setScrollUpdateListener(ScrollUpdateListener list) {
        listener = list;
    }

    /**
     * Jumps without animation to the stop's left edge; an index past the list, including any index
     * while the stops are empty, is ignored. A negative index would throw, which onLayout guards
     * against.
     */
    public void snapToChild(int index)
    {
        DLog.v("HeadlineScroll", "calling snapToChild(): index: " + index + " scrollStops.size(): " + scrollStops.size());
        if (index >= scrollStops.size())
            return;

        Rect rectToScroll = scrollStops.get(index);
        super.scrollTo(rectToScroll.left, rectToScroll.top);
        DLog.v("HeadlineScroll", "Current position: " + super.getScrollX());
    }

    public void setStartIndex(int index){
        startIndex = index;
    }

    /**
     * In the same layout pass onSizeChanged runs before onLayout, so the stops exist by the time
     * startIndex is applied here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if( startIndex >= 0 ){
            snapToChild(startIndex);
        }

        // Cleared even when snapToChild returned early, so each setStartIndex value is applied at
        // most once.
        startIndex = -1;
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        DLog.v("HeadlineScroll", "Calling onSizeChanged in HF: w: " + w  + " h: " + h + " oldw: " + oldw + " oldh: " + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Three stops, each one view width wide, replace the old ones on every size change;
        // with w = 800 they start at 0, 800 and 1600.
        scrollStops.clear();
        Rect newStop = new Rect(0,0, w, h);
        scrollStops.add(newStop);

        Rect newStop2 = new Rect(w,0, 2*w,h);
        scrollStops.add(newStop2);

        Rect newStop3 = new Rect(2*w, 0 ,3*w, h);
        scrollStops.add(newStop3);
    }



    /**
     * Set on every fling and on each lift that reaches the snap; nothing here sets it back to
     * false.
     */
    boolean pointerIsUp;
    /**
     * Dragging and qualifying flings make the detector return true, so the closest-stop snap runs
     * only on an ACTION_UP that was not a fast fling. Returning true keeps the whole gesture
     * coming here, and the superclass's own touch handling is never called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (detector.onTouchEvent(event)) {
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            pointerIsUp = true;
            snapClosest();
        }
        return true;
    }

    /**
     * Forwards position and delta; moving from 800 to 780 reports l = 780 and -20.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            listener.onScrollUpdate(l, t, l - oldl, t - oldt);
        }
    }

    /**
     * Animates to the stop whose left edge is nearest scrollX. With stops 0, 800 and 1600 and
     * scrollX 1000, 0 is taken first, 800 at distance 200 replaces it, and 1600 at 600 does not,
     * so the target is 800.
     */
    public void snapClosest(){
        int currentHorizontalPosition = super.getScrollX();
        int shortestDistance = Integer.MIN_VALUE;
        for (Rect rect:  scrollStops) {
            if (Math.abs(currentHorizontalPosition - rect.left) < Math.abs(currentHorizontalPosition - shortestDistance))
                shortestDistance = rect.left;
        }
        if (shortestDistance != Integer.MIN_VALUE)
            customSmoothScrollTo(shortestDistance, super.getScrollY());
    }

    /**
     * A positive velocityX, meaning the finger moved right, selects snapRight.
     */
    private void snapViews(boolean rightFling)
    {
        if (rightFling) {
            snapRight();
        } else {
            snapLeft();
        }
    }

    /**
     * Targets the largest stop edge strictly below scrollX, so with scrollX 900 it goes to 800; at
     * or before the first stop nothing happens.
     */
    private void snapRight() {
        int currentHorizontalPosition = super.getScrollX();
        int shortestDistance = Integer.MIN_VALUE;
        for (Rect rect:  scrollStops) {
            if (rect.left < currentHorizontalPosition && rect.left > shortestDistance)
                shortestDistance = rect.left;
        }
        if (shortestDistance != Integer.MIN_VALUE)
            customSmoothScrollTo(shortestDistance, super.getScrollY());
    }

    /**
     * Targets the smallest stop edge strictly above scrollX, so with scrollX 900 it goes to 1600;
     * at or past the last stop nothing happens.
     */
    private void snapLeft() {
        DLog.v("HeadlineScroll", "Calling snapLeft");
        int currentHorizontalPosition = super.getScrollX();
        int shortestDistance = Integer.MAX_VALUE;
        for (Rect rect:  scrollStops) {
            if (rect.left > currentHorizontalPosition && rect.left < shortestDistance)
                shortestDistance = rect.left;
        }
        if (shortestDistance != Integer.MAX_VALUE)
            customSmoothScrollTo(shortestDistance, super.getScrollY());
    }

    /**
     * The superclass's own OverScroller, so the superclass's computeScroll runs the animations
     * started here; null if the lookup failed.
     */
    private OverScroller scroller;
    /**
     * Any of the three caught exceptions leaves scroller null, which routes every snap to the
     * framework's smoothScrollBy.
     */
    private void initScroller() {
        try {
            Class mHorizontalScrollView = this.getClass();
            Class superClass = null;
            // Go up the parent classes till we get to HorizontalScrollView because
            // we need to read its private field.
            do {
                superClass = mHorizontalScrollView.getSuperclass();
                mHorizontalScrollView = superClass;
            } while (!superClass.getName().equals(
                    "android.widget.HorizontalScrollView"));
            DLog.v("Scroller",
                    "class: " + superClass.getName());
            Field field = superClass.getDeclaredField("mScroller");
            // Needed because mScroller is private to HorizontalScrollView.
            field.setAccessible(true);
            final OverScroller scroller = (OverScroller) field.get(this);

            this.scroller = scroller;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the fallback path uses dy; the custom path scrolls horizontally only. The duration
     * grows with distance, so dx = -200 at 1.6 px/ms takes 125 ms.
     */
    public void customSmoothScrollBy(int dx, int dy) {

        if(this.scroller == null) {
            super.smoothScrollBy(dx,dy);
            return;
        }

        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }

        int duration = (int) (Math.abs(dx) / SCROLL_VELOCITY);
        // Brings the scroller's state up to date before a new animation starts from the view's
        // present scrollX.
        scroller.computeScrollOffset();
        scroller.startScroll(getScrollX(), getScrollY(), dx, 0, duration);
        // Requests a redraw so the animation starts stepping.
        invalidate();
    }

    /**
     * Converts an absolute target into the deltas customSmoothScrollBy expects, both measured from
     * the current scroll position.
     */
    public void customSmoothScrollTo(int x, int y) {
        // The scroller is advanced only when it was found; customSmoothScrollBy handles the fallback.
        if (scroller != null) {
            scroller.computeScrollOffset();
        }
        customSmoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * GestureDetector reports velocity in pixels per second.
         */
        private static final float MIN_SNAP_VELOCITY = 750f;
        /**
         * distX is the distance since the previous onScroll and is positive when the finger moves
         * left, so scrolling by it makes the content follow the finger; vertical movement is
         * ignored.
         */
        public boolean onScroll(MotionEvent start, MotionEvent current, float distX, float distY)
        {
            self.smoothScrollBy((int)distX, 0);
            DLog.v("HeadlineScroll", "OnScroll:  X: " + distX);
            return true;
        }

        /**
         * Returning false below the threshold lets onTouchEvent fall through to snapClosest for
         * the ACTION_UP that carried the fling.
         */
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            pointerIsUp = true;
            float velocityMagnitude = Math.abs(velocityX);
            if (velocityMagnitude > MIN_SNAP_VELOCITY) {
                self.snapViews(velocityX > 0);
                DLog.v("HeadlineScroll", "OnFling: met min vleocity: " + velocityX);
                return true;
            }
            DLog.v("HeadlineScroll", "OnFling: did not meet velocity: " + velocityX);
            return false;
        }
    }
}
