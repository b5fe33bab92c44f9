/*
 * Renders a sortable table header row. It has six stat column slots, each with small, medium and
 * large text views of which at most one is shown, plus pre_header and header text views tagged 6
 * and 7 so they share the column indexing. All resource ids are static fields the app must assign
 * before constructing a cell; the constructor inflates the layout and wires the column button.
 * populateColumns then fills the slots from a list of columns, marks the sorted column with an
 * arrow and, under resource version 0, a shaded frame, and picks the column button's drawable.
 * Clicks on any wired view go to one listener, which receives the clicked view.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;

public class SortableStatGroupHeaderCell extends FrameLayout implements android.view.View.OnClickListener {
	/**
	 * These are shared by every instance. The constructor inflates and looks up views with them,
	 * so they must hold real ids before the first cell is built.
	 */
	public static int RES_LAYOUT;
    public static int RES_LAYOUT_SORT;
	public static int RES_ID_PRE_HEADER;
	public static int RES_ID_HEADER;
	public static int RES_ID_COL_0_S;
	public static int RES_ID_COL_0_M;
	public static int RES_ID_COL_0_L;
	public static int RES_ID_COL_0_ASC;
	public static int RES_ID_COL_0_DES;
	public static int RES_ID_COL_1_S;
	public static int RES_ID_COL_1_M;
	public static int RES_ID_COL_1_L;
	public static int RES_ID_COL_1_ASC;
	public static int RES_ID_COL_1_DES;
	public static int RES_ID_COL_2_S;
	public static int RES_ID_COL_2_M;
	public static int RES_ID_COL_2_L;
	public static int RES_ID_COL_2_ASC;
	public static int RES_ID_COL_2_DES;
	public static int RES_ID_COL_3_S;
	public static int RES_ID_COL_3_M;
	public static int RES_ID_COL_3_L;
	public static int RES_ID_COL_3_ASC;
	public static int RES_ID_COL_3_DES;
	public static int RES_ID_COL_4_S;
	public static int RES_ID_COL_4_M;
	public static int RES_ID_COL_4_L;
	public static int RES_ID_COL_4_ASC;
	public static int RES_ID_COL_4_DES;
	public static int RES_ID_COL_5_S;
	public static int RES_ID_COL_5_M;
	public static int RES_ID_COL_5_L;
	public static int RES_ID_COL_5_ASC;
	public static int RES_ID_COL_5_DES;
	public static int RES_ID_COL_6_ASC;
	public static int RES_ID_COL_6_DES;
	public static int RES_ID_COL_7_ASC;
	public static int RES_ID_COL_7_DES;
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	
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
     * Shared by all header cells; setSelectedColor changes the shade for every cell populated
     * afterward.
     */
    private static int SHADED_HEADER = Integer.MIN_VALUE;
    private static final int BLANK = Color.TRANSPARENT;
    
    public static void setSelectedColor(int header_color) {
    	SHADED_HEADER = header_color;
    }
    
    //Fields for an instance of the class
	/**
	 * Item that is associated with this view, set by the application
	 */
	public Object object;
	/**
	 * Click listener called when the button (or the text field) is pressed
	 */
	public SortableStatsGroupHeaderCellListener listener;
	
	public TextView pre_header;
	public TextView header;
	public View columnButton;
	protected ViewFormatter format;
    private View view;
    
    public SortableStatGroupHeaderCell(Context context) {
    	this(context, null);
    }

    public SortableStatGroupHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        format = new ViewFormatter();
        
		// getLayoutId() runs inside the constructor, before any subclass fields are initialized,
		// so an override must not depend on them.
		view = inflate(context, getLayoutId(), null );
		super.addView(view);

		// The layout must contain the header, pre-header and column button ids, because these
		// lookups are dereferenced below without a null check.
		header = (TextView)view.findViewById( RES_ID_HEADER );
		pre_header = (TextView)view.findViewById( RES_ID_PRE_HEADER );
		columnButton = view.findViewById( RES_ID_COLUMN_BUTTON );
		columnButton.setOnClickListener(this);
		
		// These tags extend the column indices 0–5 set in populateColumns, so a listener reading
		// the clicked view's tag gets 6 for pre_header and 7 for header.
		pre_header.setTag(6);
		header.setTag(7);
    }
    
    protected int getLayoutId() {
    	return RES_LAYOUT_SORT;
    }
    
    /**
     * Applies the background to the inflated child, not to this FrameLayout.
     */
    public void setBackgroundResource(int id) {
    	view.setBackgroundResource(id);
    }

    /**
     * Fill in the rows with the given array of strings and arrows, plus button to expand row, if applicable
     * @param stats ordered array of stats to display
     * @param columnNumber number of column button that is being clicked
     * @param columnCount total number of columns in view
     * @param columnButtonVisible with a single column, if true the column button is invisible, if false it is gone
     * @param sortable whether the column is sortable
     * @param current_column the number of the column that is sorting
     * @param sort_ascending whether the column is sorting in ascending order
     */
    public void populateColumns(ArrayList<StatsGroup.Column> stats, int columnNumber, int columnCount, boolean columnButtonVisible, boolean sortable, int current_column, boolean sort_ascending) {
    	int[] cs = {RES_ID_COL_0_S, RES_ID_COL_1_S, RES_ID_COL_2_S, RES_ID_COL_3_S, RES_ID_COL_4_S, RES_ID_COL_5_S};
    	int[] cm = {RES_ID_COL_0_M, RES_ID_COL_1_M, RES_ID_COL_2_M, RES_ID_COL_3_M, RES_ID_COL_4_M, RES_ID_COL_5_M};
    	int[] cl = {RES_ID_COL_0_L, RES_ID_COL_1_L, RES_ID_COL_2_L, RES_ID_COL_3_L, RES_ID_COL_4_L, RES_ID_COL_5_L};
		
    	int[] asc = {RES_ID_COL_0_ASC, RES_ID_COL_1_ASC, RES_ID_COL_2_ASC, RES_ID_COL_3_ASC, RES_ID_COL_4_ASC, RES_ID_COL_5_ASC};
    	int[] des = {RES_ID_COL_0_DES, RES_ID_COL_1_DES, RES_ID_COL_2_DES, RES_ID_COL_3_DES, RES_ID_COL_4_DES, RES_ID_COL_5_DES};
		
    	int[] column_frames = {RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7};
    	
    	// i is shared by both loops: the first fills slots 0 to n-1 and the second hides the rest.
    	// With 3 stats, slots 0–2 are filled and 3–5 hidden; with 8 stats only the first 6 are
    	// used.
    	int i = 0;
    	int n = Math.min(6, stats.size());
    	
    	for (; i < n; i++) {
    		
    		final int id_small = cs[i];
    		final int id_medium = cm[i];
    		final int id_large = cl[i];
    		final int id_asc = asc[i];
    		final int id_des = des[i];

    		final StatsGroup.Column column = stats.get(i);
    		
    		// Exactly one of the three size variants is made visible and tagged with i. Its click
    		// listener is this when sortable is true and null otherwise, which clears a listener
    		// left from an earlier sortable call. A width matching none of the cases leaves the
    		// slot as it was.
    		switch (column.width) {
			case LARGE:
				format.formatTextView(this, id_large, column.stat);

				format.setViewVisibility(this, id_small, View.GONE);
				format.setViewVisibility(this, id_medium, View.GONE);
				format.setViewVisibility(this, id_large, View.VISIBLE).setOnClickListener (sortable ? this: null);
				this.findViewById(id_large).setTag(i);
				break;
			case MEDIUM:
				format.formatTextView(this, id_medium, column.stat);

				format.setViewVisibility(this, id_small, View.GONE);
				format.setViewVisibility(this, id_medium, View.VISIBLE).setOnClickListener (sortable ? this: null);
				this.findViewById(id_medium).setTag(i);
				format.setViewVisibility(this, id_large, View.GONE);
				break;
			case SMALL:
				format.formatTextView(this, id_small, column.stat);

				format.setViewVisibility(this, id_small, View.VISIBLE).setOnClickListener (sortable ? this: null);
				this.findViewById(id_small).setTag(i);
				format.setViewVisibility(this, id_medium, View.GONE);
				format.setViewVisibility(this, id_large, View.GONE);
				break;

			default:
				break;
			}
    		
			// At most one arrow per slot shows. For example, current_column 2 with sort_ascending
			// true shows only asc[2], and nothing shows when sortable is false.
			format.setViewVisibility(this, id_asc, sortable && sort_ascending && i == current_column ? View.VISIBLE : View.GONE);
			format.setViewVisibility(this, id_des, sortable && !sort_ascending && i == current_column ? View.VISIBLE : View.GONE);

			// Frame shading is applied here only under resource version 0; a missing frame view is
			// skipped.
			if(BaseConfig.RESOURCE_VERSION == 0) {
				View v = super.findViewById(column_frames[i]);
				if(v != null) {
					v.setBackgroundColor(i == current_column && sortable ? SHADED_HEADER : BLANK);
				}
			}
    	}
    	for(; i < 6; i++) {
    		final int id_small = cs[i];
    		final int id_medium = cm[i];
    		final int id_large = cl[i];

			format.setViewVisibility(this, id_small, View.GONE);
			format.setViewVisibility(this, id_medium, View.GONE);
			format.setViewVisibility(this, id_large, View.GONE);
			if(BaseConfig.RESOURCE_VERSION < 1) {
				View v = super.findViewById(column_frames[i]);
				if(v != null) {
					v.setBackgroundColor(BLANK);
				}
			}
    	}
    	
    	// A single column gets the backward drawable and is hidden, keeping its space if
    	// columnButtonVisible is true. With several columns, the last one (columnNumber ==
    	// columnCount-1, e.g. 2 of 3) gets the backward drawable and every other column the
    	// forward one.
    	if (columnCount == 1) {
            columnButton.setVisibility(columnButtonVisible ? View.INVISIBLE : View.GONE);
            columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
        } else {
            columnButton.setVisibility(View.VISIBLE);
            if (columnNumber == columnCount-1) {
                columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD);
            } else {
                columnButton.setBackgroundResource(RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
            }
        }
    	
		// pre_header and header only become clickable here, and their arrows and frames 6 and 7
		// are updated only when sortable is true.
		if (sortable)  {
			pre_header.setOnClickListener( this );
			header.setOnClickListener( this );

			format.setViewVisibility(this, RES_ID_COL_6_ASC, sort_ascending && 6 == current_column ? View.VISIBLE : View.GONE);
			format.setViewVisibility(this, RES_ID_COL_6_DES, !sort_ascending && 6 == current_column ? View.VISIBLE : View.GONE);
			format.setViewVisibility(this, RES_ID_COL_7_ASC, sort_ascending && 7 == current_column ? View.VISIBLE : View.GONE);
			format.setViewVisibility(this, RES_ID_COL_7_DES, !sort_ascending && 7 == current_column ? View.VISIBLE : View.GONE);		
			if(BaseConfig.RESOURCE_VERSION < 1) {
				View v6 = super.findViewById(column_frames[6]);
				if(v6 != null) {
					v6.setBackgroundColor(6 == current_column && sortable ? SHADED_HEADER : BLANK);
				}
				View v7 = super.findViewById(column_frames[7]);
				if(v7 != null) {
					v7.setBackgroundColor(7 == current_column && sortable ? SHADED_HEADER : BLANK);
				}
			}
		}
    }
    
    /**
     * Implemented by the app to learn which header view was clicked.
     */
    public interface SortableStatsGroupHeaderCellListener {
    	void onSortableStatsGroupHeaderCellClicked(SortableStatGroupHeaderCell view, Object item);
    }
    
    @Override
    public void onClick(View v) {
    	// The item passed is the clicked view v, not the object field. Its tag (0–7) tells which
    	// column was chosen, while the column button carries no tag set by this class.
    	if (listener != null) {
    		listener.onSortableStatsGroupHeaderCellClicked(this, v);
    	}
    }
}
