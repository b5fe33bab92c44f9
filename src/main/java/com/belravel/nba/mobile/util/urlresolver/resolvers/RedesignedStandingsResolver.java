package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.standings.fragment.RedesignStandingsFragment;
import com.belravel.nba.mobile.standings.StandingsTabActivity;

/**
 * The redesigned STANDINGS: the tabbed standings as a link, and the redesigned standings where a
 * fragment is asked for.
 */
public class RedesignedStandingsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STANDINGS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, StandingsTabActivity.class);
    }

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        return RedesignStandingsFragment.newInstance();
    }
}
