package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * SYSTEM_SHARE hands the link's text and url to the system share sheet.
 */
public class SystemShareActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"SYSTEM_SHARE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String text = ycUrl.getQueryParameter("text");
        if (TextUtils.isEmpty(text)) {
            text = title;
        }
        String shared = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + " " + url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, shared);
        return Intent.createChooser(send, title);
    }
}
