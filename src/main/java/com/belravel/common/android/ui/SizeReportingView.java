/*
 * Wraps an inflated layout in a FrameLayout. Each time the framework reports a new size, it stores
 * that size in width and height and forwards it to an optional listener.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belravel.common.android.util.DLog;

/**
 * Reports its own size changes to a listener.
 */
public class SizeReportingView extends FrameLayout{

	public interface SizeReportListener {
		public void onSizeReported(int w, int h, int oldw, int oldh);
	}

	private SizeReportListener listener;
	public int width;
	public int height;

	/**
	 * Only this constructor sets a listener; views built through the other constructors just
	 * record width and height. The layout params fill the parent and center the view vertically
	 * when the parent is a LinearLayout.
	 */
	public SizeReportingView(Context context, int res_layout, SizeReportListener listener){
		this(context);
		this.listener = listener;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(lp);
		super.addView(inflate(context, res_layout , null));
	}
	
	public SizeReportingView(Context context) {
		this(context,null,0);
	}

	public SizeReportingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SizeReportingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		DLog.v("Config", "Available screen space: width: " + w + " height: " + h);

		// These are stored before the listener runs, so a listener that reads width and height
		// sees the new size.
		width = w;
		height = h;
		
		if (listener != null) {
			listener.onSizeReported(w, h, oldw, oldh);
		}
	}
}
