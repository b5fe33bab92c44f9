package com.selrorel.core.rest.service

import android.content.Context
import com.selrorel.core.di.ComponentManager
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.exceptions.RestException
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Retrofit
import toothpick.Toothpick

/**
 * Receives the outcome of RetrofitErrorHandlerImpl for a request made without a session.
 * resultClass is the type the error body is parsed into.
 */
interface RetrofitNotSignedInErrorHandler<T> {
    val resultClass: Class<T>

    fun onNoConnection()

    fun onUnknownError(error: Throwable)

    /** The server answered with an error body that parsed into resultClass. */
    fun onError(responseError: T, error: RestException)
}

/**
 * Same for a request made with a session, which the server can also reject as unauthorized.
 */
interface RetrofitSignedInErrorHandler<T> : RetrofitNotSignedInErrorHandler<T> {
    fun onUnauthorized(error: RestException)
}

/**
 * Turns a failed request into what the caller expects: an error body that parses into the result
 * type comes back as a normal result, so the caller reads the server's error code; no connection
 * becomes NoNetworkException; anything else, a 401 included, stays an error.
 */
abstract class ErrorResponseRxHandler<T, R>(private val context: Context, resultClass: Class<*>) :
    RetrofitSignedInErrorHandler<T> {

    @Suppress("UNCHECKED_CAST")
    override val resultClass: Class<T> = resultClass as Class<T>

    private var result: R? = null

    protected abstract fun just(value: T): R

    protected abstract fun error(error: Throwable): R

    override fun onNoConnection() {
        result = error(NoNetworkException())
    }

    override fun onUnknownError(error: Throwable) {
        result = error(error)
    }

    override fun onError(responseError: T, error: RestException) {
        result = just(responseError)
    }

    override fun onUnauthorized(error: RestException) {
        result = error(error)
    }

    protected fun handle(error: Throwable, signedIn: Boolean): R {
        val retrofit = Toothpick.openScope(ComponentManager.getApplicationScopeName()).getInstance(Retrofit::class.java)
        if (signedIn) {
            RetrofitErrorHandlerImpl.onErrorSignedIn(context, error, retrofit, this)
        } else {
            RetrofitErrorHandlerImpl.onErrorNotSignedIn(context, error, retrofit, this)
        }
        return result ?: error(error)
    }
}

class ErrorSignedInResponseRxHandler<T>(context: Context, resultClass: Class<*>) :
    ErrorResponseRxHandler<T, SingleSource<T>>(context, resultClass), Function<Throwable, SingleSource<T>> {

    override fun apply(error: Throwable): SingleSource<T> = handle(error, signedIn = true)

    override fun just(value: T): SingleSource<T> = Single.just(value)

    override fun error(error: Throwable): SingleSource<T> = Single.error(error)
}

class ErrorNotSignedInResponseSingleRxHandler<T>(context: Context, resultClass: Class<*>) :
    ErrorResponseRxHandler<T, SingleSource<T>>(context, resultClass), Function<Throwable, SingleSource<T>> {

    override fun apply(error: Throwable): SingleSource<T> = handle(error, signedIn = false)

    override fun just(value: T): SingleSource<T> = Single.just(value)

    override fun error(error: Throwable): SingleSource<T> = Single.error(error)
}

class ErrorSignedInResponseRxMaybeHandler<T>(context: Context, resultClass: Class<*>) :
    ErrorResponseRxHandler<T, MaybeSource<T>>(context, resultClass), Function<Throwable, MaybeSource<T>> {

    override fun apply(error: Throwable): MaybeSource<T> = handle(error, signedIn = true)

    override fun just(value: T): MaybeSource<T> = Maybe.just(value)

    override fun error(error: Throwable): MaybeSource<T> = Maybe.error(error)
}
