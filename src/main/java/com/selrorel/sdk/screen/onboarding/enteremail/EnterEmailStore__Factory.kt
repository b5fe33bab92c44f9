package com.selrorel.sdk.screen.onboarding.enteremail

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EnterEmailStore: each call builds a new instance from the scope's bindings.
 */
class EnterEmailStore__Factory : Factory<EnterEmailStore> {
    override fun createInstance(scope: Scope): EnterEmailStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore::class.java)
        val param2 = targetScope.getInstance(IResourceProvider::class.java)
        return EnterEmailStore(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
