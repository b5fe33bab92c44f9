/*
 * Creates DbModule.SQLiteDatabaseHelperProvider for Toothpick from the Context and Cupboard found
 * in the scope it is given, reporting no scope or singleton annotation.
 */
package com.selrorel.core.di.module.datastore

import android.content.Context
import nl.qbusict.cupboard.Cupboard
import toothpick.Factory
import toothpick.Scope

// Toothpick finds this factory by its class name
class `DbModule$SQLiteDatabaseHelperProvider__Factory` : Factory<DbModule.SQLiteDatabaseHelperProvider> {
  override fun createInstance(scope: Scope): DbModule.SQLiteDatabaseHelperProvider {
    val targetScope = getTargetScope(scope)
    // The Context is looked up under the ForApplication qualifier's name, matching the
    // @ForApplication constructor parameter. An unqualified Context binding would not satisfy this
    // lookup.
    return DbModule.SQLiteDatabaseHelperProvider(targetScope.getInstance(Context::class.java, "com.selrorel.core.di.ForApplication"), targetScope.getInstance(Cupboard::class.java))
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
