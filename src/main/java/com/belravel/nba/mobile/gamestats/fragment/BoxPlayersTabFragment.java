/*
 * Shows per-player box-score stats for one game, one panel per team, with two segmented buttons to
 * switch between them. newInstance stores the game id in the arguments; onCreate reads it and
 * records whether this is a fresh start or a restore from saved state. onCreateView inflates the
 * layout hidden; initLoaders builds the players loader, loadWithNode parses its response into
 * playersData, and populate rebuilds both team frames from it and makes the root visible. Clicks
 * either switch the shown team or open a player's page from a stat row.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.nba.mobile.gamestats.player.fragment.StatDefinitionsView;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;

public class BoxPlayersTabFragment extends GameStatsTabFragment implements View.OnClickListener
{
	private static final int LOADER_TYPE_BOX_PLAYER = 2;

	private GamePlayerData playersData;
	private DataSupportLoader playersLoader;
	/**
	 * True only on a fresh create, until the first populate; restoringState is set when created
	 * from saved state and is never cleared here.
	 */
	private boolean firstLoad;
	private String gameId;
	
	private boolean restoringState;
	private Button homeButton, awayButton;
	private LinearLayout homeFrame, awayFrame;
	/**
	 * Null until the first populate picks the data's default; afterwards kept so a refresh does
	 * not reset the user's choice.
	 */
	private GamePlayerData.Team selectedTeam;
	private View rootView;
	
	/**
	 * The argument key must match the one read in onCreate and getAnalyticsMinorString.
	 */
	public static Fragment newInstance(String gameId)
    {
		Bundle args = new Bundle();
		args.putSerializable("Game Stats Tab Fragment Game Id", gameId);
        BoxPlayersTabFragment boxFragment = new BoxPlayersTabFragment();
        boxFragment.setArguments(args);
        return boxFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			restoringState = true;
		}
		else
		{
			firstLoad = true;
		}

		Bundle args = getArguments();
		// Assumes arguments exist, as they do when the fragment comes from newInstance.
		gameId = args.getString("Game Stats Tab Fragment Game Id");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.box_players_fragment, container, false);
		// Stays hidden until populate has filled the frames.
		rootView.setVisibility(View.INVISIBLE);
		// NRL builds swap the bindings: home data goes into the away_stats_frame layout and away
		// data into home_stats_frame; the buttons are swapped likewise, home being the left button
		// for NRL and the right one otherwise.
		if (Config.isNRLApp()) {
			awayFrame = (LinearLayout) rootView.findViewById(R.id.home_stats_frame);
			homeFrame = (LinearLayout) rootView.findViewById(R.id.away_stats_frame);
		} else {
			homeFrame = (LinearLayout) rootView.findViewById(R.id.home_stats_frame);
			awayFrame = (LinearLayout) rootView.findViewById(R.id.away_stats_frame);
		}
		View buttons = rootView.findViewById(R.id.box_players_seg_buttons);
		if (Config.isNRLApp()) {
			awayButton = (Button) buttons.findViewById(R.id.button_segmented_right);
			homeButton = (Button) buttons.findViewById(R.id.button_segmented_left);
		} else {
			homeButton = (Button) buttons.findViewById(R.id.button_segmented_right);
			awayButton = (Button) buttons.findViewById(R.id.button_segmented_left);
		}
		homeButton.setOnClickListener(this);
		awayButton.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	protected void populate(int type) {
		super.populate(type);
		FragmentActivity activity = getActivity();
		// Without an attached activity no views can be built, so nothing is touched.
		if (activity == null) {
			return;
		}
		
		// Frames are emptied first so repeated populates after a refresh do not stack duplicate
		// sections.
		homeFrame.removeAllViews();
		awayFrame.removeAllViews();
		
		// The stat definitions legend is added to both frames, and only when there are
		// definitions.
		if (playersData.statDefinitions != null && !playersData.statDefinitions.isEmpty())
		{
			homeFrame.addView(new StatDefinitionsView(homeFrame.getContext(), playersData.statDefinitions));
			awayFrame.addView(new StatDefinitionsView(homeFrame.getContext(), playersData.statDefinitions));
		}
		
		for (GamePlayerSection section : playersData.homeTeam)
		{
			View headerView = inflate.inflate(R.layout.header_in_page, homeFrame, false);
			TextView headerText = (TextView) headerView.findViewById(R.id.header_in_page_text);
			headerText.setText(section.heading);
			headerView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.activity_content_margin));
			StatsGroupView group = new StatsGroupView(activity);
			group.setRowClickListener(this);
			group.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
			homeFrame.addView(headerView);
			homeFrame.addView(group);
		}

		for (GamePlayerSection section : playersData.awayTeam)
		{
			View headerView = inflate.inflate(R.layout.header_in_page, awayFrame, false);
			TextView headerText = (TextView) headerView.findViewById(R.id.header_in_page_text);
			headerText.setText(section.heading);
			headerView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.activity_content_margin));
			StatsGroupView group = new StatsGroupView(activity);
			group.setRowClickListener(this);
			group.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
			awayFrame.addView(headerView);
			awayFrame.addView(group);
		}

		// The default team applies only when no team was chosen yet.
		if (selectedTeam == null)
		{
			selectedTeam = playersData.defaultTeam;
		}

		firstLoad = false;

		// With no sections for either team, the no-stats message replaces the team buttons.
		if (playersData.homeTeam.isEmpty() && playersData.awayTeam.isEmpty())
		{
			rootView.findViewById(R.id.box_players_no_stats).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.box_players_seg_buttons).setVisibility(View.GONE);
		}
		else
		{
			rootView.findViewById(R.id.box_players_no_stats).setVisibility(View.GONE);
			rootView.findViewById(R.id.box_players_seg_buttons).setVisibility(View.VISIBLE);
			selectTeam(selectedTeam);
			homeButton.setText(playersData.homeTeam.full_name);
			awayButton.setText(playersData.awayTeam.full_name);
		}
		
		rootView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Button selection, bold typeface and frame visibility all key on the same team; a null team
	 * leaves both buttons unselected and both frames hidden.
	 */
	private void selectTeam(GamePlayerData.Team team)
	{
		selectedTeam = team;
		
		homeButton.setSelected(team == GamePlayerData.Team.Home);
		homeButton.setTypeface(selectedTeam == GamePlayerData.Team.Home ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		awayButton.setSelected(team == GamePlayerData.Team.Away);
		awayButton.setTypeface(selectedTeam == GamePlayerData.Team.Away ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

		awayFrame.setVisibility(team == GamePlayerData.Team.Away ? View.VISIBLE : View.GONE);
		homeFrame.setVisibility(team == GamePlayerData.Team.Home ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View button)
	{
		// Tapping the team already shown does nothing.
		if (button.equals(homeButton))
		{
			if (selectedTeam != GamePlayerData.Team.Home)
			{
				selectTeam(GamePlayerData.Team.Home);
			}
		}
		else if (button.equals(awayButton))
		{
			if (selectedTeam != GamePlayerData.Team.Away)
			{
				selectTeam(GamePlayerData.Team.Away);
			}
		}
		else if (button instanceof StatsGroupStatRow)
		{
			if (Config.isBigEastApp())
			{
				return;
			}
			StatsGroupView.StatRow row = (StatsGroupView.StatRow) ((StatsGroupStatRow)button).getTag();
			startActivity(PlayerActivity.getIntent(getActivity(), row.tag));
		}
	}

	@Override
	protected void initLoaders() {
		super.initLoaders();
		
		playersLoader = new DataSupportLoader(LOADER_TYPE_BOX_PLAYER, this) {
			@Override
			protected int getLoadingPath() {
	    		// NFL, AHL and AFL share one path, NCAA has its own, and all other builds use the
	    		// generic player path.
	    		if (Config.isNFLApp() || Config.isAHLApp() || Config.isAFLApp()) {
	    			return R.string.LOADING_PATH_NFL_GAMESTATS_PLAYER;
	    		}
	    		
	    		if (Config.isNCAAApp()) {
		    		return R.string.LOADING_PATH_NCAA_GAMESTATS_PLAYER;
	    		}
				
				return R.string.LOADING_PATH_GAMESTATS_PLAYER;
			};

			@Override
			protected boolean loadRequired()
			{
				// Fresh start: firstLoad true, restoringState false, so it loads only while
				// playersData is null; after the first populate firstLoad is false and it always
				// loads. Restored: firstLoad false, restoringState true, so it loads only while
				// playersData is null.
				return ((!firstLoad || playersData == null) && (!restoringState || playersData == null));
			}

			@Override
			protected String getLoadingUrl() {
				return null;
			}

			@Override
			protected String getLoadingId() {
				DLog.v("Loader game id: " + gameId);
				return gameId;
			}

			@Override
			protected boolean cannedEnabled() {
				// Canned data is used whenever a canned loading id other than 0 is set.
				return getCannedLoadingId() != 0;
			}
		};
	}

	@Override
	protected void dispatchLoaders() {
		super.dispatchLoaders();
		
		playersLoader.dispatchLoad(true);
	}

	@Override
	protected void dispatchLoadersRefresh(boolean showPopup) {
		super.dispatchLoadersRefresh(showPopup);
		
		// Refresh tolerates a loader not yet created, logging instead of throwing.
		if (playersLoader != null) {
			playersLoader.refresh(showPopup);
		} else {
			DLog.v("Couldn't refresh box score because loader was null");
		}
	}
	
	@Override
	public boolean isLoading() {
		// Unlike refresh, this expects initLoaders to have created the loader.
		return playersLoader.isLoading();
	}

	@Override
	protected void loadWithNode(int loadingType, Node rootNode) {
		DLog.v("Loading Fragment player data with node:");
		playersData = new GamePlayerData(rootNode, gameId);
	}

	@Override
	public String getAnalyticsMinorString()
	{
		// Falls back to the arguments when gameId is null or empty and arguments exist; may still
		// return null.
		if (TextUtils.isEmpty(gameId))
		{
			Bundle args = getArguments();
			if (args != null)
			{
				gameId = args.getString("Game Stats Tab Fragment Game Id");
			}
		}
		return gameId;
	}

	@Override
	public int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_player;
	}

	@Override
	public int getType()
	{
		return 1;
	}
}
