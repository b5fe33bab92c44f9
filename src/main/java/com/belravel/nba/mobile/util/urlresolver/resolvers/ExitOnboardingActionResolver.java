/*
 * Handles EXIT_ONBOARDING as an action rather than a navigation: resolve posts a
 * FinishOnboardingEvent on the shared RxBus for its subscribers and returns no intent.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.bus.events.FinishOnboardingEvent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;

public class ExitOnboardingActionResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        RxBus.getInstance().post(new FinishOnboardingEvent());
        // Null because the work is done by the posted event and there is no screen to open.
        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"EXIT_ONBOARDING"};
    }
}
