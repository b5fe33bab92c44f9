/*
 * Handles the EXTERNAL, BROWSER and EXTERNAL_URL feature names with one resolve: it parses the
 * url, logs the inherited url field, and returns a VIEW intent for it, or null when no installed
 * app can open it.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;

public class ExternalWebFeatureResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"EXTERNAL", "BROWSER", "EXTERNAL_URL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        DLog.v("YCUrlResolver", "Found web url: " + url);

        // Open in an external browser; nothing is returned if no app can handle the url
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if(intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }

        // This label string is the one difference between this intent and the one
        // ExternalUrlActionResolver builds.
        intent.putExtra("Extra default button link label", context.getString(R.string.external_web_feature_link_label));

        return intent;
    }
}
