/*
 * Creates the media tab's fragment for a game through a replaceable static strategy. By default it
 * builds a NewsFragment, adding a keyword when the tab's ycUrl has a non-empty path query
 * parameter. A caller can swap the strategy with setCreateFragmentBehavior.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

public class MediaFragmentFactory {

    private static CreateFragmentBehavior BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(GameStatsTabActivity.Tab tab, String gameId, BoxScoreData.BoxState gameState) {
            // If ycUrl is empty, or its path parameter is missing or empty, the call falls through
            // to the NewsFragment without a keyword.
            if(!TextUtils.isEmpty(tab.ycUrl))
            {
                YCUrl url = new YCUrl(tab.ycUrl);
                String keyword = url.getQueryParameter("path");
                if(!TextUtils.isEmpty(keyword))
                {
                    return NewsFragment.newInstance(gameId, gameState, keyword);
                }
            }

            return NewsFragment.newInstance(gameId, gameState);
        }
    };

    /**
     * The static field is shared by every caller; the new strategy applies to all later
     * createFragment calls.
     */
    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior)
    {
        BEHAVIOR = createFragmentBehavior;
    }

    public static Fragment createFragment(GameStatsTabActivity.Tab tab, String gameId, BoxScoreData.BoxState gameState) {
        return BEHAVIOR.createFragment(tab, gameId, gameState);
    }

    public interface CreateFragmentBehavior
    {
        Fragment createFragment(GameStatsTabActivity.Tab tab, String gameId, BoxScoreData.BoxState gameState);
    }
}
