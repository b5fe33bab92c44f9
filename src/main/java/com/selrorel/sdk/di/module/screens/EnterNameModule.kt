/*
 * Registers the passed EnterNameFragment instance, and an EnterNameBindings that is created once
 * per installing scope on first request.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.entername.EnterNameBindings
import com.selrorel.sdk.screen.onboarding.entername.EnterNameFragment
import toothpick.config.Module

class EnterNameModule(
    view: EnterNameFragment
) : Module() {
    init {
        bind(EnterNameFragment::class.java)
            .toInstance(view)

        bind(EnterNameBindings::class.java)
            .singletonInScope()
    }
}
