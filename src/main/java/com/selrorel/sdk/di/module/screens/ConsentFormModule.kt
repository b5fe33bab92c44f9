/*
 * Exposes the supplied ConsentFormFragment in the installing scope, along with a single
 * ConsentFormBindings built on first request and then reused.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.consentform.ConsentFormBindings
import com.selrorel.sdk.screen.onboarding.consentform.ConsentFormFragment
import toothpick.config.Module

class ConsentFormModule(
    view: ConsentFormFragment
) : Module() {
    init {
        bind(ConsentFormFragment::class.java)
            .toInstance(view)

        bind(ConsentFormBindings::class.java)
            .singletonInScope()
    }
}
