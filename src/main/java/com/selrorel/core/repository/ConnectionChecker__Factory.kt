package com.selrorel.core.repository

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ConnectionChecker: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class ConnectionChecker__Factory : Factory<ConnectionChecker> {

  override fun createInstance(scope: Scope): ConnectionChecker {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return ConnectionChecker(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
