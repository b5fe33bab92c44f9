/*
 * Resolves a TM_PURCHASE URL into an intent for PurchaseLauncherActivity. It copies the URL's
 * query parameters into the login initializer's builder and initializes it, then wraps the eventId
 * parameter and the fixed branding color into the launch intent.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class TMPurchaseUrlResolver extends IntegrationYCUrlResolver {

    /**
     * Fixed when the resolver is built and applied to every URL it resolves.
     */
    private int mBrandingColor;

    public TMPurchaseUrlResolver(int brandingColor) {
        this.mBrandingColor = brandingColor;
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {

        parseYCUrl(url);

        YCTMPurchaseLoginAPIInitializer.Builder builder = new YCTMPurchaseLoginAPIInitializer.Builder()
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

        // This must run before the intent is returned, because PurchaseLauncherActivity.onCreate
        // reads the initializer's params.
        YCTMPurchaseLoginAPIInitializer.initialize(builder);

        return PurchaseLauncherActivity.buildIntent(context, mBrandingColor, url.getQueryParameter("eventId"));
    }

    @Override
    public String[] getFeatures() {
        // The feature name this resolver answers to.
        return new String[]{"TM_PURCHASE"};
    }
}
