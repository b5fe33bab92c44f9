package com.dranotix.purchase

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.gson.GsonBuilder
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.mobile.discovery.unified.UnifiedJsInterface
import com.dranotix.mobile.discovery.unified.UnifiedWebListener
import com.dranotix.purchase.internal.OrderData
import com.dranotix.purchase.internal.analytics.buildQueryMap
import com.dranotix.purchase.internal.analytics.logDataInGA
import com.dranotix.purchase.internal.utils.fireOnCheckoutCompleteCallback
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import java.util.Locale

/**
 * The controller for the purchase flow. The bulk of the controller responsibilities
 * revolve around handling Javascript events from the cart/checkout process, parsing them
 * and sending them to the listener.
 *
 * @param webView The webview to apply settings to.
 * @param oAuthToken The OAuth Token to set as a cookie when starting the flow.
 * @param listener The [Listener] for forwarding events to the client.
 */
internal open class CheckoutController(
        webView: WebView,
        val oAuthToken: String,
        val listener: Listener,
        val event : DiscoveryEventDetailsData) : CheckoutWebViewClient.Listener {

    /**
     * Only one countdown exists at a time. startTimer cancels the old one before replacing it, and
     * completion sets it back to null.
     */
    internal var cartTimer: CountDownTimer? = null

    init {
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)

        // Page scripts reach the JSInterface methods through the global object named "android".
        webView.addJavascriptInterface(JSInterface(), "android")

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = CheckoutWebViewClient(this)

        // This runs during construction, so listener.hideWebView and loadCheckout are called
        // before the constructor returns. The listener must be ready for them.
        setOAuthCookie()
    }

    /**
     * Sets the oAuthToken as a cookie on the Ticketmaster domains, then loads checkout.
     */
    internal fun setOAuthCookie() {
        val cookieManager = CookieManager.getInstance()
        // Both branches set the same cookie on both domains before loading. Only Lollipop and
        // later flush it to storage first, and older versions add a trailing ";" to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setCookie(".dranotix.com", "SOTC="+oAuthToken)
            cookieManager.setCookie(".ticketmaster.ca", "SOTC="+oAuthToken)
            cookieManager.flush()
            listener.hideWebView()
            listener.loadCheckout()
        }
        else {
            cookieManager.setCookie(".dranotix.com", "SOTC="+oAuthToken + ";")
            cookieManager.setCookie(".ticketmaster.ca", "SOTC="+oAuthToken + ";")
            listener.hideWebView()
            listener.loadCheckout()
        }

    }

    /**
     * Starts a timer with the given number of seconds. If it's expired, the client
     * gets told so it can update the UI.
     *
     * @param seconds The number of seconds to start the time with.
     */
    internal fun startTimer(seconds: Int) {
        // Pointless to start a timer with 0 seconds.
        if(seconds > 0) {
            cartTimer?.cancel()

            // Converted as a Long before multiplying. For example, 600 seconds becomes a 600000 ms
            // countdown with 1000 ms ticks.
            val milliseconds = seconds.toLong() * 1000
            cartTimer = object : CountDownTimer(milliseconds, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates. For example, 125000 ms left shows "2:05", and
                    // 59999 ms shows "0:59".
                    val remainingSeconds = millisUntilFinished / 1000
                    listener.updateTimerText(String.format(Locale.US, "%d:%02d", remainingSeconds / 60, remainingSeconds % 60))
                }

                override fun onFinish() {
                    // Fires only if neither clearCartTimer nor a later startTimer cancelled this
                    // timer.
                    listener.showExpiredTimerDialog()
                }
            }
            cartTimer!!.start()
        }
    }

    /**
     * Handler for when an order is complete. The JSON needs to parsed into the
     * [OrderData] object.
     *
     * @param orderJson The order JSON.
     */
    internal fun onOrderComplete(orderJson: String) {
        // Cleared first so the expiry dialog cannot appear after the purchase completes.
        clearCartTimer()
        listener.updateUIToShowPurchaseCompletion()

        // If orderJson is malformed, Gson throws here, after the UI already shows completion, so
        // the callback and analytics are skipped.
        val order = parseOrder(orderJson)
        sendAnalyticCallback(order)
        logDataInGA(order)
    }

    internal fun onTransactionComplete(
        transaction: Transaction,
        products: MutableList<Product>,
        customAttributes: Map<String, String>
    ) {
        clearCartTimer()
        listener.updateUIToShowPurchaseCompletion()
        sendAnalyticCallback(transaction, products)
        logDataInGA(transaction, products, customAttributes)
    }

    internal fun logDataInGA(order: OrderData){
        logDataInGA(buildQueryMap(event, order))
    }

    internal fun logDataInGA(
        transaction: Transaction,
        products: MutableList<Product>,
        customAttributes: Map<String, String>
    ){
        logDataInGA(buildQueryMap(event, transaction, products, customAttributes))
    }

    internal fun sendAnalyticCallback(order: OrderData){
        fireOnCheckoutCompleteCallback(event, order)
    }

    internal fun sendAnalyticCallback(transaction: Transaction, products: MutableList<Product>){
        fireOnCheckoutCompleteCallback(event, transaction, products)
    }

    /**
     * Parses order JSON into an [OrderData] object.
     */
    internal fun parseOrder(orderJson: String): OrderData {
        val order: OrderData = GsonBuilder().create().fromJson(orderJson, OrderData::class.java)
        return order
    }

    /**
     * Cancels and clears the cart timer.
     */
    internal fun clearCartTimer() {
        cartTimer?.cancel()
        cartTimer = null
    }

    internal fun startAnimating() {
        listener.hideWebView()
    }

    internal fun stopAnimating() {
        listener.showWebView()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Every page load hides the WebView until onPageFinished shows it again.
        startAnimating()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        stopAnimating()
    }

    override fun openInChromeWebView(url: Uri) {
        listener.openInChromeWebView(url)
    }

    /**
     * Methods that need to be implemented by the client to receive data when
     * cart/checkout events occur.
     */
    interface Listener: UnifiedWebListener {
        fun updateTimerText(time: String)
        fun showExpiredTimerDialog()
        fun showErrorDialog()
        fun showWebView()
        fun hideWebView()
        fun updateUIToShowPurchaseCompletion()
        fun loadCheckout()
        fun openInChromeWebView(url: Uri)
    }

    /**
     * An implementation of a Javascript interface since those are being used to
     * notify on cart/checkout events.
     */
    inner class JSInterface: UnifiedJsInterface(listener) {
        @JavascriptInterface fun startAnimating() {
            this@CheckoutController.startAnimating()
        }
        @JavascriptInterface fun stopAnimating() {
            this@CheckoutController.stopAnimating()
        }
        @JavascriptInterface fun presentError(error: String) {
            // The error text is dropped, and the listener only shows its generic dialog.
            listener.showErrorDialog()
        }
        @JavascriptInterface fun cartExpirationTimerDidUpdate(timeRemaining: String) {
            // timeRemaining must be whole seconds as an integer string, or toInt throws. A value
            // of zero or less leaves any running timer untouched.
            this@CheckoutController.startTimer(timeRemaining.toInt())
        }
        @JavascriptInterface fun didCompleteOrder(json: String) {
            this@CheckoutController.onOrderComplete(json)
        }
    }
}
