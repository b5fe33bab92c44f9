package com.selrorel.sdk.screen.onboarding

import com.selrorel.sdk.feature.ApplicationStateStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for OnboardingStore: each call builds a new instance from the scope's bindings.
 */
class OnboardingStore__Factory : Factory<OnboardingStore> {
    override fun createInstance(scope: Scope): OnboardingStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore.ActorImpl::class.java)
        val param2 = targetScope.getInstance(ApplicationStateStore.ApplicationStateIntegrationBinder::class.java)
        val param3 = targetScope.getInstance(OnboardingStore.OnboardingNavigationDispatcher::class.java)
        return OnboardingStore(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
