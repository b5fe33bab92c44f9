package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.messagecenternew.MessageCenterActivity;

/**
 * MESSAGE_CENTER_NEW opens the push message centre.
 */
public class ProfileNewMessageCenterResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MESSAGE_CENTER_NEW"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return MessageCenterActivity.buildIntent(context);
    }
}
