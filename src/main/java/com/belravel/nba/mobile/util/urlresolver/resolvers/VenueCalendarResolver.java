package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.calendar.events.VenueCalendarActivity;

/**
 *
 * A {@link com.belravel.common.android.util.YcUrlResolver} which resolves a URL to one which launches a
 * {@link VenueCalendarActivity}.
 *
 */
public class VenueCalendarResolver extends AbstractYcUrlResolver {

    /**
     * Ignores the URL entirely. Every EVENT_CAL link opens the same screen.
     */
    @Override
    public Intent resolve(YCUrl YCUrl, Context context) {
        return new Intent(context, VenueCalendarActivity.class);
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "EVENT_CAL" };
    }

}
