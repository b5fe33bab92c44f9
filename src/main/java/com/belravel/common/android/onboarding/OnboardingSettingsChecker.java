package com.belravel.common.android.onboarding;

/**
 * Tells whether the user has already opted in to a page's action, so that page need not show.
 */
public interface OnboardingSettingsChecker {
    boolean hasOptedIn(OnboardingPage.PageActionType action);
}
