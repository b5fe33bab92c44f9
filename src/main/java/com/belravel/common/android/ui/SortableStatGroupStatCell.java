/*
 * Renders one data row of the sortable table, using the same slot scheme as the sortable header
 * cell: six stat slots, each with small, medium and large text views, plus name and number views
 * tagged 7 and 6. The constructor inflates RES_LAYOUT_SORT and looks up the fixed views.
 * populateColumns shows one size variant per filled slot, hides the rest, shades the frame of the
 * sorted column and sets the caret.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;

public class SortableStatGroupStatCell extends FrameLayout {
	/**
	 * These are static and shared across instances. They must be assigned before the first cell is
	 * constructed, since the constructor uses them.
	 */
	public static int RES_LAYOUT;
	public static int RES_LAYOUT_SORT;
	
	public static int RES_ID_NAME;
	public static int RES_ID_NUMBER;
	public static int RES_ID_POSITION;
	public static int RES_ID_YEAR;
	public static int RES_ID_TEAM;
	public static int RES_ID_DATE;
	public static int RES_ID_COL_0_S;
	public static int RES_ID_COL_0_M;
	public static int RES_ID_COL_0_L;
	public static int RES_ID_COL_1_S;
	public static int RES_ID_COL_1_M;
	public static int RES_ID_COL_1_L;
	public static int RES_ID_COL_2_S;
	public static int RES_ID_COL_2_M;
	public static int RES_ID_COL_2_L;
	public static int RES_ID_COL_3_S;
	public static int RES_ID_COL_3_M;
	public static int RES_ID_COL_3_L;
	public static int RES_ID_COL_4_S;
	public static int RES_ID_COL_4_M;
	public static int RES_ID_COL_4_L;
	public static int RES_ID_COL_5_S;
	public static int RES_ID_COL_5_M;
	public static int RES_ID_COL_5_L;
    public static int RES_ID_CARET;
	
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_FRAME_0;
	public static int RES_ID_FRAME_1;
	public static int RES_ID_FRAME_2;
	public static int RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4;
	public static int RES_ID_FRAME_5;
	public static int RES_ID_FRAME_6;
	public static int RES_ID_FRAME_7;
	
	/**
	 * Shared by all stat cells; setSelectedColor replaces it for every later population.
	 */
	private static int SHADED_CELL = 0xC0FFFFFF;
	
	public static void setSelectedColor(int stat_color) {
		SHADED_CELL = stat_color;
	}
	
	private static final int BLANK = Color.TRANSPARENT;
    
	public View row_view;
	public TextView name;
	public TextView number;
	public TextView position;
	public TextView year;
	public TextView team;
	public TextView date;
	public ImageView caret;
	
	private ViewFormatter format = new ViewFormatter();
    
    public SortableStatGroupStatCell(Context context) {
    	this(context, null);
    }

    public SortableStatGroupStatCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		row_view = inflate(context, RES_LAYOUT_SORT, null );
		super.addView(row_view);
		
		// name, number and caret are used without null checks, so the layout must contain
		// RES_ID_NAME, RES_ID_NUMBER and RES_ID_CARET.
		name = (TextView)row_view.findViewById( RES_ID_NAME );
		name.setTag(7);
		number = (TextView)row_view.findViewById( RES_ID_NUMBER );
		number.setTag(6);
		year = (TextView)row_view.findViewById( RES_ID_YEAR );
		team = (TextView)row_view.findViewById( RES_ID_TEAM );
		date = (TextView)row_view.findViewById( RES_ID_DATE );
		caret = (ImageView) row_view.findViewById(RES_ID_CARET);
    }
    
    /**
     * The constructor inflates RES_LAYOUT_SORT directly, so overriding this does not change the
     * inflated layout.
     */
    protected int getLayoutId() {
    	return RES_LAYOUT_SORT;
    }
    
    /**
     * Fill in the rows with the given array of strings and arrows, plus button to expand row, if applicable
     * @param stats ordered array of stats to display
     * @param groupCount number of columns at the root layer of this group
     * @param rowButtonVisible if false the button is hidden
      */
    public void populateColumns(ArrayList<StatsGroup.Column> stats, int groupCount, boolean rowButtonVisible, boolean sortable, int current_column) {
		int[] cs = {RES_ID_COL_0_S, RES_ID_COL_1_S, RES_ID_COL_2_S, RES_ID_COL_3_S, RES_ID_COL_4_S, RES_ID_COL_5_S};
		int[] cm = {RES_ID_COL_0_M, RES_ID_COL_1_M, RES_ID_COL_2_M, RES_ID_COL_3_M, RES_ID_COL_4_M, RES_ID_COL_5_M};
		int[] cl = {RES_ID_COL_0_L, RES_ID_COL_1_L, RES_ID_COL_2_L, RES_ID_COL_3_L, RES_ID_COL_4_L, RES_ID_COL_5_L};

		int[] column_frames = {RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7};
		
		int i = 0;
		int n = Math.min(6, stats.size());

		
		for (; i < n; i++) {
			final int id_small = cs[i];
			final int id_medium = cm[i];
			final int id_large = cl[i];


			final StatsGroup.Column column = stats.get(i);
			
			// Only the visible variant keeps the tag i, and the hidden ones are reset to null, so
			// a search by tag in a recycled row finds only the view now shown.
			switch (column.width) {
			case LARGE:
				format.formatTextView(row_view, id_large, column.stat);

				format.setViewVisibility(row_view, id_small, View.GONE).setTag(null);
				format.setViewVisibility(row_view, id_medium, View.GONE).setTag(null);
				format.setViewVisibility(row_view, id_large, View.VISIBLE).setTag(i);
				break;
			case MEDIUM:
				format.formatTextView(row_view, id_medium, column.stat);

				format.setViewVisibility(row_view, id_small, View.GONE).setTag(null);
				format.setViewVisibility(row_view, id_medium, View.VISIBLE).setTag(i);
				format.setViewVisibility(row_view, id_large, View.GONE).setTag(null);
				break;
			case SMALL:
				format.formatTextView(row_view, id_small, column.stat);

				format.setViewVisibility(row_view, id_small, View.VISIBLE).setTag(i);
				format.setViewVisibility(row_view, id_medium, View.GONE).setTag(null);
				format.setViewVisibility(row_view, id_large, View.GONE).setTag(null);
				break;

			default:
				break;
			}
			// Unlike in the header cell, this shading does not depend on RESOURCE_VERSION; the
			// frame of current_column is shaded only when sortable is true.
			View v = super.findViewById(column_frames[i]);
			if(v != null) {
				v.setBackgroundColor(i == current_column && sortable ? SHADED_CELL : BLANK);
			}
		}

		// Slots past the stat count are hidden and untagged; their frames are cleared only under
		// resource version 0.
		for(; i < 6; i++) {
			final int id_small = cs[i];
			final int id_medium = cm[i];
			final int id_large = cl[i];

			format.setViewVisibility(row_view, id_small, View.GONE).setTag(null);
			format.setViewVisibility(row_view, id_medium, View.GONE).setTag(null);
			format.setViewVisibility(row_view, id_large, View.GONE).setTag(null);
			if(BaseConfig.RESOURCE_VERSION == 0) {
				View v = super.findViewById(column_frames[i]);
				if(v != null) {
					v.setBackgroundColor(BLANK);
				}
			}
		}

		// Frames 6 and 7 are set on every call, whatever the stat count or resource version. Each
		// gets SHADED_CELL only when its index is current_column and sortable is true.
		View v6 = super.findViewById(column_frames[6]);
		if(v6 != null) {
			v6.setBackgroundColor(6 == current_column && sortable ? SHADED_CELL : 0x00FF00);
		}
		View v7 = super.findViewById(column_frames[7]);
		if(v7 != null) {
			v7.setBackgroundColor(7 == current_column && sortable ? SHADED_CELL : BLANK);
		}

        // When the row button is hidden, the caret is INVISIBLE and keeps its space if the group
        // has more than one root column (e.g. groupCount 2); with one column it is GONE.
        if (rowButtonVisible) {
            caret.setVisibility(View.VISIBLE);
        } else {
            caret.setVisibility(groupCount > 1 ? View.INVISIBLE : View.GONE);
        }
    }
}
