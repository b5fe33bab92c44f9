/*
 * REST-layer exception that keeps the parent's constructors and only narrows when logging happens.
 */
package com.selrorel.core.exceptions

import java.net.UnknownHostException

open class RestException : ApplicationException {

    constructor(detailMessage: String, vararg args: Any?) : super(detailMessage, *args)

    constructor(throwable: Throwable, detailMessage: String, vararg args: Any?) : super(throwable, detailMessage, *args)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    // Errors caused by missing connectivity are not logged
    override fun logHandled() {
        // Logging is skipped when the cause's cause is an UnknownHostException, or when this
        // exception or its direct cause is a NoNetworkException; e.g. wrapping an exception caused
        // by UnknownHostException stays silent.
        if ((cause?.cause == null ||
            cause!!.cause !is UnknownHostException) &&
            this !is NoNetworkException &&
            cause !is NoNetworkException
        ) {
            super.logHandled()
        }
    }
}
