/*
 * Shows the plays of one drive as a tappable list. onCreate reads the drive id and analytics
 * referrer from the launching Intent, and the drive id then serves as both the loading id and the
 * analytics minor string. loadWithNode parses the response into data, which populate later walks,
 * so populate depends on loadWithNode having run first. populate wraps each parsed Play in a
 * PlayRow for the adapter, and a tap on a row whose play has a replay opens camera selection for
 * that replay.
 */
package com.belravel.nba.mobile.gamestats.drive.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the plays made in the given drive
 *
 */
public class PlaysActivity extends ListLoadingActivity<PlayRow> implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra keys; callers must use these exact strings to pass values in.
	 */
	public static final String EXTRA_DRIVE_ID = "plays activity extra drive id";
	public static final String EXTRA_REFERRER = "plays activity extra referrer";
	public static final String EXTRA_STATS = "plays activity extra stats";
	public static final String EXTRA_AUTOREFRESH_ENABLED = "plays activity extra autorefresh enabled";
	
	private PlaysData data;
	private String driveId;
	private String referrer;		// analytics

	/**
	 * Missing extras fall back to empty strings, so getLoadingId and the referrer comparison in
	 * getAdobeExtraVars never see null; both fields are set before super.onCreate runs.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		if (intent.hasExtra(EXTRA_DRIVE_ID)) {
			driveId = intent.getStringExtra(EXTRA_DRIVE_ID);
		} else {
			driveId = "";
		}
		
		if (intent.hasExtra(EXTRA_REFERRER)) {
			referrer = intent.getStringExtra(EXTRA_REFERRER);
		} else {
			referrer = "";
		}
		
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected ArrayListAdapter<PlayRow> getAdapter() {
		return new PlaysActivityListAdapter(this);
	}
	
	@Override
	protected int getLoadingPath() {
		if (Config.isNCAAApp()) {
			return R.string.LOADING_PATH_GAMESTATS_DRIVE_INFO;
		} else {
			return R.string.LOADING_PATH_GAMESTATS_PLAYS;
		}
	}
	
	@Override
	protected String getLoadingId() {
		return driveId;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PlaysData(node);
	}

	/**
	 * Only Play rows are built here, in the order data yields them; StatBox and Header rows are
	 * never added. data must already be set by loadWithNode.
	 */
	@Override
	protected void populate() {
		
		ArrayList<PlayRow> items = new ArrayList<PlayRow>();		
		
		for (Play play : data)
		{
			items.add(new PlayRow(play));
		}
		
		listAdapter.setItems(items);
		// Redraws the visible rows so recycled views show the new items.
		list.invalidateViews();
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return true;
	}
	
	@Override
	protected boolean loadRequired() {
		return true;
	}
	
	@Override
	protected void populateTitlebar()
	{
		
		setTitle("Drive Summary");
		super.populateTitlebar();
	}

	/**
	 * The referrer is compared with the drive section's major analytics string: a match gives
	 * "schedule", and anything else, including an empty referrer, gives "highlights".
	 */
	@Override
	public HashMap<String, String> getAdobeExtraVars() {
		// Set a custom value depending on what activity opened the list of plays
		String majorSection = getResources().getString(R.string.analytics_res_major_gs_drive);
		HashMap<String, String> vars = new HashMap<String, String>();
		
		if (referrer.equals(majorSection)) {
			vars.put("site_section", "schedule");
		} else {
			vars.put("site_section", "highlights");
		}
		
		return vars;
	}
	
	@Override
	public String getAnalyticsMinorString()
	{
		return driveId;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_play;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	/**
	 * Rows without a replay do nothing. With a replay, the replay id and the play description
	 * (used as title) go to camera selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View row, int index, long id) {
		
		PlayRow playRow = (PlayRow)parent.getItemAtPosition(index);
		Play play = playRow.play;
		if (play.has_replay)
		{
			Intent cameraIntent = new Intent(this, CameraSelectionActivity.class);
			cameraIntent.putExtra("Camera seelction extra replay id", play.replay_id);
			cameraIntent.putExtra("Camera seelction extra replay title", play.description);
			super.startActivity(cameraIntent);
		}
	}
	
	/**
	 * Drive totals for the stat box row; Serializable so it can be carried in an Intent or Bundle.
	 * The constructor takes yards, plays, time, firsts in that order, not field order, so callers
	 * must match it.
	 */
	public static class Stats implements Serializable
	{
		private static final long serialVersionUID = 1852356031151571379L;
		public String yards;
		public String firsts;
		public String plays;
		public String time;
		
		public Stats (String yards, String plays, String time, String firsts)
		{
			this.yards = yards;
			this.firsts = firsts;
			this.plays = plays;
			this.time = time;
		}
	}
}
