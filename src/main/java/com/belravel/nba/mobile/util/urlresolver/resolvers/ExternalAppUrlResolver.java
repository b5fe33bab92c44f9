/*
 * Chooses between two links by whether the package named in packageName is installed. resolve
 * returns a VIEW intent for url when PackageManager finds the package, and one for installUrl when
 * it does not.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class ExternalAppUrlResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"EXTERNAL_APP_URL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, final Context context) {
        String packageName = ycUrl.getQueryParameter("packageName");
        String url = ycUrl.getQueryParameter("url");
        String externalLink = ycUrl.getQueryParameter("installUrl");
        Intent intent;

        // getPackageInfo serves as the install check: it throws NameNotFoundException for an
        // unknown package, so the catch block is the not-installed branch. The url itself is not
        // parsed; only the three query parameters are used.
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            return intent;
        } catch (PackageManager.NameNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
            return intent;
        }
    }
}
