/*
 * Binds the supplied WaitingFameDialogFragment instance, plus a single WaitingFameDialogBindings
 * that is built on first request and reused within the scope holding this module.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.dialog.waiting_fame.WaitingFameDialogBindings
import com.selrorel.sdk.screen.dialog.waiting_fame.WaitingFameDialogFragment
import toothpick.config.Module

class WaitingFameDialogModule(
    view: WaitingFameDialogFragment
) : Module() {
    init {
        bind(WaitingFameDialogFragment::class.java)
            .toInstance(view)

        bind(WaitingFameDialogBindings::class.java)
            .singletonInScope()
    }
}
