/*
 * Contract for a holder that can drop its value and later accept it again.
 */
package com.selrorel.core.util

interface Disposable {
    fun dispose()

    fun restore()
}
