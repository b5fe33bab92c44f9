package com.selrorel.sdk.screen.common

import com.selrorel.sdk.feature.ApplicationStateStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CommonBindings: each call builds a new instance from the scope's bindings.
 */
class CommonBindings__Factory : Factory<CommonBindings> {
    override fun createInstance(scope: Scope): CommonBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(CommonActivity::class.java)
        val param2 = targetScope.getInstance(ApplicationStateStore::class.java)
        return CommonBindings(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
