/*
 * Maps the LOC, LOCATOR and WEB_LOCATOR features to an Intent for WebLocatorActivity, optionally
 * carrying a venue id.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.locator.WebLocatorActivity;

/**
 * Resolves a YCUrl for the Web Locator activity.
 * 
 */
public class WebLocatorResolver extends AbstractYcUrlResolver {

	@Override
	public Intent resolve(YCUrl url, Context context) {
		Intent intent = new Intent(context, WebLocatorActivity.class);
		String venueId = url.getQueryParameter("venueId");
		// The extra is added only for a non-empty venueId, so the activity must cope with it being
		// absent.
		if (!TextUtils.isEmpty(venueId)) {
			intent.putExtra("extra venue id", venueId);
		}
		return intent;
	}

	@Override
	public String[] getFeatures() {
		// All three feature names resolve to the same activity.
		return new String[] { "LOC", "LOCATOR", "WEB_LOCATOR" };
	}

}
