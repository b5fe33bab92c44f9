package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * AUTH_LOCKOUT opens the link in its url parameter for a signed-in user; anyone else gets the
 * sign-in landing page for featureID, which returns to that link.
 */
public class AuthLockoutResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"AUTH_LOCKOUT"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        YCUrl locked = new YCUrl(url);
        if (!BelravelAccountManager.isUserAuthenticated()) {
            return BelravelAccountManager.initLandingPage(context, ycUrl.getQueryParameter("featureID"), locked);
        }
        return YCUrlResolver.get().resolveUrl(locked, context, URLResolver.LaunchType.DO_NOT_LAUNCH, true);
    }
}
