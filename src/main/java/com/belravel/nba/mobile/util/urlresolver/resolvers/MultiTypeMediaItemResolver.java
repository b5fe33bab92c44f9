package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.news.NewsActivity;

/**
 * MULTI_TYPE_MEDIA_ITEM opens a media item by its type parameter: an article in the news screen, a
 * gallery or a video through their own resolvers, anything else through the media item lookup.
 */
public class MultiTypeMediaItemResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MULTI_TYPE_MEDIA_ITEM"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String type = ycUrl.getQueryParameter("type");
        if ("ARTICLE".equalsIgnoreCase(type) || "NEWS".equalsIgnoreCase(type)) {
            return NewsActivity.getIntent(context, id);
        } else if ("GALLERY".equalsIgnoreCase(type) || "PHOTO".equalsIgnoreCase(type)) {
            return new GalleryResolver().resolve(ycUrl, context);
        } else if ("VIDEO".equalsIgnoreCase(type) || "VOD".equalsIgnoreCase(type)) {
            return new VideoOnDemandResolver().resolve(ycUrl, context);
        }
        return new MediaItemActionResolver().resolve(ycUrl, context);
    }
}
