package com.selrorel.core.use_case

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for RemoteConfigInteractor: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class RemoteConfigInteractor__Factory : Factory<RemoteConfigInteractor> {

  override fun createInstance(scope: Scope): RemoteConfigInteractor {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return RemoteConfigInteractor(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
