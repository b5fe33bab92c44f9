/*
 * Resolves a YC URL tagged with the "VENUE_NEXT" feature into an Intent for CyneTorActivity in
 * "PRODUCT" mode.
 */
package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

public class CyneTorProductFeatureResolver extends AbstractYcUrlResolver
{

    public CyneTorProductFeatureResolver()
    {
    }

    /**
     * Calls parseYCUrl on the URL, then returns the Intent that CyneTorActivity.buildIntent makes
     * from the context, the URL and "PRODUCT".
     */
    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "PRODUCT");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT"
        };
    }
}
