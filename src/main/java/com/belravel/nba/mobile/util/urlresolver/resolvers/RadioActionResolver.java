package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * RADIO starts or stops the team's radio stream from the screen the link was tapped on; nothing is
 * launched.
 */
public class RadioActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"RADIO"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        if (context instanceof YinzMenuActivity) {
            ((YinzMenuActivity) context).toggleRadio();
        }
        return null;
    }
}
