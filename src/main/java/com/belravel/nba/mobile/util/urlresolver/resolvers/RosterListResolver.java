package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.roster.SortRosterActivity;
import com.belravel.nba.mobile.statistics.team.TeamActivity;

/**
 * ROSTER opens the sortable roster of the link's team (teamID, or id).
 */
public class RosterListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"ROSTER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String teamId = ycUrl.getQueryParameter("teamID");
        Intent intent = new Intent(context, SortRosterActivity.class);
        intent.putExtra(TeamActivity.EXTRA_ID, TextUtils.isEmpty(teamId) ? id : teamId);
        return intent;
    }
}
