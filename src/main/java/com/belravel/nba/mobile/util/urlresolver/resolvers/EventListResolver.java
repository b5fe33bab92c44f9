/*
 * Maps the EVENT_LIST feature to a plain intent for EventsListActivity; the url is never parsed or
 * read, so any parameters it carries are ignored.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.events.EventsListActivity;

public class EventListResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[] {"EVENT_LIST"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, EventsListActivity.class);
    }
}
