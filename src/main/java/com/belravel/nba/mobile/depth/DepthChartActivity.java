/*
 * Shows a team's depth chart. The loaded DepthChartData is split into offense, defense and special
 * squads; one squad at a time is drawn on the FieldView and chosen with the three segmented
 * titlebar buttons. Tapping a position icon makes the field call onPositionClick, which fills the
 * player list with one row per player in that position, and tapping a row opens PlayerActivity for
 * that player's id. Player photos for every squad are requested through ImageCache up front, and
 * each bitmap that arrives is stored on its Player and pushed into whatever thumbnails are on
 * screen. populateViews must run before populate, because populate uses the field, list frame and
 * thumbnail map that populateViews creates.
 */
package com.belravel.nba.mobile.depth;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.depth.data.DepthChartData;
import com.belravel.nba.mobile.depth.data.Player;
import com.belravel.nba.mobile.depth.data.Position;
import com.belravel.nba.mobile.depth.data.Team;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class DepthChartActivity extends LoadingActivity implements OnPositionClickListener, View.OnClickListener, ImageCache.ImageCacheListener {
	
	public static final String EXTRA_TEAM_ID = "depth chart activity extra team id";
	/**
	 * One value per squad, matched to the titlebar segments: Offense to LEFT, Defense to CENTER
	 * and Special to RIGHT.
	 */
	private static enum SelectedTeam {Offense, Defense, Special};
	
	public static final String SAVE_DATA_DEPTH_CHART = "depth chart activity save depth chart data";
	
	private String teamId;
	private DepthChartData data;
	
	/**
	 * Null until the first selectTeam, so the first call never takes the early return there.
	 */
	private SelectedTeam selectedTeam = null;
	/**
	 * Maps each stats button in the current player list to its player id; populatePlayers rebuilds
	 * it, so buttons from an earlier list stop matching in onClick.
	 */
	private Map<View, String> player_stats_buttons;
	/**
	 * Thumbnails currently on screen, keyed by player; onImageRetreived walks it to refresh every
	 * shown image.
	 */
	private Map<Player, ImageView> player_thumb_views;
	
	private FontTextView titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight;
	
	private TextView positionIndicator;
	private LinearLayout player_frame;
	
	private FieldView field;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is already set if the base class asks getLoadingId
		// for it during creation.
		this.teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The segmented control replaces the titlebar title, and its three buttons choose the
		// squad; OFFENSE is marked selected to match the squad populate shows first.
		View segview = this.inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);
		titlebar.setCenterView(segview);
		titlebarButtonLeft = (FontTextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_left);
		titlebarButtonLeft.setText("OFFENSE");
		titlebarButtonLeft.setOnClickListener(this);
			
		titlebarButtonCenter = (FontTextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_center);
		titlebarButtonCenter.setText("DEFENSE");
		titlebarButtonCenter.setOnClickListener(this);
		
		titlebarButtonRight = (FontTextView) segview.findViewById(R.id.gamestats_activity_titlebar_segmented_right);	
		titlebarButtonRight.setText("SPECIAL");
		titlebarButtonRight.setOnClickListener(this);
		
		this.setSegButtons(Titlebar.Position.LEFT);
	}
	
	/**
	 * Marks exactly one segment as selected for LEFT, CENTER or RIGHT; any other position changes
	 * nothing.
	 */
	private void setSegButtons(Titlebar.Position p) {
		switch(p) {
		case LEFT:	
			titlebarButtonLeft.setSelected(true);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(false);
			break;
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(true);
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(true);
			break;
		}
	}
	
	@Override
	protected void populateViews() {
		this.setContentView(R.layout.depth_chart_activity);

		positionIndicator = (TextView) this.findViewById(R.id.depth_chart_position_indicator);
		player_frame = (LinearLayout) this.findViewById(R.id.depth_chart_activity_flinger);
		field = (FieldView) this.findViewById(R.id.depth_chart_activity_field);
		// Setting the listener makes the field report its current selection at once; team is still
		// null at this point, so onPositionClick returns without touching the list.
		field.setOnPositionClickListener(this);
		
		// Created here rather than in populate because both getPlayerView and onImageRetreived use
		// it.
		player_thumb_views = new HashMap<Player, ImageView>();
	}
	
	
	@Override
	protected String getLoadingId() {
		// A missing team id becomes the empty string rather than null.
		return this.teamId==null ? "" : this.teamId;
	}
	
	
	@Override
	protected void loadWithNode(Node node) {
		this.data = new DepthChartData(node);		
	}
	
	@Override
	protected boolean loadRequired() {
		// Once a node has been parsed into data, no further load is requested.
		return (data == null);
	}

	
	@Override
	public void populate() {
		// Selecting offense runs field.init, whose default selection calls back into
		// onPositionClick and fills the list with the QB players.
		this.selectTeam(SelectedTeam.Offense);
		
		// Images for all three squads are requested now, so switching tabs can show bitmaps that
		// are already stored.
		this.downloadPlayerImages(this.data.offense);
		this.downloadPlayerImages(this.data.defense);
		this.downloadPlayerImages(this.data.special);
		
		this.titlebarButtonLeft.setOnClickListener(this);
		this.titlebarButtonRight.setOnClickListener(this);
		this.titlebarButtonCenter.setOnClickListener(this);
		
		handleOverlay();
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_depth;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_DEPTH;
	}
	
	private void handleOverlay(){
		// When the data marks the chart unavailable, the overlay shows the data's text; taps on
		// the overlay reach onClick, which hands them to super.onClick.
		if (this.data.unavailable) {
			overlayView.setVisibility(View.VISIBLE);
			if (this.data != null)
				this.overlayLabel.setText(this.data.unavailable_text);
			else
				this.overlayLabel.setText("This feature is not currently available.");
			this.overlayView.setOnClickListener(this);
		}
		else {
			overlayView.setVisibility(View.GONE);
		}	
	}
	
	private void selectTeam(SelectedTeam t) {
		// The tab change is registered on every call, including repeats of the current squad,
		// because it happens before the early return.
		this.registerTabChange(t.name());
		
		if (t.equals(this.selectedTeam))
			return;
		
		this.selectedTeam = t;
		
		switch(this.selectedTeam) {
		case Offense:
			// Each squad passes a position key (QB, LDE, KR) to getPositionLabel, and FieldView
			// makes the icon whose label equals the result the default, so the field opens with
			// that position selected.
			this.team = this.data.offense;
			field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("QB"));
			this.setSegButtons(Titlebar.Position.LEFT);
			break;
			
		case Defense:
			this.team = this.data.defense;
			field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("LDE"));
			this.setSegButtons(Titlebar.Position.CENTER);
			break;
			
		case Special:
			this.team = this.data.special;
			field.init(this.team.getIds(), this.team.labels, this.team.getPositionLabel("KR"));
			this.setSegButtons(Titlebar.Position.RIGHT);
			break;
		}
	}
	
	/**
	 * The squad now drawn on the field; null until selectTeam first runs.
	 */
	private Team team;
	
	public void onSelectedChildChanged(int position) {
	}

	public void onChildCountChanged(int newCount, int position) {
		this.onSelectedChildChanged(position);
	}

	/**
	 * An id with no Position in the current squad, including the null sent when the field has no
	 * selection, leaves the player list unchanged.
	 */
	public void onPositionClick(String position_id) {
		DLog.v("Calling onPositionClick for pos: "+position_id);
		
		if (this.team == null)
			return;
	
		Position pos = this.team.positions.get(position_id);
		if (pos != null) {
			populatePlayers(pos, pos.name);
		}
	}
	
	
	private void populatePlayers(Position position, String position_label) {
		this.positionIndicator.setText(position_label);
		// A fresh map, so stats buttons from the previous list no longer match in onClick.
		this.player_stats_buttons = new HashMap<View, String>();
						
		player_frame.removeAllViews();
		player_thumb_views.clear();
				
		// The label is set and the list emptied before this check, so a null position leaves a
		// blank list under the new label.
		if (position == null) {
			DLog.v("Positoin is null in populatePlayers()");
			return;
		}
		
		for (Player player : position.players) {
			View player_view = getPlayerView(player, position_label);
			player_frame.addView(player_view);
			
			// Only rows whose layout contains this frame become stats buttons, and each one is
			// mapped to its player's id for onClick.
			View stats_button = player_view.findViewById(R.id.roster_player_frame);
			if (stats_button != null) {
				stats_button.setOnClickListener(this);
				player_stats_buttons.put(stats_button, player.id);
			}
		}
	}
	
	
	private View getPlayerView(Player player, String position) {
		View player_view = this.inflate.inflate(R.layout.roster_player_nfl, null);
		((TextView)player_view.findViewById(R.id.roster_player_number)).setText(player.number+"  "+position);
		((TextView)player_view.findViewById(R.id.roster_player_name)).setText(player.name);
		
		DLog.v("stat1 = "+ player.stat1);
		
		format.formatTextView(player_view, R.id.roster_player_stat1, player.stat1, true);
		format.formatTextView(player_view, R.id.roster_player_stat2, player.stat2, true);
		
		ImageView thumb_view = (ImageView) player_view.findViewById(R.id.roster_player_thumb);
		// A bitmap already stored on the player is shown at once; otherwise the missing-player
		// drawable holds the place until onImageRetreived fills it in.
		if (player.image != null) {
			thumb_view.setImageBitmap(player.image);
		}
		else {
			thumb_view.setImageResource(R.drawable.stats_player_missing);
		}
		
		player_thumb_views.put(player, thumb_view);
		// The player is passed as extra data so the callback knows which Player should receive the
		// bitmap.
		ImageCache.retreiveImage(mainHandler, player.image_url, this, player);
		
		return player_view;
	}
	
	
	// =========================================================================
	// Callbacks
	
	@Override
	public void onClick(View view) {	
		if (view.equals(this.titlebarButtonCenter)) {
			this.selectTeam(SelectedTeam.Defense);
		}
		else if (view.equals(this.titlebarButtonLeft)) {
			this.selectTeam(SelectedTeam.Offense);
		}
		else if (view.equals(this.titlebarButtonRight)) {
			this.selectTeam(SelectedTeam.Special);
		}
		else if (player_stats_buttons!=null && player_stats_buttons.containsKey(view)) {
			// The id saved in populatePlayers opens that player's stats screen.
			this.startActivity(PlayerActivity.getIntent(this, this.player_stats_buttons.get(view)));
		}
		
		// Every click, including overlay taps and the buttons handled above, is also passed to the
		// base class.
		super.onClick(view);
	}
	
	
	private void downloadPlayerImages(Team team) {
		for (String id : team.positions.keySet()) {
			for (Player player : team.positions.get(id).players) {
				// Every player in every position of the squad is requested, not only those on
				// screen.
				ImageCache.retreiveImage(this.mainHandler, player.image_url, this, player);
			}
		}
	}
	
	
	@Override
	public void onImageRetreived(String url, final Bitmap bitmap, Object extra_data) {
		((Player) extra_data).image = bitmap;
		// The refresh runs on the UI thread and sweeps every shown thumbnail that has a stored
		// image, not only the one this bitmap belongs to.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (Player player : player_thumb_views.keySet()) {
					if (player.image != null) {
						ImageView thumb_view = player_thumb_views.get(player);
						thumb_view.setImageBitmap(player.image);
					}
				}				
			}
		});
	}
}
