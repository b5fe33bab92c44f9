/*
 * Builds ShareMomentInteractorFactory for Toothpick by fetching each of its nine constructor
 * arguments from the scope and passing them positionally. The Context is looked up under the
 * ForApplication qualifier name, and every other argument by class alone. The remaining overrides
 * report that the factory is bound to no scope and is not kept as a singleton.
 */
package com.selrorel.core.use_case.share

import toothpick.Factory
import toothpick.Scope

class `ShareMomentInteractor$ShareMomentInteractorFactory__Factory` : Factory<ShareMomentInteractor.ShareMomentInteractorFactory> {

  override fun  createInstance(scope: Scope): ShareMomentInteractor.ShareMomentInteractorFactory {
    val targetScope = getTargetScope(scope)
    // This name must match the qualifier on the factory's context parameter; otherwise a different
    // or missing Context binding is requested.
    val param1 = targetScope.getInstance<android.content.Context>(android.content.Context::class.java, "com.selrorel.core.di.ForApplication")
    val param2 = targetScope.getInstance<com.selrorel.core.rest.service.ApiService>(com.selrorel.core.rest.service.ApiService::class.java)
    val param3 = targetScope.getInstance<com.selrorel.core.use_case.facebook.FacebookInteractor>(com.selrorel.core.use_case.facebook.FacebookInteractor::class.java)
    val param4 = targetScope.getInstance<com.selrorel.core.use_case.share.twitter.TwitterInteractor>(com.selrorel.core.use_case.share.twitter.TwitterInteractor::class.java)
    val param5 = targetScope.getInstance<com.selrorel.core.use_case.share.InstagramInteractor>(com.selrorel.core.use_case.share.InstagramInteractor::class.java)
    val param6 = targetScope.getInstance<com.selrorel.core.repository.user.UserRepository>(com.selrorel.core.repository.user.UserRepository::class.java)
    val param7 = targetScope.getInstance<com.selrorel.core.repository.moments.MyMomentsRepository>(com.selrorel.core.repository.moments.MyMomentsRepository::class.java)
    val param8 = targetScope.getInstance<com.selrorel.core.analytics.AnalyticsHelper>(com.selrorel.core.analytics.AnalyticsHelper::class.java)
    val param9 = targetScope.getInstance<com.selrorel.core.util.FileUtils>(com.selrorel.core.util.FileUtils::class.java)
    // Arguments follow the constructor's parameter order; the nine types are all different, so a
    // misordering would not compile.
    return com.selrorel.core.use_case.share.ShareMomentInteractor.ShareMomentInteractorFactory(param1, param2, param3, param4, param5, param6, param7, param8, param9)
  }

  /**
   * Dependencies are resolved from the requesting scope itself, without moving to a parent.
   */
  override fun  getTargetScope(scope: Scope): Scope {
    return scope
  }

  /**
   * False means Toothpick keeps no singleton, so each request builds a new factory.
   */
  override fun  hasProvidesSingletonInScopeAnnotation(): Boolean {
    return false
  }

  /**
   * False means the factory class carries no scope annotation, so any scope may create it.
   */
  override fun  hasScopeAnnotation(): Boolean {
    return false
  }
}
