package com.selrorel.sdk.screen.onboarding.enteremail

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EnterEmailBindings: each call builds a new instance from the scope's bindings.
 */
class EnterEmailBindings__Factory : Factory<EnterEmailBindings> {
    override fun createInstance(scope: Scope): EnterEmailBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(EnterEmailFragment::class.java)
        val param2 = targetScope.getInstance(EnterEmailStore::class.java)
        val param3 = targetScope.getInstance(OnboardingStore::class.java)
        val param4 = targetScope.getInstance(IResourceProvider::class.java)
        return EnterEmailBindings(param1, param2, param3, param4)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
