/*
 * Provides an internal DiscoveryListener in which most callbacks have empty bodies, so page events
 * sent to it are dropped. The one that does work is the supported-URL update. DiscoveryJsInterface
 * keeps one instance of this class. When the page sends supported URLs, it calls the host listener
 * first and then this client's didSetSupportedUrls. The second call does not depend on the first,
 * so the URL matcher is built even when no host listener is set.
 */
package com.dranotix.mobile.discovery

import android.webkit.WebView
import com.dranotix.mobile.discovery.data.ArraySupportedUrl
import com.dranotix.mobile.discovery.data.Error
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.Location
import com.dranotix.mobile.discovery.data.Search
import com.dranotix.mobile.discovery.data.SearchSuggestion
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.mobile.discovery.util.DiscoveryUtils

/**
 * Web Client implementation for Discovery
 */
internal class DiscoveryJsClient : DiscoveryListener {
    override fun onShowSignIn(json: String) {
        TODO("not implemented")
    }

    override fun onShowSignIn() {
        TODO("not implemented")
    }

    override fun didSignOut() {
    }

    override fun didPerformActionWith(action: Map<String, String>) {
    }

    override fun onInitMFA(json: String) {
    }

    override fun onLoginStatusRequested() {
    }

    override fun onUpdateLogin() {
    }

    /**
     * Errors passed here are dropped, and DiscoveryJsInterface sends presented errors only to the
     * host listener, never to this client.
     */
    override fun didPresentError(error: Error) {}

    override fun didShowSearch() {
    }

    override fun didDismissSearch() {
    }

    override fun didSelectSearchSuggestion(suggestion: SearchSuggestion) {
    }

    override fun didSearchWith(query: Search) {
    }

    override fun didRequestCurrentLocation() {
    }

    override fun showShareButton() {
    }

    override fun hideShareButton() {
    }

    /**
     * The transaction, its product list and its custom attributes arrive here and are neither
     * stored nor forwarded.
     */
    override fun didTransaction(
        transaction: Transaction,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
    }

    override fun didLoadEvent(eventId: String) {
    }

    override fun didSetTitle(title: String) {
    }

    /**
     * Implement this [com.dranotix.mobile.discovery.DiscoveryListener] function to receive
     * a callback when an Event is added to the shopping cart.
     */
    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
    }

    /**
     * Implement this [com.dranotix.mobile.discovery.DiscoveryListener] function to receive
     * a callback when an external link is launched.
     */
    override fun didLaunchExternalUrl(url: String) {
    }

    override fun didViewPage(pageView: Map<String, String>) {
    }

    override fun didSetSupportedUrls(urls: ArraySupportedUrl) {
        // The supportedUrl list inside the parsed ArraySupportedUrl goes to
        // DiscoveryUtils.createSupportedUrlMatcher. DiscoveryJsInterface.appviewSetSupportedURLs
        // asserts the parsed object is non-null before calling this, so urls is never null here.
        DiscoveryUtils.createSupportedUrlMatcher(urls.supportedUrl)
    }

    override fun didLoadHome(url: String) {
    }

    override fun didLoadNonHome(url: String) {
    }

    /**
     * Implement this [com.dranotix.mobile.discovery.DiscoveryListener] function to receive
     * a callback when sign in is requested.
     */
    override fun didRequestSignIn() {}

    /**
     * Implement this [com.dranotix.mobile.discovery.DiscoveryListener] function to receive
     * the updated current [Location].
     */
    override fun didUpdateCurrentLocation(location: Location) {
    }

    override fun onPageFinished(url: String) {
    }

    override fun onPageStarted(url: String) {
    }

    /**
     * Unlike onPageStarted and onPageFinished, this callback takes a nullable WebView and URL. Any
     * body added here must handle null for both.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
    }

    override fun showFavState(favoriteState: FavoriteState) {
    }
}
