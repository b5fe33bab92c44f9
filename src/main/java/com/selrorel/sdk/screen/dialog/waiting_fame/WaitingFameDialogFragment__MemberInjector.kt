package com.selrorel.sdk.screen.dialog.waiting_fame

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for WaitingFameDialogFragment: sets its @Inject fields from the scope.
 */
class WaitingFameDialogFragment__MemberInjector : MemberInjector<WaitingFameDialogFragment> {
    override fun inject(target: WaitingFameDialogFragment, scope: Scope) {
        target.bindings = scope.getInstance(WaitingFameDialogBindings::class.java)
    }
}
