package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.MediaItemResolverActivity;

/**
 * MEDIA_ITEM looks the media item up by its id and opens it.
 */
public class MediaItemActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MEDIA_ITEM"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, MediaItemResolverActivity.class);
        intent.putExtra(MediaItemResolverActivity.EXTRA_MEDIA_ID, id);
        return intent;
    }
}
