package com.selrorel.core.rest.client

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for RestClient: resolves each constructor dependency from the given scope, in
 * constructor order. The bindings in the modules decide whether an instance is shared.
 */
class RestClient__Factory : Factory<RestClient> {

  override fun createInstance(scope: Scope): RestClient {
    val targetScope = getTargetScope(scope)
    val param1 = targetScope.getInstance(com.selrorel.core.rest.client.BaseUrlProvider::class.java)
    val param2 = targetScope.getInstance(okhttp3.OkHttpClient::class.java)
    val param3 = targetScope.getInstance(com.google.gson.Gson::class.java)
    return RestClient(param1, param2, param3)
  }

  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false
}
