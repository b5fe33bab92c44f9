package com.selrorel.sdk.screen.authorization.resendotp

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for ResendOtpFragment: sets its @Inject fields from the scope.
 */
class ResendOtpFragment__MemberInjector : MemberInjector<ResendOtpFragment> {
    override fun inject(target: ResendOtpFragment, scope: Scope) {
        target.bindings = scope.getInstance(ResendOtpBindings::class.java)
    }
}
