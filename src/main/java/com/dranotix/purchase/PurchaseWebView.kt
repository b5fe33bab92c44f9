/*
 * Shows event pages inside an app view and decides where each navigation goes. `loadEvent` builds
 * the page URL with `getUrl`, using the event ID, brand, country and language, plus optional query
 * parameters. The custom client keeps ticketmaster and livenation event pages in this view and
 * posts checkout URLs to the hosting `PurchaseActivity`. It opens every other URL in a Custom Tab.
 * After each page loads, the back history is cleared unless the URL holds `offer-card`.
 */
package com.dranotix.purchase

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.dranotix.purchase.internal.ClubSiteConfiguration
import java.util.Locale

class PurchaseWebView: WebView {
    companion object {
        /**
         * The first `%s` takes the event ID and the second takes the brand name. `getUrl` then
         * appends `&lang=` and a language tag.
         */
        const val CCP_HOST_US = "https://www.dranotix.com/event/%s?f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&brand=%s"
        const val CCP_HOST_CA = "https://www.ticketmaster.ca/event/%s?f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&brand=%s"
        const val APPVIEW_URL_PARAMS = "f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false"
        const val LANG_TAG = "&lang="
        const val OFFER_CARD = "offer-card"
    }

    /**
     * A null or empty value reads as "US". `getUrl` uses the CA host for any other value, such as
     * "CA" or "MX".
     */
    var countryCode: String? = null
        get() = if(field.isNullOrEmpty()) "US" else field

    private var edpUrl:String? = null

