package com.selrorel.sdk.screen.welcome

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for WelcomeFragment: sets its @Inject fields from the scope.
 */
class WelcomeFragment__MemberInjector : MemberInjector<WelcomeFragment> {
    override fun inject(target: WelcomeFragment, scope: Scope) {
        target.bindings = scope.getInstance(WelcomeBindings::class.java)
    }
}
