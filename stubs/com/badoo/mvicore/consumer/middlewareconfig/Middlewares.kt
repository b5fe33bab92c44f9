// Stand-in for com.badoo.mvicore.consumer.middlewareconfig (MVICore is not served here): a global
// list of configurations whose wrappers the Binder stand-in puts around each bound consumer.
package com.badoo.mvicore.consumer.middlewareconfig

import io.reactivex.functions.Consumer

sealed class WrappingCondition {
    abstract fun shouldWrap(consumer: Consumer<Any>): Boolean

    object Always : WrappingCondition() {
        override fun shouldWrap(consumer: Consumer<Any>) = true
    }
}

class MiddlewareConfiguration(
    val condition: WrappingCondition,
    val middlewareWrappers: List<(Consumer<Any>) -> Consumer<Any>>
)

object Middlewares {
    val configurations: MutableList<MiddlewareConfiguration> = mutableListOf()

    fun wrap(consumer: Consumer<Any>): Consumer<Any> =
        configurations.filter { it.condition.shouldWrap(consumer) }
            .flatMap { it.middlewareWrappers }
            .fold(consumer) { wrapped, wrapper -> wrapper(wrapped) }
}
