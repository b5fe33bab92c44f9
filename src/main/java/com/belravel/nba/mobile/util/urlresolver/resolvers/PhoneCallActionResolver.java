package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * PHONE_CALL opens the dialer with the number parameter filled in.
 */
public class PhoneCallActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"PHONE_CALL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        String number = ycUrl.getQueryParameter("number");
        if (TextUtils.isEmpty(number)) {
            number = ycUrl.getQueryParameter("phone");
        }
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }
}
