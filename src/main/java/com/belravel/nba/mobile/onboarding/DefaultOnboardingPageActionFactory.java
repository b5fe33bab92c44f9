/*
 * Maps an onboarding page's action type to the object that runs when the user opts in on that
 * page. The activity calls create with the page and itself, and passes the activity on to the
 * location, URL, Gimbal and beacon actions.
 */
package com.belravel.nba.mobile.onboarding;

import android.app.Activity;

import com.belravel.common.android.onboarding.DefaultOnboardingPageAction;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.onboarding.OnboardingPageActionFactory;

public class DefaultOnboardingPageActionFactory implements OnboardingPageActionFactory
{
    public static final String TAG = "DefaultOnboardingPageActionFactory";

    @Override
    public OnboardingPageAction create(OnboardingPage page, Activity context) {
        // A missing page or action type yields null rather than a default action, so callers must
        // handle a null result.
        if (page == null || page.action == null) return null;

        switch (page.action) {
            case PUSH:
                return new PushOnboardingPageAction();
            case LOCATION:
                return new LocationOnboardingPageAction(context);
            case OPEN_URL:
                return new OpenUrlAction(context, page);
            case GIMBAL:
                return new GimbalOnboardingPageAction(context);
            case BEACON:
                return new BeaconOnboardingPageAction(context);
            // Any other action type gets a default action, so every page with a known type still
            // has something to call.
            default :
                return new DefaultOnboardingPageAction();
        }
    }
}
