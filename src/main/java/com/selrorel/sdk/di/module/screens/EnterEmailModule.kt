/*
 * Binds the given EnterEmailFragment instance and a scope-wide EnterEmailBindings, which is
 * created on first request and then reused within that scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.enteremail.EnterEmailBindings
import com.selrorel.sdk.screen.onboarding.enteremail.EnterEmailFragment
import toothpick.config.Module

class EnterEmailModule(
    view: EnterEmailFragment
) : Module() {
    init {
        bind(EnterEmailFragment::class.java)
            .toInstance(view)

        bind(EnterEmailBindings::class.java)
            .singletonInScope()
    }
}
