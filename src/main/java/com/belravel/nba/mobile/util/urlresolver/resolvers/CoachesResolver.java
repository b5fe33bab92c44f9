package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.roster.CoachRosterActivity;

/**
 * COACHES opens the coaching staff, loaded with the link's query_string.
 */
public class CoachesResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"COACHES"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, CoachRosterActivity.class);
        intent.putExtra(CoachRosterActivity.EXTRA_PARAM_STRING, ycUrl.getQueryParameter("query_string"));
        return intent;
    }
}
