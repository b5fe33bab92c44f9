package com.belravel.nba.mobile.onboarding;

import android.app.Activity;

/**
 * In-venue beacons are found by location, so opting in turns on location use as the location page
 * does.
 */
class BeaconOnboardingPageAction extends LocationOnboardingPageAction {
    BeaconOnboardingPageAction(Activity activity) {
        super(activity);
    }
}
