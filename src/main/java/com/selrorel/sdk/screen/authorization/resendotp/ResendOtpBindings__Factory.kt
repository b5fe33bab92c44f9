package com.selrorel.sdk.screen.authorization.resendotp

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ResendOtpBindings: each call builds a new instance from the scope's bindings.
 */
class ResendOtpBindings__Factory : Factory<ResendOtpBindings> {
    override fun createInstance(scope: Scope): ResendOtpBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ResendOtpFragment::class.java)
        val param2 = targetScope.getInstance(AuthorizationStore::class.java)
        val param3 = targetScope.getInstance(IResourceProvider::class.java)
        return ResendOtpBindings(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
