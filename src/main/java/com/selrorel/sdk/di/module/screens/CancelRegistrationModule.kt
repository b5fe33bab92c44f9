/*
 * Makes the given CancelRegistrationDialogFragment resolvable in the scope holding this module,
 * together with one CancelRegistrationBindings that is created on first request and reused there.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.dialog.cancelregistration.CancelRegistrationBindings
import com.selrorel.sdk.screen.dialog.cancelregistration.CancelRegistrationDialogFragment
import toothpick.config.Module

class CancelRegistrationModule(
    view: CancelRegistrationDialogFragment
) : Module() {
    init {
        bind(CancelRegistrationDialogFragment::class.java)
            .toInstance(view)

        bind(CancelRegistrationBindings::class.java)
            .singletonInScope()
    }
}
