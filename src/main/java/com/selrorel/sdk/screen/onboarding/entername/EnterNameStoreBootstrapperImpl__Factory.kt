package com.selrorel.sdk.screen.onboarding.entername

import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EnterNameStore.BootstrapperImpl: each call builds a new instance from the scope's bindings.
 */
class `EnterNameStore$BootstrapperImpl__Factory` : Factory<EnterNameStore.BootstrapperImpl> {
    override fun createInstance(scope: Scope): EnterNameStore.BootstrapperImpl {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore::class.java)
        return EnterNameStore.BootstrapperImpl(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
