package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.tickets.hub.TicketHubHomeActivity;

/**
 * STH_HUB opens the ticket hub under the link's title, for the ticketing service named by service.
 */
public class SeasonTicketHubResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STH_HUB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, TicketHubHomeActivity.class);
        intent.putExtra(TicketHubHomeActivity.EXTRA_TITLE, title);
        String service = ycUrl.getQueryParameter("service");
        if (!TextUtils.isEmpty(service)) intent.putExtra(TicketHubHomeActivity.EXTRA_SERVICE, service);
        return intent;
    }
}
