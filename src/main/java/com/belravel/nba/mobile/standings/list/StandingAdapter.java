/*
 * Renders a flat list of StandingRow items as list cells, choosing the cell by the row's type.
 * Conference and division headings become StatGroupHeaderCell views wired to the listener given at
 * construction. Team standings become StatGroupStatCell views, and dividers become plain
 * ImageViews. The clickable flag from the constructor drives both isEnabled and the standing cell
 * background, so only standing rows can be selected, and only when that flag is set.
 */
package com.belravel.nba.mobile.standings.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.nba.jazz.R;

public class StandingAdapter extends ArrayListAdapter<StandingRow> 
{	
	/**
	 * Given to every header cell together with that cell's conference or division object.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener _listener;
	private boolean rowsAreClickable;
	
	public StandingAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows)
	{
		super(context);
		this.rowsAreClickable = clickable_rows;
		_listener = listener;
	}

	@Override
	protected View getView(View convertView, StandingRow object, int position) 
	{
		// Both header types share one builder, which reads conf or div depending on which one the
		// row carries.
		switch(object.type)
		{
		case HEADER_CONF:
		case HEADER_DIV:
		{
			return getHeaderView(convertView, object);
		}
		case STANDING:
		{
			return getStandingView(convertView, object);
		}
		case DIVIDER:
		{
			return getDividerView(convertView, object);
		}
		}
		return null;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Four view types, one per Type constant, keyed by ordinal. The casts in the builders
		// below assume a recycled view came from a row of the same type.
		return StandingRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(StandingRow object)
	{
		return object.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(StandingRow object)
	{
		// Headers and dividers are never selectable; standing rows follow the constructor flag.
		switch(object.type)	
		{
		case STANDING:
		{
			return this.rowsAreClickable;
		}
		default: 
		{
			return false;
		}
			
		}
	}
	
	private View getHeaderView(View view, StandingRow object)
	{
		// A new cell is built only when no view is recycled. Otherwise the passed view is reused
		// and every field is overwritten.
		if(view == null)
		{
			view = new StatGroupHeaderCell(this.context);
		}
		
		StatGroupHeaderCell cell = (StatGroupHeaderCell) view;
		
		switch(object.type)
		{
		
		case HEADER_CONF:
		{
			DLog.v("Conference size: " + object.conf.size());
			cell.header.setText(object.conf.name);
			cell.listener = _listener;
			cell.object = object.conf;
			break;
		}
		case HEADER_DIV:
		{
			cell.header.setText(object.div.heading);
			cell.listener = _listener;
			cell.object = object.div;
			break;
		}
		
		}
		
		return view;
	}	

	
	private View getStandingView(View view, StandingRow object)
	{
		if(view == null)
		{
			view = new StatGroupStatCell(this.context);
		}
		
		StatGroupStatCell cell = (StatGroupStatCell) view;
		
		// The background matches isEnabled: a state drawable for clickable rows and a blank one
		// otherwise, so a reused cell does not keep the wrong look.
		cell.row_view.setBackgroundResource(this.rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		
		cell.name.setText(object.standing.team);
		// The typeface is set on both branches because a recycled cell may still be bold from
		// another team's row.
		if(object.standing.is_client_team)
		{
			cell.name.setTypeface(FontService.primaryBold());
		}
		else
		{
			cell.name.setTypeface(FontService.primaryRegular());
		}
		
		cell.number.setText(String.valueOf(object.standing.conf_rank));
		cell.number.setVisibility(object.type == StandingRow.Type.HEADER_CONF ? View.VISIBLE: View.INVISIBLE);
		
		return view;
	}

	private View getDividerView(View view, StandingRow object)
	{
		if(view == null)
		{
			view = new ImageView(this.context);
		}
		
		ImageView cell = (ImageView) view;
		cell.setBackgroundResource(R.drawable.list_divider);
		
		return cell;
	}


	
}
