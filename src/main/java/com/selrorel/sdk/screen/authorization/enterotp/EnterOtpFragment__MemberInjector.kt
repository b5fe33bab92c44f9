package com.selrorel.sdk.screen.authorization.enterotp

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EnterOtpFragment: sets its @Inject fields from the scope.
 */
class EnterOtpFragment__MemberInjector : MemberInjector<EnterOtpFragment> {
    override fun inject(target: EnterOtpFragment, scope: Scope) {
        target.bindings = scope.getInstance(EnterOtpBindings::class.java)
    }
}
