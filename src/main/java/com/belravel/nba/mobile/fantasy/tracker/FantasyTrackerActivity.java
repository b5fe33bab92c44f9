/*
 * Shows a saved fantasy team's stats, switchable between this week and the regular season, and
 * lets the user add or remove players. The team is a comma-joined id string kept in private
 * preferences. It is read into playerIds and the tokenized team list before the base class is
 * created, and it also serves as the loading id. Loaded sections are filtered down to team members
 * and turned into week, season and edit row lists. Edit swaps in the edit rows; Done, or returning
 * from search while editing, calls refresh. Players are picked in FantasySearchActivity, which
 * calls back through onPlayerSelected.
 */
package com.belravel.nba.mobile.fantasy.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fantasy.search.FantasySearchActivity;
import com.belravel.nba.mobile.fantasy.search.FantasySearchListener;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nba.mobile.fantasy.tracker.data.FantasyPlayer;
import com.belravel.nba.mobile.fantasy.tracker.data.FantasyTeamData;
import com.belravel.nba.mobile.fantasy.tracker.data.FantasyTeamSection;
import com.belravel.nba.mobile.fantasy.tracker.list.FantasyAdapter;
import com.belravel.nba.mobile.fantasy.tracker.list.FantasyRow;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class FantasyTrackerActivity extends LoadingActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener, FantasySearchListener
{
	public static final String EXTRA_SEARCH_STATS_DATA = "Fantays search activity extra search stats data";
	
	private static final String PREFS_FILE_NAME = "Fantasy tracker activity preferences";
	private static final String PREF_PLAYER_IDS = "Fantasy tracker activity preference player ids";

	/**
	 * Team size cap, checked before search is opened from the AddPlayer row.
	 */
	private static final int MAX_PLAYERS = 50;
	
	//ui
	private ListView list;
	private FantasyAdapter listAdapter;
	private View buttonWeek;
	private View buttonSeason;
	private TextView buttonWeekText;
	private TextView buttonSeasonText;
	private View editButton;
	
	/**
	 * Rebuilt in each populate; setSelection and the edit toggle swap these lists into the
	 * adapter.
	 */
	private ArrayList<FantasyRow> rowsWeek;
	private ArrayList<FantasyRow> rowsSeason;
	private ArrayList<FantasyRow> rowsEdit;
	
	//data
	private FantasyTeamData dataStatsLookup;
	private String playerIds;
	/**
	 * Null until the first populate, which then picks Week; later populates keep the user's
	 * choice.
	 */
	private Selection selection;
	
	/**
	 * True while the edit rows are shown or a search opened in edit mode is on top; onResume and
	 * Done clear it.
	 */
	private boolean editing = false;
	
	/**
	 * Tokenized copy of playerIds used for membership and size checks; several methods reassign it
	 * from playerIds.
	 */
	private ArrayList<String> team;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		// playerIds and team are set before the base class starts, so loadRequired, getLoadingId
		// and the edit handler never read them as null.
		loadPlayerIds();
		
		selection = null;
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		boolean wasEditing = editing;
		editing = false;
		editButton.setSelected(false);
		((TextView)editButton.findViewById(R.id.button_titlebar_text)).setText("Edit");
		
		// Leaving edit mode reloads here as on Done, so added players get their stats fetched.
		if(wasEditing)
		{
			super.refresh(false);
		}
	}
	
	@Override
	protected boolean loadRequired() 
	{
		// With no saved ids nothing is fetched, dataStatsLookup stays null, and populate shows the
		// no-players row.
		return playerIds.length() > 0;
	}
	
	@Override
	protected String getLoadingId()
	{
		// Adding or removing a player changes this string, so the next load uses a different id.
		return playerIds;
	}
	
	@Override
	protected void loadWithNode(Node root) 
	{
		dataStatsLookup = new FantasyTeamData(root);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		setTitle("Fantasy Tracker");
		
		editButton = titlebar.setRightTextButton("Edit", R.layout.view_button_titlebar_wide, R.id.button_titlebar_text, this, BaseConfig.RESOURCE_VERSION);
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.fantasy_tracker_activity);
		
		list = (ListView)findViewById(R.id.fantasy_activity_list);
		listAdapter = new FantasyAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		buttonSeason= findViewById(R.id.fantasy_activity_button_season);
		buttonSeasonText = (TextView)buttonSeason.findViewById(R.id.page_seg2_r_text);
		buttonSeason.setOnClickListener(this);
		
		buttonWeek = findViewById(R.id.fantasy_activity_button_week);
		buttonWeekText = (TextView)buttonWeek.findViewById(R.id.page_seg2_l_text);
		buttonWeek.setOnClickListener(this);
	}
	
	@Override
	protected void populate() 
	{

		buttonWeekText.setText("This Week");
		buttonSeasonText.setText("Regular Season");

		buttonWeek.setVisibility(View.VISIBLE);
		buttonSeason.setVisibility(View.VISIBLE);
		
		// Both tabs share one list holding a single NoPlayers row, and the edit rows hold only the
		// AddPlayer row.
		if(dataStatsLookup == null)
		{
			ArrayList<FantasyRow> noPlayerRows = new ArrayList<FantasyRow>();
			noPlayerRows.add(new FantasyRow(FantasyRow.Type.NoPlayers));
			
			rowsWeek = noPlayerRows;
			rowsSeason = noPlayerRows;
			
			rowsEdit = rowsForEditing(new ArrayList<FantasyTeamSection>());
		}
		else
		{
			rowsWeek = rowsForSections(dataStatsLookup.week_sections);
			rowsSeason = rowsForSections(dataStatsLookup.season_sections);
			
			// Edit rows come from the week sections only.
			rowsEdit = rowsForEditing(dataStatsLookup.week_sections);
		}
		
		if(selection == null)
		{
			setSelection(Selection.Week);
		}
		else
		{
			setSelection(selection);
		}
	}
	
	/**
	 * Puts a header before each section that has at least one team member, followed by just those
	 * members. Sections with no team member are left out.
	 */
	private ArrayList<FantasyRow> rowsForSections(ArrayList<FantasyTeamSection> sections)
	{
		ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();
		
		//need to filter for only players on the team
		team = Tokenizer.tokenizeString(playerIds);
		
		// An empty section list gives one NoPlayers row, but sections that exist without any team
		// member give an empty list. For team "A,B" and a section with A and C, the rows are that
		// section's header, then A.
		if(sections.size() == 0)
		{
			rows.add(new FantasyRow(FantasyRow.Type.NoPlayers));
		}
		
		for(FantasyTeamSection section : sections)
		{
			ArrayList<FantasyPlayer> filteredPlayers = new ArrayList<FantasyPlayer>();
			
			for(FantasyPlayer player : section.players)
			{
				if(team.contains(player.id))
				{
					filteredPlayers.add(player);
				}
			}

			if(!filteredPlayers.isEmpty())
			{
				rows.add(new FantasyRow(section, FantasyRow.HeaderType.Normal));

				for(FantasyPlayer player : filteredPlayers)
				{
					rows.add(new FantasyRow(player));
				}		
			}
		}
		
		return rows;
	}
	
	/**
	 * Same filtering as rowsForSections, but the list always starts with an AddPlayer row and uses
	 * Edit headers and RemovePlayer rows.
	 */
	private ArrayList<FantasyRow> rowsForEditing(ArrayList<FantasyTeamSection> sections)
	{
		ArrayList<FantasyRow> rows = new ArrayList<FantasyRow>();

		//need to filter for only players on the team
		team = Tokenizer.tokenizeString(playerIds);

		rows.add(new FantasyRow(FantasyRow.Type.AddPlayer));

		for(FantasyTeamSection section : sections)
		{
			ArrayList<FantasyPlayer> filteredPlayers = new ArrayList<FantasyPlayer>();

			for(FantasyPlayer player : section.players)
			{
				if(team.contains(player.id))
				{
					filteredPlayers.add(player);
				}
			}

			if(!filteredPlayers.isEmpty())
			{
				rows.add(new FantasyRow(section, FantasyRow.HeaderType.Edit));

				for(FantasyPlayer player : filteredPlayers)
				{
					rows.add(new FantasyRow(player, FantasyRow.Type.RemovePlayer));
				}		
			}
		}

		return rows;
	}
	
	private void setSelection(Selection newSelection)
	{
		selection = newSelection;
		
		// Only two enum values exist, so every call sets both buttons and the adapter items.
		switch(selection)
		{
			case Week:
				buttonWeek.setSelected(true);
				buttonSeason.setSelected(false);
				listAdapter.setItems(rowsWeek);
				break;
			case Season:
				buttonWeek.setSelected(false);
				buttonSeason.setSelected(true);
				listAdapter.setItems(rowsSeason);
				break;
		}
		
		list.invalidateViews();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonWeek))
		{
			setSelection(Selection.Week);
		}
		else if(v.equals(buttonSeason))
		{
			setSelection(Selection.Season);
		}
		else if(v.equals(editButton))
		{
			if(!editing)
			{
				//edit button pressed
				
				editing = true;
				editButton.setSelected(true);
				
				// team holds the saved ids from creation on, so this works before populate has run.
				if(team.isEmpty())
				{
					//if there aren't any players yet, open the search
					
					FantasySearchActivity.listener = this;
					super.startActivity(new Intent(this, FantasySearchActivity.class));
				}
				else
				{
					//if there are players, show the edit rows and allow removal
				
					listAdapter.setItems(rowsEdit);
					list.invalidateViews();
				}
			}
			else
			{
				// Done button pressed
				
				editing = false;
				editButton.setSelected(false);
								
				// Done goes to the base class's refresh, the same step onResume takes after
				// editing, instead of restoring the tab rows directly.
				super.refresh(false);
			}

		}
		
		// Every click, whether handled above or not, also reaches the base class.
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FantasyRow row = listAdapter.itemAtIndex(position);
		
		switch(row.type)
		{
		case Player:

			super.startActivity(PlayerActivity.getIntent(this, row.player.id));

			break;
			
		case RemovePlayer:
			
			// The removal is saved at once, and the edit rows are rebuilt from the already-loaded
			// week sections without a new fetch. dataStatsLookup is non-null here, because
			// RemovePlayer rows are only built from loaded data.
			removePlayerId(row.player.id);
			
			listAdapter.setItems(rowsForEditing(dataStatsLookup.week_sections));
			list.invalidateViews();
			
			break;

		case AddPlayer:
			// If there are enough players don't launch the search, return a popup notification instead
			// Otherwise launch search activity
			if(team != null && team.size() > (MAX_PLAYERS - 1))
			{
				// The test is size > MAX_PLAYERS - 1. With 50 ids (50 > 49) this popup shows,
				// while 49 ids still open search.
				Popup.popup(this, "Player Limit Reached",
						"The Fantasy Tracker is limited to " + MAX_PLAYERS + " players.  Please remove one or more players"
								+ " before selecting any new players to track.");
			}
			else
			{
				// Set before launching, because the search screen reports the pick only through
				// this static field.
				FantasySearchActivity.listener = this;
				super.startActivity(new Intent(this, FantasySearchActivity.class));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object) 
	{	
		// The local name shadows the team field. The section and each of its players advance their
		// column together, so the header and its rows stay in step.
		FantasyTeamSection team = (FantasyTeamSection)object;
		
		team.incrementColumn();
		
		for(FantasyPlayer player : team.players)
		{
			player.incrementColumn();
		}
		
		list.invalidateViews();
	}
	
	@Override
	public void onPlayerSelected(FantasySearchPlayer p) 
	{
		// Checked against team, which must hold the current ids.
		boolean duplicate = team.contains(p.id);
		
		if(!duplicate)
		{
			addPlayerId(p.id);
		}

		// The search screen is closed through NavigationManager in both cases, and the duplicate
		// popup follows that.
		NavigationManager.popActivity();
		
		if(duplicate)
		{
			Popup.popup(this, "Duplicate Player Entry", "You have already added this player to the Fantasy Tracker.  Please select another player.");
		}

	}
	
	FantasySearchData searchData;
	
	@Override
	public void onSearchDataLoaded(FantasySearchData data)
	{
		searchData = data;
	}
	
	private void loadPlayerIds()
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		// A missing preference reads as an empty string, meaning an empty team.
		playerIds = prefs.getString(PREF_PLAYER_IDS, "");

		// for canned app, pre-load some players
		if (Config.CANNED && playerIds.equals("")) {
			// The preset goes through addPlayerId, so it is saved too. playerIds is empty here, so
			// no leading comma is added.
			addPlayerId("BRA371156,RYA238179,GOR411171,TUR608668,WAL468678,WEL219433");
		}
		team = Tokenizer.tokenizeString(playerIds);
	}
	
	private void addPlayerId(String playerId)
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// A comma goes in only between ids: "" plus X gives "X", and "X" plus Y gives "X,Y".
		if(playerIds.length() > 0)
		{
			playerIds += ",";
		}
		
		playerIds += playerId;
		
		// commit writes synchronously, so the new list is stored before the caller goes on.
		editor.putString(PREF_PLAYER_IDS, playerIds);
		editor.commit();
	}
	
	private void removePlayerId(String playerId)
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		ArrayList<String> arr = Tokenizer.tokenizeString(playerIds);
		
		// remove(Object) drops only the first match. For "A,B,C", removing B leaves A and C,
		// rejoined below as "A,C".
		if(arr.contains(playerId))
		{
			arr.remove(playerId);
		}
		
		// team is updated as well, so the duplicate and size checks see the removal.
		team = arr;
		
		playerIds = "";

		for(int i=0; i<team.size(); i++)
		{
			playerIds += team.get(i);
			
			if(i != team.size()-1)
			{
				playerIds += ",";
			}	
		}
		
		editor.putString(PREF_PLAYER_IDS, playerIds);
		editor.commit();
	}
	
	public enum Selection
	{
		Week,
		Season;
		
		/**
		 * Any string other than "W" maps to Season, and a null argument throws because equals is
		 * called on it.
		 */
		public static Selection fromString(String s)
		{
			if(s.equals("W"))
			{
				return Week;
			}
			else
			{
				return Season;
			}
		}
	}
	
	//--------
	//subclass
	//--------
	
	private boolean rowsAreClickable()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_fantasy_track;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_FANTASY_TRACKER;
	}
}
