package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * AUTH_GATE opens the link in its url parameter once the SSO feature named by featureID is
 * authenticated; until then it opens the sign-in landing page, which returns to that link.
 */
public class AuthGateFeatureResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"AUTH_GATE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String featureId = ycUrl.getQueryParameter("featureID");
        YCUrl gated = new YCUrl(url);
        if (BelravelAccountManager.isSSOFeature(featureId) && !BelravelAccountManager.isFeatureAuthenticated(featureId)) {
            return BelravelAccountManager.initLandingPage(context, featureId, gated);
        }
        // The gated link is resolved without launching; the caller launches what comes back.
        return YCUrlResolver.get().resolveUrl(gated, context, URLResolver.LaunchType.DO_NOT_LAUNCH, true);
    }
}
