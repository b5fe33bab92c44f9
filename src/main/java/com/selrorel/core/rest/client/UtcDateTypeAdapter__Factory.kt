package com.selrorel.core.rest.client

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for UtcDateTypeAdapter: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class UtcDateTypeAdapter__Factory : Factory<UtcDateTypeAdapter> {

  override fun createInstance(scope: Scope): UtcDateTypeAdapter {
    return UtcDateTypeAdapter()
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
