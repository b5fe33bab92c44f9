package com.selrorel.core.repository.moments

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for MyMomentsRepository: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class MyMomentsRepository__Factory : Factory<MyMomentsRepository> {

  override fun createInstance(scope: Scope): MyMomentsRepository {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param2 = targetScope.getInstance(com.selrorel.core.db.DbHelper::class.java)
    val param3 = targetScope.getInstance(com.selrorel.core.rest.service.ApiService::class.java)
    val param4 = targetScope.getInstance(com.selrorel.core.model.entity.db.account.MyAccount::class.java)
    return MyMomentsRepository(param1, param2, param3, param4)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
