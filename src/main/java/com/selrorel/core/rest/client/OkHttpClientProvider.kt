package com.selrorel.core.rest.client

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.selrorel.core.Core
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.EnvironmentVariables
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * The class used to provide [OkHttpClient] for [Retrofit]
 *
 * @param cookieStorage the single instance of [CookieStorage]
 */
class OkHttpClientProvider @Inject constructor(private val cookieStorage: CookieStorage) :
        Provider<OkHttpClient> {

  /**
   * Get default OkHttpClient with added stethoInterceptor, for logging if needed and cookieJar for
   * saving and attaching cookies
   */
  override fun get(): OkHttpClient {

    // Stetho is a network interceptor, so it sees each request after the application interceptors
    // below have run, including the partner headers.
    val client = OkHttpClient.Builder()
            .addNetworkInterceptor(StethoInterceptor())

    val partnerEnvironment = Core.environmentVariables.backendEnvironment
    // The value is held in a local val so the smart cast to Partner stays valid inside the
    // anonymous interceptor.
    if (partnerEnvironment is BackendEnvironment.Partner) {
      client.addInterceptor(object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
          val request = chain.request()
          // header() replaces any existing value with the same name, so each request carries one
          // ApiClientID and one ApiSecretKey. The method and body pass through unchanged.
          val requestBuilder = request.newBuilder().header("ApiClientID", partnerEnvironment.partnerId)
                  .header("ApiSecretKey", partnerEnvironment.partnerKey)
                  .method(request.method, request.body)
          return chain.proceed(requestBuilder.build())
        }
      })
    }

    // Application interceptors run in the order they are added. Logging comes after the partner
    // interceptor, so it sees the partner headers; ApiSecretKey is redacted below.
    if (!EnvironmentVariables.PRODUCTION_VERSION || Core.remoteLoggingEnabled) {
      // Log request and response headers, keeping credentials out of the log
      val logging = HttpLoggingInterceptor(
              HttpLoggingInterceptor.Logger { message ->
                Timber.tag("Retrofit")
                Timber.d(message)
              })
              .apply {
                // HEADERS logs request and response lines and headers, without the bodies.
                level = HttpLoggingInterceptor.Level.HEADERS
                redactHeader("ApiSecretKey")
                redactHeader("Cookie")
                redactHeader("Set-Cookie")
              }
      client.addInterceptor(logging)
    }
    client.readTimeout(AppConstants.NETWORK_REQUEST_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(AppConstants.NETWORK_REQUEST_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(AppConstants.NETWORK_REQUEST_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .cookieJar(cookieStorage)

    return client.build()
  }
}
