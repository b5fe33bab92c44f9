package com.selrorel.core.rest.client

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CookieStorage: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class CookieStorage__Factory : Factory<CookieStorage> {

  override fun createInstance(scope: Scope): CookieStorage {
    return CookieStorage()
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
