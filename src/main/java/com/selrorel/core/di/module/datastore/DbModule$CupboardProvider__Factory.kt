/*
 * Builds DbModule.CupboardProvider for Toothpick from the Gson and DateTimeConverter resolved in
 * the scope it is given. It reports no scope or singleton annotation, so caching rules come only
 * from the bindings in DbModule.
 */
package com.selrorel.core.di.module.datastore

import com.selrorel.core.db.DateTimeConverter
import com.google.gson.Gson
import toothpick.Factory
import toothpick.Scope

// Toothpick finds this factory by its class name
class `DbModule$CupboardProvider__Factory` : Factory<DbModule.CupboardProvider> {
  override fun createInstance(scope: Scope): DbModule.CupboardProvider {
    val targetScope = getTargetScope(scope)
    // Where DbModule is installed, both arguments are that scope's singletons, and the Gson is the
    // one GsonProvider built.
    return DbModule.CupboardProvider(targetScope.getInstance(Gson::class.java), targetScope.getInstance(DateTimeConverter::class.java))
  }

  override fun getTargetScope(scope: Scope): Scope {
    return scope
  }

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

  override fun hasScopeAnnotation(): Boolean {
    return false
  }
}
