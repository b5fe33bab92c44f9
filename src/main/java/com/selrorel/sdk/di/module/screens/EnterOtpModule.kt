/*
 * Binds the supplied EnterOtpFragment instance, plus one EnterOtpBindings that is created lazily
 * and reused within the scope holding this module.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.authorization.enterotp.EnterOtpBindings
import com.selrorel.sdk.screen.authorization.enterotp.EnterOtpFragment
import toothpick.config.Module

class EnterOtpModule(
    view: EnterOtpFragment
) : Module() {
    init {
        bind(EnterOtpFragment::class.java)
            .toInstance(view)

        bind(EnterOtpBindings::class.java)
            .singletonInScope()
    }
}
