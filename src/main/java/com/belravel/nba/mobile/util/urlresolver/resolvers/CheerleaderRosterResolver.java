package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;

/**
 * CHEER_ROSTER opens the cheerleader roster, which loads its own data.
 */
public class CheerleaderRosterResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CHEER_ROSTER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, CheerleaderRosterActivity.class);
    }
}
