/*
 * Shows a wall of assist icons, one per assist in the current game, along with away, home and
 * overall assist totals. For a game preview it shows a list of season games instead. onCreate
 * builds the season list adapter before the base class starts, and loadWithNode parses a WallData.
 * populate then fills the text views and switches the layout by game state. It rebuilds the wall
 * rows and reloads the season list. Auto-update is requested only while the game is in progress.
 */
package com.belravel.nba.mobile.custom.was;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;

import java.util.ArrayList;

public class WallActivity extends LoadingActivity implements View.OnClickListener {
	
	private static final int TOTAL_PADDING = 5;
	private WallData data;
	private View game_header;
	private View season_header;
	private View totals_row;
	private TextView away_assists;
	private TextView home_assists;
	private TextView total_assists;
	private TextView game_minutes;
	private TextView game_assists;
	private TextView game_info;
	private TextView game_opponent;
	private ArrayListAdapter<SeasonRow> seasonAdapter;
	private ListView seasonList;
	private LinearLayout assistFrame;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must run before super.onCreate because populateViews attaches seasonAdapter, and
		// that adapter must already exist.
		init();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Great Wall of Assists");
	}
	
	
	/**
	 * Wraps one recent game so the season list adapter has an item type of its own.
	 */
	public static class SeasonRow{
		public PlayerRecentGameStats game;
		public SeasonRow(PlayerRecentGameStats g){
			game = g;
		}
	}
	
	@Override
	public boolean shouldAutoupdate(){
		// Before the first load, data is null, so no auto-update is requested.
		if(data == null){
			return false;
		}
		return (data.state == WallData.GameState.CURRENT) ? true : false;
	}

	@Override
	protected void loadWithNode(Node n) {
		data = new WallData(n);
	}
	
	@Override
	public void populateViews(){

		

		setContentView(R.layout.wall_activity);
		
		game_header = findViewById(R.id.wall_header_game);
		// The game header and totals row stay hidden until populate has data. INVISIBLE on the
		// totals row keeps its layout space, so the screen does not shift when it appears.
		game_header.setVisibility(View.GONE);
		
		season_header = findViewById(R.id.wall_season_header);
		
		totals_row = findViewById(R.id.wall_activity_totals_row);
		totals_row.setVisibility(View.INVISIBLE);
		
		away_assists = (TextView) findViewById(R.id.wall_activity_away_total);
		home_assists = (TextView) findViewById(R.id.wall_activity_home_total);
		total_assists = (TextView) findViewById(R.id.wall_activity_total);
		
		game_minutes = (TextView) findViewById(R.id.wall_header_minutes);
		game_assists = (TextView) findViewById(R.id.wall_header_assists);
		game_info = (TextView) findViewById(R.id.wall_header_state);
		game_opponent = (TextView) findViewById(R.id.wall_header_opponent);
		
		assistFrame  = (LinearLayout) findViewById(R.id.wall_assist_frame);
		
		seasonList = (ListView) findViewById(R.id.wall_season_list);
		seasonList.setAdapter(seasonAdapter);
		
	}
	
	
	@Override
	protected void populate() {

		
		away_assists.setText(data.away);
		home_assists.setText(data.home);
		total_assists.setText(data.total);
		totals_row.setVisibility(View.VISIBLE);
				
		game_minutes.setText(data.game_minutes);
		game_assists.setText(data.game_assists);
		game_opponent.setText(data.game_opponent);
		game_info.setText(data.game_info);
		
		// CURRENT and FINAL show the game header and the icon wall; PREVIEW shows the season
		// header and list. A state not listed here leaves every visibility as it was.
		switch(data.state){
		case CURRENT:
		case FINAL:
			game_header.setVisibility(View.VISIBLE);
			season_header.setVisibility(View.GONE);
			seasonList.setVisibility(View.GONE);
			assistFrame.setVisibility(View.VISIBLE);
			break;
		case PREVIEW:
			game_header.setVisibility(View.GONE);
			season_header.setVisibility(View.VISIBLE);
			seasonList.setVisibility(View.VISIBLE);
			assistFrame.setVisibility(View.GONE);
			break;
		}
		
		// Called on every populate; assistFrame is cleared first so each refresh rebuilds the wall.
		assistFrame.removeAllViews();
		this.populateWall(data.game_assists_int);
		
		ArrayList<SeasonRow> season = new ArrayList<SeasonRow>();
		for (PlayerRecentGameStats p: data.gameStats.games) {
			season.add(new SeasonRow(p));
		}
		
		// setItems replaces the whole list on each populate, and invalidateViews redraws the
		// visible rows with the new items.
		seasonAdapter.setItems(season);
		seasonList.invalidateViews();
		
	}
	
	// add assists to wall
	@SuppressWarnings("deprecation")
	private void populateWall(int assists){
		
		Drawable drawable = getResources().getDrawable(R.drawable.wall_assist);
		// The row width is how many icons fit across the display. For example, a 720-pixel display
		// with a 48-pixel icon gives 15 per row.
		int max_items_in_row = BaseConfig.DISPLAY_WIDTH / drawable.getIntrinsicWidth();
		
		LinearLayout wall_row = null;
		ImageView image;
		for(int i=0; i < assists; i++)
		{
			// A position of 0 starts a new horizontal row. With 15 per row, assists 0–14 fill the
			// first row and assist 15 opens the second.
			int position_in_row = i % max_items_in_row;
			if(position_in_row == 0){
				wall_row = new LinearLayout(this);
				wall_row.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				wall_row.setLayoutParams(params);
			}
			
			image = new ImageView(this);
			image.setImageDrawable(drawable);
			if (wall_row != null) {
				wall_row.addView(image);
			}
			
			if(i == assists-1){ //add padding to last row if necessary
				
				// Invisible icons fill out the last row but still take up space, so its icons line
				// up with the full rows. With 20 assists and 15 per row, the last assist is at
				// position 4, so 15 − 4 − 1 = 10 spacers are added.
				for(int x = 0; x < max_items_in_row - position_in_row - 1; x++){ 
					image = new ImageView(this);
					image.setImageDrawable(drawable);
					image.setVisibility(View.INVISIBLE);
					if (wall_row != null) {
						wall_row.addView(image);
					}
				}
			}
				
			// A row is added to the frame once it is full or when the final assist is placed. With
			// 0 assists, no row is created.
			if((position_in_row == max_items_in_row - 1) || (i == assists-1)){
				assistFrame.addView(wall_row);
			}
		}
		
	}

	private void init(){
		

		
		seasonAdapter = new ArrayListAdapter<SeasonRow>(this) {
			
			@Override
			public int getItemViewType(SeasonRow e) {
				return 0;
			}
			@Override
			public int getViewTypeCount() {
				return 1;
			}
			@Override
			protected View getView(View c, SeasonRow e, int i) {
				
				View v = c;
				if(v==null){
					
					// A new cell is inflated only when there is no view to recycle; otherwise the
					// passed-in view is refilled.
					v= inflate.inflate(R.layout.wall_season_list_cell, null);
				}
				
				format.formatTextView(v, R.id.wall_season_list_cell_date, e.game.date);
				// Home games show "vs. " before the opponent and away games show "@ ".
				format.formatTextView(v, R.id.wall_season_list_cell_name, (e.game.is_home ? "vs. " : "@ " )+e.game.opponent);

				return v;
			}
			
			@Override
			public boolean isEnabled(int position) {
				// Rows are disabled, so season games display but cannot be selected.
				return false;
			}
			
		};

	}
	
	@Override
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_tickets_feature;
	}
	

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_WALL;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
}
