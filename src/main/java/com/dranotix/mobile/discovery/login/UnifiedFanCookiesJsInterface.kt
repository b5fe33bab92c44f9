package com.dranotix.mobile.discovery.login

import android.webkit.JavascriptInterface

/**
 * Passes the page's login calls to the listener.
 */
class UnifiedFanCookiesJsInterface(private var listener: UnifiedFanCookiesListener) : IUnifiedFanCookiesJsInterface {

    fun setListener(listener: UnifiedFanCookiesListener) {
        this.listener = listener
    }

    @JavascriptInterface
    override fun appviewGetLoginStatus() = listener.onLoginStatusRequested()

    @JavascriptInterface
    override fun appviewInitMFA(json: String) = listener.onInitMFA(json)

    @JavascriptInterface
    override fun appviewShowSignIn() = listener.onShowSignIn()

    @JavascriptInterface
    override fun appviewShowSignIn(json: String) = listener.onShowSignIn(json)

    @JavascriptInterface
    override fun appviewUpdateLogin() = listener.onUpdateLogin()
}
