package com.selrorel.core.repository.country

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CountryRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class CountryRepository__Factory : Factory<CountryRepository> {

  override fun createInstance(scope: Scope): CountryRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.repository.country.ICountryDataStore::class.java)
    return CountryRepository(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
