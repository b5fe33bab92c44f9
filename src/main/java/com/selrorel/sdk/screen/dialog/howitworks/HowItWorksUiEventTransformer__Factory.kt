package com.selrorel.sdk.screen.dialog.howitworks

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for HowItWorksUiEventTransformer: each call builds a new instance from the scope's bindings.
 */
class HowItWorksUiEventTransformer__Factory : Factory<HowItWorksUiEventTransformer> {
    override fun createInstance(scope: Scope): HowItWorksUiEventTransformer {
        return HowItWorksUiEventTransformer()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
