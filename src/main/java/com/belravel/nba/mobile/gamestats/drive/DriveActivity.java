/*
 * Screen that lists a game's drives, grouped under quarter rows, and opens the plays of a drive
 * when one is tapped. populateViews installs an empty adapter first, and populate later swaps in
 * the rows built from dataDrive. Parsing happens in loadWithNode, and loadRequired stops further
 * loads once data exists.
 */
package com.belravel.nba.mobile.gamestats.drive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nba.mobile.gamestats.drive.play.PlaysActivity;

import java.util.ArrayList;

/**
 * Shows a list of "drives".
 */
public class DriveActivity extends GameStatsActivity implements OnItemClickListener 
{ 
	private ListView list;
	private DriveAdapter listAdapter;
	
	/**
	 * Looks up the canned resources for this game and takes index 1, the drives entry.
	 */
	@Override
	protected int getCannedLoadingId() {
		return canned_resources.get(gameId).get(1); //1 == drives
	}
	
	/**
	 * The data is parsed before delegating, so dataDrive is already non-null when the base
	 * continues.
	 */
	@Override
	protected void loadWithNode(Node n) {
		dataDrive = new DriveStatsData(n, gameId);
		super.loadWithNode(n);
	}

	/**
	 * Loading is needed only until a parse has stored dataDrive.
	 */
	@Override
	protected boolean loadRequired() {
		return (dataDrive == null);
	}

	/**
	 * Must run before populate, which uses list and listAdapter.
	 */
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		
		ArrayList<DriveRow> items = new ArrayList<DriveRow>();
		listAdapter = new DriveAdapter(this, items);
		
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	public void populate()
	{
		enableTitlebarButtons(); 
		
		// With no quarters, the screen shows the feed's unavailable_text, or the default message
		// when that text is null or empty.
		if (dataDrive.quarters.size() == 0)
		{
			this.setNoContentView();
			if (TextUtils.isEmpty(dataDrive.unavailable_text))
			{
				((TextView)findViewById(R.id.no_content_text)).setText(R.string.default_no_drives);
			}
			else
			{
				((TextView)findViewById(R.id.no_content_text)).setText(dataDrive.unavailable_text);
			}
		}
		else
		{
			// Flattens the data so each quarter row is followed by its drives; for example,
			// quarters with 3 and 2 drives give 7 rows.
			ArrayList<DriveRow> items = new ArrayList<DriveRow>();
			for (Quarter q : dataDrive.quarters)
			{
				items.add(new DriveRow(q));
				for (Drive d : q.drives)
				{
					items.add(new DriveRow(d));
				}
			}
			listAdapter.setItems(items);
			list.invalidateViews();
		}
	}

	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.DRIVE;
	}

	/**
	 * Passes the drive id under a string key that the receiving activity must read with the same
	 * key.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) 
	{
		DriveRow clicked = (DriveRow)adapter.getItemAtPosition(index);
		Drive drive = clicked.drive;
		
		Intent i = new Intent(this, PlaysActivity.class);
        i.putExtra("plays activity extra drive id", drive.id);
		
		this.startActivity(i);
	}
	
	/*********************
	 *  Analytics Methods
	 *********************/
	
	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_drive;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}
}
