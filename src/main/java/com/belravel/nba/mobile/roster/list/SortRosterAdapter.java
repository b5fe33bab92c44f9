/*
 * Renders a roster list of SortRosterRow items, each drawn by the builder for its type: group
 * headings, a sort header, player stat rows and coach rows. View types come from the Type enum
 * ordinals, so a recycled view handed to a builder is expected to be one that builder made, which
 * the casts in the builders rely on. Coach rows take their thumbnails from a headshot map set by
 * setHeadshots. Sort headers forward taps to the listener given at construction.
 */
package com.belravel.nba.mobile.roster.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.nba.jazz.R;

import java.util.HashMap;

public class SortRosterAdapter extends ArrayListAdapter<SortRosterRow>
{
	private boolean rowsAreClickable;
	private SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener;

	public SortRosterAdapter(Context context, SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener, boolean clickable_rows)
	{
		super(context);
		
		this.listener = listener;
		rowsAreClickable = clickable_rows;
		
		// These setters are called on the cell classes, not on a cell, and run again with each
		// adapter construction.
		SortableStatGroupHeaderCell.setSelectedColor(SHADED_HEADER);
		SortableStatGroupStatCell.setSelectedColor(SHADED_STAT);
	}

	private int currentColumn = 0;
	public void setCurrentColumn(int column)
	{
		this.currentColumn = column;
	}
	
	private HashMap<String, Bitmap> headshots;
	public void setHeadshots(HashMap<String, Bitmap> headshots)
	{
		this.headshots = headshots;
	}
	
	private boolean ascending;
	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}
	
	private static final int SHADED_HEADER = 0x80000000;
	private static final int SHADED_STAT = 0xC0FFFFFF;
	private static final int BLANK = 0;

	public int getViewTypeCount()
	{
		// Four types, one per Type constant, matching the ordinals returned by getItemViewType.
		return SortRosterRow.Type.values().length;
	}

	public int getItemViewType(SortRosterRow object)
	{
		return object.type.ordinal();
	}

	public boolean isEnabled(SortRosterRow object)
	{
		// Only player and coach rows are enabled for selection; group and sort header rows are
		// not.
		switch (object.type)
		{
			case Player:
			case Coach: return true;
			default: return false;
		}
	}

	protected View getView(View view, SortRosterRow object, int position)
	{
		switch (object.type)
		{
			case Player: return getPlayerView(view, object);
			case Coach: return getCoachView(view, object);
			case SortHeader: return getSortHeaderView(view, object);
			case Group: return getGroupView(view, object);
		}
		return view;
	}

	private View getGroupView(View view, SortRosterRow object)
	{
		if (view == null)
		{
			view = inflate.inflate(R.layout.list_item_header_simple, null);
		}

		((TextView)view.findViewById(R.id.list_item_header_simple_header)).setText(object.group_header);
		((TextView)view.findViewById(R.id.list_item_header_simple_header)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		view.setBackgroundResource(R.drawable.list_1line_blank);
		return view;
	}
	
	private View getPlayerView(View view, SortRosterRow object)
	{
		SortableStatGroupStatCell cell = null;
		
		if (view == null)
		{
			cell = new SortableStatGroupStatCell(context);
		}
		else
		{
			cell = (SortableStatGroupStatCell)view;
		}
		
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_1line_blank);

		cell.name.setText("  " + object.player.name); 
		cell.number.setText(object.player.number);
		cell.number.setVisibility(View.VISIBLE);
		cell.year.setText(object.player.year);
		
		return cell;
	}

	private View getSortHeaderView(View view, SortRosterRow object)
	{
		SortableStatGroupHeaderCell cell = null;
		
		if (view == null)
		{
			cell = new SortableStatGroupHeaderCell(context);
		}
		else
		{
			cell = (SortableStatGroupHeaderCell)view;
		}
		
		// The header text is fixed at NAME with # before it, whatever the section.
		String header = "NAME";

		cell.header.setText(header);
		cell.pre_header.setText("#");
		cell.pre_header.setVisibility(View.VISIBLE);
		
		// The listener and section are set on every bind, because a recycled header may have
		// served a different section.
		cell.listener = listener;
		cell.object = object.section;
		
		return cell;
	}
	
	private View getCoachView(View view, SortRosterRow object){
		if (view == null) {
			view = inflate.inflate(R.layout.sort_roster_coach_list_item, null);
		}
		
		format.formatTextView(view, R.id.coach_list_item_name, object.coach.name);
		format.formatTextView(view, R.id.coach_list_item_title, object.coach.title);
		// The coach id is stored as the view's tag so it can be read back from the view.
		view.setTag(object.coach.id);
		// Falls back to the missing-player drawable when no map has been set or the map has no
		// bitmap for this coach id. The image is set on every bind, so a recycled view does not
		// keep another coach's photo.
		Bitmap bm = (headshots == null) ? null : headshots.get(object.coach.id);
		if(bm != null){
			format.formatImageView(view, R.id.coach_list_item_thumb, bm);
		}else{
			format.formatImageView(view, R.id.coach_list_item_thumb, R.drawable.stats_player_missing);
		}
		return view;
	}
}
