package com.selrorel.sdk.screen.dialog.share

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for ShareDialogFragment: sets its @Inject fields from the scope.
 */
class ShareDialogFragment__MemberInjector : MemberInjector<ShareDialogFragment> {
    override fun inject(target: ShareDialogFragment, scope: Scope) {
        target.bindings = scope.getInstance(ShareBindings::class.java)
    }
}
