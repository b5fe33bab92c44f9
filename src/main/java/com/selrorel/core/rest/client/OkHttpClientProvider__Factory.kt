package com.selrorel.core.rest.client

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for OkHttpClientProvider: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class OkHttpClientProvider__Factory : Factory<OkHttpClientProvider> {

  override fun createInstance(scope: Scope): OkHttpClientProvider {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.rest.client.CookieStorage::class.java)
    return OkHttpClientProvider(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
