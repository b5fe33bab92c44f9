/*
 * Exposes the given HowItWorksDialogFragment in the installing scope, along with one
 * HowItWorksBindings that is built on first request and then reused.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.dialog.howitworks.HowItWorksBindings
import com.selrorel.sdk.screen.dialog.howitworks.HowItWorksDialogFragment
import toothpick.config.Module

class HowItWorksModule(
    view: HowItWorksDialogFragment
) : Module() {
    init {
        bind(HowItWorksDialogFragment::class.java)
            .toInstance(view)

        bind(HowItWorksBindings::class.java)
            .singletonInScope()
    }
}
