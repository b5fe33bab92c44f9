/*
 * Turns a flat list of DriveRow items into list views of three kinds: quarter headers, drive rows
 * and a no-drives placeholder. getView dispatches on the row's type, and the view-type count plus
 * each row's type let the list recycle a view only into a row of the same kind, so each builder
 * can reuse the passed view and only refill its contents. Only drive rows are enabled, so headers
 * and the placeholder cannot be selected.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class DriveAdapter extends ArrayListAdapter<DriveRow> {

	public DriveAdapter( Context context, ArrayList<DriveRow> rowList)
	{
		super(context, rowList);
	}
	
	@Override
	protected View getView(View v, DriveRow row, int position) {
		switch(row.type) {
		case HEADER: return getHeaderView(v, row);
		case DRIVE: return getDriveView(v, row);
		case NO_DRIVES: return getNoDrivesView(v, row);
		} return v;
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per DriveRow.Type constant, three at present; getItemViewType returns the
		// ordinal, which stays within 0 to count minus one as the list requires.
		return DriveRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(DriveRow row) {
		return row.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		DLog.v("driveAdapter: size: " + items.size());
		// Position must lie within items, or get throws IndexOutOfBoundsException.
		return items.get(position).type == DriveRow.Type.DRIVE;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// False because header and no-drives rows are disabled, which makes the list consult
		// isEnabled for each position.
		return false;
	}
	
	private View getHeaderView(View v, DriveRow row) {
		// A null view means there is nothing to recycle, so the layout is inflated; otherwise the
		// view came from a header row and already has this layout.
		if (v == null) {
			v = inflate.inflate(R.layout.header_in_page, null);
		}
			format.formatTextView(v, R.id.header_in_page_text, row.quarter.name);
		return v;
	}
	
	private View getNoDrivesView(View v, DriveRow row) {
		if (v == null) {
			// The placeholder has no row data to bind, so the view is returned as inflated.
			v = inflate.inflate(R.layout.live_video_drives_row_no_drives, null);
		}
		return v;
	}
	
	private View getDriveView(View v, DriveRow row) {
		if (v == null) {
			v = inflate.inflate(R.layout.drive_activity_list_drive, null);
		}
			format.formatTextView(v, R.id.drive_activity_list_drive_team, row.drive.team);
			format.formatTextView(v, R.id.drive_activity_list_drive_time, row.drive.start_time);
			format.formatTextView(v, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
			format.formatTextView(v, R.id.drive_activity_list_drive_from, row.drive.from);
			format.formatTextView(v, R.id.drive_activity_list_drive_to, row.drive.to);
			
			// The graphic view gets this row's Graphic every time, so a recycled row stops showing
			// the previous drive's arrow and endzone; a null graphic leaves just the field drawn.
			DriveView drive_view = (DriveView)v.findViewById(R.id.drive_activity_list_drive_drive_view);			
			drive_view.setGraphic(row.drive.graphic);
			
			// configure the stat_row
			View stat_row = v.findViewById(R.id.drive_stat_row);
			
			// The four stat cells are filled only when there are at least four stats; with three
			// or fewer, they are cleared so a recycled view shows no stats of another drive.
			if (row.drive.stats.size() > 3) {
				// stats 1 through 4
				((TextView)stat_row.findViewById(R.id.stat_1_name)).setText(row.drive.stats.get(0).shortName);
				((TextView)stat_row.findViewById(R.id.stat_1_value)).setText(row.drive.stats.get(0).value);
				// Detail cells are hidden so each stat shows only its short name and value.
				stat_row.findViewById(R.id.stat_1_detail).setVisibility(View.GONE);
				((TextView)stat_row.findViewById(R.id.stat_2_name)).setText(row.drive.stats.get(1).shortName);
				((TextView)stat_row.findViewById(R.id.stat_2_value)).setText(row.drive.stats.get(1).value);
				stat_row.findViewById(R.id.stat_2_detail).setVisibility(View.GONE);
				((TextView)stat_row.findViewById(R.id.stat_3_name)).setText(row.drive.stats.get(2).shortName);
				((TextView)stat_row.findViewById(R.id.stat_3_value)).setText(row.drive.stats.get(2).value);
				stat_row.findViewById(R.id.stat_3_detail).setVisibility(View.GONE);
				((TextView)stat_row.findViewById(R.id.stat_4_name)).setText(row.drive.stats.get(3).shortName);
				((TextView)stat_row.findViewById(R.id.stat_4_value)).setText(row.drive.stats.get(3).value);
				stat_row.findViewById(R.id.stat_4_detail).setVisibility(View.GONE);
			} else {
				((TextView)stat_row.findViewById(R.id.stat_1_name)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_1_value)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_2_name)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_2_value)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_3_name)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_3_value)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_4_name)).setText("");
				((TextView)stat_row.findViewById(R.id.stat_4_value)).setText("");
			}
		return v;
	}
}
