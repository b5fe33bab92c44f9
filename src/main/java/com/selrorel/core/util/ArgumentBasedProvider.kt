/*
 * Lets a Provider build each value from whatever argument the subclass currently holds.
 */
package com.selrorel.core.util

import javax.inject.Provider

abstract class ArgumentBasedProvider<A, R : Any>(private val provideDelegate: (A) -> R) : Provider<R> {
    override fun get() = provideDelegate(getArgument())

    abstract fun setArgument(argument: A)
    abstract fun getArgument(): A
}
