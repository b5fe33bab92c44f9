package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayFragment;

/**
 * Creates the PlayByPlayFragment for within the GameStats screen.
 *
 * This is accomplished by calling:
 *
 * {@link PlayByPlayFragmentFactory#createFragment(BoxScoreData)}
 *
 * The behaviour can be changed at runtime with:
 * {@link PlayByPlayFragmentFactory#setCreateFragmentBehavior(PlayByPlayFragmentFactory.CreateFragmentBehavior)}
 *
 */
public class PlayByPlayFragmentFactory {

    public static final String TAG = PlayByPlayFragmentFactory.class.getSimpleName();

    /**
     * This is the default creator. It is replaceable through setCreateFragmentBehavior, and the
     * replacement applies to every later call.
     */
    private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(BoxScoreData bsData) {

            return PlayByPlayFragment.newInstance(bsData);
        }

    };

    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior) {
        BEHAVIOR = createFragmentBehavior;
    }

    /**
     * This simply delegates to whichever behavior is current at the time of the call.
     */
    public static Fragment createFragment(BoxScoreData bsData) {
        return BEHAVIOR.createFragment(bsData);
    }

    public interface CreateFragmentBehavior {

        public Fragment createFragment(BoxScoreData bsData);
    }
}
