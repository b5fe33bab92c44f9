/*
 * Makes the given ShareDialogFragment injectable, together with one ShareBindings that is created
 * lazily and reused within the installing scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.dialog.share.ShareBindings
import com.selrorel.sdk.screen.dialog.share.ShareDialogFragment
import toothpick.config.Module

class ShareModule(
    view: ShareDialogFragment
) : Module() {
    init {
        bind(ShareDialogFragment::class.java)
            .toInstance(view)
        bind(ShareBindings::class.java)
            .singletonInScope()
    }
}
