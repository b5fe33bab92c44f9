/*
 * Builds the header row of a stats table, one column-label cell per stat in a range of a
 * StatsGroup. The constructor inflates the LinearLayout from getLayoutId and adds it as the
 * frame's child. populateRow then appends cells for indexes start to end: a size-reporting cell
 * for the primary column, fixed-width inflated cells for the rest, and none for SB stats or
 * columns covered by a player card. It also sets each cell's text or logo, sort arrows, click
 * listener, tag and optional colors. The static ids, widths and LOGO_RESOLVER must be set before a
 * row is built.
 */
package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;

import java.util.ArrayList;

public class StatsGroupHeaderRow extends FrameLayout {

	// layout resource of the row; the constructor inflates it
	public static int RES_LAYOUT;
	
	// layout resource of a regular header cell
	public static int RES_LAYOUT_CELL;

	// resolves team logo urls for LOGO cells
	public static StatsGroupStatRow.LogoResolver LOGO_RESOLVER;

	protected ViewFormatter format;

	/**
	 * Passed straight to LayoutParams, so these are pixel widths; CELL_WIDTH is used unless a rule
	 * in populateRow picks another.
	 */
	public static int CELL_WIDTH_SB,CELL_WIDTH,CELL_WIDTH_SMALL,CELL_WIDTH_LARGE, CELL_WIDTH_SORTA_SMALL;
  public static int CELL_WIDTH_OPPONENT;
  public static int RES_DRAWABLE_SB_CELL_BG;
	public static int RES_LAYOUT_PRIMARY_CELL;
	public static int RES_ID_CELL_TEXT;
	public static int RES_ID_COL_ASC;
	public static int RES_ID_COL_DSC;

	private Context context;

	private LinearLayout view;

	public StatsGroupHeaderRow(Context context) {
		this(context, null);
	}

