/*
 * Shows per-player box score tables for the home and away teams, with segmented buttons to switch
 * between them. newInstance packs the game id and GamePlayerData into arguments. onCreate restores
 * both from saved state or from the arguments and sets firstLoad or restoringState, which the
 * loader's loadRequired uses to skip a fetch when data is already in hand. Loaded XML reaches
 * playersData through loadWithNode. populate rebuilds both team frames from it and applies the
 * selected team, and tapping a row opens that player's page.
 */
package com.belravel.nba.mobile.gamestats.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.fragment.GameStatsTabFragment;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;

public class BoxPlayersFragment extends GameStatsTabFragment implements View.OnClickListener 
{

	/**
	 * Loader type given to DataSupportLoader to identify this fragment's player data load.
	 */
	private static final int LOADER_TYPE_BOX_PLAYER = 2;
	
	///
	/// Members
	///
	
	public static final String ARGUMENT_GAME_ID = "Box Players Fragment Game Id";
	public static final String SAVE_INSTANCE_GAME_ID = "Box player fragment game id";
	private String gameId;

	public static final String ARGUMENT_BOX_PLAYER_DATA = "Box Score Player Fragment Box Player Data";
	public static final String SAVE_INSTANCE_BOX_PLAYER_DATA  = "Box player fragment box player data";
	/**
	 * Parsed stats, set from arguments, saved state or loadWithNode; populate reads it without a
	 * null check, so it must be set before populate runs.
	 */
	private GamePlayerData playersData;
	/**
	 * Team currently shown; null until the first populate takes the data's default team, then kept
	 * across repopulates.
	 */
	private GamePlayerData.Team selectedTeam;
	
	/**
	 * firstLoad is true only for a fresh create and lasts until the first populate; restoringState
	 * marks creation from saved state. Together they decide loadRequired.
	 */
	private boolean firstLoad;
    private boolean restoringState;

	
	private View rootView;

	/**
	 * Which frame and which segmented button count as home depends on the app build; see
	 * onCreateView.
	 */
	private Button homeButton, awayButton;
	private LinearLayout homeFrame, awayFrame;
	
	///
	///
	/// Initialization
	///
	///
	
    public static BoxPlayersFragment newInstance(String gameIdReceived, GamePlayerData dataToLoad) {
        BoxPlayersFragment fragment = new BoxPlayersFragment();

        // Pass game id into fragment
        Bundle args = new Bundle();
        args.putString(ARGUMENT_GAME_ID, gameIdReceived);
        // The data travels as a Serializable, so the framework can recreate the fragment from its
        // arguments alone.
        args.putSerializable(ARGUMENT_BOX_PLAYER_DATA, dataToLoad);
        fragment.setArguments(args);

        return fragment;
    }

    ///
    /// Fragmnet Life Cycle
    ///
    
    public BoxPlayersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Saved state takes priority: data and game id come from the bundle, and restoringState is
        // set so the loader can reuse them.
        if (savedInstanceState != null)
        {
            playersData = (GamePlayerData) savedInstanceState.getSerializable(SAVE_INSTANCE_BOX_PLAYER_DATA);
            gameId = savedInstanceState.getString(SAVE_INSTANCE_GAME_ID);
            restoringState = true;
        }
        else 
        {
            this.firstLoad = true;
        }
        super.onCreate(savedInstanceState);

