/*
 * Makes the given WelcomeFragment resolvable in the installing scope, along with one
 * WelcomeBindings created lazily and then reused there.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.welcome.WelcomeBindings
import com.selrorel.sdk.screen.welcome.WelcomeFragment
import toothpick.config.Module

class WelcomeModule(
    view: WelcomeFragment
) : Module() {
    init {
        bind(WelcomeFragment::class.java)
            .toInstance(view)

        bind(WelcomeBindings::class.java)
            .singletonInScope()
    }
}
