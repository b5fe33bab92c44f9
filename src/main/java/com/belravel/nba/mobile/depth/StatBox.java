/*
 * A frame layout showing an optional title and up to four title/value stat pairs. Every setter
 * stores its input and calls populate, which inflates a fresh layout and refills it. The static
 * resource ids must be assigned before any instance is built, because the constructors already
 * inflate RES_ID_LAYOUT and look up these ids.
 */
package com.belravel.nba.mobile.depth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;

public class StatBox extends FrameLayout {

	/**
	 * Shared by all instances and assigned from outside; none of them is set within this class.
	 */
	public static int RES_ID_TITLE;
	public static int RES_ID_TITLE_1;
	public static int RES_ID_VALUE_1;
	public static int RES_ID_VALUE_2;
	public static int RES_ID_TITLE_2;
	public static int RES_ID_TITLE_3;
	public static int RES_ID_VALUE_3;
	public static int RES_ID_TITLE_4;
	public static int RES_ID_VALUE_4;
	public static int RES_ID_TITLE_SPACING;
	public static int RES_ID_LAYOUT;
	
	private String title;
	private String[] titles;
	private String[] values;
	private LayoutInflater inflate;
	private ViewFormatter format;
	
	
	public StatBox(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public StatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public StatBox(Context context) {
		super(context);
		this.init(context);
	}
	
	private void init(Context context) {
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
		this.titles = new String[4];
		this.values = new String[4];
		
		for (int k = 0; k < this.titles.length; k++) {
			this.titles[k] = null;
			this.values[k] = null;
		}
		
		populate();
	}
	
	/**
	 * Discards the previous child and inflates a new layout on each call. A missing title
	 * collapses both the title view and its spacing view with GONE.
	 */
	private void populate() {
		
		View v = this.inflate.inflate(RES_ID_LAYOUT, null);
		this.removeAllViews();
		this.addView(v);
		
		if (this.title != null) {
			this.format.formatTextView(v, RES_ID_TITLE, this.title);
		} else {
			v.findViewById(RES_ID_TITLE).setVisibility(View.GONE);
			v.findViewById(RES_ID_TITLE_SPACING).setVisibility(View.GONE);
		}

		// The leading space means the value passed on is never null or empty, so only the title
		// decides whether a pair is shown.
		populateStat(v, this.titles[0], " "+this.values[0], RES_ID_TITLE_1, RES_ID_VALUE_1);
		populateStat(v, this.titles[1], " "+this.values[1], RES_ID_TITLE_2, RES_ID_VALUE_2);
		populateStat(v, this.titles[2], " "+this.values[2], RES_ID_TITLE_3, RES_ID_VALUE_3);
		populateStat(v, this.titles[3], " "+this.values[3], RES_ID_TITLE_4, RES_ID_VALUE_4);
	}
	
	private void populateStat(View v, String title, String value, int titleResId, int valueResId) {

		TextView title_view = (TextView)v.findViewById(titleResId);
		TextView value_view = (TextView)v.findViewById(valueResId);
		
		if (title == null || title.length() == 0 || value == null || value.length() == 0) {
			// INVISIBLE rather than GONE keeps the empty slot's space, so the remaining pairs stay
			// in place.
			title_view.setVisibility(View.INVISIBLE);
			value_view.setVisibility(View.INVISIBLE);
		} else {
			title_view.setVisibility(View.VISIBLE);
			title_view.setText(title);
			
			value_view.setVisibility(View.VISIBLE);
			value_view.setText(value);
		}
	}
	
	/**
	 * num indexes the four stat slots, so valid values are 0 to 3; the whole box is rebuilt after
	 * the slot is stored.
	 */
	public void setStat(int num, String title, String value) {
		this.titles[num] = title;
		this.values[num] = value;
		populate();
	}
	
	public void setTitle(String title) {
		this.title = title;
		populate();
	}
}
