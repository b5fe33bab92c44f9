package com.selrorel.core.use_case.share.twitter

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for TwitterInteractor: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class TwitterInteractor__Factory : Factory<TwitterInteractor> {

  override fun createInstance(scope: Scope): TwitterInteractor {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param2 = targetScope.getInstance(com.selrorel.core.use_case.share.twitter.TwitterVideoProcessingInteractor::class.java)
    val param3 = targetScope.getInstance(com.selrorel.core.util.FileUtils::class.java)
    val param4 = targetScope.getInstance(com.selrorel.core.util.IFileProviderHelper::class.java)
    return TwitterInteractor(param1, param2, param3, param4)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
