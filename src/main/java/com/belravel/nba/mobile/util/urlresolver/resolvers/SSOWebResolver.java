package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.AuthWebActivity;

/**
 * SSO_WEB opens the link's url in the signed-in web screen for the SSO feature named by featureID.
 */
public class SSOWebResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"SSO_WEB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, AuthWebActivity.class);
        intent.putExtra(AuthWebActivity.EXTRA_FEATURE_ID, ycUrl.getQueryParameter("featureID"));
        intent.putExtra(AuthWebActivity.EXTRA_FEATURE_YC_URL, ycUrl.toStringUrl());
        return intent;
    }
}
