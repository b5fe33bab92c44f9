/*
 * Builds the FilterVideoActivity intent for TAGGED_MEDIA_LIST links, copying the presetBucket
 * parameter and the inherited title only when each holds text.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.video.FilterVideoActivity;

public class FilterVideoResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[] {"TAGGED_MEDIA_LIST"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, FilterVideoActivity.class);

        // TextUtils.isEmpty is true for both null and "", so a missing or blank presetBucket
        // leaves the extra unset rather than storing an empty value.
        if(!TextUtils.isEmpty(ycUrl.getQueryParameter("presetBucket"))) {
            intent.putExtra(FilterVideoActivity.EXTRA_PRESET_BUCKET, ycUrl.getQueryParameter("presetBucket"));
        }

        if(!TextUtils.isEmpty(title)){
            intent.putExtra(FilterVideoActivity.EXTRA_TITLE, title);
        }

        return intent;
    }
}
