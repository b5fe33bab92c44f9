/*
 * Turns errors from Retrofit calls into callbacks on an error handler. Connection failures go to
 * onNoConnection, HTTP errors whose body parses into the handler's result class go to onError, and
 * everything else goes to onUnknownError. onErrorSignedIn adds one step in front, sending
 * unauthorized responses to onUnauthorized. The private helpers build RestException types and read
 * or convert error bodies with the Retrofit instance's converters.
 */
package com.selrorel.core.rest.service

import android.content.Context

import com.selrorel.core.exceptions.LockAccountException
import com.selrorel.core.exceptions.RestException
import com.selrorel.core.exceptions.UnauthorizedException
import com.selrorel.core.model.entity.server.BaseRestResult
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.util.AppUtils

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import kotlin.text.Charsets.UTF_8

import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Retrofit

object RetrofitErrorHandlerImpl {

    fun <T> onErrorNotSignedIn(
            context: Context,
            error: Throwable,
            retrofit: Retrofit,
            errorHandler: RetrofitNotSignedInErrorHandler<T>
    ) {

        val resultClass = errorHandler.resultClass
        // This check runs before any HTTP handling, so while the device is offline even an HTTP
        // error is reported as no connection. The cause is examined only one level deep.
        if (!AppUtils.isOnline(context)
                || error is UnknownHostException
                || error is ConnectException
                || error is SocketTimeoutException
                || error is SSLException
                || (error.cause != null
                        && (error.cause is UnknownHostException || error.cause is SocketTimeoutException ||
                        error.cause is ConnectException || error.cause is SSLException))
        ) {

            errorHandler.onNoConnection()
            return
        }

        if (error is HttpException) {

            val response = error.response()!!

            // Void, Any and collection result classes skip body parsing, so such calls never reach
            // onError.
            if (resultClass === Void::class.java || resultClass === Any::class.java || Collection::class.java.isAssignableFrom(resultClass)) {

                errorHandler.onUnknownError(convertUnknownException(error))
                return
            }

            try {

                // onUnknownError returns Unit, so the elvis both reports the error and leaves the
                // method when there is no error body.
                val errorBody = response.errorBody() ?: return errorHandler.onUnknownError(convertUnknownException(error))

                // The body is read as text before the converter runs, because conversion consumes
                // the body; the copy is stored on the result below.
                val bodyAsString = errorBody.getBodyAsString()

                val responseError = getErrorBodyAs(retrofit, errorBody, resultClass)

                if (responseError is BaseRestResult) {
                    responseError.responseMessage = error.message!!
                    responseError.responseBody = bodyAsString
                }
                // A lock-account status still has its body parsed above but skips onError;
                // convertUnknownException turns it into LockAccountException.
                if (error.code() == AppConstants.ERROR_CODE_LOCK_ACCOUNT) {
                    errorHandler.onUnknownError(convertUnknownException(error))
                } else {
                    errorHandler.onError(responseError, convertUnknownException(error))
                }


            } catch (unknownException: Exception) {
                // Catches IOException from reading or converting, and the NullPointerException
                // raised when the converter returns null.
                errorHandler.onUnknownError(convertCastException(unknownException, error, resultClass))
            }

        } else {
            errorHandler.onUnknownError(error)
        }

    }

    fun <T> onErrorSignedIn(context: Context, error: Throwable,
                            retrofit: Retrofit, errorHandler: RetrofitSignedInErrorHandler<T>) {

        if (error is HttpException) {

            // Only this entry point sends the unauthorized code to onUnauthorized. Everything else
            // gets the not-signed-in handling, which compiles because the signed-in handler is
            // accepted as the other type.
            if (error.response()!!.raw().code == AppConstants.ERROR_CODE_UNAUTHORIZED) {

                errorHandler.onUnauthorized(convertUnknownException(error))
            } else {
                onErrorNotSignedIn<T>(context, error, retrofit, errorHandler)
            }

        } else {
            onErrorNotSignedIn<T>(context, error, retrofit, errorHandler)
        }
    }


    private fun convertUnknownException(retrofitError: retrofit2.HttpException, errorBody: String? = null): RestException {
        var message = "Rest error: "
        message = message + describeRetrofitError(retrofitError, errorBody)
        return when {
            retrofitError.response()!!.raw().code == AppConstants.ERROR_CODE_UNAUTHORIZED -> UnauthorizedException(retrofitError, message)
            retrofitError.code() == AppConstants.ERROR_CODE_LOCK_ACCOUNT -> LockAccountException()
            else -> RestException(retrofitError, message)
        }
    }

    private fun describeRetrofitError(retrofitError: retrofit2.HttpException, errorBody: String?): String {
        val sb = StringBuilder()
        // Produces, for example, "HTTP 404 Not Found (url='<request url>', body='<text>')". When
        // no body is given, the response's error body is read here.
        sb.append(retrofitError.message)
                .append(" (")
                .append(String.format("url='%s'", retrofitError.response()!!.raw().request.url))
                .append(String.format(", body='%s')", errorBody ?: retrofitError.response()!!.errorBody()?.string()))
        return sb.toString()
    }

    private fun convertCastException(castError: Exception, sourceError: retrofit2.HttpException, clazz: Class<*>): RestException {
        val retrofitError = convertUnknownException(sourceError)
        // For SignInResult this reads "Can't convert RetrofitError exception to SignInResult
        // (error: …)", and the HTTP-derived RestException is passed along with it.
        val msg = "Can't convert RetrofitError exception to " + clazz.simpleName + " (error: " + castError.message + ")"
        return RestException(msg, retrofitError)
    }

    @Throws(IOException::class)
    private fun <T> getErrorBodyAs(retrofit: Retrofit, errorBody: ResponseBody, type: Class<T>): T {
        // Uses an empty annotation array. Retrofit returns the first registered converter that
        // handles the type and throws if none does.
        val converter = retrofit.responseBodyConverter<T>(type, arrayOfNulls(0))
        return converter.convert(errorBody)!!
    }

    // Reads a copy of the buffered body, so the body itself can still be consumed afterwards
    @Throws(IOException::class)
    private fun ResponseBody.getBodyAsString(): String {
        val source = source()
        // Loads the whole body into the source's buffer, so the clone below sees all of it.
        source.request(java.lang.Long.MAX_VALUE)
        val buffer = source.buffer()

        var charset = UTF_8
        val contentType = contentType()
        if (contentType != null) {
            charset = contentType.charset(UTF_8) ?: UTF_8
        }

        // A length of 0 or -1 (unknown) gives an empty string even when bytes were buffered. The
        // charset falls back to UTF-8 when the content type names none.
        return if (contentLength() > 0) buffer.clone().readString(charset) else ""
    }
}
