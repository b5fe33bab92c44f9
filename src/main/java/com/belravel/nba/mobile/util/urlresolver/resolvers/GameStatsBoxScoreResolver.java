package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * BOX_SCORE opens the game stats of the link's game (gameId, or id) on its box score tab (the GT_BOX button's).
 */
public class GameStatsBoxScoreResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"BOX_SCORE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String gameId = ycUrl.getQueryParameter("gameId");
        Intent intent = new Intent(context, GameStatsTabActivity.class);
        intent.putExtra(GameStatsTabActivity.EXTRA_GAME_ID, TextUtils.isEmpty(gameId) ? id : gameId);
        intent.putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, GameStatsTabActivity.Type.OVERVIEW);
        return intent;
    }
}
