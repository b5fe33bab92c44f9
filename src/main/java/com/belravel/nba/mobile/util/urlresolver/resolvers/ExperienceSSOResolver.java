/*
 * Routes the EXPERIENCE feature through single sign-on. resolve asks BelravelAccountManager
 * whether the feature is an SSO feature and whether it is already authenticated, logs both answers
 * with the raw url, and picks the returned intent from that pair.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

public class ExperienceSSOResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"EXPERIENCE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);

        String ssoFeatureType = SSOConfigData.SSOFeatureType.toString(SSOConfigData.SSOFeatureType.EXPERIENCE);
        boolean isSSOFeature = BelravelAccountManager.isSSOFeature(ssoFeatureType);
        boolean isAuthenticated = BelravelAccountManager.isFeatureAuthenticated(ssoFeatureType);

        DLog.v("SSO", "Loading experience from yc url, isSSOFeature?: " + isSSOFeature + " is authed: " + isAuthenticated);
        DLog.v("YCUrl", "Raw url query param found: " + url);

        // Only the SSO-but-not-authenticated case goes to the landing page, which gets the
        // original ycUrl and false; an authenticated SSO feature or any non-SSO feature gets the
        // defer-to-integration intent.
        if (isSSOFeature && !isAuthenticated) {
            return BelravelAccountManager.initLandingPage(context, ssoFeatureType, ycUrl, false);
        } else {
            return AbstractYcUrlResolver.getDeferToIntegrationIntent();
        }

    }
}
