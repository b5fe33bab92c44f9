/*
 * Builds the Intent that opens CyneTorActivity on its wallet screen for a YC URL carrying the
 * wallet feature key.
 */
package com.belravel.nba.mobile.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.cynetor.CyneTorActivity;

public class CyneTorWalletActionResolver extends AbstractYcUrlResolver
{

    public CyneTorWalletActionResolver()
    {
    }

    /**
     * Runs the inherited parseYCUrl on the URL first, then passes the URL and the mode string
     * "WALLET" to CyneTorActivity.buildIntent.
     */
    public Intent resolve(YCUrl url, Context context)
    {
        parseYCUrl(url);
        return CyneTorActivity.buildIntent(context, url, "WALLET");
    }

    public String[] getFeatures()
    {
        return new String[] {
            "VENUE_NEXT_WALLET"
        };
    }
}
