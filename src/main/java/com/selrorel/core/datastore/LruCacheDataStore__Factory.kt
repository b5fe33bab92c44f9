package com.selrorel.core.datastore

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for LruCacheDataStore: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class LruCacheDataStore__Factory : Factory<LruCacheDataStore> {

  override fun createInstance(scope: Scope): LruCacheDataStore {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    return LruCacheDataStore(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
