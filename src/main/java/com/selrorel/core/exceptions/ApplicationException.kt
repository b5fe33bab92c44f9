/*
 * Base exception that formats its message with String.format and keeps that text. logHandled logs
 * it through Timber, and throwAsRuntime wraps it in an unchecked RuntimeException.
 */
package com.selrorel.core.exceptions

import timber.log.Timber

open class ApplicationException : Exception {

    private var detailMessage: String

    /**
     * The same pattern and arguments are formatted for super and for the field, so the stored text
     * matches getMessage.
     */
    constructor(detailMessage: String, vararg args: Any?) : super(String.format(detailMessage, *args)) {
        this.detailMessage = String.format(detailMessage, *args)
    }

    constructor(throwable: Throwable, detailMessage: String, vararg args: Any?) : super(String.format(detailMessage, *args), throwable) {
        this.detailMessage = String.format(detailMessage, *args)
    }

    /**
     * This form does no formatting, so percent signs pass through unchanged.
     */
    constructor(detailMessage: String,
                throwable: Throwable) : super(detailMessage, throwable) {
        this.detailMessage = detailMessage
    }

    fun throwAsRuntime() {
        throw RuntimeException(this)
    }

    open fun logHandled() {
        Timber.e(this, detailMessage)
    }
}
