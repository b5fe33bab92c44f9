package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * MENU_OPEN opens the navigation menu of the screen the link was tapped on; nothing is launched.
 */
public class MenuOpenActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MENU_OPEN"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        if (context instanceof YinzMenuActivity) {
            ((YinzMenuActivity) context).moreTabClicked();
        }
        return null;
    }
}
