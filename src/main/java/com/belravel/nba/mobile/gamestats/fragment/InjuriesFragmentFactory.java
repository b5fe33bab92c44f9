/*
 * Creates the injuries fragment for a game through a swappable static strategy; by default it
 * returns an OverViewTabFragment built with false.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

public class InjuriesFragmentFactory {
    public static final String TAG = InjuriesFragmentFactory.class.getSimpleName();

    private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(String gameId) {
            return OverViewTabFragment.newInstance(gameId, false);
        }
    };

    /**
     * Replaces the strategy for every later createFragment call; a null strategy would make the
     * next call throw.
     */
    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior)
    {
        BEHAVIOR = createFragmentBehavior;
    }

    public static Fragment createFragment(String gameId) {
        return BEHAVIOR.createFragment(gameId);
    }

    public interface CreateFragmentBehavior
    {
        Fragment createFragment(String gameId);
    }
}
