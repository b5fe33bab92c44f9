package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Creates the OverviewFragment for within the GameStats screen.
 *
 * This is accomplished by calling:
 *
 * {@link com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory#createFragment(java
 * .lang.String, boolean)}
 *
 * The behaviour can be changed at runtime with:
 * {@link com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory#setCreateFragmentBehavior(com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory.CreateFragmentBehavior)}
 *
 */
public class OverviewFragmentFactory {

    public static final String TAG = OverviewFragmentFactory.class.getSimpleName();

    /**
     * This default can be replaced at runtime through setCreateFragmentBehavior. Every later
     * createFragment call then uses the new behavior.
     */
    private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(String gameId, boolean addPlayersButton) {

            return OverViewTabFragment.newInstance(gameId, addPlayersButton);
        }
    };

    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior) {
        // Not synchronized and not null-checked. Passing null makes createFragment throw.
        BEHAVIOR = createFragmentBehavior;
    }

    public static Fragment createFragment(String gameId, boolean addPlayersButton) {
        return BEHAVIOR.createFragment(gameId, addPlayersButton);
    }

    public interface CreateFragmentBehavior {
        Fragment createFragment(String gameId, boolean addPlayersButton);
    }

}
