package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * UBER_VENUE_MAP opens the venue map, as VENUE_MAP does, for the ride-share pick-up links.
 */
public class UberVenueMapResolver extends VenueMapResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"UBER_VENUE_MAP"};
    }

}
