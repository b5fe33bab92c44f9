/*
 * Wraps a HorizontalScrollView so drags follow the finger and releases snap to stops, of which
 * setStops builds exactly one, covering the first view width at x 0. onSizeChanged rebuilds that
 * stop from the new size, and onLayout jumps once to a pending start index. Fast flings look for a
 * stop in the fling direction, and other releases go to snapClosest. Both animate through the
 * superclass's OverScroller, found by reflection, so duration grows with distance. Each scroll
 * change is passed to an optional ScrollUpdateListener.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmoothHorizontalScrollView extends HorizontalScrollView
{
	/**
	 * Reflected HorizontalScrollView scroller; null after a failed lookup, which routes
	 * customSmoothScrollBy to the stock smoothScrollBy.
	 */
	private OverScroller scroller;
	
	private GestureDetector detector; 
	private HorizontalScrollGestureDetector gesture_listener;
	
	private int viewWidth;
	private int viewHeight;
	/**
	 * Recorded by setViewCount; setStops does not read it.
	 */
	private int stopCount;
	
	//scroll speed: in pixels per ms
	private static final float SCROLL_VELOCITY = 1.44f;
	
	//Once pointer is up, we want to snap to one of these
	private List<Rect> scrollStops;

	private int startIndex; //-1 means no pending start index
	
	private ScrollUpdateListener listener;
	
	private SmoothHorizontalScrollView self;
	
	public static SizeChangeListener sizeChangeListener;
	
	public SmoothHorizontalScrollView(Context context) 
	{
		super(context);
		init(context);
	}
	public SmoothHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		super.setHorizontalScrollBarEnabled(false);
		super.setHorizontalFadingEdgeEnabled(false);
		
		initScroller();
		
		// Index 1 lies past the single stop, so the first layout's snap is skipped unless
		// setStartIndex lowers it first.
		startIndex = 1;
		scrollStops = new ArrayList<Rect>();
		gesture_listener = new HorizontalScrollGestureDetector();
		detector = new GestureDetector(gesture_listener);
		
		self = this;
	}
	
	public void setScrollUpdateListener(ScrollUpdateListener list)
	{
		listener = list;
	}
	
	/**
	 * Jumps without animation; indexes from the stop count upward are ignored, and only 0 can
	 * succeed while one stop exists.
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
	
	public void setViewCount(int count)
	{
		stopCount = count;
		setStops(viewWidth, viewHeight);
	}
	
	/**
	 * startIndex stays set after the immediate snap, so the next onLayout repeats it before
	 * clearing.
	 */
	public void reset(int count, int index)
	{
		setViewCount(count);
		setStartIndex(index);
		snapToChild(startIndex);
	}
	
	/**
	 * The pending index is cleared after every layout, so it is used at most once.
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
	 * For a 720 by 400 view, the one stop spans x 0 to 720.
	 */
	private void setStops(int width, int height)
	{
		scrollStops.clear();
		scrollStops.add(new Rect(0,0, width, height));
	}
	
	boolean pointerIsUp;
	/**
	 * The built-in handling in super.onTouchEvent is bypassed; taps and slow releases leave the
	 * detector returning false and reach snapClosest.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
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
			// The deltas are taken from the previous position, so a snap animation reports many
			// small steps.
			listener.onScrollUpdate(l, t, (l-oldl), (t-oldt));
		}
	}

	/**
	 * With the single stop at 0, a release at any positive scroll x animates back to 0; at x 0
	 * nothing is started.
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
	 * Drags scroll by the detector's distance, and only flings faster than MIN_SNAP_VELOCITY, in
	 * pixels per second, try to snap.
	 */
	private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		private static final float MIN_SNAP_VELOCITY = 750.0f;
		public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			self.smoothScrollBy((int)distanceX, 0);
			DLog.v("HeadlineScroll", "OnScroll:  X: " + distanceX);
			return true;
		}
		
		/**
		 * A positive velocityX means a rightward swipe, which looks for a lower stop; false below
		 * the threshold sends the release to snapClosest.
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
	 * Targets the largest stop left edge below the scroll x, which with the single stop means
	 * returning to 0 from any positive x.
	 */
	private void snapRight()
	{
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
	}
	
	/**
	 * Targets the smallest stop left edge above the scroll x; if no stop lies beyond, nothing
	 * scrolls.
	 */
	private void snapLeft()
	{
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MAX_VALUE;
		for (Rect stop: scrollStops)
		{
			if (stop.left > cur_pos)
			{
				if (stop.left < dist_from_closest_stop)
				{
					dist_from_closest_stop = stop.left;
				}
			}
		}
		
		if (dist_from_closest_stop != Integer.MAX_VALUE)
		{
			customSmoothScrollTo(dist_from_closest_stop, super.getScrollY());
		}
	}
	
	//Grabs HorizontalScrollView's private scroller so the scroll duration can be controlled
	@SuppressWarnings("rawtypes")
	private void initScroller()
	{
		try
		{
			// Only the three listed exceptions are caught and leave scroller null; any other, such
			// as a ClassCastException from the cast, propagates out of the constructor.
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
			
		} 
		catch (NoSuchFieldException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
	}
	
	public interface ScrollUpdateListener
	{
		public abstract void onScrollUpdate(int x, int y, float distanceX, float distanceY);
	}
	
	/**
	 * Smooth scroll by a customized rate of scrolling per millisecond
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

        // A 720-pixel move gives 720 / 1.44 = 500 ms; fractions of a millisecond are dropped.
        long duration = (int) (Math.abs(x) / SCROLL_VELOCITY);
        scroller.computeScrollOffset();
        // Only x moves on this path; the y delta is not given to the scroller.
        scroller.startScroll(this.getScrollX(), this.getScrollY(), x, 0, (int)duration);
        // The redraw makes HorizontalScrollView's computeScroll step the view along the scroller.
        invalidate();
	}
	
	public void customSmoothScrollTo(int x, int y)
	{
		if (scroller != null)
		{
			scroller.computeScrollOffset();
		}
		// The absolute target becomes a delta from the current scroll position, read after the
		// scroller has been advanced.
		customSmoothScrollBy(x - getScrollX(), y - getScrollY());
	}
}
