/*
 * Builds SelfieTakerStore.BootStrapperImpl for the toothpick injector. It uses the given scope
 * directly and reports no scope or singleton annotation, so every createInstance call returns a
 * fresh bootstrapper.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.sdk.screen.onboarding.OnboardingStore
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
internal class `SelfieTakerStore$BootStrapperImpl__Factory` : Factory<SelfieTakerStore.BootStrapperImpl>
    {
  public override fun getTargetScope(scope: Scope): Scope = scope

  public override fun hasScopeAnnotation() = false

  public override fun hasProvidesSingletonInScopeAnnotation() = false

  /**
   * The repository and OnboardingStore both come from the same scope, so the bootstrapper listens
   * to whichever onboarding store that scope provides.
   */
  public override fun createInstance(scope: Scope): SelfieTakerStore.BootStrapperImpl {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(ISelfieRepository::class.java)
    val param2 = targetScope.getInstance(OnboardingStore::class.java)
    return SelfieTakerStore.BootStrapperImpl(param1, param2)
  }
}
