/*
 * Opens FifteenSecOfFameActivity for the 15SOF feature name; resolve ignores the url and its
 * parameters and returns a new intent with no extras on every call.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.fsof.FifteenSecOfFameActivity;

public class FifteenSecOfFameResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, FifteenSecOfFameActivity.class);
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"15SOF"};
    }
}
