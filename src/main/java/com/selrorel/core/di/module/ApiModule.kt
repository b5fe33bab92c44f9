/*
 * Binds the networking types for whatever scope installs it, which ComponentManager does for the
 * application scope. Every binding is singletonInScope, so that scope keeps one RestClient, and
 * ApiService and Retrofit both come from it through the nested providers.
 */
package com.selrorel.core.di.module

import com.selrorel.core.rest.client.BaseUrlProvider
import com.selrorel.core.rest.client.CookieStorage
import com.selrorel.core.rest.client.ExtraLinksUrlProvider
import com.selrorel.core.rest.client.OkHttpClientProvider
import com.selrorel.core.rest.client.RestClient
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ApiServiceRetryImpl
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import toothpick.config.Module

class ApiModule : Module() {

    init {
        bind(BaseUrlProvider::class.java).singletonInScope()

        bind(ExtraLinksUrlProvider::class.java).singletonInScope()

        bind(CookieStorage::class.java).singletonInScope()

        bind(RestClient::class.java).singletonInScope()

        bind(OkHttpClient::class.java).apply {
            toProvider(OkHttpClientProvider::class.java)
            singletonInScope()
        }

        bind(ApiService::class.java).apply {
            toProvider(ApiServiceProvider::class.java)
            singletonInScope()
        }

        bind(Retrofit::class.java).apply {
            toProvider(RetrofitProvider::class.java)
            singletonInScope()
        }
    }

    class ApiServiceProvider @Inject constructor(private val restClient: RestClient) :
        Provider<ApiService> {
        /**
         * Wraps the client's service in ApiServiceRetryImpl, so callers that inject ApiService get
         * that wrapper rather than the raw service.
         */
        override fun get(): ApiService = ApiServiceRetryImpl(restClient.apiService)
    }

    class RetrofitProvider @Inject constructor(private val restClient: RestClient) :
        Provider<Retrofit> {
        /**
         * Hands out the Retrofit instance that RestClient already holds instead of building
         * another.
         */
        override fun get(): Retrofit = restClient.retrofit
    }

}
