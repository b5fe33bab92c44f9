package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

/**
 * Opens the venue activity on its sign-in screen (LOGIN) for the VENUE_NEXT_LOGIN feature.
 */
public class CyneTorLoginResolver extends AbstractYcUrlResolver
{
    public CyneTorLoginResolver()
    {
    }

    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "LOGIN");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT_LOGIN"
        };
    }
}
