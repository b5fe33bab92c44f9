package com.selrorel.sdk.screen.onboarding.consentingparent

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for ConsentingParentFragment: sets its @Inject fields from the scope.
 */
class ConsentingParentFragment__MemberInjector : MemberInjector<ConsentingParentFragment> {
    override fun inject(target: ConsentingParentFragment, scope: Scope) {
        target.bindings = scope.getInstance(ConsentingParentBindings::class.java)
    }
}
