package com.dranotix.purchase.internal.utils

import android.util.Log
import android.webkit.JavascriptInterface

import com.dranotix.mobile.discovery.unified.UnifiedJsInterface
import com.dranotix.purchase.EdpWebviewListener

/**
 * Interface class with Javascript functions needed while webview load current location EDP
 *
 * @property listener Listener implemented on CCP SDK that listens and communicate back to app.
 */
internal class CcpEdpJsInterface(private var listener: EdpWebviewListener?) :
    UnifiedJsInterface(listener!!) {

    /**
     * Log tag and messages shared by every bridge method below, so all calls from the page can be
     * filtered under one tag.
     */
    companion object {
        /* Log Messages */
        const val CCP_EDP_JS_INTERFACE = "CCP EDP JS Interface"
        const val LOG_START_LOADING = "startLoadingTimer() called"
        const val LOG_STOP_LOADING = "stopLoadingTimer() called"
        const val LOG_VIEW_LIST = "viewList() called"
        const val LOG_VIEW_MAP = "viewMap() called"
        const val LOG_VIEW_OFFER_CARD = "viewOfferCard() called"
        const val LOG_PRESENT_ERROR = "presentError() called"
        const val LOG_VIEW_QUEUE_IT = "viewQueueIt() called"
    }

    /**
     * Starts loading timer on Native context
     */
    @JavascriptInterface
    fun startAnimating() {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_START_LOADING)
        // The listener is nullable, so when none is set the page's request is only logged and then
        // dropped.
        listener?.startAnimating()
    }

    /**
     * Dismisses loading timer on Native context
     */
    @JavascriptInterface
    fun stopAnimating() {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_STOP_LOADING)
        listener?.stopAnimating()
    }

    /**
     * view list - currently not implemented
     */
    @JavascriptInterface
    fun viewList() {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_VIEW_LIST)

        // noop
    }

    /**
     * view map - currently not implemented
     */
    @JavascriptInterface
    fun viewMap() {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_VIEW_MAP)

        // noop
    }

    /**
     * view offer card - currently not implemented
     */
    @JavascriptInterface
    fun viewOfferCard() {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_VIEW_OFFER_CARD)

        // noop
    }

    /**
     * present error
     */
    @JavascriptInterface
    fun presentError(error: String?) {
        Log.i(CCP_EDP_JS_INTERFACE, LOG_PRESENT_ERROR)
        // The error text is passed through unchanged and may be null when the page sends no
        // argument.
        listener?.didPresentError(error)
    }

    /**
     * view queue - currently not implemented
     */
    @JavascriptInterface
    fun viewQueueIt(json: String?) {
        // The json payload is accepted so the page's call signature matches, but it is never read.
        Log.i(CCP_EDP_JS_INTERFACE, LOG_VIEW_QUEUE_IT)

        // noop
    }

    /**
     * calls the super sign in function from UnifiedJsInterface
     */
    @JavascriptInterface
    override fun appviewShowSignIn() {
        Log.i(CCP_EDP_JS_INTERFACE, "appviewShowSignIn() called")
        // The override repeats @JavascriptInterface because the WebView exposes only annotated
        // methods to the page. Without it, the inherited behaviour would not be reachable from
        // JavaScript.
        super.appviewShowSignIn()
    }

    /**
     * calls the super update login function from UnifiedJsInterface
     */
    @JavascriptInterface
    override fun appviewUpdateLogin() {
        Log.i(CCP_EDP_JS_INTERFACE, "appviewUpdateLogin() called")
        super.appviewUpdateLogin()
    }

    /**
     * calls the super appviewGetLoginStatus function from UnifiedJsInterface
     */
    @JavascriptInterface
    override fun appviewGetLoginStatus() {
        // Unlike its neighbours this one logs nothing and only delegates to the base class.
        super.appviewGetLoginStatus()
    }

    /**
     * enable the appview calendar functionality
     */
    @JavascriptInterface
    fun appviewEnableCalendar() {
        listener?.enableAppViewCalendar()
    }

    /**
     * load the spa for appview calendar
     */
    @JavascriptInterface
    fun appviewSpaLoad(jsonString: String?) {
        // The JSON string is forwarded unparsed and may be null.
        listener?.appviewSpaLoadForCalendar(jsonString)
    }
}
