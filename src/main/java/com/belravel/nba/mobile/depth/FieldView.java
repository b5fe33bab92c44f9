/*
 * Lays out one DepthChartIcon per position id in rows, keeps at most one icon selected and reports
 * selections to an OnPositionClickListener. init(ids, labels, default) rebuilds the whole layout,
 * then selects the icon whose label equals the default label, which notifies the listener. Until
 * that call the constructors build nothing, because no labels are set. Icon taps come back to
 * onClick, which notifies the listener only when the selection actually changes.
 */
package com.belravel.nba.mobile.depth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

import java.util.Map;

/**
* The FieldView class lays out DepthChartIcons in rows and
* is used to display and respond to positions (DepthChartIcons).
* The class also acts as a button handler and notifies its
* OnPositionClickListener when a DepthChartIcon button tap occurs
* with the onPositionClick method.
*/
public class FieldView extends FrameLayout implements View.OnClickListener {
	
	private Context context;
	
	/**
	 * Receives position ids, and is sent null when no icon is selected.
	 */
	OnPositionClickListener position_click_listener;
	
	private DepthChartIcon selected_icon = null;
	private DepthChartIcon default_icon = null;
	
	private Map<String, String> labels;
	private String default_entry;
	/**
	 * Grid of position ids with one inner array per row; null entries leave gaps in the row.
	 */
	private String[][] ids;
	/**
	 * Read only in populate, so setIsRedesign must be called before init for the other layout to
	 * be used.
	 */
	private boolean isRedesign;
	
	public FieldView(Context context) {
		super(context);
		init(context);
    }

    public FieldView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }

    public FieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
    	this.context = context;
    	populate();
    }
	
	public void init(String[][] ids, Map<String, String> position_labels, String default_position) {
		this.labels = position_labels;
		this.default_entry = default_position;
		this.ids = ids;
		
		populate();
		
		selectDefault();
	}
	
	// Populate the table view with DepthChartIcons using the ids, labels
	// and default_entry.
	private void populate() {
		// Labels stay null until init(ids, labels, default) runs, so the constructors' call
		// returns here.
		if (labels == null)
			return;
				
		super.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view;
		
		if (isRedesign) {
			view = inflater.inflate(R.layout.redesign_depth_chart_field_view, null);
		} else {
			view = inflater.inflate(R.layout.depth_chart_field_view, null);
		}
		
		LinearLayout table = (LinearLayout) view.findViewById(R.id.field_view_table);
		
		// One params object is shared by every icon: weight 1 spreads the icons evenly across a
		// row, with 20 px side margins and a 30 px bottom margin.
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);	
		
		params.setMargins(20, 0, 20, 30);
		
		for (int i=0; i<ids.length; i++) {
			LinearLayout row = new LinearLayout(this.context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			
			// Every row but the last gets 7 px of bottom padding; with three rows, for example,
			// rows 0 and 1 are padded.
			if(i != ids.length - 1 ) row.setPadding(0, 0, 0, 7);
			
			for (int j=0; j<ids[i].length; j++) {
				String position_id = ids[i][j];
				
				if (position_id != null) {
					
					String label = labels.get(position_id);
					if (label == null){
						DLog.v("Depth Chart field view: Obtained a null label");
						label = "";
					}
										
					DepthChartIcon item = new DepthChartIcon(this.context, label, position_id);
					item.setOnClickListener(this);
					row.addView(item, params);
					row.setGravity(Gravity.CENTER_HORIZONTAL);

					// An icon with an empty label, which includes a missing one, is invisible but
					// keeps its place in the row.
					if(item.getText().length() == 0){
						item.setVisibility(View.INVISIBLE);	
					} 
					
					// The match is by label, not id; if several labels match, the last icon built
					// becomes the default.
					if (label.equals(default_entry)) {
						default_icon = item;
					}
				}
			}
			
			table.addView(row);
		}
		
		super.addView(view);
	}
	
	/* Handles the selected position using OnClickListener
	 * and passes the id through the onPositionClick(String)
	 * method to the position click listener.
	 */
	@Override
	public void onClick(View view) {
		if (view instanceof DepthChartIcon) {
			DepthChartIcon icon = (DepthChartIcon) view;
			// setSelection returns false when the tapped icon is already selected, so repeat taps
			// are not reported.
			if (this.setSelection(icon)) {
				if (this.position_click_listener != null) {
					this.position_click_listener.onPositionClick(icon.getIconId());
				}
			}
		}
	}
	
	public void setOnPositionClickListener(OnPositionClickListener listener) {
		this.position_click_listener = listener;
		// Reports the current selection at once, passing null when nothing is selected yet.
		this.position_click_listener.onPositionClick(this.selected_icon==null ? null : this.selected_icon.getIconId());
	}
	
	public void selectDefault() {
		if (this.selected_icon!=null)
			this.selected_icon.deselect();

		this.selected_icon = default_icon;
		if (this.selected_icon!=null)
			this.selected_icon.select();
		
		if (this.position_click_listener != null) {
			// Notifies the listener even when no default icon was found, passing null.
			this.position_click_listener.onPositionClick(this.default_icon==null ? null : this.default_icon.getIconId());		
		}
	}

	private boolean setSelection(DepthChartIcon icon) {
		// Icons are compared by position id through DepthChartIcon.equals.
		if ((icon==null) || (!icon.equals(this.selected_icon))) {
			if (this.selected_icon!=null)
				this.selected_icon.deselect();
			this.selected_icon = icon;
			this.selected_icon.select();

			return true;
		}
		else 
			return false;
	}
	
	/**
	 * Returns the selected icon's label, not its position id.
	 */
	public String getSelection() {
		if (this.selected_icon == null)
			return null;
		else
			return this.selected_icon.getText();
	}

	public void setIsRedesign (boolean isRedesign) {
		this.isRedesign = isRedesign;
	}
}
