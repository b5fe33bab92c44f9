package com.selrorel.core.repository.selfie

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for SelfieRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class SelfieRepository__Factory : Factory<SelfieRepository> {

  override fun createInstance(scope: Scope): SelfieRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param2 = targetScope.getInstance(com.selrorel.core.analytics.AnalyticsHelper::class.java)
    val param3 = targetScope.getInstance(com.selrorel.core.repository.user.IUserRepository::class.java)
    val param4 = targetScope.getInstance(com.selrorel.core.model.entity.db.account.MyAccount::class.java)
    val param5 = targetScope.getInstance(com.selrorel.core.rest.service.ApiService::class.java)
    val param6 = targetScope.getInstance(com.selrorel.core.util.FileUtils::class.java)
    return SelfieRepository(param1, param2, param3, param4, param5, param6)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
