/*
 * Turns a horizontal scroll view into a pager of equal, view-wide pages that settles on a page
 * edge. Each page's area is kept in scrollStops, rebuilt from the view count and the current size.
 * Touches go only to a GestureDetector: drags scroll with the finger, fast flings move to the
 * neighbouring stop, and a release without such a fling snaps to the nearest stop. Snaps animate
 * through the base class's private OverScroller, reached by reflection, so their duration grows
 * with distance. The view also serves as a Picasso target that paints a loaded bitmap as its
 * background.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belravel.common.android.util.DLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RedesignHeadlineScrollView extends HorizontalScrollView implements Target {

    /**
     * Pixels per millisecond that customSmoothScrollBy uses to turn a scroll distance into a
     * duration.
     */
    private static final float SCROLL_VELOCITY = 1.44f;

    /**
     * Page to jump to on the next layout; -1 once it has been used.
     */
    private int startIndex;
    private int viewHeight;
    private int viewWidth;
    /**
     * Number of pages; with zero, scrollStops is empty and each snap method does nothing.
     */
    private int stopCount;
    private List<Rect> scrollStops;
    private ScrollUpdateListener listener;
    private OverScroller scroller;
    private GestureDetector detector;

    /**
     * Refers to this view; the inner gesture listener calls snapViews and smoothScrollBy through
     * it.
     */
    private RedesignHeadlineScrollView self;
    private boolean isSmallScreen = false;


    public RedesignHeadlineScrollView(Context context) {
        super(context);
        init(context);
    }

    public RedesignHeadlineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedesignHeadlineScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        super.setHorizontalScrollBarEnabled(false);
        super.setHorizontalFadingEdgeEnabled(false);
        initScroller();

        // Starts on the second page unless setStartIndex or reset picks another.
        startIndex = 1;
        scrollStops = new ArrayList<>();

        HorizontalScrollGestureDetector gestureDetector = new HorizontalScrollGestureDetector();
        detector = new GestureDetector(ctx, gestureDetector);
        self = this;
    }

    //External interface for receiving updates during scrolling
    public void setScrollUpdateListener(ScrollUpdateListener listener) {
        this.listener = listener;
    }

    //Snap to a given view
    public void snapToChild(int childNum) {
        // Does nothing until the stops exist, for example before setViewCount has been called.
        if (childNum >= scrollStops.size())
            return;
        Rect targetView = scrollStops.get(childNum);
        super.scrollTo(targetView.left, targetView.top);
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Rebuilds the stops with the last size seen in onSizeChanged; before the first size is known
     * all stops have zero width, and onSizeChanged rebuilds them later.
     */
    public void setViewCount(int numViews) {
        this.stopCount = numViews;
        setStops(viewWidth, viewHeight);
    }

    /**
     * Unlike setStartIndex alone, this snaps straight away instead of waiting for the next layout.
     */
    public void reset(int numViews, int startIndex) {
        setViewCount(numViews);
        setStartIndex(startIndex);
        snapToChild(this.startIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Applies the start page once, then clears it so later layouts leave the scroll position
        // alone.
        if (startIndex >= 0)
            snapToChild(startIndex);
        startIndex = -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Views 500 pixels tall or shorter count as small; onViewAdded then gives page content 90%
        // of the height.
        isSmallScreen = (viewHeight <= 500);

        setStops(w, h);
    }

    /**
     * Page i spans from i*w to (i+1)*w across the full height, so with w = 1000 and three pages
     * the stops start at 0, 1000 and 2000.
     */
    private void setStops(int w, int h) {
        scrollStops.clear();
        for (int i = 0; i < stopCount; ++i)
            scrollStops.add(new Rect(i * w, 0, (i + 1) * w, h));
    }

    //To allow views to use the headlines scrollview for touch and screen swiping
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        int action = e.getAction();
        // Keeps parents such as vertical scrollers from taking over the gesture midway.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // super.onTouchEvent is never called, so the base class's own dragging and flinging are
        // not used; returning true keeps this view receiving the rest of the gesture.
        boolean res = detector.onTouchEvent(e);
        // A fling fast enough to change page returns true here; otherwise, when the finger lifts
        // or the gesture is cancelled, the view settles on the nearest page.
        if (!res) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ||
                    action == MotionEvent.ACTION_OUTSIDE)
                snapClosest();
        }
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Sizes each child already inside the added container to one page, using the size from the
        // last onSizeChanged; on a small screen 480 px tall each gets 480 - 48 = 432 px.
        if (child instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if(isSmallScreen) {
                    params.height = viewHeight - (int) ((viewHeight) * .1);
                } else {
                    params.height = viewHeight;
                }
                params.width = viewWidth;

                view.requestLayout();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Passes the new position plus the change since the previous callback.
            listener.onScrollUpdate(l, t, l - oldl, t - oldt);
        }
    }

    /**
     * Picks the stop whose left edge lies nearest the scroll X; at x = 1400 with stops at 0, 1000
     * and 2000 it scrolls to 1000.
     */
    public void snapClosest() {
        int x = super.getScrollX();
        int closest = Integer.MIN_VALUE;
        for (Rect r : scrollStops) {
            if (Math.abs(x - r.left) < Math.abs(x - closest))
                closest = r.left;
        }
        if (closest != Integer.MIN_VALUE)
            customSmoothScrollTo(closest, super.getScrollY());
    }

    private void snapViews(boolean direction) {
        if (direction) {// right
            snapRight();
        } else {
            snapLeft();
        }
    }

    /**
     * Moves to the largest stop left edge below the scroll X, that is back one page: from x = 1400
     * with page width 1000 it goes to 1000.
     */
    private void snapRight() {
        int x = super.getScrollX();
        int closest = Integer.MIN_VALUE;
        for (Rect r : scrollStops) {
            if (r.left < x)
                if (r.left > closest)
                    closest = r.left;
        }
        if (closest != Integer.MIN_VALUE)
            customSmoothScrollTo(closest, super.getScrollY());
    }

    /**
     * Moves to the smallest stop right edge above the scroll X, which is the next page's start:
     * from x = 1400 with page width 1000 it goes to 2000.
     */
    private void snapLeft() {
        int x = super.getScrollX();
        int closest = Integer.MAX_VALUE;
        for (Rect r : scrollStops) {
            if (r.right > x)
                if (r.right < closest)
                    closest = r.right;
        }
        if (closest != Integer.MAX_VALUE)
            customSmoothScrollTo(closest, super.getScrollY());
    }

    /**
     * Walks up from the runtime class to HorizontalScrollView and reads its private mScroller
     * field; any exception leaves scroller null, and customSmoothScrollBy then falls back to
     * smoothScrollBy.
     */
    private void initScroller() {
        try {
            //Get the scroller field
            Class<?> c = getClass();
            do {
                c = c.getSuperclass();
            } while (!c.getName().equals("android.widget.HorizontalScrollView"));
            Field scr = c.getDeclaredField("mScroller");
            //Allows access to the private field
            scr.setAccessible(true);
            scroller = (OverScroller) scr.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void customSmoothScrollBy(int dx, int dy) {
        if (scroller == null) {
            smoothScrollBy(dx, dy);
            return;
        }
        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        // A 1000 px move lasts 1000 / 1.44, about 694 ms; only dx is animated, since the vertical
        // offset passed to startScroll is 0.
        int duration = (int) (Math.abs(dx) / SCROLL_VELOCITY);
        //Invalidates the scroller so that the scrolling in progress is-
        //-included in the new scroll animation
        scroller.computeScrollOffset();
        scroller.startScroll(getScrollX(), getScrollY(), dx, 0, duration);
        // Redrawing makes the base class step the scroller on each frame, which moves the content.
        invalidate();
    }

    /**
     * Like {@link View#scrollTo}, but scroll smoothly instead of immediately.
     *
     * @param x the position where to scroll on the X axis
     * @param y the position where to scroll on the Y axis
     */
    public void customSmoothScrollTo(int x, int y) {
        if (scroller != null) {
            scroller.computeScrollOffset();
        }
        customSmoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fling speed, in pixels per second, that a horizontal fling must exceed to change page.
         */
        private static final float MIN_SNAP_VELOCITY = 750f;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the move since the previous scroll event, positive when the finger
            // travels left, so the content follows the finger.
            self.smoothScrollBy((int) distanceX, 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Positive velocity means the finger moved right, which snapRight answers by going
            // back a page; returning false lets onTouchEvent fall back to snapClosest.
            if (Math.abs(velocityX) > MIN_SNAP_VELOCITY) {
                self.snapViews(velocityX > 0);
                DLog.v("HeadlineScroll", "OnFling: met min vleocity: " + velocityX);
                return true;
            }
            DLog.v("HeadlineScroll", "OnFling: did not meet velocity: " + velocityX);
            return false;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Replaces the background with the loaded image; failed loads and placeholders below leave
        // it unchanged.
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    public interface ScrollUpdateListener {
        /**
         * deltaXTotal and deltaYTotal receive the change since the previous callback, not since
         * the gesture began.
         */
        public void onScrollUpdate(int newX, int newY, float deltaXTotal, float deltaYTotal);
    }
}
