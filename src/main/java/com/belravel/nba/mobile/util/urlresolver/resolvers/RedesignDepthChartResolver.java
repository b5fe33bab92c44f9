package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.depth.RedesignDepthChartFragment;
import com.belravel.nba.mobile.depth.RedesignDepthChartFragment;

/**
 * The redesigned DEPTH: the same screen as a link, and the redesigned depth chart where a fragment
 * is asked for (teamID and preset as the home tabs read them).
 */
public class RedesignDepthChartResolver extends DepthChartResolver {

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        return RedesignDepthChartFragment.getInstance(ycUrl.getQueryParameter("teamID"), ycUrl.getQueryParameter("preset"));
    }
}
