package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

/**
 * AMEX_LOYALTY_PAGE opens the loyalty program's sign-in landing page (the card-member variant
 * links here).
 */
public class AmexLoyaltyResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"AMEX_LOYALTY_PAGE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return LoyaltyManager.initLandingPage(context, false);
    }
}
