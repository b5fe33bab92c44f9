package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * NO_OP actions are placeholders of the menus: they do nothing and launch nothing.
 */
public class NoOpActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"NO_OP"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return null;
    }
}
