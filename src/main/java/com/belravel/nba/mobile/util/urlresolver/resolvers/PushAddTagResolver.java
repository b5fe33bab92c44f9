package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

/**
 * PUSH_ADD_TAG turns on the push notification tag named by the tag parameter; nothing is launched.
 */
public class PushAddTagResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"PUSH_ADD_TAG"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        String tag = ycUrl.getQueryParameter("tag");
        if (BetterC2DMManager.getTag(tag) != null) {
            BetterC2DMManager.updateSetting(tag, true, null);
        }
        return null;
    }
}
