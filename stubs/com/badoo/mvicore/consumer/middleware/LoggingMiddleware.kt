// Stand-in for com.badoo.mvicore.consumer.middleware.LoggingMiddleware (MVICore is not served
// here): logs every value on its way to the wrapped consumer.
package com.badoo.mvicore.consumer.middleware

import io.reactivex.functions.Consumer

class LoggingMiddleware(
    private val wrapped: Consumer<Any>,
    private val log: (String) -> Unit
) : Consumer<Any> {
    override fun accept(value: Any) {
        log("${wrapped.javaClass.simpleName} <- $value")
        wrapped.accept(value)
    }
}