        // A null game id means no saved id was found, so both game id and data are taken from the
        // arguments; that covers a fresh create and a saved bundle without an id.
        if (gameId == null) {
            gameId = getArguments().getString(ARGUMENT_GAME_ID);
            playersData = (GamePlayerData) getArguments().getSerializable(ARGUMENT_BOX_PLAYER_DATA);
            DLog.v("Game Id for box score: " + gameId);
        }
    }

    // Called when this menu is displayed and the app switches to the background
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Data is saved only when present, while the game id is always written, even when null.
        if (playersData != null)
            savedInstanceState.putSerializable(SAVE_INSTANCE_BOX_PLAYER_DATA, playersData);

        savedInstanceState.putSerializable(SAVE_INSTANCE_GAME_ID, gameId);
    }

    // This happens after onCreate, and involves setting up variables which depend on aspects of the view
    // being completely set up
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    ///
    /// View Set-Up
    ///
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

    	rootView = inflater.inflate(R.layout.box_players_fragment, container, false);
    	// Kept invisible until populate has filled the frames, so a half-built layout is never
    	// shown.
    	rootView.setVisibility(View.INVISIBLE);

        // NRL and NBL builds swap the frames: the layout's home_stats_frame holds the away team
        // there.
        if (Config.isNRLApp() || Config.isNBLApp()) {
            awayFrame = (LinearLayout) rootView.findViewById(R.id.home_stats_frame);
            homeFrame = (LinearLayout) rootView.findViewById(R.id.away_stats_frame);
        }
        else {
            homeFrame = (LinearLayout) rootView.findViewById(R.id.home_stats_frame);
            awayFrame = (LinearLayout) rootView.findViewById(R.id.away_stats_frame);
        }

        View teamsFrame = rootView.findViewById(R.id.box_players_seg_buttons);

        // Likewise, home is the left segment in NRL and NBL builds and the right segment
        // otherwise.
        if (Config.isNRLApp() || Config.isNBLApp()) {
            awayButton = (Button) teamsFrame.findViewById(R.id.button_segmented_right);
            homeButton = (Button) teamsFrame.findViewById(R.id.button_segmented_left);
        }
        else {
            homeButton = (Button) teamsFrame.findViewById(R.id.button_segmented_right);
            awayButton = (Button) teamsFrame.findViewById(R.id.button_segmented_left);
        }

        // Both buttons share this fragment's onClick, which tells them apart by comparing views.
        homeButton.setOnClickListener(this);
        awayButton.setOnClickListener(this);
    	
    	return rootView;
	}
    
    ///
    /// Loaders
    ///
    
    private DataSupportLoader playersLoader;
    
    protected void initLoaders() {
    	super.initLoaders();
    	
        // The anonymous loader reads gameId, firstLoad, restoringState and playersData at call
        // time, so onCreate must set them before loads are dispatched.
        playersLoader = new DataSupportLoader(LOADER_TYPE_BOX_PLAYER, this) {

			@Override
			protected int getLoadingPath() {
				int loading_path;
				if (!Config.isNCAAApp())
					loading_path = R.string.LOADING_PATH_GAMESTATS_PLAYER;
				else
					loading_path = R.string.LOADING_PATH_NCAA_GAMESTATS_PLAYER;
				return loading_path;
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
				// Canned data is used only when getCannedLoadingId gives a non-zero resource id.
				return getCannedLoadingId() != 0;
			}

			@Override
			protected boolean loadRequired() {
		        // Cases: fresh create with argument data gives false; fresh create without data
		        // gives true; restored with saved data gives false; restored without data gives
		        // true. Once populate clears firstLoad, a freshly created fragment gives true
		        // because restoringState stays false.
		        boolean load_required = false;
		        
		        // On the first load, data passed in with the arguments needs no load
		        if (firstLoad && playersData != null)
		        	;
		        // Loaded fragment once before, didn't retrieve data -> need to load
		        else if (!restoringState || playersData == null)
		        	load_required = true;

		        return load_required;			
			}
    	};    
    }

    @Override
    protected void dispatchLoaders() {
    	super.dispatchLoaders();
    	playersLoader.dispatchLoad(true);
    }
    
	protected void dispatchLoadersRefresh(boolean showPopup) {
		super.dispatchLoadersRefresh(showPopup);
		// A refresh re-runs this loader too, passing on whether to show a popup.
		playersLoader.refresh(showPopup);
	}
	
	public boolean isLoading() {
		return playersLoader.isLoading();
	}
    
    /** Called with loaded data. Only picks up relevant data for this fragment. */
    protected void loadWithNode(int fragmentType, Node rootNode) {
		DLog.v("Loading Fragment player data with node:");
		// Each load replaces playersData wholesale; fragmentType is not used because this fragment
		// has a single loader.
		playersData = new GamePlayerData(rootNode, gameId);
    }

    ///
    /// Set-Up
    ///
    
    protected void populateViews() {
    }
    
    protected void populate(int fragmentType) {
    	super.populate(fragmentType);

		FragmentActivity factivity = this.getActivity();
		// Returns early when detached, since the group views need the activity as context.
		if (factivity == null)
			return;
        
    	// Frames are cleared first so a refresh rebuilds the sections instead of appending
    	// duplicates.
    	homeFrame.removeAllViews();
    	awayFrame.removeAllViews();

    	// Home
    	for (GamePlayerSection section : playersData.homeTeam) {
			// Each home section adds a stat definitions panel, a heading padded below by
			// activity_content_margin, and its table, so a team with 3 sections gets 3 definition
			// panels.
			View header = inflate.inflate(R.layout.header_in_page, null);
			((TextView) header.findViewById(R.id.header_in_page_text)).setText(section.heading);
			header.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));

			StatsGroupView groupView = new StatsGroupView(factivity);
			// Row taps come back to onClick, which opens the tapped player's page.
			groupView.setRowClickListener(this);
			groupView.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
			homeFrame.addView(new StatDefinitionsView(homeFrame.getContext(), playersData.statDefinitions));
			homeFrame.addView(header);
			homeFrame.addView(groupView);
    	}
        
    	// Away
    	for (GamePlayerSection section : playersData.awayTeam) {
			// Away sections are built the same way into awayFrame.
			View header = inflate.inflate(R.layout.header_in_page, null);
			((TextView) header.findViewById(R.id.header_in_page_text)).setText(section.heading);
			header.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));

			StatsGroupView groupView = new StatsGroupView(factivity);
			groupView.setRowClickListener(this);
			groupView.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
			awayFrame.addView(new StatDefinitionsView(awayFrame.getContext(), playersData.statDefinitions));
			awayFrame.addView(header);
			awayFrame.addView(groupView);
    	}
    	
    	// Only the first populate applies the default team; later ones keep the user's last
    	// choice.
    	if (selectedTeam == null)
    		selectedTeam = playersData.defaultTeam;
    	
        // From here on loadRequired returns true for a fragment that was not restored, so later
        // dispatches fetch fresh data.
        firstLoad = false;
        
        // With no sections for either team, the no-stats text is shown, the team switcher is
        // hidden, and selectTeam is skipped.
        if (playersData.homeTeam.isEmpty() && playersData.awayTeam.isEmpty()) {
        	rootView.findViewById(R.id.box_players_no_stats).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.box_players_seg_buttons).setVisibility(View.GONE);
        }
        else {
        	rootView.findViewById(R.id.box_players_no_stats).setVisibility(View.GONE);
        	rootView.findViewById(R.id.box_players_seg_buttons).setVisibility(View.VISIBLE);
        	// Applies selection and frame visibility for selectedTeam before the buttons are
        	// labelled.
        	selectTeam(selectedTeam);
        	homeButton.setText(playersData.homeTeam.full_name);
        	awayButton.setText(playersData.awayTeam.full_name);
        }
        
        rootView.setVisibility(View.VISIBLE);
    }
    
    ///
    /// Views
    ///

    private void selectTeam(GamePlayerData.Team team) {
    	// The selected button gets bold type and the selected state, and only that team's frame is
    	// visible; a null team leaves both buttons plain and both frames gone.
    	selectedTeam = team;
        homeButton.setSelected(selectedTeam == GamePlayerData.Team.Home);
        homeButton.setTypeface(selectedTeam == GamePlayerData.Team.Home ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        awayButton.setSelected(selectedTeam == GamePlayerData.Team.Away);
        awayButton.setTypeface(selectedTeam == GamePlayerData.Team.Away ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        awayFrame.setVisibility(selectedTeam == GamePlayerData.Team.Away ? View.VISIBLE : View.GONE);
    	homeFrame.setVisibility(selectedTeam == GamePlayerData.Team.Home ? View.VISIBLE : View.GONE);
    }
    
	@Override
	public void onClick(View v) {
		// Tapping the team already shown does nothing.
		if (v.equals(homeButton)) {
			if (selectedTeam != GamePlayerData.Team.Home)
				selectTeam(GamePlayerData.Team.Home);
		}
		else if (v.equals(awayButton)) {
			if (selectedTeam != GamePlayerData.Team.Away)
				selectTeam(GamePlayerData.Team.Away);
		}
		else if (v instanceof StatsGroupStatRow) {
			// Not clickable for Big East
			if (Config.isBigEastApp())
				return;
			
			// The row's tag is a StatRow whose own tag goes to PlayerActivity.getIntent to build
			// the player page intent.
			StatsGroupView.StatRow statRow = (StatsGroupView.StatRow) ((StatsGroupStatRow) v).getTag();
			Intent i = PlayerActivity.getIntent(getActivity(), statRow.tag);
            startActivity(i);
		}
	}
	
	public int getType() {
		return 1;
	}
	
}
