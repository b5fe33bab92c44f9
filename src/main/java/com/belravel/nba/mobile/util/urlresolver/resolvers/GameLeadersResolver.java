/*
 * Maps GAME_LEADERS links to GameLeadersActivity: resolve parses the url first, then puts the
 * inherited id into the intent as the game id extra.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.leaders.GameLeadersActivity;

public class GameLeadersResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, GameLeadersActivity.class);
        intent.putExtra("game leadersa activity game id extra", id);

        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"GAME_LEADERS"};
    }

}
