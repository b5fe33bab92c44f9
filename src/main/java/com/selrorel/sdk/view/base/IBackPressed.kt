/*
 * Declares a back-press hook whose default implementation simply returns false.
 */
package com.selrorel.sdk.view.base

interface IBackPressed {
    fun onBackPressed(): Boolean {
        return false
    }
}
