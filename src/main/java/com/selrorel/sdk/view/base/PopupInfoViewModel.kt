/*
 * Carries optional popup texts, cancel-button visibility and click callbacks, defaulting to null
 * or false.
 */
package com.selrorel.sdk.view.base

data class PopupInfoViewModel(
    val title: String? = null,
    val message: String? = null,
    val btnActionTitle: String? = null,
    val showCancelButton: Boolean = false,
    val onActionListener: (() -> Unit)? = null,
    val onCancelListener: (() -> Unit)? = null
)
