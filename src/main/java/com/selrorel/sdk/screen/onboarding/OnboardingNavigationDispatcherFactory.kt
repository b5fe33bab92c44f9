/*
 * Supplies Toothpick with OnboardingStore.OnboardingNavigationDispatcher. It resolves the
 * IParentNavigationDispatcher from the given scope, which getTargetScope returns unchanged, and
 * declares no scope or singleton annotation.
 */
package com.selrorel.sdk.screen.onboarding

import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import toothpick.Factory
import toothpick.Scope

class `OnboardingStore$OnboardingNavigationDispatcher__Factory` : Factory<OnboardingStore.OnboardingNavigationDispatcher> {
    override fun createInstance(scope: Scope): OnboardingStore.OnboardingNavigationDispatcher {
        val parentDispatcher = getTargetScope(scope).getInstance(IParentNavigationDispatcher::class.java)
        return OnboardingStore.OnboardingNavigationDispatcher(parentDispatcher)
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

}
