package com.belravel.common.android.onboarding.interfaces;

/**
 * Implemented by an application that hands its onboarding configuration to the screens.
 */
public interface ProvideOnboardingConfig {
    OnboardingConfig provideInstance();
}
