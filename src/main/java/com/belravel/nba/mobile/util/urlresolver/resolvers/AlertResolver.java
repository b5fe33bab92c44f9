package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;

/**
 * JS_ALERT and ALERT links show a popup with the link's title and message; nothing is launched, so
 * resolve returns null.
 */
public class AlertResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"JS_ALERT", "ALERT"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        if (context instanceof Activity) {
            Popup.actionPopup((Activity) context, ycUrl.getQueryParameter("title"), ycUrl.getQueryParameter("message"), new Runnable() {
                @Override
                public void run() {
                }
            }, context.getString(R.string.ok));
        }
        return null;
    }
}
