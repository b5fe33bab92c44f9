/*
 * A framed box of up to four title and value stat pairs. Titles and values are held in two
 * four-slot arrays, and each change re-inflates the stat_box layout, replaces the box's only child
 * with it and refills all four pairs from the arrays.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.jazz.R;

public class StatBox extends FrameLayout {

	private ViewFormatter format;
	private LayoutInflater inflate;
	
	private String title;
	private String[] titles;
	private String[] values;	
	
	//
	//	Static Resources
	//
	public static int RES_ID_LAYOUT=0;
	public static int RES_ID_TITLE=0;
	
	public static int RES_ID_TITLE_1=0;
	public static int RES_ID_VALUE_1=0;
	public static int RES_ID_TITLE_2=0;
	public static int RES_ID_VALUE_2=0;
	public static int RES_ID_TITLE_3=0;
	public static int RES_ID_VALUE_3=0;
	public static int RES_ID_TITLE_4=0;
	public static int RES_ID_VALUE_4=0;
	
	public static int RES_ID_TITLE_SPACING=0;
	
	public StatBox(Context context) {
		super(context);
		init(context);
	}

	public StatBox(Context context, AttributeSet config) {
		super(context, config);
		init(context);
	}	
	
	public StatBox(Context context, AttributeSet config, int style) {
		super(context, config, style);
		init(context);
	}
	
	//
	//	Initialization
	//
	
	private void init(Context context) {
		inflate = LayoutInflater.from(context);
		format = new ViewFormatter();
		// Slots start empty, so a new box shows all four pairs invisible.
		titles = new String[4];
		values = new String[4];
			
		for(int i = 0; i < titles.length; i++) {
			titles[i] = null;
			values[i] = null;
		}
		
		populate();
	}
	
	private void populate() {		
		// A fresh layout is inflated on each call, so views from earlier calls are discarded
		// rather than updated.
		View v = inflate.inflate(R.layout.stat_box, null);
		super.removeAllViews();
		super.addView(v);			
		
		populateStat(v, titles[0], values[0], R.id.stat_box_title_1, R.id.stat_box_value_1);
		populateStat(v, titles[1], values[1], R.id.stat_box_title_2, R.id.stat_box_value_2);
		populateStat(v, titles[2], values[2], R.id.stat_box_title_3, R.id.stat_box_value_3);
		populateStat(v, titles[3], values[3], R.id.stat_box_title_4, R.id.stat_box_value_4);
	}
	
	private void populateStat(View v, String title, String value, int title_id, int value_id) {
		TextView tview = (TextView)v.findViewById(title_id);
		TextView vview = (TextView)v.findViewById(value_id);
		
		// A pair is shown only when both title and value are non-empty; otherwise both are made
		// INVISIBLE, which keeps their space in the layout.
		if (title == null || title.length() == 0 || value == null || value.length() == 0) {
			tview.setVisibility(View.INVISIBLE);
			vview.setVisibility(View.INVISIBLE);
			return;
		}
		
		tview.setVisibility(View.VISIBLE);
		tview.setText(title);
		
		vview.setVisibility(View.VISIBLE);
		vview.setText(value);
	}
	
	//
	//	Public Interface
	//
	public void setStat(int index, String title, String value) {

		// Index must be 0 to 3, matching the four slots; other values throw
		// ArrayIndexOutOfBoundsException. Passing null or empty text hides that pair when populate
		// runs.
		titles[index] = title;
		values[index] = value;
		
		populate();
	}
	
	public void setTitle(String title) {

		this.title = title;
		
		populate();
	}
}
