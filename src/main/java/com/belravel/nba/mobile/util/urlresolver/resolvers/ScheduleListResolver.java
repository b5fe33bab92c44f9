package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.schedule.GamestatsScheduleActivity;

/**
 * SCHEDULE_LIST opens the game list of the link's team (teamID, or id) under its title.
 */
public class ScheduleListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"SCHEDULE_LIST"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String teamId = ycUrl.getQueryParameter("teamID");
        Intent intent = new Intent(context, GamestatsScheduleActivity.class);
        intent.putExtra(GamestatsScheduleActivity.EXTRA_TITLE, title);
        intent.putExtra(GamestatsScheduleActivity.EXTRA_TEAMID, TextUtils.isEmpty(teamId) ? id : teamId);
        return intent;
    }
}
