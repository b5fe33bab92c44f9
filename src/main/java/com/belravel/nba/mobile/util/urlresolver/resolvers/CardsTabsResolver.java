package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardsTabsActivity;

/**
 * CARDS_TABS opens the tabbed cards screen built from the whole link.
 */
public class CardsTabsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CARDS_TABS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return CardsTabsActivity.buildIntent(context, ycUrl, false);
    }
}
