/*
 * Builds the Intent that opens CyneTorActivity on its menu screen whenever a YC URL carries the
 * menu feature key.
 */
package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

public class CyneTorMenuActionResolver extends AbstractYcUrlResolver
{

    public CyneTorMenuActionResolver()
    {
    }

    /**
     * Runs the inherited parseYCUrl on the URL first, then passes the URL and the mode string
     * "MENU" to CyneTorActivity.buildIntent and returns its result.
     */
    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "MENU");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT_MENU"
        };
    }
}
