package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;

/**
 * REPLAYS opens the replay list loaded from the link's path, without the camera tabs.
 */
public class ReplaysResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"REPLAYS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return HighlightActivity.getIntent(context, true, path, ycUrl.getQueryParameter("showOverlay"), ycUrl.getQueryParameter("gameId"), title);
    }
}
