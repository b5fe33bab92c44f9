package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * APPETIZE opens the concessions ordering site in the web screen; when that feature is configured
 * for single sign-on and not yet authenticated, the sign-in landing page comes first.
 */
public class AppetizeSSOResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"APPETIZE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (BelravelAccountManager.isSSOFeature(feature) && !BelravelAccountManager.isFeatureAuthenticated(feature)) {
            return BelravelAccountManager.initLandingPage(context, feature, ycUrl);
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, majorResource);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, minorResource);
        intent.putExtra(WebActivity.EXTRA_IS_SSO, true);
        return intent;
    }
}
