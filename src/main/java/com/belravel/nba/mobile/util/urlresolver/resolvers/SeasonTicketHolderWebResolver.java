package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * STH_WEB opens the season ticket holder site at the link's url in the web screen, with the
 * signed-in ticket sent along.
 */
public class SeasonTicketHolderWebResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STH_WEB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_IS_SSO, true);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, majorResource);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, minorResource);
        return intent;
    }
}
