/*
 * Shows a game's drives as a scrolling list and lets the titlebar switch to highlights or live
 * cameras. The game id comes from the launching intent and doubles as the loading id and the
 * analytics minor string. loadWithNode turns the downloaded node into DriveStatsData,
 * populateViews creates an empty adapter, and populate rebuilds the rows from that data, so
 * populate depends on both having run. Tapping a row opens the plays screen for that row's drive.
 */
package com.belravel.nba.mobile.live.cameras.drive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveAdapter;
import com.belravel.nba.mobile.gamestats.drive.list.DriveRow;
import com.belravel.nba.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;

import java.util.ArrayList;

public class VideoDriveActivity extends LoadingActivity implements ListView.OnItemClickListener {
	public static final String EXTRA_GAME_ID = "Video drive activity extra game id";
	/**
	 * Static, so setting it affects every instance; when true, the left titlebar button opens
	 * highlights instead of the camera selection screen.
	 */
	public static boolean LIVE_CAMERAS_DISABLED = false;
	public static boolean LIVE_CLASSIC = false;
	
	private String gameId;
	private DriveStatsData dataDrive;
	private DriveAdapter listAdapter;

	//UI
	private ListView list;
	private Button titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
        // Defaults to an empty string so the id is never null when the intent lacks the extra.
        gameId = "";
        if (intent.hasExtra(EXTRA_GAME_ID)) {
        	gameId = intent.getStringExtra(EXTRA_GAME_ID);
        }
		// Called after gameId is set, so anything the base class asks of getLoadingId or
		// getAnalyticsMinorString during creation already sees the id.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getLoadingId() {
		return gameId;
	}
	
	@Override
	protected void loadWithNode(Node node) {
        // Parsed before delegating so dataDrive is in place for whatever the base class does next;
        // once it is set, loadRequired reports false.
        dataDrive = new DriveStatsData(node, gameId);
        super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired() {
		return dataDrive == null;
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle("DRIVES");
	}

	/**
	 * Marks exactly the chosen button as selected and clears the others; the center button may be
	 * null and is then skipped.
	 */
	private void setSegButtons(Titlebar.Position pos) {
		switch (pos) {
		case LEFT:
			titlebarButtonLeft.setSelected(true);
			if(titlebarButtonCenter != null) {
				titlebarButtonCenter.setSelected(false);
			}
			titlebarButtonRight.setSelected(false);
			break;
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			if(titlebarButtonCenter != null) {
				titlebarButtonCenter.setSelected(true);
			}
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			if(titlebarButtonCenter != null) {
				titlebarButtonCenter.setSelected(false);
			}
			titlebarButtonRight.setSelected(true);
			break;
		}
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);

		//populate non data views
		ArrayList<DriveRow> list = new ArrayList<DriveRow>();
		listAdapter = new DriveAdapter(this, list);		
		// The local list above shadows the field, so the field is reached through this.
		this.list = (ListView) findViewById(R.id.list);
		this.list.setAdapter(listAdapter);
		this.list.setOnItemClickListener(this);
	}
	
	@Override
	protected void populate() {
		
		TextView unavailable = (TextView) findViewById(R.id.list_view_unavailable_text);
		if (unavailable != null){//show/hide unavailable text
			// With no quarters, the message replaces the list and the method returns before
			// building rows or hiding the overlay.
			if (dataDrive.quarters.size() == 0){
				unavailable.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(dataDrive.unavailable_text)){
					unavailable.setText(dataDrive.unavailable_text);
				}
				else{
					unavailable.setText("There is no drive information to display for this game. Come back when the game starts.");
				}
				return;
			}
			else
			{
				unavailable.setVisibility(View.GONE);
			}
		}
		
		//populate data views			
		ArrayList<DriveRow> listItems = new ArrayList<DriveRow>();
		// Each quarter adds a header row followed by one row per drive; two quarters with three
		// and zero drives give five rows: quarter, drive, drive, drive, quarter.
		for(Quarter quarter : dataDrive.quarters) {
			DriveRow row = new DriveRow(quarter);
			listItems.add(row);
			for(Drive drive : quarter.drives) {
				listItems.add(new DriveRow(drive));
			}
		}
		// Only reachable when there are no quarters and the layout lacks the unavailable text
		// view, since any quarter contributes at least its header row.
		if(listItems.isEmpty()) {
			listItems.add(new DriveRow(DriveRow.Type.NO_DRIVES));
		}
		listAdapter.setItems(listItems);
		list.invalidateViews();
		handleOverlay();
	}
	
	private void handleOverlay() {
		overlayView.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		if (v.equals(titlebarButtonCenter)){
			setSegButtons(Titlebar.Position.CENTER);
            Intent intent = new Intent(this, HighlightActivity.class);
            intent.putExtra("Highlight activity extra game id", gameId);
			NavigationManager.replaceTopActivity(this, intent);
		}
		else if(v.equals(titlebarButtonLeft)) {
			setSegButtons(Titlebar.Position.LEFT);
			if(LIVE_CAMERAS_DISABLED) {
                Intent intent = new Intent(this, HighlightActivity.class);
                intent.putExtra("Highlight activity extra game id", gameId);
				NavigationManager.replaceTopActivity(this, intent);
			}
			else {
				// The camera selection screen is started without the game id extra.
				NavigationManager.replaceTopActivity(this, new Intent(this, FencedCameraSelectionActivity.class));
			}
		}
		// Runs for every click, including after the two branches above, so the base class sees
		// every click.
		super.onClick(v);
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		DriveRow row = (DriveRow) adapterView.getItemAtPosition(position);
		Drive drive = row.drive;
		
		Intent intent = new Intent(this, PlaysActivity.class);
		intent.putExtra("plays activity extra drive id", drive.id);
		intent.putExtra("plays activity extra referrer", getAnalyticsMajorString());
		super.startActivity(intent);
	}
	
	@Override
	public String getAnalyticsMinorString(){
		return(gameId);
	}
	
	@Override
	protected int getAnalyticsMajorResource(){
		return(R.string.analytics_res_major_video_drive);
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_DRIVE;
	}

	@Override
	protected boolean requestPositionFixWithLoad() {
		return false;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
}
