package com.selrorel.sdk.screen.dialog

import com.selrorel.core.rest.client.ExtraLinksUrlProvider
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for TermsAndPrivacyDialogFragment: sets its @Inject fields from the scope.
 */
class TermsAndPrivacyDialogFragment__MemberInjector : MemberInjector<TermsAndPrivacyDialogFragment> {
    override fun inject(target: TermsAndPrivacyDialogFragment, scope: Scope) {
        target.extraLinksUrlProvider = scope.getInstance(ExtraLinksUrlProvider::class.java)
    }
}
