/*
 * Renders a flat list of GamePlayerRow entries as two kinds of cells: section headers and player
 * lines. getView dispatches on the row's type. getViewTypeCount and getItemViewType make the list
 * recycle a cell only into a slot of the same type, which is what lets the two binding helpers
 * cast convertView safely. The clickable flag given to the constructor sets both the player-cell
 * background and whether player rows are enabled.
 */
package com.belravel.nba.mobile.gamestats.player.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nba.jazz.R;

public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow>
{
	private boolean rowsAreClickable;
	/**
	 * Handed to every header cell as it is bound; it stays null unless something assigns it.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener = null;
	
	public GamePlayerAdapter(Context context, boolean clickable_rows)
	{
        super(context);
        this.rowsAreClickable = clickable_rows;
	}

	@Override
	protected View getView(View convertView, GamePlayerRow object, int position)
	{
		switch (object.type)
		{
		case HEADER:
			return getHeaderView(convertView, object);
		case PLAYER:
			return getPlayerView(convertView, object);
		}
		return null;
	}

	private View getHeaderView(View v, GamePlayerRow object)
	{
		if (v == null)
	    {
			v = new StatGroupHeaderCell(context);
	    }

		StatGroupHeaderCell holder = (StatGroupHeaderCell)v;
        holder.header.setText(object.section.heading);
        holder.listener = listener;
        holder.object = object.section;

	    return v;
	}

	private View getPlayerView(View v, GamePlayerRow object)
	{
		if (v == null)
	    {
			v = new StatGroupStatCell(context);
	    }
		
		StatGroupStatCell holder = (StatGroupStatCell)v;
        
		holder.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		
		holder.name.setText(object.player.name);
		
		holder.number.setText(object.player.number);
		holder.number.setVisibility(View.VISIBLE);
		
		return v;
	}

	@Override
	public boolean isEnabled(GamePlayerRow player)
	{
		// Headers are never enabled, and player rows are enabled only when the adapter was built
		// with clickable rows.
		switch (player.type)
		{
		case HEADER:
			return false;
		case PLAYER:
			return rowsAreClickable;
		}
		return false;
	}

	@Override
	public int getViewTypeCount()
	{
		return GamePlayerRow.Type.values().length;
	}

	@Override
	public int getItemViewType(GamePlayerRow object)
	{
		// HEADER maps to 0 and PLAYER to 1, which stays below the count of 2 returned above.
		return object.type.ordinal();
	}
}
