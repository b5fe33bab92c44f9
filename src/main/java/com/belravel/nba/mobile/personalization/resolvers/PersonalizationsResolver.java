/*
 * Turns a YCUrl into an Intent for PersonalizationWrapperActivity, passing its personalizationID
 * and slideID query parameters, each as null when it is missing or empty.
 */
package com.belravel.nba.mobile.personalization.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.personalization.activity.PersonalizationWrapperActivity;

public class PersonalizationsResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return PersonalizationWrapperActivity.buildIntent(context,
                !TextUtils.isEmpty(ycUrl.getQueryParameter("personalizationID")) ? ycUrl.getQueryParameter("personalizationID") : null,
                 !TextUtils.isEmpty(ycUrl.getQueryParameter("slideID")) ? ycUrl.getQueryParameter("slideID") : null);
    }

    @Override
    public String[] getFeatures() {
        // The single feature key this resolver reports.
        return new String[]{ "USER_PERSONALIZATION" };
    }
}
