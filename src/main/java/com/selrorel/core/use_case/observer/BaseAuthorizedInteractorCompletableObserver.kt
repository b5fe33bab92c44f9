package com.selrorel.core.use_case.observer

import com.selrorel.core.exceptions.UnauthorizedException

/**
 * Observer for calls made with a session: a rejected session goes to onUnauthorized, other errors
 * are routed as in the base class.
 */
abstract class BaseAuthorizedInteractorCompletableObserver : BaseInteractorCompletableObserver() {
    protected abstract fun onUnauthorized()

    override fun onError(error: Throwable) {
        if (error is UnauthorizedException) {
            try {
                onUnauthorized()
            } catch (e: Exception) {
                logPropagationError(e)
            }
        } else {
            super.onError(error)
        }
    }
}
