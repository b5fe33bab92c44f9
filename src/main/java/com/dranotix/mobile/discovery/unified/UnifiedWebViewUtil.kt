/*
 * Pushes a login-status change into a WebView's page by running the JavaScript call
 * appviewLoginStatusUpdated(true) or appviewLoginStatusUpdated(false) on the main thread.
 */
package com.dranotix.mobile.discovery.unified

import android.os.Build
import android.os.Looper
import android.webkit.WebView

class UnifiedWebViewUtil {
    companion object {

        /** Notifies the JavaScript side that the login status has updated. */
        @JvmStatic
        fun appviewLoginStatusUpdated(webView: WebView?, loggedIn: Boolean) {
            val jsMethod = "appviewLoginStatusUpdated($loggedIn)"
            webView?.let {
                // A null WebView does nothing, and a call made off the main thread is posted to
                // the view's queue.
                if(Looper.myLooper()==Looper.getMainLooper()) callJsMethod(it,jsMethod)
                else it.post {callJsMethod(it,jsMethod)  }
            }
        }

        private fun callJsMethod(webView: WebView, method: String) {
            // evaluateJavascript is available from KITKAT onward, and older versions run the call
            // by loading a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(method, null)
            } else {
                webView.loadUrl("javascript:$method")
            }
        }
    }
}
