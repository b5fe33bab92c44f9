package com.belravel.nba.mobile.onboarding;

import android.app.Activity;

/**
 * Venue messages come by location, so opting in turns on location use as the location page does.
 */
class GimbalOnboardingPageAction extends LocationOnboardingPageAction {
    GimbalOnboardingPageAction(Activity activity) {
        super(activity);
    }
}
