/*
 * Resolves EVENT_DETAIL links: resolve calls parseYCUrl first and only then reads the inherited id
 * field, which it hands to EventDetailActivity.createIntent to build the returned intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;

public class EventDetailResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[] {"EVENT_DETAIL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return EventDetailActivity.createIntent(context, id);
    }
}
