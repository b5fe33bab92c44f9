/*
 * Although the module is named for phone numbers, it binds a ResendOtpFragment instance, plus a
 * ResendOtpBindings created once per installing scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.authorization.resendotp.ResendOtpBindings
import com.selrorel.sdk.screen.authorization.resendotp.ResendOtpFragment
import toothpick.config.Module

class ResendPhoneNumberModule(
    view: ResendOtpFragment
) : Module() {
    init {
        bind(ResendOtpFragment::class.java)
            .toInstance(view)

        bind(ResendOtpBindings::class.java)
            .singletonInScope()
    }
}
