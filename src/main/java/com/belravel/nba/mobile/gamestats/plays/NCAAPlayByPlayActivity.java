/*
 * Shows a game's plays split by period, with a filter for all plays or scoring plays only.
 * populateViews inflates the layout, tags each period button with its Quarter and hides every
 * control. loadWithNode parses the node into playsData. populate requests play thumbnails, sets up
 * logos and labels, builds per-period row lists in allMap and scoresMap, reveals the buttons to
 * match the game's period count, and selects a list. onClick and populate both go through
 * selectList, which marks the active buttons and hands the matching row list to the adapter.
 * selection and quarter persist between populate calls, so a reload keeps the current tab.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.Plays;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.gamestats.plays.list.PlayListAdapter;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NCAAPlayByPlayActivity extends GameStatsActivity implements View.OnClickListener, ImageCache.ImageCacheListener {
	
	public static enum Quarter {
		Q1, Q2, Q3, Q4, OT;
		
		/**
		 * Maps "1" through "4" and "OT" to their constants; any other string, such as "5", falls
		 * back to Q1.
		 */
		public static Quarter fromString(String s) {
			switch (s) {
			case "1": 
				return Quarter.Q1;
			case "2":
				return Quarter.Q2;
			case "3":
				return Quarter.Q3;
			case "4":
				return Quarter.Q4;
			case "OT":
				return Quarter.OT;
			}
			return Quarter.Q1;
		}
	};
	/**
	 * Chooses whether selectList reads allMap or scoresMap.
	 */
	private enum ListSelection { ALL, SCORES };

	private PlayListAdapter listAdapter;
	private ListView list;

	private FontButton buttonAll, buttonScores, button1st, button2nd, button3rd, button4th, buttonOT;

	private View logoBar;
	private ImageView logoAway, logoHome;
	private TextView awayLabel, homeLabel;

	/**
	 * Both are null until the first selectList call, which is how populate tells a fresh start
	 * from a reload.
	 */
	private ListSelection selection;
	private Quarter quarter;

	/**
	 * One row list per Quarter, rebuilt by rowsForAll. A scoring play's PlayRow object appears
	 * both here and in scoresMap.
	 */
	private HashMap<Quarter, ArrayList<PlayRow>> allMap;
	private HashMap<Quarter, ArrayList<PlayRow>> scoresMap;
	
	/**
	 * Used by selectList to highlight the button whose tag matches the current quarter.
	 */
	private List<FontButton> quarterButtons;

	/**
	 * Computed from real overtime plays before any placeholder rows are added.
	 */
	private boolean hasOvertime;

	@Override
	protected void populateViews() {
		// Every control starts hidden, and populate reveals them once data has arrived.
		setContentView(R.layout.play_by_play_activity);
		list = (ListView) findViewById(R.id.play_by_play_activity_list);
		
		listAdapter = new PlayListAdapter(this);
		list.setAdapter(listAdapter);
		
		buttonAll = (FontButton) findViewById(R.id.play_by_play_activity_button_all_plays);
		buttonAll.setText("ALL PLAYS");
		buttonAll.setOnClickListener(this);
		buttonAll.setVisibility(View.GONE);
		
		buttonScores = (FontButton) findViewById(R.id.play_by_play_activity_button_scoring_plays);
		buttonScores.setText("SCORING PLAYS");
		buttonScores.setOnClickListener(this);
		buttonScores.setVisibility(View.GONE);

		button1st = (FontButton) findViewById(R.id.play_by_play_activity_button_1st);
		button1st.setText("1ST");
		// The tag carries the Quarter. selectList compares tags with ==, which works because each
		// enum constant is a single instance.
		button1st.setTag(Quarter.Q1);
		button1st.setOnClickListener(this);
		button1st.setVisibility(View.GONE);
		
		button2nd = (FontButton) findViewById(R.id.play_by_play_activity_button_2nd);
		button2nd.setText("2ND");
		button2nd.setTag(Quarter.Q2);
		button2nd.setOnClickListener(this);
		button2nd.setVisibility(View.GONE);

		button3rd = (FontButton) findViewById(R.id.play_by_play_activity_button_3rd);
		button3rd.setText("3RD");
		button3rd.setTag(Quarter.Q3);
		button3rd.setOnClickListener(this);
		button3rd.setVisibility(View.GONE);

		button4th = (FontButton) findViewById(R.id.play_by_play_activity_button_4th);
		button4th.setText("4TH");
		button4th.setTag(Quarter.Q4);
		button4th.setOnClickListener(this);
		button4th.setVisibility(View.GONE);

		buttonOT = (FontButton) findViewById(R.id.play_by_play_activity_button_ot);
		buttonOT.setText("OT");
		buttonOT.setTag(Quarter.OT);
		buttonOT.setOnClickListener(this);
		buttonOT.setVisibility(View.GONE);

		this.quarterButtons = Arrays.asList(button1st, button2nd, button3rd, button4th, buttonOT);

		logoBar = findViewById(R.id.pbp_activity_logo_bar);
		logoBar.setVisibility(View.GONE);
		
		logoAway = (ImageView) findViewById(R.id.pbp_activity_away_logo);
		logoAway.setVisibility(View.GONE);
		
		logoHome = (ImageView) findViewById(R.id.pbp_activity_home_logo);
		logoHome.setVisibility(View.GONE);
		
		awayLabel = (TextView) findViewById(R.id.pbp_activity_away_label);
		homeLabel = (TextView) findViewById(R.id.pbp_activity_home_label);
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}
	
	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.TRACKER;
	}

	@Override
	protected void loadWithNode(Node node) {
		// Parsed before delegating, so playsData is already in place when the superclass handles
		// the node.
		playsData = new PlaysData(node);
		super.loadWithNode(node);
	}

	@Override
	protected void populate() {
		titlebarButtonRight.setText("PLAY-BY-PLAY");

		// Requests each play's thumbnail up front, passing the Play itself as the tag argument.
		for (Plays quarter : playsData) {
			for (Play play : quarter) {
				ThumbnailCache.retreiveImage(mainHandler, play.thumb_url, null, play);
			}
		}

		listAdapter.setTeams(playsData.homeTeam, playsData.awayTeam);
		listAdapter.setCacheListener(this, mainHandler);

		LogoFactory.logoForTriCode(playsData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoAway), null);
		LogoFactory.logoForTriCode(playsData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoHome), null);

		awayLabel.setText(playsData.awayTeam.name);
		homeLabel.setText(playsData.homeTeam.name);

		// Must run before any selectList call, since selectList reads the maps this fills.
		rowsForAll(playsData);

		buttonAll.setVisibility(View.VISIBLE);
		buttonScores.setVisibility(View.VISIBLE);

		button1st.setVisibility(View.VISIBLE);

		// Shown only for periods the game has; with totalPeriods of 2, for example, 1ST and 2ND
		// are visible and 3RD and 4TH are hidden.
		button2nd.setVisibility(playsData.totalPeriods >= 2 ? View.VISIBLE : View.GONE);
		button3rd.setVisibility(playsData.totalPeriods >= 3 ? View.VISIBLE : View.GONE);
		button4th.setVisibility(playsData.totalPeriods >= 4 ? View.VISIBLE : View.GONE);
		
		// The OT button is always shown but can only be pressed when overtime plays exist.
		buttonOT.setVisibility(View.VISIBLE);
		buttonOT.setEnabled(hasOvertime);

		logoBar.setVisibility(View.VISIBLE);

		// This should only be null if we're starting fresh
		if(selection == null) {
			// The data's defaultTab picks the starting period, and an unrecognised value opens Q1.
			selectList(ListSelection.ALL, Quarter.fromString(playsData.defaultTab));
		} else {
			// On a reload, the filter and period the user was viewing are restored.
			selectList(selection, quarter);
		}
		
		enableTitlebarButtons();
	}
	   
	/**
	 * Sorts plays into five period buckets for each filter, then pads empty buckets so every list
	 * the adapter receives has at least one row.
	 */
	private void rowsForAll(PlaysData playsData) {
		ArrayList<PlayRow> rows1_all, rows2_all, rows3_all, rows4_all, rowsOT_all;
		ArrayList<PlayRow> rows1_scores, rows2_scores, rows3_scores, rows4_scores, rowsOT_scores;
		
		// The maps are created only on the first call; later calls overwrite every key below, so
		// each reload replaces the old lists.
		initRows();

		rows1_all = new ArrayList<PlayRow>(); rows2_all = new ArrayList<PlayRow>(); rows3_all = new ArrayList<PlayRow>(); rows4_all = new ArrayList<PlayRow>(); rowsOT_all = new ArrayList<PlayRow>();
		rows1_scores = new ArrayList<PlayRow>(); rows2_scores = new ArrayList<PlayRow>(); rows3_scores = new ArrayList<PlayRow>(); rows4_scores = new ArrayList<PlayRow>(); rowsOT_scores = new ArrayList<PlayRow>();

		PlayRow row;
		for (Plays quarter : playsData) {
			for (final Play play : quarter) {
				// Periods "1" through "4" go to their own buckets, and any other period string,
				// such as "OT" or "5", goes to the overtime bucket.
				switch(play.period) {
				case "1":
					if (play.type == Play.PlayType.NEUTRAL) {
						// Neutral plays get the single-argument row; all others also carry whether
						// the play belongs to the home side.
						row = new PlayRow(play);
						rows1_all.add(row);
					} else {
						row = new PlayRow(play, play.type == Play.PlayType.HOME);
						rows1_all.add(row);
					}
					
					// The same row object just added to the all-plays list goes into the scoring
					// list as well.
					if(play.scoring)
						rows1_scores.add(row);
					break;
				case "2":
					if (play.type == Play.PlayType.NEUTRAL) {
						row = new PlayRow(play);
						rows2_all.add(row);
					} else {
						row = new PlayRow(play, play.type == Play.PlayType.HOME);
						rows2_all.add(row);
					}
					
					if(play.scoring)
						rows2_scores.add(row);
					break;
				case "3":
					if (play.type == Play.PlayType.NEUTRAL) {
						row = new PlayRow(play);
						rows3_all.add(row);
					} else {
						row = new PlayRow(play, play.type == Play.PlayType.HOME);
						rows3_all.add(row);
					}
					
					if(play.scoring)
						rows3_scores.add(row);
					break;
				case "4":
					if (play.type == Play.PlayType.NEUTRAL) {
						row = new PlayRow(play);
						rows4_all.add(row);
					} else {
						row = new PlayRow(play, play.type == Play.PlayType.HOME);
						rows4_all.add(row);
					}
					
					if(play.scoring)
						rows4_scores.add(row);
					break;
				default:
					if (play.type == Play.PlayType.NEUTRAL) {
						row = new PlayRow(play);
						rowsOT_all.add(row);
					} else {
						row = new PlayRow(play, play.type == Play.PlayType.HOME);
						rowsOT_all.add(row);
					}
					
					if(play.scoring)
						rowsOT_scores.add(row);
					break;
				}
			}
		}

		// Each empty bucket gets a NoPlay row so the list shows that slot as having no plays
		// instead of being blank.
		if (rows1_all.isEmpty()) {
			rows1_all.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows1_scores.isEmpty()) {
			rows1_scores.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows2_all.isEmpty()) {
			rows2_all.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows2_scores.isEmpty()) {
			rows2_scores.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows3_all.isEmpty()) {
			rows3_all.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows3_scores.isEmpty()) {
			rows3_scores.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows4_all.isEmpty()) {
			rows4_all.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rows4_scores.isEmpty()) {
			rows4_scores.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		// Checked before the overtime placeholders are added below, since afterwards both lists
		// are never empty. With no overtime plays this is false, and the OT button is disabled.
		hasOvertime = !rowsOT_all.isEmpty() || !rowsOT_scores.isEmpty();

		if (rowsOT_all.isEmpty()) {
			rowsOT_all.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}

		if (rowsOT_scores.isEmpty()) {
			rowsOT_scores.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		}
		
		// All Plays

		allMap.put(Quarter.Q1, rows1_all);
		allMap.put(Quarter.Q2,  rows2_all);
		allMap.put(Quarter.Q3,  rows3_all);
		allMap.put(Quarter.Q4,  rows4_all);
		allMap.put(Quarter.OT,  rowsOT_all);
		
		// The scoring map receives the same five lists by period, sharing row objects with allMap.
		scoresMap.put(Quarter.Q1, rows1_scores);
		scoresMap.put(Quarter.Q2, rows2_scores);
		scoresMap.put(Quarter.Q3, rows3_scores);
		scoresMap.put(Quarter.Q4, rows4_scores);
		scoresMap.put(Quarter.OT, rowsOT_scores);
	}
	
	 private void initRows() {
		if (allMap == null) {
			allMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
		 
		if (scoresMap == null) {
			scoresMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
	 }

	@Override
	public void onClick(View v) {
		// Each branch runs only when the click changes the current filter or period, so pressing
		// the already active button does not reselect. super.onClick runs for every click.
		if(v.equals(buttonAll) && this.selection != ListSelection.ALL) {
			selectList(ListSelection.ALL, quarter);
		} else if(v.equals(buttonScores) && this.selection != ListSelection.SCORES) {
			selectList(ListSelection.SCORES, quarter);
		} else if(v.equals(button1st) && this.quarter != Quarter.Q1) {
			selectList(this.selection, Quarter.Q1);
		} else if(v.equals(button2nd) && this.quarter != Quarter.Q2) {
			selectList(this.selection, Quarter.Q2);
		} else if(v.equals(button3rd) && this.quarter != Quarter.Q3) {
			selectList(this.selection, Quarter.Q3);
		} else if(v.equals(button4th) && this.quarter != Quarter.Q4) {
			selectList(this.selection, Quarter.Q4);
		} else if(v.equals(buttonOT) && this.quarter != Quarter.OT) {
			selectList(this.selection, Quarter.OT);
		}
		
		super.onClick(v);
	}

    /**
     * The fields are set first because the switch, the button loop and the map lookup all read
     * them.
     */
    private void selectList(ListSelection selected, Quarter qtr) {
    	this.selection = selected;
		this.quarter = qtr;
    	
		switch (this.selection) {
    	case ALL:
    		buttonAll.setSelected(true);
    		buttonScores.setSelected(false);
    		
    		for(View button : quarterButtons) {
				// The comparison is true for one quarter button only, so exactly one period button
				// shows as selected.
				button.setSelected(button.getTag() == quarter);
    		}

    		listAdapter.setItems(allMap.get(quarter));
    		break;
    	case SCORES:
    		buttonAll.setSelected(false);
    		buttonScores.setSelected(true);
    		
    		for(View button : quarterButtons) {
				button.setSelected(button.getTag() == quarter);
    		}

			listAdapter.setItems(scoresMap.get(quarter));
    		break;
		default:
			break;
    	}
    	// Forces the visible rows to redraw with the newly set items.
    	list.invalidateViews();
    }

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		Play play = (Play) tag;
		// The row view is found by the play's description tag and is null when that row is not on
		// screen, in which case only a log line is written.
		View view = list.findViewWithTag(play.description);

		if(view != null && image != null) {
			// Home plays put their thumbnail into a different headshot view id than other plays.
			format.formatImageView(view, play.type == Play.PlayType.HOME ? R.id.pbp_home_list_item_headshot_thumb : R.id.pbp_list_item_headshot_thumb, image, true);
		} else {
			DLog.v("Found null in onImageRetrieved: view:" + (view == null));
		}
	}

	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_pbp;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}
}
