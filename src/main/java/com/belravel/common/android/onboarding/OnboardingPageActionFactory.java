package com.belravel.common.android.onboarding;

import android.app.Activity;

/**
 * Makes the action for an onboarding page.
 */
public interface OnboardingPageActionFactory {
    OnboardingPageAction create(OnboardingPage page, Activity context);
}
