package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;

/**
 * TEAM_STATS opens the statistics of the link's team (teamID, or id).
 */
public class TeamStatsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"TEAM_STATS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String teamId = ycUrl.getQueryParameter("teamID");
        Intent intent = new Intent(context, TeamStatisticsActivity.class);
        intent.putExtra(TeamStatisticsActivity.EXTRA_TEAM_ID, TextUtils.isEmpty(teamId) ? id : teamId);
        return intent;
    }
}
