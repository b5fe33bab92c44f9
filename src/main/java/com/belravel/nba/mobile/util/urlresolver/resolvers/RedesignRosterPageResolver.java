package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.roster.RedesignSortRosterFragment;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;

/**
 * PLAYER_CARDS opens the roster cards of the link's team, and gives the sortable roster cards
 * where a fragment is asked for (teamID, preset and showSortButtons as the home tabs read them).
 */
public class RedesignRosterPageResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"PLAYER_CARDS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, RedesignedSortRosterActivity.class);
        intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, ycUrl.getQueryParameter("teamID"));
        return intent;
    }

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        boolean showSortButtons = true;
        if (!TextUtils.isEmpty(ycUrl.getQueryParameter("showSortButtons"))) {
            showSortButtons = Boolean.parseBoolean(ycUrl.getQueryParameter("showSortButtons"));
        }
        return RedesignSortRosterFragment.getInstance(ycUrl.getQueryParameter("teamID"), ycUrl.getQueryParameter("preset"), showSortButtons);
    }
}
