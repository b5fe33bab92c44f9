package com.selrorel.core.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A delegate that can tell whether it holds a value. */
interface NotNull {
    fun hasValue(): Boolean
}

internal typealias RegularDisposableImpl<T> = DisposableNotNullImpl<T>

/**
 * Lazy read-only delegate: the initializer runs on first get, and again on the first get after a
 * dispose and restore; get while disposed throws.
 */
internal class SynchronizedLazyDisposableImpl<T : Any>(private val initializer: () -> T) :
    ReadOnlyProperty<Any?, T>, Disposable, NotNull {

    private var value: T? = null

    private var disposed = false

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (disposed) throw IllegalStateException("Property ${property.name} has been disposed and should be restored before get.")
        return value ?: initializer().also { value = it }
    }

    @Synchronized
    override fun dispose() {
        disposed = true
        value = null
    }

    @Synchronized
    override fun restore() {
        disposed = false
    }

    override fun hasValue(): Boolean = value != null
}
