package com.selrorel.core.repository.user

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for UserStateRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class UserStateRepository__Factory : Factory<UserStateRepository> {

  override fun createInstance(scope: Scope): UserStateRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.rest.service.ApiService::class.java)
    val param2 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param3 = targetScope.getInstance(com.selrorel.core.preferences.AppData::class.java)
    val param4 = targetScope.getInstance(com.selrorel.core.db.DbHelper::class.java)
    val param5 = targetScope.getInstance(com.selrorel.core.analytics.AnalyticsHelper::class.java)
    val param6 = targetScope.getInstance(com.selrorel.core.rest.client.CookieStorage::class.java)
    val param7 = targetScope.getInstance(com.selrorel.core.repository.INotificationInteractor::class.java)
    return UserStateRepository(param1, param2, param3, param4, param5, param6, param7)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
