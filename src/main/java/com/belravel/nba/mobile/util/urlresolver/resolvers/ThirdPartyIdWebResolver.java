package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.web.WebActivity;
import java.util.HashMap;

/**
 * THIRD_PARTY_ID_WEB opens the link's url in the web screen and sends the device's push id under
 * the header named by hostHeaderName.
 */
public class ThirdPartyIdWebResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"THIRD_PARTY_ID_WEB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HashMap<String, String> headers = new HashMap<>();
        String deviceId = BetterC2DMManager.getDeviceId();
        String headerName = ycUrl.getQueryParameter("hostHeaderName");
        if (deviceId != null && !TextUtils.isEmpty(headerName)) {
            headers.put(headerName, deviceId);
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_HEADERS, headers);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, majorResource);
        intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES, minorResource);
        return intent;
    }
}
