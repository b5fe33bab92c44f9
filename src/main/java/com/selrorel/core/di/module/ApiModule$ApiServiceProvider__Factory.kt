/*
 * Creates ApiModule.ApiServiceProvider for Toothpick without a reflective constructor call.
 * createInstance resolves RestClient from the scope it is given, because getTargetScope returns
 * that scope unchanged. Both annotation checks return false, so the provider is not tied to a
 * scope or cached.
 */
package com.selrorel.core.di.module

import com.selrorel.core.rest.client.RestClient
import toothpick.Factory
import toothpick.Scope

// Named after the provider's binary class name so Toothpick can find it by reflection.
class `ApiModule$ApiServiceProvider__Factory` : Factory<ApiModule.ApiServiceProvider> {

    override fun createInstance(scope: Scope): ApiModule.ApiServiceProvider {
        val targetScope = getTargetScope(scope)
        return ApiModule.ApiServiceProvider(targetScope.getInstance(RestClient::class.java))
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
