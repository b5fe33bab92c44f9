/*
 * Shows the per-player stats page for one game. onCreate reads the NCAA basketball flag from the
 * intent and then hands off to the base activity. loadWithNode turns a parsed node into
 * GamePlayerData and keeps its unavailable text. populate either shows that text when the box
 * score is still in preview, or hosts a BoxPlayersFragment built from the same data. The
 * fragment's load callbacks drive the spinner and re-enable the titlebar buttons once a load
 * finishes.
 */
package com.belravel.nba.mobile.gamestats.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.fragment.support.SupportLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.nba.mobile.gamestats.player.fragment.BoxPlayersFragment;
import com.belravel.nba.mobile.util.config.Config;

public class GamePlayerFragmentActivity extends GameStatsActivity implements View.OnClickListener, SupportLoadingFragment.LoadListener 
{
	///
	/// Members
	///
	
	public static String EXTRA_IS_NCAA_BASKETBALL = "Game Player Fragment Activity Extra Is NCAA Basketball";
	// Does the activity need to display NCAA Basketball version (i.e. play by play button)
	private boolean isNCAABasketball;
	
	public enum BoxType {BOX, PLAYER, PLAYS, SHOTS};
	private BoxType selectedType;
	
	/**
	 * Message from the parsed player data, set in loadWithNode and shown in the no-content view
	 * for preview games.
	 */
	private String unavailable_text;
	
	private View rootView;
	private BoxPlayersFragment playersFragment;

	private View playerButton, boxButton, playsButton, shotsButton;
	
	private View topFrame;

	///
	/// Initialization
	///
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the flag is already set for any setup the base class runs
		// during creation; it is false when the extra is absent.
		Intent intent = getIntent();
		isNCAABasketball = intent.getBooleanExtra(EXTRA_IS_NCAA_BASKETBALL, false);
		
		super.onCreate(savedInstanceState);
	}

	///
	/// Titlebar
	///
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		// With the no-tabs customization, all three titlebar buttons are hidden; each is
		// null-checked since the base titlebar may leave any of them unset.
		if (getAppCustomizations().noTabsOnPlayerStatsPage()) {
			if (titlebarButtonLeft != null)   titlebarButtonLeft .setVisibility(View.GONE);
			if (titlebarButtonCenter != null) titlebarButtonCenter.setVisibility(View.GONE);
			if (titlebarButtonRight != null)  titlebarButtonRight .setVisibility(View.GONE);
		}
	}
	
	///
	/// Set-Up
	///

	@Override
	protected int getLoadingPath() {
		int loading_path;
		// NCAA builds use their own player stats loading path resource; every other app uses the
		// shared one.
		if (!Config.isNCAAApp())
			loading_path = R.string.LOADING_PATH_GAMESTATS_PLAYER;
		else 
			loading_path = R.string.LOADING_PATH_NCAA_GAMESTATS_PLAYER;
		
		return loading_path;
	}

	@Override
	protected int getCannedLoadingId() {
		// Canned data is keyed by game: the first resource id listed for gameId is used.
		return canned_resources.get(gameId).get(0);
	}
	
	protected void loadWithNode(Node node) {
		// dataPlayer and the unavailable text are set before super.loadWithNode, so a populate
		// that follows sees the new data.
		dataPlayer = new GamePlayerData(node, gameId);
		unavailable_text = dataPlayer.unavailable_text;
		super.loadWithNode(node);
	}
	
	@Override
	protected void populate() {
        // For NCAA basketball, the right titlebar button becomes the play-by-play entry.
        if (isNCAABasketball)
            titlebarButtonRight.setText("PLAY-BY-PLAY");		
		
		// A preview box score has no player stats yet, so the page shows the data's unavailable
		// message instead; a null box score falls through to the fragment branch.
		if (dataBoxScore != null && dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW) {
			setNoContentView();
			
	        TextView txtView = (TextView) findViewById(R.id.no_content_text);
	        txtView.setText(unavailable_text);			
		}
		else {
			setContentView(R.layout.game_player_fragment_activity);
			rootView = findViewById(R.id.game_player_activity_root);
		    FragmentManager fmgr = getSupportFragmentManager();
		    FragmentTransaction ft = fmgr.beginTransaction();
		    playersFragment = BoxPlayersFragment.newInstance(gameId, dataPlayer);
		    // replace under the playerFrag tag swaps out any fragment already in the scrolling
		    // frame, so repeated populates do not stack copies.
		    ft.replace(R.id.game_player_activity_scrolling_frame, playersFragment, "playerFrag");
		    ft.commit();
		}
		
		// Runs in both branches, so the titlebar is usable whether or not stats are shown.
		enableTitlebarButtons();
	}
	
	@Override
	protected GameStatsActivityType getType() {
		return GameStatsActivityType.PLAYER;
	}
	
	///
	/// Load Listener
	///
	
	@Override
	public void onLoadBegin() {
		super.postShowSpinner();
	}

	@Override
	public void onLoadComplete() {
		super.postHideSpinner();
		// Buttons are enabled again after each fragment load, not only after the activity's own
		// populate.
		enableTitlebarButtons();
	}
	
	///
	/// Tab Hosting
	///
	
	@Override
	protected boolean loadRequired() {
		// Returning false tells the tab hosting that this activity needs no load of its own; the
		// data comes through loadWithNode and the fragment's loader.
		return false;
	}

}
