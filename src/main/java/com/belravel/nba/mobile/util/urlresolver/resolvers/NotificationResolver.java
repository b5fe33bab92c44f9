package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;

/**
 * NOTIFICATION_SETTINGS opens the push notification settings.
 */
public class NotificationResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"NOTIFICATION_SETTINGS", "NOTIFY"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, NotificationSettingsActivity.class);
    }
}
