package com.selrorel.core.db

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for DateTimeConverter: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class DateTimeConverter__Factory : Factory<DateTimeConverter> {

  override fun createInstance(scope: Scope): DateTimeConverter {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.google.gson.Gson::class.java)
    return DateTimeConverter(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
