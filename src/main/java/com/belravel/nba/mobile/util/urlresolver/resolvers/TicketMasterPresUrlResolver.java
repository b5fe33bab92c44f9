package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;

/**
 * TM_PRESENCE opens the ticket account screen. The link's parameters set up the ticketing sign-in
 * before the screen starts; the branding colour is the one the app passed in.
 */
public class TicketMasterPresUrlResolver extends IntegrationYCUrlResolver {

    private int mBrandingColor;

    public TicketMasterPresUrlResolver(int brandingColor) {
        this.mBrandingColor = brandingColor;
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);

        YCTMPresenceLoginAPIInitializer.Builder builder = new YCTMPresenceLoginAPIInitializer.Builder()
                .clientId(url.getQueryParameter("clientID"))
                .clientSecret(url.getQueryParameter("clientSecret"))
                .apiKey(url.getQueryParameter("teamAPIKey"))
                .uwd(url.getQueryParameter("uwdKey"))
                .teamName(url.getQueryParameter("teamDisplayName"))
                .venue(url.getQueryParameter("teamVenueID"))
                .attraction(url.getQueryParameter("teamAttractionID"))
                .redirect(url.getQueryParameter("redirectURI"))
                .context(context)
                .hostKey(url.getQueryParameter("hostKey"))
                .hostSecret(url.getQueryParameter("androidHostSecret"));
        if (!TextUtils.isEmpty(url.getQueryParameter("showTicketsScreen"))) {
            builder.showTicketsScreen(url.getQueryParameter("showTicketsScreen"));
        }
        YCTMPresenceLoginAPIInitializer.initialize(builder);

        Intent intent = new Intent(context, TicketMasterPresLauncherActivity.class);
        intent.putExtra(TicketMasterPresLauncherActivity.BRANDINGCOLOR, mBrandingColor);
        intent.putExtra(TicketMasterPresLauncherActivity.EXTRA_FEATURE_URL, url);
        intent.putExtra(TicketMasterPresLauncherActivity.EXTRA_FEATURE_ID, url.getQueryParameter("featureID"));
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"TM_PRESENCE"};
    }
}
