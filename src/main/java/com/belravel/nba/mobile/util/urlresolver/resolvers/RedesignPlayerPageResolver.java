package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;

/**
 * The redesigned PLAYER page: the player page of the link's id, with the headshot at imageUrl.
 */
public class RedesignPlayerPageResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"PLAYER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = PlayerActivity.getIntent(context, id);
        String imageUrl = ycUrl.getQueryParameter("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) intent.putExtra(TabletPlayerActivity.IMAGE_URL, imageUrl);
        return intent;
    }
}
