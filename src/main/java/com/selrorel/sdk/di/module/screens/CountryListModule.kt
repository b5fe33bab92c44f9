/*
 * Binds the supplied CountryListDialogFragment instance. It also binds CountryListBindings and
 * CountryListStore, each created once on first request and shared within the same scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.authorization.country.CountryListBindings
import com.selrorel.sdk.screen.authorization.country.CountryListDialogFragment
import com.selrorel.sdk.screen.authorization.country.CountryListStore
import toothpick.config.Module

class CountryListModule(
    view: CountryListDialogFragment
) : Module() {
    init {
        bind(CountryListDialogFragment::class.java)
            .toInstance(view)

        bind(CountryListBindings::class.java)
            .singletonInScope()

        bind(CountryListStore::class.java)
            .singletonInScope()
    }
}
