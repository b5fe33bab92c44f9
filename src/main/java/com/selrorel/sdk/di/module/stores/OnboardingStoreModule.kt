/*
 * Toothpick module for onboarding that makes the navigation dispatcher, OnboardingStore and
 * SelfieTakerStore one instance each per scope, and binds the account-creation service interface
 * to a concrete object.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.core.service.CreateAccountService
import com.selrorel.core.service.ICreateAccountService
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore
import toothpick.config.Module

internal class OnboardingStoreModule : Module() {

    init {
        bind(OnboardingStore.OnboardingNavigationDispatcher::class.java).singletonInScope()
        // The service object is created when this module is built, not when it is first injected.
        bind(ICreateAccountService::class.java).toInstance(CreateAccountService())
        bind(OnboardingStore::class.java).singletonInScope()

        bind(SelfieTakerStore::class.java).singletonInScope()
    }
}
