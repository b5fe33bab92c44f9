/*
 * Turns a list of FantasyRow items into list cells, picking the cell kind from each row's type.
 * The view type id is the type's ordinal, so a recycled view passed back in should be one built
 * for the same type, and the builders' casts to StatGroupStatCell or StatGroupHeaderCell depend on
 * that. Player and defense rows share a stat cell. Headers use a header cell wired to the given
 * listener. The other kinds inflate fixed layouts.
 */
package com.belravel.nba.mobile.fantasy.tracker.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.nba.jazz.R;

public class FantasyAdapter extends ArrayListAdapter<FantasyRow> {
	
	/**
	 * Handed to every header cell so its events reach the caller together with that row's section.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	/**
	 * Picks the player row background and is passed to every cell's populateColumns.
	 */
	private boolean rowsAreClickable;
	
	public FantasyAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean rowsAreClickable) {
		super(context);
		this.listener = listener;
		this.rowsAreClickable = rowsAreClickable;
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per Type constant; this must stay in step with getItemViewType, which
		// returns ordinals from 0 to this count minus one.
		return FantasyRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(FantasyRow obj) {
		return obj.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(FantasyRow obj) {
		// Only Player, RemovePlayer and AddPlayer rows accept clicks; headers, defense and
		// empty-list rows do not.
		switch(obj.type) {
		case Player:
		case RemovePlayer:
		case AddPlayer:
			return true;
		default:
			return false;
		}
	}

	@Override
	protected View getView(View view, FantasyRow obj, int pos) {
		switch(obj.type) {
		case Header:
			return getPlayerHeaderView(view, obj);
		case NoPlayers:
			return getNoPlayersView(view, obj);
		case Defense:
			return getDefenseView(view, obj);
		case Player:
			return getPlayerView(view, obj);
		case RemovePlayer:
			return getRemovePlayerView(view, obj);
		case AddPlayer:
			return getAddPlayerView(view, obj);
		}
		return view;
	}
	
	private View getAddPlayerView(View cell, FantasyRow obj) {
		if(cell == null) {cell = inflate.inflate(R.layout.fantasy_add_player_cell, null);}
		return cell;
	}
	
	private View getNoPlayersView(View cell, FantasyRow obj) {
		if(cell == null) {cell = inflate.inflate(R.layout.fantasy_no_players_cell, null);}
		return cell;
	}
	
	private View getPlayerView(View cell, FantasyRow obj) {
		if(cell == null) {cell = new StatGroupStatCell(context);}
		StatGroupStatCell stat = (StatGroupStatCell)cell;
		// Clickable rows get the stateful background so presses show; otherwise the plain blank
		// one is used.
		stat.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_1line_blank);
		stat.populateColumns(obj.player.currentColumn().columns, obj.player.size(),rowsAreClickable);
		stat.name.setText(obj.player.name);
		stat.number.setText(obj.player.number);
		stat.number.setVisibility(View.VISIBLE);
		return cell;
	}
	
	private View getDefenseView(View cell, FantasyRow obj) {
		if(cell == null) {cell = new StatGroupStatCell(context);}
		StatGroupStatCell stat = (StatGroupStatCell)cell;
		stat.row_view.setBackgroundResource(R.drawable.list_1line_blank);
		stat.populateColumns(obj.player.currentColumn().columns, obj.player.size(),rowsAreClickable);
		stat.name.setText(obj.player.name);
		stat.number.setText("99");
		stat.number.setVisibility(View.INVISIBLE);
		stat.caret.setVisibility(View.INVISIBLE);
		return cell;
	}
	
	private View getRemovePlayerView(View cell, FantasyRow obj) {
		if(cell == null) {cell = inflate.inflate(R.layout.fantasy_remove_player_cell, null);}
		// Name and number are rewritten on every bind because a recycled cell still holds the
		// previous row's text.
		format.formatTextView(cell, R.id.fantasy_remove_player_cell_name, obj.player.name);
		format.formatTextView(cell, R.id.fantasy_remove_player_cell_number, obj.player.number);
		return cell;
	}
	
	private View getPlayerHeaderView(View view, FantasyRow row) {
		if(view == null) {
			view = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell cell = (StatGroupHeaderCell)view;
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(),rowsAreClickable);
		cell.header.setText(row.section.heading);
		// Listener and section are reset on each bind so a recycled header reports events for the
		// section now shown.
		cell.listener = this.listener;
		cell.object = row.section;
		return view;
	}

}
