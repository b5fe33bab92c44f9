package com.selrorel.sdk.view.base

/**
 * Interface for dialog fragments that support cancel with confirmation screen
 */
interface ICancelSupport {
    /**
     * Called to show the confirmation screen before a cancel goes through.
     */
    fun renderCancelDialog()
}
