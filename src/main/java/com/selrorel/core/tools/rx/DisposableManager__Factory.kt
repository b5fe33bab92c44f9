package com.selrorel.core.tools.rx

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for DisposableManager: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class DisposableManager__Factory : Factory<DisposableManager> {

  override fun createInstance(scope: Scope): DisposableManager {
    return DisposableManager()
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
