package com.selrorel.sdk.screen.dialog.howitworks

import com.selrorel.sdk.screen.events.EventsStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for HowItWorksBindings: each call builds a new instance from the scope's bindings.
 */
class HowItWorksBindings__Factory : Factory<HowItWorksBindings> {
    override fun createInstance(scope: Scope): HowItWorksBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(HowItWorksDialogFragment::class.java)
        val param2 = targetScope.getInstance(EventsStore::class.java)
        val param3 = targetScope.getInstance(HowItWorksUiEventTransformer::class.java)
        return HowItWorksBindings(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
