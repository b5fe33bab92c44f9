/*
 * Turns a YC URL for the orders feature into an Intent that starts CyneTorActivity in "ORDER"
 * mode.
 */
package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

public class CyneTorOrdersResolver extends AbstractYcUrlResolver
{

    public CyneTorOrdersResolver()
    {
    }

    /**
     * The URL goes through the inherited parseYCUrl before CyneTorActivity.buildIntent builds the
     * returned Intent with the "ORDER" mode string.
     */
    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "ORDER");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT_ORDERS"
        };
    }
}
