package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.ticketmaster.TMAccountLinkActivity;

/**
 * TM_ACCOUNT_LINK opens the ticketing account linking screen.
 */
public class TMAccountLinkResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"TM_ACCOUNT_LINK"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, TMAccountLinkActivity.class);
    }
}
