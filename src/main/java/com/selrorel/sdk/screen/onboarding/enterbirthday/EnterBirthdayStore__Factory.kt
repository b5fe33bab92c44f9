package com.selrorel.sdk.screen.onboarding.enterbirthday

import com.selrorel.sdk.screen.onboarding.OnboardingStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EnterBirthdayStore: each call builds a new instance from the scope's bindings.
 */
class EnterBirthdayStore__Factory : Factory<EnterBirthdayStore> {
    override fun createInstance(scope: Scope): EnterBirthdayStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(OnboardingStore::class.java)
        return EnterBirthdayStore(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
