/*
 * Registers the passed TakeSelfieFragment as an instance binding, and TakeSelfieBindings as a
 * singleton that is created on first request within the installing scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.selfie.take.TakeSelfieBindings
import com.selrorel.sdk.screen.onboarding.selfie.take.TakeSelfieFragment
import toothpick.config.Module

class TakeSelfieModule(
    view: TakeSelfieFragment
) : Module() {
    init {
        bind(TakeSelfieFragment::class.java)
            .toInstance(view)

        bind(TakeSelfieBindings::class.java)
            .singletonInScope()
    }
}
