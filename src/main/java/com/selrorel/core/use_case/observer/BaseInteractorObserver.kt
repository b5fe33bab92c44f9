package com.selrorel.core.use_case.observer

import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.exceptions.NoNetworkException

import org.reactivestreams.Subscriber

/**
 * Base implementation for a Subscriber of type T
 */
abstract class BaseInteractorObserver<T>: Subscriber<T> {

    protected abstract fun onUnknownError(error: Throwable)
    protected abstract fun onNoConnection()

    /**
     * NoNetworkException goes to onNoConnection and everything else to onUnknownError; a handler
     * failure is wrapped and reported through onUnknownError.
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
     * Items are ignored unless a subclass overrides this.
     */
    override fun onNext(data: T) {
        // This implementation doesn't do anything with the data as it needs to be subclassed
    }

    /**
     * A second failure in onUnknownError is not caught and leaves onError.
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
