/*
 * Renders a non-sortable header row in a RelativeLayout: six stat slots with small, medium and
 * large variants, pre_header and header text, and a column button. The constructor inflates the
 * layout from getLayoutId() and routes button clicks to onClick. populateColumns shows one variant
 * per filled slot, hides the rest and picks the button's visibility and drawable. Only the column
 * button reports clicks, passing the app-set object to the listener.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.util.StatsGroup;

import java.util.ArrayList;

public class StatGroupHeaderCell extends RelativeLayout implements android.view.View.OnClickListener {
	/**
	 * These are shared by every instance. The constructor uses them to inflate and look up views,
	 * so they must be assigned before the first cell is constructed.
	 */
	public static int RES_LAYOUT;
	public static int RES_ID_PRE_HEADER;
	public static int RES_ID_HEADER;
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
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	
	public static int RES_ID_COLUMN_FRAME;
    
    
    //Fields for an instance of the class
	/**
	 * Item that is associated with this view, set by the application
	 */
	public Object object;
	/**
	 * Click listener called when the column button is pressed
	 */
	public StatsGroupHeaderCellListener listener;
	
	public TextView pre_header;
	public TextView header;
	public View columnButton;
	protected ViewFormatter format;
    public View row_view;
    
    public StatGroupHeaderCell(Context context) {
    	this(context, null);
    }

    public StatGroupHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        format = new ViewFormatter();
        
		// getLayoutId() runs during construction, before any subclass fields are set, so an
		// override must return a value that needs none of them.
		row_view = inflate(context, getLayoutId(), null );
		super.addView(row_view);

		header = (TextView)row_view.findViewById( RES_ID_HEADER );
		pre_header = (TextView)row_view.findViewById( RES_ID_PRE_HEADER );
		// The layout must provide RES_ID_COLUMN_BUTTON, since the result is used without a null
		// check.
		columnButton = row_view.findViewById( RES_ID_COLUMN_BUTTON );
		columnButton.setOnClickListener(this);
    }
    
    protected int getLayoutId() {
    	return RES_LAYOUT;
    }
    
    /**
     * Sets the background on the inflated row_view rather than on this RelativeLayout.
     */
    public void setBackgroundResource(int id) {
    	row_view.setBackgroundResource(id);
    }

    /**
     * Fill in the rows with the given array of strings and arrows, plus button to expand row, if applicable
     * @param stats ordered array of stats to display
     * @param columnNumber number of column button that is being clicked
     * @param columnCount total number of columns in view
     * @param columnButtonVisible with a single column, if true the button is invisible, if false it is gone
     */
    public void populateColumns(ArrayList<StatsGroup.Column> stats, int columnNumber, int columnCount, boolean columnButtonVisible) {
    	int[] cs = {RES_ID_COL_0_S, RES_ID_COL_1_S, RES_ID_COL_2_S, RES_ID_COL_3_S, RES_ID_COL_4_S, RES_ID_COL_5_S};
    	int[] cm = {RES_ID_COL_0_M, RES_ID_COL_1_M, RES_ID_COL_2_M, RES_ID_COL_3_M, RES_ID_COL_4_M, RES_ID_COL_5_M};
    	int[] cl = {RES_ID_COL_0_L, RES_ID_COL_1_L, RES_ID_COL_2_L, RES_ID_COL_3_L, RES_ID_COL_4_L, RES_ID_COL_5_L};
		
    	// i carries over into the second loop: slots 0 to n-1 are filled from stats and the rest
    	// are hidden. So 4 stats fill slots 0–3 and hide 4–5, and anything past the sixth stat is
    	// ignored.
    	int i = 0;
    	int n = Math.min(6, stats.size());
    	
    	for (; i < n; i++) {
    		
    		final int id_small = cs[i];
    		final int id_medium = cm[i];
    		final int id_large = cl[i];

    		final StatsGroup.Column column = stats.get(i);
    		
    		// The column's width picks the one variant to show; a width matching none of the cases
    		// leaves that slot's views unchanged.
    		switch (column.width) {
			case LARGE:
				format.formatTextView(this, id_large, column.stat);

				format.setViewVisibility(this, id_small, View.GONE);
				format.setViewVisibility(this, id_medium, View.GONE);
				format.setViewVisibility(this, id_large, View.VISIBLE);
				break;
			case MEDIUM:
				format.formatTextView(this, id_medium, column.stat);

				format.setViewVisibility(this, id_small, View.GONE);
				format.setViewVisibility(this, id_medium, View.VISIBLE);
				format.setViewVisibility(this, id_large, View.GONE);
				break;
			case SMALL:
				format.formatTextView(this, id_small, column.stat);

				format.setViewVisibility(this, id_small, View.VISIBLE);
				format.setViewVisibility(this, id_medium, View.GONE);
				format.setViewVisibility(this, id_large, View.GONE);
				break;
				
			default:
				break;
			}
    	}
    	for(; i < 6; i++) {
    		final int id_small = cs[i];
    		final int id_medium = cm[i];
    		final int id_large = cl[i];

			format.setViewVisibility(this, id_small, View.GONE);
			format.setViewVisibility(this, id_medium, View.GONE);
			format.setViewVisibility(this, id_large, View.GONE);
    	}

    	// With one column, the button keeps its space (INVISIBLE) when columnButtonVisible is
    	// true, is GONE otherwise, and uses the backward drawable. With several columns, the last
    	// one (e.g. columnNumber 3 of columnCount 4) shows the backward drawable and the others
    	// the forward one.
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
    }
    
    public interface StatsGroupHeaderCellListener {
    	void onStatsGroupHeaderCellClicked(StatGroupHeaderCell view, Object item);
    }
    
    
    @Override
    public void onClick(View v) {
    	// Only the column button triggers the listener. The item passed is the object field set by
    	// the app, which may be null.
    	if (v.equals(columnButton)) {
    		if (listener != null) {
    			listener.onStatsGroupHeaderCellClicked(this, object);
    		}
    	}
    }
}
