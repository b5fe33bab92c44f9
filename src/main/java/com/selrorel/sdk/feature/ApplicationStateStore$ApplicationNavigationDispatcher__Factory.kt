/*
 * Toothpick factory that builds a new ApplicationNavigationDispatcher through its no-argument
 * constructor. It keeps the requesting scope as the target scope and reports neither a singleton
 * nor a scope annotation.
 */
package com.selrorel.sdk.feature

import toothpick.Factory
import toothpick.Scope

class `ApplicationStateStore$ApplicationNavigationDispatcher__Factory` : Factory<ApplicationStateStore.ApplicationNavigationDispatcher> {
  override fun createInstance(scope: Scope): ApplicationStateStore.ApplicationNavigationDispatcher =  ApplicationStateStore.ApplicationNavigationDispatcher()

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false

}
