/*
 * Creates DbModule.GsonProvider for Toothpick, supplying the UtcDateTypeAdapter from the scope it
 * is given, with no target-scope change.
 */
package com.selrorel.core.di.module.datastore

import com.selrorel.core.rest.client.UtcDateTypeAdapter
import toothpick.Factory
import toothpick.Scope

// Toothpick finds this factory by its class name
class `DbModule$GsonProvider__Factory` : Factory<DbModule.GsonProvider> {
  override fun createInstance(scope: Scope): DbModule.GsonProvider {
    val targetScope = getTargetScope(scope)
    return DbModule.GsonProvider(targetScope.getInstance(UtcDateTypeAdapter::class.java))
  }

  override fun getTargetScope(scope: Scope): Scope {
    return scope
  }

  /**
   * A single Gson per scope comes from DbModule's singletonInScope binding, not from an annotation
   * here.
   */
  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

  override fun hasScopeAnnotation(): Boolean {
    return false
  }
}
