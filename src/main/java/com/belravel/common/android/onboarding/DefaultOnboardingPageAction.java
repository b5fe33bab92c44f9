package com.belravel.common.android.onboarding;

/**
 * Default implementation of the OnboardingPageAction. All actions just immediately callback.
 */
public class DefaultOnboardingPageAction implements OnboardingPageAction {

    /**
     * Runs the callback synchronously on the caller's thread.
     */
    @Override
    public void call(Action0 callback) {
        callback.call();
    }
}