    private var edpWebviewListener: EdpWebviewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * All four constructors call this, so every instance gets the same settings and client.
     */
    private fun init() {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = true
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Checkout URLs open as a modal, event pages stay here, everything else opens in a custom tab
        webViewClient = object: WebViewClient() {
            /*
                shouldOverrideUrlLoading has 2 implementations from changes in API 24
            */
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true keeps the WebView from loading the URL itself. That holds for
                // checkout URLs, which go to the modal, and for other URLs, which go to a Custom
                // Tab. Only event pages return false and load here.
                if (isCheckoutUrl(request?.url.toString())) {
                    startCheckout(request?.url.toString())
                } else if (isTicketmasterEdp(request?.url.toString()) || isLivenationEdp(request?.url.toString())) {
                    // allow to stay in webview
                    return false
                } else {
                    openInChromeWebview(request?.url!!)
                }
                return true
            }

            @Suppress("DEPRECATION")
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // From API 24 the overload above handles navigation. On those versions this one
                // does nothing and returns true.
                if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (isCheckoutUrl(url)) {
                        startCheckout(url!!)
                    } else if (isTicketmasterEdp(url) || isLivenationEdp(url)) {
                        // allow to stay in webview
                        return false
                    } else {
                        openInChromeWebview(Uri.parse(url!!))
                    }
                }
                return true
            }

            private fun isTicketmasterEdp(url: String?): Boolean {
                val host = Uri.parse(url!!).host ?: return false
                return isHostInDomain(host, "ticketmaster") && (url.contains("event") ||  url.contains("distil_identify_cookie"))
            }

            private fun isLivenationEdp(url: String?): Boolean {
                val host = Uri.parse(url!!).host ?: return false
                return isHostInDomain(host, "livenation") && (url.contains("event") ||  url.contains("distil_identify_cookie"))
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A null URL becomes "", which lacks `offer-card`, so history is cleared.
                clearHistoryIfEventListPage(url ?: "")
                super.onPageFinished(view, url)
            }

            private fun clearHistoryIfEventListPage(url: String) {
                if(url.contains(OFFER_CARD).not())
                    clearHistory()
            }
        }
    }

    fun getUrl(eventID: String): String {
        val ticketmasterPurchase = TicketmasterPurchase.getInstance()
        val configuration = ticketmasterPurchase.config
        val brandName = configuration.brandName
        val languageTag = LANG_TAG+getCurrentLanguage()
        // Example: event ID "E1" with brand "b" in the US becomes the US host URL. The default
        // language then adds `&lang=en-us`.
        val url = if("US"== this.countryCode) String.format(Locale.US, CCP_HOST_US, eventID, brandName) else String.format(Locale.US, CCP_HOST_CA, eventID, brandName)
        return url+languageTag
    }

    fun loadEvent(eventID: String, cameFrom: String?) {
        edpUrl = getUrl(eventID)
        if(cameFrom != null && cameFrom.isNotBlank()) {
            // `cameFrom` is appended as given, without URL encoding.
            edpUrl += "&camefrom="+cameFrom
        }
        loadUrl(edpUrl)
        Log.d("Purchase SDK edpURL:",edpUrl)
    }

    fun loadEvent(eventID: String, cameFrom: String?, clubsiteParams: ClubSiteConfiguration?) {
        edpUrl = getUrl(eventID)
        if(cameFrom != null && cameFrom.isNotBlank()) {
            edpUrl += "&camefrom="+cameFrom
        }
        if (clubsiteParams != null) {
            // String concatenation appends `clubsiteParams` through its `toString()` form.
            edpUrl +=  clubsiteParams
        }
        loadUrl(edpUrl)
        Log.d("Purchase SDK edpURL:",edpUrl)
    }

    fun loadEvent(eventID: String, urlParams : MutableMap<String,String>) {
        edpUrl = getUrl(eventID)
        // Parameters are appended in the map's iteration order, unencoded, after the base URL and
        // language.
        for(entry in urlParams.entries) {
            val paramName = entry.key
            val paramValue = entry.value
            edpUrl += "&$paramName=$paramValue"
        }
        loadUrl(edpUrl)
        Log.d("Purchase SDK edpURL:",edpUrl)
    }

    fun loadEvent(eventID: String, cameFrom: String?, discreteId: String?){
        edpUrl = getUrl(eventID)
        if(cameFrom != null && cameFrom.isNotBlank()) {
            edpUrl += "&camefrom="+cameFrom
        }
        if(discreteId != null && discreteId.isNotBlank()) {
            edpUrl += "&did="+discreteId
        }
        loadUrl(edpUrl)
        Log.d("Purchase SDK edpURL:",edpUrl)
    }

    fun getCurrentLanguage(): String? {
        // Example: the locale fr_FR becomes "fr-fr". That is not an exact match, but it contains
        // "fr", so the result is "fr-ca". "fr" is tested before "es", and anything else falls back
        // to "en-us".
        var lang: String? = Locale.getDefault().toString().replace('_', '-').toLowerCase()
        if (lang == "en-us" || lang == "fr-ca" || lang == "en-ca" || lang == "es-us") {
            return lang
        }
        return if (lang?.contains("fr") == true) {
            "fr-ca"
        } else if (lang?.contains("es") == true) {
            "es-us"
        } else {
            "en-us"
        }
    }

    private fun isCheckoutUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        val uri = Uri.parse(url)
        val host = uri.host ?: return false

        // The host must end in ticketmaster or livenation before the substring checks below apply.
        if (!(isHostInDomain(host, "ticketmaster") || isHostInDomain(host, "livenation"))) {
            return false
        }

        if (url.contains("checkout/order") || url.contains("checkout/reserve") ||  url.contains("checkout.dranotix.com")) {
            return true
        }

        return false
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        val labels = host.toLowerCase(Locale.US).split('.')
        return labels.size >= 2 && labels[labels.size - 2] == domain
    }

    private fun openInChromeWebview(url: Uri) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent: CustomTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, url)
    }

    private fun openModalWebView(url:String) {
        (context as PurchaseActivity).onCheckoutUrlReceived(url)
    }

    fun startCheckout(checkoutUrl: String) {
        // Posting runs the modal on the UI thread after `shouldOverrideUrlLoading` has returned,
        // rather than inside that callback.
        this.post {
            openModalWebView(checkoutUrl)
        }
    }
}
