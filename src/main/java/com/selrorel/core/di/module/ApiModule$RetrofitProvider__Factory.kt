/*
 * Creates ApiModule.RetrofitProvider for Toothpick. createInstance pulls RestClient from the scope
 * passed in, since getTargetScope returns it unchanged. Both annotation checks return false, so
 * each call builds a new provider not tied to any scope.
 */
package com.selrorel.core.di.module

import com.selrorel.core.rest.client.RestClient
import toothpick.Factory
import toothpick.Scope

// Named after the provider's binary class name so Toothpick can find it by reflection.
class `ApiModule$RetrofitProvider__Factory` : Factory<ApiModule.RetrofitProvider> {

    override fun createInstance(scope: Scope): ApiModule.RetrofitProvider {
        val targetScope = getTargetScope(scope)
        return ApiModule.RetrofitProvider(targetScope.getInstance(RestClient::class.java))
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
