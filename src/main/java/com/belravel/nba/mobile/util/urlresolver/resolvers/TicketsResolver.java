package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.tickets.TicketsActivity;

/**
 * TICKETS opens the tickets screen built from the config at the link's url.
 */
public class TicketsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"TICKETS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, TicketsActivity.class);
        intent.putExtra(TicketsActivity.EXTRA_CONFIG_URL, url);
        intent.putExtra(TicketsActivity.EXTRA_RES_MAJOR, majorResource);
        intent.putExtra(TicketsActivity.EXTRA_RES_MINOR, minorResource);
        intent.putExtra(TicketsActivity.EXTRA_ACTIVITY_TITLE, title);
        return intent;
    }
}
