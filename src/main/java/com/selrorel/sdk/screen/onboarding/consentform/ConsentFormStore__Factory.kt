package com.selrorel.sdk.screen.onboarding.consentform

import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ConsentFormStore: each call builds a new instance from the scope's bindings.
 */
class ConsentFormStore__Factory : Factory<ConsentFormStore> {
    override fun createInstance(scope: Scope): ConsentFormStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore::class.java)
        return ConsentFormStore(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
