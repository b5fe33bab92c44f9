/*
 * Shows a horizontally swipeable strip with one text page per level name, above a row of oblong
 * page dots. init inflates the layout and finds the dot control and the flinger, then setData
 * stores the level list, sizes the dots to it and rebuilds the pages. setSelectedDot moves the
 * dots and the flinger to the same index.
 */
package com.belravel.nba.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

/**
 * A view that displays levels when swiped
 */
public class VenueLevelSelecterView extends FrameLayout
{
	private HorizontalFlingerLayout level_frame;
	private Context context;

	private PageControl page_control;
	public ArrayList<String> levels;
	
	public VenueLevelSelecterView(Context context)
	{
		this(context, null);
	}

	public VenueLevelSelecterView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public VenueLevelSelecterView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Keeps the caller's list itself, so later edits to that list only show after another setData
	 * call.
	 */
	public void setData(ArrayList<String> levels)
	{
		this.levels = levels;
		page_control.setNumberOfDots(this.levels.size());
		populate();
	}

	public void setFlingerListener(FlingerListener listener)
	{
		level_frame.setFlingerListener(listener);
	}

	public void setNumberOfDots(int numDots)
	{
		page_control.setNumberOfDots(numDots);
	}

	public void setSelectedDot(int whichDot)
	{
		// Ignores calls made before any data is set, and indexes past the last level, such as
		// index 3 when there are three levels.
		if (levels == null || whichDot >= levels.size())
			return;
		
		page_control.setSelected(whichDot);
		level_frame.snapToChild(whichDot);
	}

	private void init(Context context)
	{
		this.context = context;
		View baseView = inflate(context, R.layout.fanzone_locator_level_selecter_view, null);
		super.addView(baseView);

		// Find the <code>PageControl</code> view and give it oblong dots.
		page_control = (PageControl) baseView.findViewById(R.id.locator_level_selecter_dots);
		page_control.setDotStyle(PageControl.Style.Oblong);

		// get the flinger by ID. Its children are added programmatically
		// in populate().
		level_frame = (HorizontalFlingerLayout)baseView.findViewById(R.id.locator_level_selecter_flinger);
		// levels is still null at this point, so this call returns at once and the pages are first
		// built by setData.
		populate();
	}
	
	private void populate()
	{
		if(levels == null)
			return;
		
		// Clearing first means a second setData replaces the pages instead of appending to them.
		level_frame.removeAllViews();
		for (String level : levels)
		{
			View text = LayoutInflater.from(context).inflate(R.layout.fanzone_locator_level_text_view, null);
			TextView tv = (TextView)text.findViewById(R.id.locator_level_text_view);
			tv.setText(level);
			// Each page is at least a screen wide, so child i of the flinger lines up with level i
			// for snapToChild.
			text.setMinimumWidth(Config.DISPLAY_WIDTH);
			level_frame.addView(text);
		}
		super.invalidate();
	}
}
