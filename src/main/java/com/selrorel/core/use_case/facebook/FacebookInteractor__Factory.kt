package com.selrorel.core.use_case.facebook

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for FacebookInteractor: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class FacebookInteractor__Factory : Factory<FacebookInteractor> {

  override fun createInstance(scope: Scope): FacebookInteractor {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return FacebookInteractor(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
