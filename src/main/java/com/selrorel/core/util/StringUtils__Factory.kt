package com.selrorel.core.util

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for StringUtils: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class StringUtils__Factory : Factory<StringUtils> {

  override fun createInstance(scope: Scope): StringUtils {
    return StringUtils()
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
