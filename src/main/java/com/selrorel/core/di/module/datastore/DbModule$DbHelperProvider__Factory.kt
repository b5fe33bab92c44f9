/*
 * Creates DbModule.DbHelperProvider for Toothpick, resolving its Cupboard and SQLiteDatabaseHelper
 * from the same scope it receives, with no scope or singleton annotation reported.
 */
package com.selrorel.core.di.module.datastore

import com.selrorel.core.db.SQLiteDatabaseHelper
import nl.qbusict.cupboard.Cupboard
import toothpick.Factory
import toothpick.Scope

// Toothpick finds this factory by its class name
class `DbModule$DbHelperProvider__Factory` : Factory<DbModule.DbHelperProvider> {
  override fun createInstance(scope: Scope): DbModule.DbHelperProvider {
    val targetScope = getTargetScope(scope)
    // Resolving SQLiteDatabaseHelper asks for Cupboard again. With DbModule's singleton bindings,
    // both arguments therefore share one Cupboard.
    return DbModule.DbHelperProvider(targetScope.getInstance(Cupboard::class.java), targetScope.getInstance(SQLiteDatabaseHelper::class.java))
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
