/*
 * Routes navigation, resource requests and page lifecycle events of the discovery WebView to a
 * DiscoveryListener and to shared DiscoveryUtils state. Navigation to a URL without a handled path
 * goes to the listener as an external launch, unless a country switch is under way. onPageFinished
 * clears the country-switch flag and wipes back history. Requests for URLs with a local copy are
 * answered from app assets. Home and non-home reports come from both onPageStarted and
 * doUpdateVisitedHistory, so a listener may get both for one navigation.
 */
package com.dranotix.mobile.discovery

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

import com.dranotix.mobile.discovery.util.DiscoveryUtils
import com.dranotix.mobile.discovery.util.WebViewResourceMappingHelper

class DiscoveryWebViewClient : WebViewClient() {

    private var listener: DiscoveryListener? = null
    private var tag = "DiscoveryWebViewClient"

    fun setListener(listener: DiscoveryListener) {
        this.listener = listener
    }

    /**
     * Returning true cancels the WebView load after handing the URL to the listener. Handled
     * paths, or any URL during a country switch, fall through to the default handling.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        val uri = Uri.parse(url)
        val urlContainsHandledPath = DiscoveryUtils.doesUrlContainHandledPath(uri)
        val switchingCountry = DiscoveryUtils.isSwitchingCountry
        if (!(urlContainsHandledPath || switchingCountry)) {
            // Load url in external browser.
            listener?.didLaunchExternalUrl(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Older-API overload with the same rule. Returning false lets the WebView load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = Uri.parse(url)
        val urlContainsHandledPath = DiscoveryUtils.doesUrlContainHandledPath(uri)
        val switchingCountry = DiscoveryUtils.isSwitchingCountry
        if (!(urlContainsHandledPath || switchingCountry)) {
            // Load url in external browser.
            listener?.didLaunchExternalUrl(url!!)
            return true
        }
        return false
    }

    /**
     * When a local copy exists, the response is built from app assets. Otherwise the super call
     * leaves the request to the network.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Log.i(tag, "request url:" + request?.url.toString())
        return if (WebViewResourceMappingHelper.isLocalResourceAvailable(request?.url.toString()))
            WebViewResourceMappingHelper.loadFileFromAssertFolder(
                    view?.context,
                    request?.url.toString()
            ) else
            super.shouldInterceptRequest(view, request)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        listener?.onPageCommitVisible(view, url)
    }

    /**
     * The home check is an exact string match against homeUrl, query parameters included.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        if (isHomeUrl(url)) {
            listener?.didLoadHome(url)
        } else {
            listener?.didLoadNonHome(url)
        }
    }

    private fun isHomeUrl(url: String): Boolean {
        return url.equals(DiscoveryUtils.homeUrl)
    }

    /**
     * Uses DiscoveryUtils.isLoadingHome rather than the exact match in isHomeUrl, so the two
     * reports for one page can differ.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted(url)
        view.let {
            when {
                DiscoveryUtils.isLoadingHome(url) -> {
                    listener?.didLoadHome(url)
                }
                else -> {
                    listener?.didLoadNonHome(url)
                }
            }
        }
    }

    /**
     * Once the country-switch load finishes, the flag is reset so off-path links open externally
     * again. Clearing history also keeps back navigation from returning to the previous country's
     * pages.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.onPageFinished(url)
        if (DiscoveryUtils.isSwitchingCountry) {
            DiscoveryUtils.isSwitchingCountry = false
            view.clearHistory()
        }
    }
}
