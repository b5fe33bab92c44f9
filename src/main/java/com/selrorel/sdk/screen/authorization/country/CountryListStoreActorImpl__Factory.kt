package com.selrorel.sdk.screen.authorization.country

import com.selrorel.core.repository.country.ICountryRepository
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CountryListStore.ActorImpl: each call builds a new instance from the scope's bindings.
 */
class `CountryListStore$ActorImpl__Factory` : Factory<CountryListStore.ActorImpl> {
    override fun createInstance(scope: Scope): CountryListStore.ActorImpl {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ICountryRepository::class.java)
        val param2 = targetScope.getInstance(IRxSchedulersProvider::class.java)
        return CountryListStore.ActorImpl(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
