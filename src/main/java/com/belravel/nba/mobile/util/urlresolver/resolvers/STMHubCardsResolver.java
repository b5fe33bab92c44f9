package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.hub.STHHubCardsActivity;

/**
 * STM_HUB opens the season ticket member hub cards from the link's path, with the welcome card
 * when showWelcome is true.
 */
public class STMHubCardsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STM_HUB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        boolean showWelcome = Boolean.parseBoolean(ycUrl.getQueryParameter("showWelcome"));
        return STHHubCardsActivity.buildIntent(context, title, showWelcome, majorResource, ycUrl.getQueryParameterIgnoreCase("path"));
    }
}
