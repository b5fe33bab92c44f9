package com.selrorel.sdk.screen.onboarding.enteremail

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EnterEmailFragment: sets its @Inject fields from the scope.
 */
class EnterEmailFragment__MemberInjector : MemberInjector<EnterEmailFragment> {
    override fun inject(target: EnterEmailFragment, scope: Scope) {
        target.bindings = scope.getInstance(EnterEmailBindings::class.java)
    }
}
