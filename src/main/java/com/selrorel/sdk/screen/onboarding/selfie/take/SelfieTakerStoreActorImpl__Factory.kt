/*
 * Builds SelfieTakerStore.ActorImpl for the toothpick injector. The scope passed in is used as is,
 * and no scope or singleton annotation is reported, so each createInstance call builds a new
 * instance.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import toothpick.Factory
import toothpick.Scope

// This class is generated, do not modify it.
@Suppress(
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "UnusedImport",
  "LocalVariableName",
  "FunctionName",
  "ClassName")
internal class `SelfieTakerStore$ActorImpl__Factory` : Factory<SelfieTakerStore.ActorImpl> {
  public override fun getTargetScope(scope: Scope): Scope = scope

  public override fun hasScopeAnnotation() = false

  public override fun hasProvidesSingletonInScopeAnnotation() = false

  /**
   * Constructor arguments are resolved from the scope in declaration order: the schedulers
   * provider, then the selfie repository.
   */
  public override fun createInstance(scope: Scope): SelfieTakerStore.ActorImpl {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(IRxSchedulersProvider::class.java)
    val param2 = targetScope.getInstance(ISelfieRepository::class.java)
    return SelfieTakerStore.ActorImpl(param1, param2)
  }
}
