/*
 * Handles GT_CARDS_TABS by parsing the url, then handing the whole YCUrl plus a true flag to
 * CardsTabsActivity.buildIntent, which builds the returned intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardsTabsActivity;

public class GTCardsTabsResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return CardsTabsActivity.buildIntent(context, ycUrl, true);
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"GT_CARDS_TABS"};
    }
}
