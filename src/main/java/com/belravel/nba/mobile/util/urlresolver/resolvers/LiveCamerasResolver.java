package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;

/**
 * CAMS_LIVE opens the live camera replays loaded from the link's path, under its title, for its
 * game.
 */
public class LiveCamerasResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CAMS_LIVE", "LIVE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return HighlightActivity.getIntent(context, false, path, null, ycUrl.getQueryParameter("gameId"), title);
    }
}
