package com.selrorel.core.use_case.share

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for InstagramInteractor: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class InstagramInteractor__Factory : Factory<InstagramInteractor> {

  override fun createInstance(scope: Scope): InstagramInteractor {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.util.IFileProviderHelper::class.java)
    return InstagramInteractor(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
