/*
 * Pages horizontally through an internal LinearLayout that holds the views given to addView. Each
 * layout records the children's bounds, whose left edges serve as snap targets, and applies a
 * pending start index once. Touches go to a GestureDetector: drags follow the finger, fast flings
 * move to the neighbouring child, a tap is reported through FlingerListener, and other releases
 * settle near a child. Snaps use the stock smoothScrollTo and tell the listener which child was
 * chosen. Child count changes are also reported, and size changes go to a static
 * SizeChangeListener shared by all instances.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.SizeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFlingerLayout extends HorizontalScrollView
{
	private GestureDetector detector;
	private HorizontalScrollGestureDetector gesture_listener;
	
	private FlingerListener flinger_listener;
	
	//the child of this scroller is a single container that holds the views
	private LinearLayout childLayout;
	/**
	 * Each child's frame inside childLayout, rebuilt by computeBounds on every layout; the left
	 * edges double as the scroll x that shows that child.
	 */
	private List<Rect> child_bounds;
	
	/**
	 * Counts the views added through addView; removeAllViews resets it to 0.
	 */
	private int children;
	
	private int startIndex; //-1 means no pending start index
	
	private int childWidth;
	private int childHeight;
	
	private HorizontalFlingerLayout self;
	
	public HorizontalFlingerLayout(Context context)
	{
		super(context);
		init(context);
	}
	public HorizontalFlingerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public HorizontalFlingerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		super.setHorizontalScrollBarEnabled(false);
		super.setHorizontalFadingEdgeEnabled(false);

		childWidth = -1;
		childHeight = -1;
		
		children = 0;
		
		startIndex = -1;
		
		child_bounds = new ArrayList<Rect>();
		gesture_listener = new HorizontalScrollGestureDetector();
		detector = new GestureDetector(gesture_listener);
		
		childLayout = new LinearLayout(context);
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// childWidth and childHeight are still -1 here, so both sides resolve to FILL_PARENT;
		// setChildWidth and setChildHeight only change the fields afterwards.
		int width = (childWidth < 0 ? ViewGroup.LayoutParams.FILL_PARENT : childWidth);
		int height = (childHeight < 0 ? ViewGroup.LayoutParams.FILL_PARENT : childHeight);
		super.addView(childLayout, new FrameLayout.LayoutParams(width, height));
		self = this;
	}

	/**
	 * The view goes into childLayout rather than becoming a direct child. child_bounds is
	 * refreshed only on the next layout, so the selected index sent with the new count comes from
	 * the old bounds.
	 */
	@Override
	public void addView(View view)
	{
		childLayout.addView(view);
		
		children++;
		
		if (flinger_listener != null)
		{
			flinger_listener.onChildCountChanged(children, getSelectedIndex());
		}
	}
	
	/**
	 * Scroll to selected child
	 * @param childIndex
	 */
	public void snapToChild(int childIndex)
	{
		// The index must not be negative, since only the upper bound is checked; no bounds exist
		// until a layout has run.
		if (childIndex >= child_bounds.size())
			return;
		
		Rect bounds = child_bounds.get(childIndex);
		
		super.scrollTo(bounds.left, bounds.top);
	}
	
	/**
	 * Set the start index. The next layout pass will snap to this index.
	 * @param index
	 */
	public void setStartIndex(int index)
	{
		startIndex = index;
	}
	
	/**
	 * Bounds are computed before the pending index is used, so an index set before the first
	 * layout lands on the right child.
	 */
	protected void onLayout (boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		computeBounds();

		if (startIndex >= 0)
		{
			snapToChild(startIndex);
		}
		
		startIndex = -1;
	}
	
	public static SizeChangeListener sizeChangeListener;
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		
		if (sizeChangeListener != null)
		{
			sizeChangeListener.notifySizeChange(w,h,oldw, oldh);
		}
	}
	
	/**
	 * A tap is consumed by onSingleTapUp and never snaps, while a slow release falls through to
	 * snapClosest.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		if (detector.onTouchEvent(e))
			return true; // if gesture detector consumes event, return
		else if (e.getAction() == MotionEvent.ACTION_UP)
		{
			snapClosest();				
		}
		
		return true;
	}	
	
	/**
	 * Positions come from the last layout of childLayout, so they are only valid after this view
	 * has been laid out.
	 */
	private void computeBounds()
	{
		child_bounds = new ArrayList<Rect>();
		for (int i = 0; i < childLayout.getChildCount(); i++)
		{
			View child = childLayout.getChildAt(i);
			
			child_bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
		}
		
		if (child_bounds.size() == 13)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("Child left bounds: ");
			for (int i = 0; i < child_bounds.size(); i++)
			{
				buff.append(child_bounds.get(i).left + " ");
			}
		}
	}
	
	/**
	 * With children 300 wide and scroll x 420, the edge at 0 is taken first, then 300 at distance
	 * 120, and 600 at 180 loses, so the view settles on the second child.
	 */
	public void snapClosest()
	{
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MIN_VALUE;
		for (Rect stop: child_bounds)
		{
			int dist_from_current_stop = Math.abs(cur_pos - stop.left);
			if (dist_from_current_stop < Math.abs(cur_pos - dist_from_closest_stop))
			{
				dist_from_closest_stop = stop.left;
			}
		}
		
		if (dist_from_closest_stop != Integer.MIN_VALUE)
		{
			scrollTo(dist_from_closest_stop);
		}
	}
	
	private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		private static final float MIN_SNAP_VELOCITY = 750.0f;
		public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			self.smoothScrollBy((int)distanceX, 0);
			return true;
		}
		
		/**
		 * A rightward fling, with positive velocityX, goes to the previous child. Below 750 pixels
		 * per second, false lets the release reach snapClosest.
		 */
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (Math.abs(velocityX) > MIN_SNAP_VELOCITY)
			{
				self.snapViews(velocityX > 0);
				return true;
			}
			
			return false;
		}
		
		/**
		 * Returning true consumes the tap, so onTouchEvent does not snap for it.
		 */
		public boolean onSingleTapUp(MotionEvent e)
		{
			if (flinger_listener != null)
				flinger_listener.onFlingerClicked();
			
			return true;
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
	 * Picks the largest child left edge below the scroll x; at x 0 none qualifies and nothing
	 * moves.
	 */
	private void snapRight()
	{
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MIN_VALUE;
		for (Rect stop: child_bounds)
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
			scrollTo(dist_from_closest_stop);
		}
	}
	
	/**
	 * Picks the smallest child left edge beyond the scroll x, which is the next child; with
	 * children 300 wide at x 450 that is 600.
	 */
	private void snapLeft()
	{
		int cur_pos = super.getScrollX();
		int dist_from_closest_stop = Integer.MAX_VALUE;
		for (Rect stop: child_bounds)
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
			scrollTo(dist_from_closest_stop);
		}
	}
	
	/**
	 * Every child whose left edge equals x is announced before the animation starts; an x that
	 * matches no child announces nothing.
	 */
	private void scrollTo(int x)
	{
		//Determine the selected child view and notify the listener
		for (int i = 0; i < child_bounds.size(); i++)
		{
			int left = child_bounds.get(i).left;
			if (x == left)
			{
				if (flinger_listener != null)
				{
					flinger_listener.onSelectedChildChanged(i);
				}
				
			}
		}
		
		super.smoothScrollTo(x, super.getScrollY());
	}
	
	/**
	 * The scroll x must equal a left edge exactly, so positions reached mid-drag or mid-animation
	 * give -1.
	 */
	private int getSelectedIndex()
	{
		int left_x = super.getScrollX();
		
		for (int i = 0; i < child_bounds.size(); i++)
		{
			if (left_x == child_bounds.get(i).left)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public LinearLayout getChildLayout()
	{
		return childLayout;
	}
	
	/**
	 * child_bounds keeps the old frames until the next layout, so scrollTo(0) can still announce
	 * child 0. The index reported afterwards reflects wherever the scroll has got to by then.
	 */
	public void removeAllViews()
	{
		childLayout.removeAllViews();
		
		children = 0;
		
		scrollTo(0);
		
		if (flinger_listener != null)
		{
			flinger_listener.onChildCountChanged(children, getSelectedIndex());
		}
	}
	
	//--------------------Setters-------------/------
	
	public void setFlingerListener(FlingerListener listener)
	{
		flinger_listener = listener;
	}
	
	public void setChildWidth(int width)
	{
		childWidth = width;
	}
	
	public void setChildHeight(int height)
	{
		childHeight = height;
	}
}
