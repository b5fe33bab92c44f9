package com.selrorel.core.repository

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for UserStateAuthenticatedDelegate: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class UserStateAuthenticatedDelegate__Factory : Factory<UserStateAuthenticatedDelegate> {

  override fun createInstance(scope: Scope): UserStateAuthenticatedDelegate {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.repository.user.IUserRepository::class.java)
    val param2 = targetScope.getInstance(com.selrorel.core.analytics.AnalyticsHelper::class.java)
    return UserStateAuthenticatedDelegate(param1, param2)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
