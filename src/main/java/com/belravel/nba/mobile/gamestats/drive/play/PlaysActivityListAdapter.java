/*
 * Turns PlayRow items into list views, with a separate layout for each row type. The enum ordinal
 * and the count of enum constants give each row kind its own view type. getView dispatches on type
 * to a builder that inflates only when no view is offered. isEnabled and the play view's
 * setEnabled both follow has_replay, matching the activity's click handling.
 */
package com.belravel.nba.mobile.gamestats.drive.play;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.list.StatBox;
import com.belravel.nba.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nba.mobile.util.config.Config;

public class PlaysActivityListAdapter extends ArrayListAdapter<PlayRow>
{

	public PlaysActivityListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getItemViewType(PlayRow item)
	{
		// Ordinals follow declaration order: StatBox 0, Play 1, Header 2, always below
		// getViewTypeCount.
		return item.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount()
	{
		return PlayRow.Type.values().length;
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	/**
	 * Canned mode disables every row. Otherwise only Play rows with a replay are clickable; stat
	 * boxes and headers never are.
	 */
	@Override
	public boolean isEnabled(int position)
	{
		if (Config.CANNED) {
			return false;
		}
		
		PlayRow item = (PlayRow)getItem(position);
		switch(item.type)
		{
		case Play:
			return item.play.has_replay;
		case StatBox:
			return false;
		default:
			return false;
		}
	}

	@Override
	protected View getView(View view, PlayRow item, int position) {
		switch(item.type)
		{
		case Play:
			return getPlayView(view, item);
		case StatBox:
			return getStatBoxView(view, item);
		case Header:
			return getHeaderView(view, item);
		default:
			return view;
		}
	}
	
	private View getHeaderView(View view, PlayRow item)
	{
		if (view == null)
		{
			view = inflate.inflate(R.layout.plays_activity_list_title, null);
		}
		return view;
	}
	
	private View getStatBoxView(View view, PlayRow item)
	{
		if (view == null)
		{
			view = inflate.inflate(R.layout.plays_activity_list_item_stat_box, null);
		}
		StatBox statBox = (StatBox) view.findViewById(R.id.plays_activity_stat_box);
		// Slots 0 to 3 hold yards, plays, time and firsts in that fixed order.
		statBox.setTitle(null);
		statBox.setStat(0, "YARDS", item.stats.yards);
		statBox.setStat(1, "PLAYS", item.stats.plays);
		statBox.setStat(2, "TIME", item.stats.time);
		statBox.setStat(3, "FIRSTS", item.stats.firsts);
		return view;
	}
	
	private View getPlayView(View view, PlayRow item)
	{
		if (view == null)
		{
			view = inflate.inflate(R.layout.plays_activity_list_item, null);
		}
		
		format.formatImageView(view, R.id.plays_activity_list_item_thumb, HighlightAdapter.iconForType(item.play.type));
		
		format.formatTextView(view, R.id.plays_activity_list_item_quarter, item.play.down);
		format.formatTextView(view, R.id.plays_activity_list_item_down, item.play.start);
		format.formatTextView(view, R.id.plays_activity_list_item_summary, item.play.description);
		
		// The time dot shows only when time is non-null and non-empty; the down dot below follows
		// the same rule for down.
		if (item.play.time != null && !"".equals(item.play.time))
		{
			view.findViewById(R.id.plays_activity_list_item_time_dot).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.plays_activity_list_item_time_dot).setVisibility(View.GONE);
		}
		
		if (item.play.down != null && !"".equals(item.play.down))
		{
			view.findViewById(R.id.plays_activity_list_item_down_dot).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.plays_activity_list_item_down_dot).setVisibility(View.GONE);
		}		
		
		format.setViewVisibility(view, R.id.plays_activity_list_item_replays, item.play.has_replay?View.VISIBLE:View.GONE);
		
		// Keeps the row's enabled look in step with isEnabled.
		view.setEnabled(item.play.has_replay);
		
		return view;
		
	}
	
}
