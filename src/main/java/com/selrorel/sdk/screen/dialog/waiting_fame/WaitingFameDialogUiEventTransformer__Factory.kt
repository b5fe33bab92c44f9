package com.selrorel.sdk.screen.dialog.waiting_fame

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for WaitingFameDialogUiEventTransformer: each call builds a new instance from the scope's bindings.
 */
class WaitingFameDialogUiEventTransformer__Factory : Factory<WaitingFameDialogUiEventTransformer> {
    override fun createInstance(scope: Scope): WaitingFameDialogUiEventTransformer {
        return WaitingFameDialogUiEventTransformer()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
