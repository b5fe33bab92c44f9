package com.selrorel.sdk.screen.onboarding.consentform

import com.selrorel.core.rest.client.ExtraLinksUrlProvider
import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for ConsentFormFragment: sets its @Inject fields from the scope.
 */
class ConsentFormFragment__MemberInjector : MemberInjector<ConsentFormFragment> {
    override fun inject(target: ConsentFormFragment, scope: Scope) {
        target.bindings = scope.getInstance(ConsentFormBindings::class.java)
        target.extraLinksUrlProvider = scope.getInstance(ExtraLinksUrlProvider::class.java)
    }
}
