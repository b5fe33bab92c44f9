/*
 * Creates EventsStore.NewsPublisherImpl for Toothpick, needing no dependencies, so the scope is
 * never queried.
 */
package com.selrorel.sdk.screen.events

import toothpick.Factory
import toothpick.Scope

// Toothpick locates this factory by its class name.
class `EventsStore$NewsPublisherImpl__Factory` : Factory<EventsStore.NewsPublisherImpl> {

  override fun getTargetScope(scope: Scope) = scope

  override fun createInstance(scope: Scope) = EventsStore.NewsPublisherImpl()

  /**
   * Both flags are false, so the injector keeps no single shared publisher per scope.
   */
  override fun hasScopeAnnotation(): Boolean {
    return false
  }

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

}
