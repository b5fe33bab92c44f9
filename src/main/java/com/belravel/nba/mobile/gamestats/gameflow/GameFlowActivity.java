/*
 * Screen that shows the game flow chart for one game. It reads the game id from the launching
 * intent and sets its layout. It then places a game flow fragment in the frame, reusing the tagged
 * instance when the fragment manager already holds one. It also supplies the analytics strings for
 * the screen and turns off refresh on resume.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;

/**
 * Game Flow Activity used to display the Game Flow Chart to the end-user.
 *
 */
public class GameFlowActivity extends YinzMenuActivity {
    public static final String EXTRA_GAME_ID = "game flow activity game id";

    public static final String RETAIN_CONFIG_DATA_KEY = "game flow activity save flow data orientation change";
    public static final String RETAIN_CONFIG_CURRENT_POS_KEY = "game flow activity save play bubble position";

    private static final String TAG_GAME_FLOW = "TAG_GAME_FLOW";
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is already in place if the base class calls
        // populateViews or the analytics getters during that call. It is null if the extra is
        // absent.
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        // The base class is asked to fill the title bar only when one exists.
        if (titlebar != null) {
            super.populateTitlebar();
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.game_flow_activity);

        //Set the flow fragment in, reusing an existing one if present, otherwise creating a new one
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a configuration change the fragment manager restores the tagged fragment. Reusing
        // it keeps its state instead of building a fresh one.
        Fragment gameFlowFragment = fragmentManager.findFragmentByTag(TAG_GAME_FLOW);
        if (gameFlowFragment == null) {
            gameFlowFragment = GameFlowFragment.newInstance(gameId, true);
        }
        // replace removes whatever else is in the frame. Keeping the tag lets the next lookup find
        // this fragment.
        transaction.replace(R.id.game_flow_frame, gameFlowFragment, TAG_GAME_FLOW);
        transaction.commit();
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameId;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_game_flow;
    }

    /**
     * The screen is not refreshed automatically when it resumes.
     */
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected boolean usesRefreshButton() {
        return true;
    }
}
