package com.selrorel.sdk.screen.onboarding.entername

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EnterNameFragment: sets its @Inject fields from the scope.
 */
class EnterNameFragment__MemberInjector : MemberInjector<EnterNameFragment> {
    override fun inject(target: EnterNameFragment, scope: Scope) {
        target.bindings = scope.getInstance(EnterNameBindings::class.java)
    }
}
