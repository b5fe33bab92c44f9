/*
 * Toothpick module that binds OnboardingStore's ApplicationStateIntegrationBinder to the instance
 * given at construction, so that object is injected across its scope.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.config.Module

internal class OnboardingStateModule(
    integrationBinder: OnboardingStore.ApplicationStateIntegrationBinder,
) : Module() {

    init {
        bind(OnboardingStore.ApplicationStateIntegrationBinder::class.java).toInstance(
            integrationBinder
        )
    }
}
