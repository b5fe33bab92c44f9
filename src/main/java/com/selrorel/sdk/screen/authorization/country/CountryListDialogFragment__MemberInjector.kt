package com.selrorel.sdk.screen.authorization.country

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for CountryListDialogFragment: sets its @Inject fields from the scope.
 */
class CountryListDialogFragment__MemberInjector : MemberInjector<CountryListDialogFragment> {
    override fun inject(target: CountryListDialogFragment, scope: Scope) {
        target.bindings = scope.getInstance(CountryListBindings::class.java)
    }
}
