/*
 * Callbacks the share store's news uses to drive the share dialog.
 */
package com.selrorel.sdk.screen.dialog.share

import com.selrorel.core.analytics.ShareTarget

interface IShareNewsListener {
    fun closeSharing()
    fun showInstallShareAppPopup(shareTarget: ShareTarget)
}
