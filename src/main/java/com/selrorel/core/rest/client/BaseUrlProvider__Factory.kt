package com.selrorel.core.rest.client

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for BaseUrlProvider: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class BaseUrlProvider__Factory : Factory<BaseUrlProvider> {

  override fun createInstance(scope: Scope): BaseUrlProvider {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.preferences.AppData::class.java)
    val param2 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return BaseUrlProvider(param1, param2)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
