/*
 * Creates property delegates and records each one, so dispose and restore on the manager reach all
 * of them at once.
 */
package com.selrorel.core.util

import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

class DisposablePropertyManager {

    /**
     * A delegate created while the manager is disposed is recorded but not disposed itself.
     */
    fun <T : Any> disposableLazy(initializer: () -> T): ReadOnlyProperty<Any?, T> = SynchronizedLazyDisposableImpl(initializer).apply { propertyDelegates.add(this) }
    fun <T : Any> disposable(): ReadWriteProperty<Any?, T> = RegularDisposableImpl<T>().apply { propertyDelegates.add(this) }

    private val propertyDelegates = arrayListOf<Disposable>()

    var disposed: Boolean = false

    /**
     * Guarded by the flag, so a repeated call does nothing until restore runs.
     */
    fun dispose() {
        if (!disposed) {
            propertyDelegates.forEach { it.dispose() }
            disposed = true
        }
    }

    fun restore() {
        if (disposed) {
            propertyDelegates.forEach { it.restore() }
            disposed = false
        }
    }
}