	public StatsGroupHeaderRow(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		this.context = context;
		format = new ViewFormatter();

		// With a null root the attributes on the layout file's root are not applied, and the row
		// is attached with the frame's default params.
		view = (LinearLayout) inflate(context, getLayoutId(), null);
		super.addView(view);
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are set.
	 */
	protected int getLayoutId() {
		return RES_LAYOUT;
	}

	@Override
	public void setBackgroundResource(int resid){
		view.setBackgroundResource(resid);
	}

	/**
	 * Children in order, including any spacer and logo views populateRow added.
	 */
	public ArrayList<View> getChildCells(){
		ArrayList<View> childCells = new ArrayList<>();
		for (int i = 0; i < view.getChildCount(); i++) {
			childCells.add(view.getChildAt(i));
		}
		return childCells;
	}


	/*
	 * Header row containing the column labels (e.g. "FGa", "STL"...)
	 */

	public boolean useCustomColors;
	public int customBGColor, customTextColor;

	/**
	 * Uses "PLAYERS" as the label of a player card cell.
	 */
	public void populateRow(StatsGroupStatRow.StatType statType, StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable,
					 int selectedColumn, boolean ascending, View.OnClickListener listener, SizeReportingView.SizeReportListener reportListener){
		populateRow(statType,stats,start,end,primary,childrenAreClickable,selectedColumn,ascending,listener,reportListener,"PLAYERS");
	}

	public void populateRow(StatsGroupStatRow.StatType statType, StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable,
					 int selectedColumn, boolean ascending, View.OnClickListener listener, SizeReportingView.SizeReportListener reportListener, final String playerName){
		int playerCardIndex = -1;
		boolean skipping = false;

		// end is inclusive.
		for(int i = start; i <= end; i++){
			SortStat stat = stats.get(i);
			// SB stats get no cell and no tag at all.
			if(stat.type == SortStat.Type.SB){
				continue;
			}

			View v;

			// only the primary column reports its size
			if(i == primary && !skipping){
				// The primary cell gets no width params here; its size goes to reportListener.
				v = new SizeReportingView(context, RES_LAYOUT_PRIMARY_CELL, reportListener);

				if(stat.type == SortStat.Type.PLAYER_CARD && StatsGroupStatRow.RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD > 0){
					playerCardIndex = i;
					skipping = true;
				}
			}
			else{

				if(skipping){
					// the player card covers the columns that follow it; skipping ends at the second of them
					if(i == (playerCardIndex + 2)){
						skipping = false;
					}
					continue;
				}

				v = inflate(context, RES_LAYOUT_CELL, null);

				// compute width of cell
				int width = CELL_WIDTH;
				// The first matching rule wins, e.g. a NUMBER_POS column left of primary is small
				// even if its width is "L".
				if(statType == StatsGroupStatRow.StatType.NUMBER_POS && i < primary ) width = CELL_WIDTH_SMALL;
				else if("OPPONENT".equalsIgnoreCase(stat.value) || "Opp".equalsIgnoreCase(stat.value)) width = CELL_WIDTH_OPPONENT;
				else if(stat.type == SortStat.Type.SB) width = CELL_WIDTH_SB;
				else if("L".equals(stat.width)) width = CELL_WIDTH_LARGE;
				else if("S".equals(stat.width)) width = CELL_WIDTH_SORTA_SMALL;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_VERTICAL;

				v.setLayoutParams(params);

			}

			// if the header is clickable, set the listener
			if(listener != null && selectedColumn != -1){
				// The listener can find the column index from the tag set further down.
				v.setOnClickListener(listener);
			}

			// Only the selected column has its arrows changed; one of them is shown, the other is
			// gone.
			if(i == selectedColumn){
				View asc = v.findViewById(RES_ID_COL_ASC);
				if(asc != null) asc.setVisibility(ascending ? View.VISIBLE : View.GONE);

				View desc = v.findViewById(RES_ID_COL_DSC);
				if(desc != null) desc.setVisibility(ascending ? View.GONE : View.VISIBLE);
			}

			// Keyed to index 0, not to start, and added before that column's cell.
			if(statType == StatsGroupStatRow.StatType.STANDING && i == 0){
				// add an invisible 20dp spacer in front of the first standings column

				int spacerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,context.getResources().getDisplayMetrics());
				FontTextView spacer = new FontTextView(context);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spacerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				spacer.setLayoutParams(params);

				spacer.setVisibility(View.INVISIBLE);
				this.view.addView(spacer);
			}

			// The logo image is added as its own view ahead of the cell, which still gets added
			// below with its inflated text unchanged.
			if(stat.type == SortStat.Type.LOGO){
				// team logo

				ImageView imgView = new ImageView(context);
				Picasso.get()
						.load(LOGO_RESOLVER.getLogoUrl(stat.value))
						.into(imgView);
				this.view.addView(imgView);
			}
			
			else if(stat.type == SortStat.Type.PLAYER_CARD){
				format.formatTextView(v, RES_ID_CELL_TEXT, playerName);
			}
			
			else{
				TextView text = (TextView) v.findViewById(RES_ID_CELL_TEXT);
				text.setText(stat.value);

			}

			// Stat index, so a shared click listener can tell which column was tapped.
			v.setTag(i);

			if(useCustomColors){
				v.setBackgroundColor(customBGColor);
				TextView txtHeader = (TextView) v.findViewById(RES_ID_CELL_TEXT);
				txtHeader.setTextColor(customTextColor);
			}

			this.view.addView(v);
		}

		if(primary == 0){
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,context.getResources().getDisplayMetrics());
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,context.getResources().getDisplayMetrics());
		}

	}

	public void populateStandingsRow(StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable,
                                   int selectedColumn, boolean ascending) {
		// No click or size listeners are passed, so these cells are never clickable and the
		// primary cell reports to null.
		populateRow(StatsGroupStatRow.StatType.STANDING,stats,start,end,primary,childrenAreClickable,selectedColumn,ascending,null,null,null);
	}

	public void populateStandingsRow(StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable,
									 int selectedColumn, boolean ascending, String bettingUrl) {
		// bettingUrl is passed in the playerName slot, so it becomes the text of any PLAYER_CARD
		// cell.
		populateRow(StatsGroupStatRow.StatType.STANDING,stats,start,end,primary,childrenAreClickable,selectedColumn,ascending,null,null, bettingUrl);
	}
}
