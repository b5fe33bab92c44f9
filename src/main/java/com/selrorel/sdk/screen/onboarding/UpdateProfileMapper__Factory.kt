package com.selrorel.sdk.screen.onboarding

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for UpdateProfileMapper: each call builds a new instance from the scope's bindings.
 */
class UpdateProfileMapper__Factory : Factory<UpdateProfileMapper> {
    override fun createInstance(scope: Scope): UpdateProfileMapper {
        return UpdateProfileMapper()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
