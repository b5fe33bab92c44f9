package com.selrorel.core.tools.notifications

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for FirebasePushNotificationTokenProvider: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class FirebasePushNotificationTokenProvider__Factory : Factory<FirebasePushNotificationTokenProvider> {

  override fun createInstance(scope: Scope): FirebasePushNotificationTokenProvider {
    return FirebasePushNotificationTokenProvider()
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
