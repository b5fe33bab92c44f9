/*
 * Chooses the fragment shown for a game's teams view through one replaceable static strategy,
 * which by default ignores the box state and returns an OverViewTabFragment for the game id with
 * false as its second argument.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

public class TeamsFragmentFactory {

    public static final String TAG = "TeamsFragmentFactory";

    public interface CreateFragmentBehavior {
        Fragment createFragment(String gameId, BoxScoreData.BoxState state);
    }
    /**
     * Shared by every caller in the process: a replacement set through setCreateFragmentBehavior
     * applies to all later createFragment calls, and a null one makes them throw
     * NullPointerException.
     */
    private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(String gameId, BoxScoreData.BoxState state) {
            return OverViewTabFragment.newInstance(gameId, false);
        }
    };

    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior) {
        TeamsFragmentFactory.BEHAVIOR = createFragmentBehavior;
    }

    public static Fragment createFragment(String gameId, BoxScoreData.BoxState state) {
        return TeamsFragmentFactory.BEHAVIOR.createFragment(gameId, state);
    }
}
