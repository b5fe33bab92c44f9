package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.CardListActivity;

/**
 * CARDS opens a list of cards loaded from the link's path, with its title and analytics resources.
 */
public class CardsListResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CARDS", "CARDS_LIST"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra(CardListActivity.LOADING_PATH, ycUrl.getQueryParameterIgnoreCase("path"));
        if (!TextUtils.isEmpty(title)) intent.putExtra(CardListActivity.ACTIVITY_TITLE, title);
        if (!TextUtils.isEmpty(majorResource)) intent.putExtra(CardListActivity.ANALYTICS_MAJOR, majorResource);
        if (!TextUtils.isEmpty(minorResource)) intent.putExtra(CardListActivity.ANALYTICS_MINOR, minorResource);
        return intent;
    }
}
