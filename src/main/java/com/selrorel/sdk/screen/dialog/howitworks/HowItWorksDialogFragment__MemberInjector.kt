package com.selrorel.sdk.screen.dialog.howitworks

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for HowItWorksDialogFragment: sets its @Inject fields from the scope.
 */
class HowItWorksDialogFragment__MemberInjector : MemberInjector<HowItWorksDialogFragment> {
    override fun inject(target: HowItWorksDialogFragment, scope: Scope) {
        target.bindings = scope.getInstance(HowItWorksBindings::class.java)
    }
}
