package com.selrorel.sdk.screen.dialog.waiting_fame

import com.selrorel.sdk.screen.events.EventsStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for WaitingFameDialogBindings: each call builds a new instance from the scope's bindings.
 */
class WaitingFameDialogBindings__Factory : Factory<WaitingFameDialogBindings> {
    override fun createInstance(scope: Scope): WaitingFameDialogBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(WaitingFameDialogFragment::class.java)
        val param2 = targetScope.getInstance(EventsStore::class.java)
        val param3 = targetScope.getInstance(WaitingFameDialogUiEventTransformer::class.java)
        return WaitingFameDialogBindings(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
