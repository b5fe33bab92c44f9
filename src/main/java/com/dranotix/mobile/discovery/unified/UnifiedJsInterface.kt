/*
 * Bridges calls from page JavaScript to native code. Each exposed method passes its arguments on
 * unchanged to one of two delegates: analytics events (add-to-cart, actions, page views,
 * transactions) go to the analytics delegate, and sign-in, login-status and MFA requests go to the
 * fan-cookies delegate. Both delegates report to the same listener, which setListener can replace
 * later.
 */
package com.dranotix.mobile.discovery.unified

import android.webkit.JavascriptInterface

import com.dranotix.mobile.discovery.analytics.IUnifiedAnalyticsJsInterface
import com.dranotix.mobile.discovery.analytics.UnifiedAnalyticsJsInterface
import com.dranotix.mobile.discovery.analytics.UnifiedAnalyticsListener
import com.dranotix.mobile.discovery.login.IUnifiedFanCookiesJsInterface
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesJsInterface
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener

/**
 * The listener must implement both UnifiedAnalyticsListener and UnifiedFanCookiesListener, because
 * the casts in the field initializers and in setListener throw ClassCastException otherwise.
 */
internal open class UnifiedJsInterface(private var listener: UnifiedWebListener) : IUnifiedAnalyticsJsInterface,IUnifiedFanCookiesJsInterface{

    private val ualJsInterface : UnifiedAnalyticsJsInterface = UnifiedAnalyticsJsInterface(listener as UnifiedAnalyticsListener)
    private val ufcJsInterface : UnifiedFanCookiesJsInterface = UnifiedFanCookiesJsInterface(listener as UnifiedFanCookiesListener)

    /**
     * Points both delegates and the stored field at the new listener, so later page calls reach
     * it.
     */
    fun setListener(listener: UnifiedWebListener) {
        ualJsInterface.setListener(listener as UnifiedAnalyticsListener)
        ufcJsInterface.setListener(listener as UnifiedFanCookiesListener)
        this.listener = listener
    }
    /**
     * On newer Android versions the page can call only methods marked JavascriptInterface, and
     * those calls arrive on a WebView background thread rather than the main thread.
     */
    @JavascriptInterface
    override fun appviewAddToCartEvent(json:String) {
        ualJsInterface.appviewAddToCartEvent(json)
    }

    @JavascriptInterface
    override fun appviewGetLoginStatus() {
        ufcJsInterface.appviewGetLoginStatus()
    }

    @JavascriptInterface
    override fun appviewInitMFA(json:String) {
        ufcJsInterface.appviewInitMFA(json)
    }

    @JavascriptInterface
    override fun appviewLogAction(json:String) {
        ualJsInterface.appviewLogAction(json)
    }

    @JavascriptInterface
    override fun appviewLogPageView(json:String) {
        ualJsInterface.appviewLogPageView(json)
    }

    @JavascriptInterface
    override fun appviewShowSignIn() {
        ufcJsInterface.appviewShowSignIn()
    }

    /**
     * The page can call appviewShowSignIn with or without a JSON string, and each form goes to the
     * delegate overload that takes the same arguments.
     */
    @JavascriptInterface
    override fun appviewShowSignIn(json:String) {
        ufcJsInterface.appviewShowSignIn(json)
    }

    @JavascriptInterface
    override fun appviewTransactionEvent(json:String) {
        ualJsInterface.appviewTransactionEvent(json)
    }

    @JavascriptInterface
    override fun appviewUpdateLogin() {
        ufcJsInterface.appviewUpdateLogin()
    }

}
