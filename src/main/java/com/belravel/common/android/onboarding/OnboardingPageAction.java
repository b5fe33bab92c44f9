package com.belravel.common.android.onboarding;

/**
 * The work done when a page's action button is tapped; calls back when it is done.
 */
public interface OnboardingPageAction {
    void call(Action0 callback);
}
