package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

/**
 * LOYALTY_HUB opens the signed-in user's loyalty hub, under the link's title when it has one.
 */
public class LoyaltyUserHubResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"LOYALTY_HUB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (TextUtils.isEmpty(title)) {
            return LoyaltyManager.initUserHub(context, false, true);
        }
        return LoyaltyManager.initUserHub(context, false, true, title);
    }
}
