package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;

/**
 * NEXT_ONBOARDING_PAGE moves the onboarding screen it was tapped on to its next page, or closes it
 * after the last; nothing is launched.
 */
public class NextOnboardingPageActionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"NEXT_ONBOARDING_PAGE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        if (context instanceof OnboardingActivity) {
            ((OnboardingActivity) context).nextPageOrClose();
        }
        return null;
    }
}
