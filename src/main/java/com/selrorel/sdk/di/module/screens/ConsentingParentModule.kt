/*
 * Registers the given ConsentingParentFragment as an instance binding, and
 * ConsentingParentBindings as a singleton that is created lazily within the scope that installs
 * this module.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.consentingparent.ConsentingParentBindings
import com.selrorel.sdk.screen.onboarding.consentingparent.ConsentingParentFragment
import toothpick.config.Module

class ConsentingParentModule(
    view: ConsentingParentFragment
) : Module() {
    init {
        bind(ConsentingParentFragment::class.java)
            .toInstance(view)

        bind(ConsentingParentBindings::class.java)
            .singletonInScope()
    }
}
