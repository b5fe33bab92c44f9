/*
 * Makes this EnterBirthdayFragment injectable in the installing scope, along with one
 * EnterBirthdayBindings that is built on first request and reused afterwards.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.enterbirthday.EnterBirthdayBindings
import com.selrorel.sdk.screen.onboarding.enterbirthday.EnterBirthdayFragment
import toothpick.config.Module

class EnterBirthdayModule(
    view: EnterBirthdayFragment
) : Module() {
    init {
        bind(EnterBirthdayFragment::class.java)
            .toInstance(view)

        bind(EnterBirthdayBindings::class.java)
            .singletonInScope()
    }
}
