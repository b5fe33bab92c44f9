package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.SubMenuActivity;

/**
 * SUBMENU opens a menu page built from the config file at the link's url, under its title.
 */
public class SubmenuResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"SUBMENU"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, SubMenuActivity.class);
        intent.putExtra(SubMenuActivity.EXTRA_TITLE, title);
        intent.putExtra(SubMenuActivity.EXTRA_CONFIG, url);
        intent.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MAJOR_RES, majorResource);
        intent.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MINOR_RES, minorResource);
        return intent;
    }
}
