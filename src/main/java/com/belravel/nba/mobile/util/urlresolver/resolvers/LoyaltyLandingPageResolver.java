package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

/**
 * LOYALTY_LAND opens the loyalty program's sign-in landing page.
 */
public class LoyaltyLandingPageResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"LOYALTY_LAND"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return LoyaltyManager.initLandingPage(context, false);
    }
}
