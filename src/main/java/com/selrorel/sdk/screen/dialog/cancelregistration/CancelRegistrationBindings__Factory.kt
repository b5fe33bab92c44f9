package com.selrorel.sdk.screen.dialog.cancelregistration

import com.selrorel.sdk.feature.ApplicationStateStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CancelRegistrationBindings: each call builds a new instance from the scope's bindings.
 */
class CancelRegistrationBindings__Factory : Factory<CancelRegistrationBindings> {
    override fun createInstance(scope: Scope): CancelRegistrationBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(CancelRegistrationDialogFragment::class.java)
        val param2 = targetScope.getInstance(ApplicationStateStore::class.java)
        val param3 = targetScope.getInstance(CancelRegistrationUiEventTransformer::class.java)
        return CancelRegistrationBindings(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
