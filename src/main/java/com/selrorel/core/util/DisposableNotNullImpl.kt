/*
 * Property delegate for a non-null value that must be set before it is read; dispose clears the
 * value and blocks reads.
 */
package com.selrorel.core.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class DisposableNotNullImpl<T : Any> : ReadWriteProperty<Any?, T>, Disposable, NotNull {
    private var value: T? = null

    private var disposed = false

    /**
     * Disposal is checked first, so after dispose the error names disposal rather than missing
     * initialization.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>) =
        if (disposed)
            throw IllegalStateException("Property ${property.name} has been disposed and should be restored before get.")
        else
            value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun dispose() {
        disposed = true
        value = null
    }

    override fun restore() {
        // Only clears the flag. The value stays null until it is set again, so a read before a new
        // set still throws.
        disposed = false
    }

    override fun hasValue(): Boolean = value != null
}
