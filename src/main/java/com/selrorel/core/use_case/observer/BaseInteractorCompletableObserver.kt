package com.selrorel.core.use_case.observer

import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.exceptions.NoNetworkException

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Base implementation for a Subscriber that routes errors to onNoConnection or onUnknownError.
 */
abstract class BaseInteractorCompletableObserver: Subscriber<Any?> {
    protected abstract fun onUnknownError(error: Throwable)
    protected abstract fun onNoConnection()

    /**
     * The subscription is not kept and request is never called, so this subscriber does not itself
     * signal demand.
     */
    override fun onSubscribe(d: Subscription) {
        // Just a no-op here
    }

    /**
     * Errors are routed by type; if the handler itself throws, the failure is wrapped and sent to
     * onUnknownError instead of escaping.
     */
    override fun onError(error: Throwable) {
        try {
            when (error) {
                is NoNetworkException -> onNoConnection()
                else -> onUnknownError(error)
            }
        } catch (e: Exception) {
            logPropagationError(e)
        }
    }

    /**
     * onUnknownError is called again here, so an exception thrown by it propagates out of onError.
     */
    protected fun logPropagationError(error: Exception) {
        val exception = ApplicationException(error, "Error while propagating onError in " + this.javaClass.simpleName)
        exception.logHandled()
        onUnknownError(exception)
    }

    //region Completion
    /**
     * {@inheritDoc}
     *
     * Doesn't provide or notify data. This method only notifies the observer of the end of the data.
     */
    override fun onComplete() {
        // Nothing to do on completion by default.
    }
    //endregion
}
