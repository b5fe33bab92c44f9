package com.selrorel.sdk.screen.onboarding.consentingparent

import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ConsentingParentStore: each call builds a new instance from the scope's bindings.
 */
class ConsentingParentStore__Factory : Factory<ConsentingParentStore> {
    override fun createInstance(scope: Scope): ConsentingParentStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore::class.java)
        return ConsentingParentStore(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
