/*
 * Makes the given EnterPhoneFragment resolvable in the installing scope, together with a single
 * EnterPhoneBindings created on its first request.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneBindings
import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment
import toothpick.config.Module

class EnterPhoneModule(
    view: EnterPhoneFragment
) : Module() {
    init {
        bind(EnterPhoneFragment::class.java)
            .toInstance(view)

        bind(EnterPhoneBindings::class.java)
            .singletonInScope()
    }
}
