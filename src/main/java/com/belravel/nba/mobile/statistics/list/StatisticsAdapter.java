/*
 * Turns a list of StatisticsRow items into list cells, with each row's Type choosing both its
 * recycling view type and the method that fills its cell. Player rows get a StatGroupStatCell
 * showing name and number, and section headers get a StatGroupHeaderCell wired to the listener
 * given at construction. Only player rows are enabled for clicks.
 */
package com.belravel.nba.mobile.statistics.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nba.jazz.R;

public class StatisticsAdapter extends ArrayListAdapter<StatisticsRow>
{
    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    private boolean rowsAreClickable;

    public StatisticsAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows)
    {
        super(context);

        this.listener = listener;
        this.rowsAreClickable = clickable_rows;
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per Type constant (three in all), matching the ordinals from
        // getItemViewType, so a recycled view is only reused for a row of the same type.
        return StatisticsRow.Type.values().length;
    }

    @Override
    public int getItemViewType(StatisticsRow object)
    {
        return object.type.ordinal();
    }

    @Override
    public boolean isEnabled(StatisticsRow object)
    {
        switch(object.type){
            case Player: return true;
            case PlayerHeader: return false;
            case Team: return false;
        }

        return false;
    }

    @Override
    protected View getView(View convertView, StatisticsRow row, int groupPosition) 
    {
        switch (row.type) 
        {
            case PlayerHeader:
                 return getPlayerHeaderView(convertView, row);
            case Player:
                 return getPlayerView(convertView, row);
            case Team:
                return getTeamView(convertView, row);
        }

        return convertView;
    }

    private View getTeamView(View convertView, StatisticsRow row)
    {
        // Team rows get no cell of their own: the recycled view, possibly null, is returned as
        // given.
        return convertView;
    }

    private View getPlayerView(View convertView, StatisticsRow row)
    {
        if (convertView == null){
            convertView = new StatGroupStatCell(context);
        }
        // The cast relies on the list passing back only views of the Player view type, which are
        // the StatGroupStatCell instances created just above.
        StatGroupStatCell row_view = (StatGroupStatCell) convertView;

        // The background follows the clickable_rows flag given to the constructor.
        row_view.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);

        row_view.name.setText(row.player.name);

        // setPadding takes pixels, so the name is indented 5 px regardless of screen density.
        row_view.name.setPadding(5,0,0,0);
        row_view.number.setText(row.player.number);
        row_view.number.setVisibility(View.VISIBLE);

        return convertView;
    }

	private View getPlayerHeaderView(View convertView, StatisticsRow row)
	{
	    if (convertView == null){
	        convertView = new StatGroupHeaderCell(context);
        }
		StatGroupHeaderCell header_view = (StatGroupHeaderCell)convertView;

		header_view.header.setText(row.section.heading);
		// Setting listener and object on every bind means header callbacks carry this row's
		// section even when the cell was recycled from another header.
		header_view.listener = listener;
		header_view.object = row.section;

		return convertView;
	}
}
