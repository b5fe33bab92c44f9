/*
 * Turns a HorizontalScrollView into a pager that snaps between two or three view-wide stops.
 * onSizeChanged records the size and builds the stop rectangles. onLayout then jumps once to a
 * pending start index. Touches go only to a GestureDetector: drags follow the finger, fast flings
 * step one stop in the fling direction, and any release the detector does not consume settles on a
 * nearby stop. Snaps drive the superclass's own OverScroller, found by reflection, so their
 * duration grows with distance; every scroll change is forwarded to an optional
 * ScrollUpdateListener.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.belravel.common.android.util.DLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HeadlineScrollView extends HorizontalScrollView
{
	/**
	 * HorizontalScrollView's private scroller, looked up in initScroller; it stays null when that
	 * lookup fails, and customSmoothScrollBy then falls back to smoothScrollBy.
	 */
	private OverScroller scroller;
	
	private GestureDetector detector; 
	
	private int viewWidth;
	private int viewHeight;
	/**
	 * Page count given to setViewCount; any value above 2 adds a third stop in setStops.
	 */
	private int stopCount;
	
	//scroll speed: in pixels per ms
	private static final float SCROLL_VELOCITY = 1.44f;
	
	/**
	 * Snap targets rebuilt by setStops: index 0 starts at x 0, index 1 at one view width and, with
	 * more than two pages, index 2 at two widths.
	 */
	private List<Rect> scrollStops;

	private int startIndex; //-1 means no pending start index
	
	private ScrollUpdateListener listener;
	
	private HeadlineScrollView self;
	
	public HeadlineScrollView(Context context) 
	{
		super(context);
		init(context);
	}
	public HeadlineScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public HeadlineScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		super.setHorizontalScrollBarEnabled(false);
		super.setHorizontalFadingEdgeEnabled(false);
		
		initScroller();
		
		// Starting at 1 makes the first layout show the second page unless setStartIndex changes
		// it first.
		startIndex = 1;
		scrollStops = new ArrayList<Rect>();
		HorizontalScrollGestureDetector list = new HorizontalScrollGestureDetector();
		detector = new GestureDetector(context, list);
		

		self = this;
	}
	
	public void setScrollUpdateListener(ScrollUpdateListener list)
	{
		listener = list;
	}
	
	/**
	 * Jumps without animation to the stop's left edge. Indexes past the last stop are ignored, and
	 * the index must not be negative because only the upper bound is checked.
	 */
	public void snapToChild(int childIndex)
	{
		DLog.v("HeadlineScroll", "calling snapToChild(): index: " + childIndex + " " + "scrollStops.size(): " + scrollStops.size());

		if (childIndex >= (scrollStops.size() ))
		{
			DLog.v("HeadlineScroll", "returning without scrolling");
			return;
		}
		
		Rect bounds = scrollStops.get(childIndex);		
		DLog.v("HeadlineScroll", "child bounds for index scroll stop: " + bounds.left);

		super.scrollTo(bounds.left, bounds.top);
		DLog.v("HeadlineScroll", "Current position: " + super.getScrollX());
	}
	
	public void setStartIndex(int index)
	{
		startIndex = index;
	}
	
	/**
	 * Rebuilds the stops from the size last seen by onSizeChanged; before the first size change
	 * both are 0, so every stop collapses to x 0.
	 */
	public void setViewCount(int count)
	{
		stopCount = count;
		setStops(viewWidth, viewHeight);
	}
	
	/**
	 * Snaps at once, and startIndex stays set, so the next onLayout snaps to the same stop again
	 * before clearing it.
	 */
	public void reset(int count, int index)
	{
		setViewCount(count);
		setStartIndex(index);
		snapToChild(startIndex);
	}
	
	
	/**
	 * The snap runs after the superclass has placed the child, and the pending index is then
	 * cleared whatever happened, so each setStartIndex causes at most one layout-time jump.
	 */
	protected void onLayout (boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		DLog.v("HeadlineScroll", "onLayuot: changed: " + changed);

		if (startIndex >= 0)
		{
			DLog.v("HeadlineScroll", "Found a startIndex in onLayout(): snapping to child: " + startIndex);
			snapToChild(startIndex);
		}
		
		startIndex = -1;
	}
	
	protected void onSizeChanged(int now_width, int now_height, int then_width, int then_height)
	{
		DLog.v("HeadlineScroll", "Calling onSizeChanged in HF: w: " + now_width + " h: " + now_height  + " oldw: " + then_width + " oldh: " + then_height );
		super.onSizeChanged(now_width, now_height, then_width, then_height);
		
		viewWidth = now_width;
		viewHeight = now_height;
		
		setStops(now_width, now_height);
	}
	
	/**
	 * Example: width 480, height 800 and stopCount 3 give stops whose left edges are 0, 480 and
	 * 960.
	 */
	private void setStops(int width, int height)
	{
		scrollStops.clear();
		
		//default behavior assumes that zero index of the child is the starting point
		//ALWAYS PUSH ZERO INDEX ONTO THE STOP LIST ***
		scrollStops.add(new Rect(0,0, width, height));
		scrollStops.add(new Rect(width,0, width*2, height));
		
		if (stopCount > 2)
		{
			scrollStops.add(new Rect((width*2),0, (width*3), height));
		}
	}
	
	/**
	 * Set false at each touch event, and true on a fling or on an ACTION_UP the detector did not
	 * consume.
	 */
	boolean pointerIsUp;
	/**
	 * super.onTouchEvent is never called, so the built-in drag and fling are replaced by the
	 * detector callbacks. A tap or a slow release reaches the ACTION_UP branch, because the
	 * detector returns false for them here.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		DLog.v("Calling Touch event");

		pointerIsUp = false;
		if (detector.onTouchEvent(e))
			return true; // if gesture detector consumes event, return
		
		else if (e.getAction() == MotionEvent.ACTION_UP)
		{
			pointerIsUp = true;
			snapClosest();				
		}
		return true;

	}	
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
		{
			listener.onScrollUpdate(l, t, (l-oldl), (t-oldt));
		}
	}

	/**
	 * Keeps a stop's left edge whenever it beats the best so far; Integer.MIN_VALUE marks no
	 * choice yet, and no scroll starts if it survives. With stops at 0, 480 and 960 and scroll x
	 * 600, 0 is taken first, 480 replaces it at distance 120, and 960 at distance 360 does not, so
	 * the view animates to 480.
	 */
	public void snapClosest()
	{
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MIN_VALUE;
		for (Rect stop: scrollStops)
		{
			int dist_from_current_stop = Math.abs(cur_pos - stop.left);
			if (dist_from_current_stop < Math.abs(cur_pos - dist_from_closest_stop))
			{
				dist_from_closest_stop = stop.left;
			}
		}
		
		if (dist_from_closest_stop != Integer.MIN_VALUE)
		{
			customSmoothScrollTo(dist_from_closest_stop, super.getScrollY());
		}
	}
	
	/**
	 * Flings faster than MIN_SNAP_VELOCITY, in pixels per second, step to a neighbouring stop.
	 */
	private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		private static final float MIN_SNAP_VELOCITY = 750.0f;
		public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// distanceX is the movement since the previous onScroll and is positive when the
			// finger moves left, so adding it to the scroll x makes the content follow the finger;
			// the cast drops fractions.
			self.smoothScrollBy((int)distanceX, 0);
			DLog.v("HeadlineScroll", "OnScroll:  X: " + distanceX);
			return true;
		}
		
		/**
		 * A positive velocityX is a rightward swipe, which moves back to a lower stop. Returning
		 * false below the threshold lets onTouchEvent settle with snapClosest.
		 */
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			pointerIsUp = true;
			if (Math.abs(velocityX) > MIN_SNAP_VELOCITY)
			{
				self.snapViews(velocityX > 0);
				DLog.v("HeadlineScroll", "OnFling: met min vleocity: " + velocityX);
				return true;
			}
			DLog.v("HeadlineScroll", "OnFling: did not meet velocity: " + velocityX);
			
			return false;
		}
	}
	
	private void snapViews(boolean snap_right)
	{
		if (snap_right)
		{
			snapRight();
		}
		else
		{
			snapLeft();
		}
	}
	
	/**
	 * Picks the largest stop left edge strictly below the scroll x: from x 600 with stops 0, 480
	 * and 960 it moves to 480, and from x 0 nothing moves.
	 */
	private void snapRight()
	{
		DLog.v("HeadlineScroll", "Calling snapRight");
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MIN_VALUE;
		for (Rect stop: scrollStops)
		{
			if (stop.left < cur_pos)
			{
				if (stop.left > dist_from_closest_stop)
				{
					dist_from_closest_stop = stop.left;
				}
			}
		}
		
		if (dist_from_closest_stop != Integer.MIN_VALUE)
		{
			customSmoothScrollTo(dist_from_closest_stop, super.getScrollY());
		}
		
		DLog.v("HeadlineScroll", "Closest stop: " + dist_from_closest_stop);
	}
	
	/**
	 * Works on right edges: the smallest one beyond the scroll x is where the next page starts. At
	 * width 480 and x 600, the edges 480, 960 and 1440 leave 960 as the target.
	 */
	private void snapLeft()
	{
		DLog.v("HeadlineScroll", "Calling snapLeft");
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MAX_VALUE;
		for (Rect stop: scrollStops)
		{
			if (stop.right > cur_pos)
			{
				if (stop.right < dist_from_closest_stop)
				{
					dist_from_closest_stop = stop.right;
				}
			}
		}
		
		if (dist_from_closest_stop != Integer.MAX_VALUE)
		{
			customSmoothScrollTo(dist_from_closest_stop, super.getScrollY());
		}
		
		DLog.v("HeadlineScroll", "Closest stop: " + dist_from_closest_stop);

	}
	
	//Grabs HorizontalScrollView's private scroller so the scroll duration can be controlled
	@SuppressWarnings("rawtypes")
	private void initScroller()
	{
		try
		{
			// Walks up to HorizontalScrollView because getDeclaredField only sees fields declared
			// by that exact class. Any failure, including a missing or differently typed field, is
			// printed and leaves scroller null.
			Class c = this.getClass();
			while (true)
			{
				c = c.getSuperclass();
				if (c.getName().equals("android.widget.HorizontalScrollView")) break;
			}
			
			DLog.v("Scroller", "class: " + c.getName());
			
			Field f = c.getDeclaredField("mScroller");
			f.setAccessible(true);
			
			scroller = (OverScroller)f.get(this);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public interface ScrollUpdateListener
	{
		public abstract void onScrollUpdate(int x, int y, float distanceX, float distanceY);
	}
	
	/**
	 * Runs at SCROLL_VELOCITY, so a 480-pixel move lasts 480 / 1.44, about 333 ms. With the
	 * reflected scroller, y is ignored.
	 */
	public void customSmoothScrollBy(int x, int y)
	{
		if (scroller == null)
		{
			smoothScrollBy(x, y);
			return;
		}
		
		if (this.getChildCount() == 0)
        {
               // Nothing to do.
                return;
        }

        long duration = (int) (Math.abs(x) / SCROLL_VELOCITY);
        // Advances any running animation to the present before the new one starts from the current
        // scroll position.
        scroller.computeScrollOffset();
        scroller.startScroll(this.getScrollX(), this.getScrollY(), x, 0, (int)duration);
        // The redraw lets HorizontalScrollView's computeScroll read the scroller and move the view
        // frame by frame.
        invalidate();
	}
	
	public void customSmoothScrollTo(int x, int y)
	{
		if (scroller != null)
		{
			scroller.computeScrollOffset();
		}
		customSmoothScrollBy(x - getScrollX(), y - getScrollY());
	}
}
