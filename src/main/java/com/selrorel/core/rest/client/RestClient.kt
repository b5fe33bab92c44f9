package com.selrorel.core.rest.client

import com.google.gson.Gson
import com.selrorel.core.rest.service.ApiService
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit of the SDK: the environment's base url, the shared OkHttpClient and the Gson
 * that also stores entities, with RxJava 2 calls that run on the io scheduler.
 */
class RestClient @Inject constructor(
    baseUrlProvider: BaseUrlProvider,
    okHttpClient: OkHttpClient,
    gson: Gson
) {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrlProvider.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
