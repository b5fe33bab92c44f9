/*
 * Binds the supplied SelfieWelcomeFragment instance, and a SelfieWelcomeBindings that is created
 * on first request and shared within the scope holding this module.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.selfie.welcome.SelfieWelcomeBindings
import com.selrorel.sdk.screen.onboarding.selfie.welcome.SelfieWelcomeFragment
import toothpick.config.Module

class SelfieWelcomeModule(
    view: SelfieWelcomeFragment
) : Module() {
    init {
        bind(SelfieWelcomeFragment::class.java)
            .toInstance(view)

        bind(SelfieWelcomeBindings::class.java)
            .singletonInScope()
    }
}
