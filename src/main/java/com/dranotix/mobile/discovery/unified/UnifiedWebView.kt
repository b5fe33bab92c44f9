package com.dranotix.mobile.discovery.unified

import android.webkit.WebView

/**
 * This has been built to facilitate views or view groups
 * that contain the Unified Webview.
 */
interface  UnifiedWebView {
    /** Notifies the JavaScript side that the login status has updated. */
    fun appviewLoginStatusUpdated(loggedIn: Boolean) { forWebView { UnifiedWebViewUtil.appviewLoginStatusUpdated(it, loggedIn) } }

    /** The given lambda will be invoked if the UnifiedWebView is a WebView. */
    fun forWebView(action: (WebView)->Any) {
        (this as? WebView)?.let { action(it) }
    }
}
