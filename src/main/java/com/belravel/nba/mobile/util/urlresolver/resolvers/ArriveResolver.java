package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.arrive.ArriveLauncherActivity;

/**
 * ARRIVE opens the arrival (parking and entry) launcher with the link's parameters.
 */
public class ArriveResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"ARRIVE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return ArriveLauncherActivity.buildIntent(context, ycUrl);
    }
}
