package com.selrorel.sdk.screen.onboarding.consentingparent

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ConsentingParentBindings: each call builds a new instance from the scope's bindings.
 */
class ConsentingParentBindings__Factory : Factory<ConsentingParentBindings> {
    override fun createInstance(scope: Scope): ConsentingParentBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ConsentingParentFragment::class.java)
        val param2 = targetScope.getInstance(ConsentingParentStore::class.java)
        val param3 = targetScope.getInstance(OnboardingStore::class.java)
        val param4 = targetScope.getInstance(IResourceProvider::class.java)
        return ConsentingParentBindings(param1, param2, param3, param4)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
