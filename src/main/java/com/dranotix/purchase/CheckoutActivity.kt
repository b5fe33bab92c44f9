package com.dranotix.purchase

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.internal.utils.fireOnCheckoutDismissCallback
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

/**
 * The cart and checkout page, opened by PurchaseActivity with the extras TITLE, SUBTITLE,
 * CHECKOUT_URL, OAUTH_TOKEN and DISCOVERY_EVENT. A finished purchase sets the result
 * PurchaseActivity.ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION.
 */
class CheckoutActivity : AppCompatActivity(), CheckoutController.Listener {
    private lateinit var webView: WebView
    private lateinit var progress: ProgressBar
    private lateinit var timerText: TextView
    private lateinit var event: DiscoveryEventDetailsData
    private var purchaseCompleted = false
    internal lateinit var controller: CheckoutController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tm_activity_checkout)
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("TITLE")
        findViewById<TextView>(R.id.subtitle).text = intent.getStringExtra("SUBTITLE")
        webView = findViewById(R.id.webview_checkout)
        progress = findViewById(R.id.progressbar)
        timerText = findViewById(R.id.cart_timer)
        event = intent.getSerializableExtra("DISCOVERY_EVENT") as DiscoveryEventDetailsData
        controller = CheckoutController(webView, intent.getStringExtra("OAUTH_TOKEN") ?: "", this, event)
    }

    override fun onDestroy() {
        controller.clearCartTimer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!purchaseCompleted) {
            fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CANCELED)
        }
        super.onBackPressed()
    }

    override fun loadCheckout() {
        webView.loadUrl(intent.getStringExtra("CHECKOUT_URL") ?: return)
    }

    override fun updateTimerText(time: String) {
        runOnUiThread { timerText.text = time }
    }

    override fun showExpiredTimerDialog() {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(R.string.tm_cart_expired)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CART_EXPIRED)
                    finish()
                }
                .show()
        }
    }

    override fun showErrorDialog() {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setMessage(R.string.tm_checkout_error)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .show()
        }
    }

    override fun showWebView() {
        runOnUiThread {
            webView.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }
    }

    override fun hideWebView() {
        runOnUiThread {
            webView.visibility = View.INVISIBLE
            progress.visibility = View.VISIBLE
        }
    }

    override fun updateUIToShowPurchaseCompletion() {
        runOnUiThread {
            purchaseCompleted = true
            timerText.visibility = View.GONE
            setResult(PurchaseActivity.ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION)
        }
    }

    override fun openInChromeWebView(url: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(this, url)
    }

    override fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) {
        runOnUiThread { controller.onTransactionComplete(transaction, products.toMutableList(), customAttributes) }
    }

    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
    }

    override fun didPerformActionWith(action: Map<String, String>) {
    }

    override fun didViewPage(pageView: Map<String, String>) {
    }

    override fun onShowSignIn() {
        TicketmasterPurchase.getInstance().oAuthListener?.get()?.getUpdatedOAuthToken()
    }

    override fun onShowSignIn(json: String) {
        onShowSignIn()
    }

    override fun onUpdateLogin() {
    }

    override fun onLoginStatusRequested() {
    }

    override fun onInitMFA(json: String) {
    }
}
