package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.depth.DepthChartActivity;

/**
 * DEPTH opens the depth chart of the link's team (teamID, or id).
 */
public class DepthChartResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"DEPTH", "DEPTH_CHART"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String teamId = ycUrl.getQueryParameter("teamID");
        Intent intent = new Intent(context, DepthChartActivity.class);
        intent.putExtra(DepthChartActivity.EXTRA_TEAM_ID, TextUtils.isEmpty(teamId) ? id : teamId);
        return intent;
    }
}
