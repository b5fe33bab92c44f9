package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.OnboardingPage;

/**
 * What the screens ask of an onboarding configuration, legacy or modern.
 */
public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();

    boolean hasPage(OnboardingPage.PageActionType pageActionType);
}
