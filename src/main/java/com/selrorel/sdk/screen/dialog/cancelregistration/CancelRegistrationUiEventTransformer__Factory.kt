package com.selrorel.sdk.screen.dialog.cancelregistration

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for CancelRegistrationUiEventTransformer: each call builds a new instance from the scope's bindings.
 */
class CancelRegistrationUiEventTransformer__Factory : Factory<CancelRegistrationUiEventTransformer> {
    override fun createInstance(scope: Scope): CancelRegistrationUiEventTransformer {
        return CancelRegistrationUiEventTransformer()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
