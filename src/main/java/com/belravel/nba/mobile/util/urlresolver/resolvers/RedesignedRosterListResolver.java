package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;

/**
 * The redesigned ROSTER: the roster cards of the link's team (teamID, or id).
 */
public class RedesignedRosterListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"ROSTER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String teamId = ycUrl.getQueryParameter("teamID");
        Intent intent = new Intent(context, RedesignedSortRosterActivity.class);
        intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, TextUtils.isEmpty(teamId) ? id : teamId);
        return intent;
    }
}
