package com.selrorel.core.preferences

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for AppData: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class AppData__Factory : Factory<AppData> {

  override fun createInstance(scope: Scope): AppData {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return AppData(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
