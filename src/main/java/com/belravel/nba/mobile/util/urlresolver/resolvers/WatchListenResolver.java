package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.radio.WatchListenPopupActivity;

/**
 * A {@link com.belravel.common.android.util.YcUrlResolver} which resolves a YCUrl which are handled by
 * the {@link WatchListenPopupActivity}, as specified in {@link #getFeatures()}.
 *
 */
public class WatchListenResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);
        // A missing "path" parameter is passed through as null.
        return WatchListenPopupActivity.buildIntent(context, url.getQueryParameter("path"));
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"WATCH_LISTEN"};
    }
}
