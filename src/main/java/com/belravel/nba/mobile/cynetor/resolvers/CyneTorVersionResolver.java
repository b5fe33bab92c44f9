package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

/**
 * Opens the venue activity on its version screen (VN_VERSION) for the VENUE_NEXT_VERSION feature.
 */
public class CyneTorVersionResolver extends AbstractYcUrlResolver
{
    public CyneTorVersionResolver()
    {
    }

    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "VN_VERSION");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT_VERSION"
        };
    }
}
