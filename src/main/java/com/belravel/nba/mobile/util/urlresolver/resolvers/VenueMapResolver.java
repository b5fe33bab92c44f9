package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.locator.GoogleMapsLocator;

/**
 *
 * A {@link com.belravel.common.android.util.YcUrlResolver} which resolves a URL to one which launches a
 * {@link com.belravel.nba.mobile.locator.GoogleMapsLocator}.
 *
 */
public class VenueMapResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl YCUrl, Context context) {

        // Parse common parameters
        parseYCUrl(YCUrl);

        // Put generic information into intent
        Intent intent = new Intent(context, GoogleMapsLocator.class);
        // The title is set by parseYCUrl, so that call must come before this line.
        intent.putExtra("Google Maps Locator activity extra title", title);

        // Parse google maps locator specific features
        String androidApiKey = YCUrl.getQueryParameter("androidApiKey");

        // Parse optional float parameters, leaving 0 when they are malformed
        float lat = 0, lon = 0, zoom = 0;
        // A missing parameter passes null to Float.valueOf, which throws NullPointerException
        // rather than NumberFormatException. That exception is caught here as well.
        try {
            lat = Float.valueOf(YCUrl.getQueryParameter("latitude"));
        } catch(NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            lon = Float.valueOf(YCUrl.getQueryParameter("longitude"));
        } catch(NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            zoom = Float.valueOf(YCUrl.getQueryParameter("zoom"));
        } catch(NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // Add parsed information to intent
        if(!TextUtils.isEmpty(androidApiKey))
            intent.putExtra("Google Maps Locator activity extra api key", androidApiKey);
        // Zero means "not given", so a real coordinate of exactly 0 is never passed on.
        if(lat != 0)
            intent.putExtra("Google Maps Locator activity extra latitude", lat);
        if(lon != 0)
            intent.putExtra("Google Maps Locator activity extra longitude", lon);
        if(zoom != 0)
            intent.putExtra("Google Maps Locator activity extra zoom", zoom);

        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "VENUE_MAP" };
    }

}
