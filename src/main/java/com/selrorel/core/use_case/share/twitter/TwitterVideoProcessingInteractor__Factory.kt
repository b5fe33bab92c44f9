package com.selrorel.core.use_case.share.twitter

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for TwitterVideoProcessingInteractor: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class TwitterVideoProcessingInteractor__Factory : Factory<TwitterVideoProcessingInteractor> {

  override fun createInstance(scope: Scope): TwitterVideoProcessingInteractor {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.analytics.AnalyticsHelper::class.java)
    return TwitterVideoProcessingInteractor(param1)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
