package com.selrorel.sdk.screen.authorization.enterphone

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EnterPhoneFragment: sets its @Inject fields from the scope.
 */
class EnterPhoneFragment__MemberInjector : MemberInjector<EnterPhoneFragment> {
    override fun inject(target: EnterPhoneFragment, scope: Scope) {
        target.bindings = scope.getInstance(EnterPhoneBindings::class.java)
    }
}
