package com.selrorel.sdk.screen.onboarding.enterbirthday

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EnterBirthdayFragment: sets its @Inject fields from the scope.
 */
class EnterBirthdayFragment__MemberInjector : MemberInjector<EnterBirthdayFragment> {
    override fun inject(target: EnterBirthdayFragment, scope: Scope) {
        target.bindings = scope.getInstance(EnterBirthdayBindings::class.java)
    }
}
