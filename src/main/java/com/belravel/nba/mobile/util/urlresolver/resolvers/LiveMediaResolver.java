package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

/**
 * LIVE_MEDIA plays the live stream at the link's url in the video player.
 */
public class LiveMediaResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"LIVE_MEDIA"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        MediaItem item = new MediaItem(url);
        item.title = title;
        Intent intent = new Intent(context, ImaVideoAutoPlayerActivity.class);
        intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ITEM, item);
        intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_IS_LIVE, true);
        intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES, majorResource);
        intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ANALYTICS_MINOR_RES, minorResource);
        return intent;
    }
}
