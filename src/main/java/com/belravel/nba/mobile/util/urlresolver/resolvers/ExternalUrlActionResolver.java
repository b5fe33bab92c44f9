/*
 * Turns an EXTERNAL_URL link into a VIEW intent for the inherited url field, read after
 * parseYCUrl, labelled with the external url link string. The same feature name is also listed by
 * ExternalWebFeatureResolver.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;

public class ExternalUrlActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"EXTERNAL_URL"};
    }

    @Override
    public Intent resolve(YCUrl ycurl, Context context) {

        parseYCUrl(ycurl);

        // Open in an external browser; nothing is returned if no app can handle the url
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if(intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }

        // The label extra is added only after the handler check, so every intent this returns
        // carries it.
        intent.putExtra("Extra default button link label", context.getString(R.string.external_url_link_label));

        return intent;
    }
}
