package com.selrorel.sdk.screen.dialog.cancelregistration

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for CancelRegistrationDialogFragment: sets its @Inject fields from the scope.
 */
class CancelRegistrationDialogFragment__MemberInjector : MemberInjector<CancelRegistrationDialogFragment> {
    override fun inject(target: CancelRegistrationDialogFragment, scope: Scope) {
        target.bindings = scope.getInstance(CancelRegistrationBindings::class.java)
    }
}
