package com.dranotix.mobile.discovery.base

import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.dranotix.mobile.discovery.DiscoveryListener
import com.dranotix.mobile.discovery.data.ArraySupportedUrl
import com.dranotix.mobile.discovery.data.Error
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.Location
import com.dranotix.mobile.discovery.data.Search
import com.dranotix.mobile.discovery.data.SearchSuggestion
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction

/**
 * DiscoveryWebviewBaseFragment :
 * Fragment implementing [DiscoveryListener]; none of the callbacks is implemented yet.
 *
 */
open class DiscoveryWebviewBaseFragment : Fragment(), DiscoveryListener {
    /**
     * didLoadEvent
     * This trigger when event or page is loaded
     *
     * @param eventId
     */
    override fun didLoadEvent(eventId: String) { TODO("not implemented") }

    /**
     * didLoadNonHome
     * This trigger when panel has been navigated
     *
     * @param url
     */
    override fun didLoadNonHome(url: String) { TODO("not implemented") }

    /**
     * didSetTitle
     * This trigger when title has been updated
     * @param title updated title
     */
    override fun didSetTitle(title: String) { TODO("not implemented") }

    /**
     * didPresentError
     * This trigger when there when error occurs
     *
     * @param error Error fired error type
     */
    override fun didPresentError(error: Error) { TODO("not implemented") }

    /**
     * onShowSignIn
     * Called when user request for login
     *
     * @param json parameters data
     */
    override fun onShowSignIn(json: String) { TODO("not implemented") }

    /**
     * onShowSignIn
     * Called when user request for login
     *
     */
    override fun onShowSignIn() { TODO("not implemented") }

    /**
     * onUpdateLogin
     * Notify when login status has been update
     *
     */
    override fun onUpdateLogin() { TODO("not implemented") }

    /**
     * onLoginStatusRequested
     * Notify when login status has been requested
     *
     */
    override fun onLoginStatusRequested() { TODO("not implemented") }

    /**
     * onInitMFA
     * Notify when user request MFA
     *
     * @param json
     */
    override fun onInitMFA(json: String) { TODO("not implemented") }

    /**
     * onPageStarted
     * Notify when page loading started this is one of the hook to detect loading overlay
     *
     * @param url  current page url
     */
    override fun onPageStarted(url: String) { TODO("not implemented") }

    /**
     * onPageFinished
     * Notify when page loading has been finished this is one of the hook to detect loading overlay
     *
     * @param url current page url
     */
    override fun onPageFinished(url: String) { TODO("not implemented") }

    /**
     * onPageCommitVisible
     * Notify when page visibly committed this is one of the hook to detect loading overlay
     *
     * @param view web view
     * @param url current page url
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) { TODO("not implemented") }

    /**
     * didViewPage
     * Notify when page has been visible
     *
     * @param pageView page view attributes
     */
    override fun didViewPage(pageView: Map<String, String>) { TODO("not implemented") }

    /**
     * didPerformActionWith
     * Notify when buy action has been performed
     *
     * @param action action data
     */
    override fun didPerformActionWith(action: Map<String, String>) { TODO("not implemented") }

    /**
     * didTransaction
     *
     * @param transaction
     * @param products
     * @param customAttributes
     */
    override fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) { TODO("not implemented") }

    /**
     * didAddToCart
     * Notify when buy action has been performed
     *
     * @param cart             a Cart object containing information about the cart that
     * related to the current transaction.
     * @param products         a list of Product objects.
     * @param customAttributes a dictionary of custom name-value string pairs.
     */
    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) { TODO("not implemented") }

    /**
     * didUpdateCurrentLocation
     * Notify when location has been updated
     *
     * @param location
     */
    override fun didUpdateCurrentLocation(location: Location) { TODO("not implemented") }

    /**
     * didShowSearch
     * Notify when user request for search
     *
     */
    override fun didShowSearch() { TODO("not implemented") }

    /**
     * didSearchWith
     * Notify when search has been performed
     *
     * @param query
     */
    override fun didSearchWith(query: Search) { TODO("not implemented") }

    /**
     * didSelectSearchSuggestion
     * Notify when search suggestion has been selected
     *
     * @param suggestion
     */
    override fun didSelectSearchSuggestion(suggestion: SearchSuggestion) { TODO("not implemented") }

    /**
     * didDismissSearch
     * Notify when search has been dismissed
     *
     */
    override fun didDismissSearch() { TODO("not implemented") }

    /**************************************************************************************************************************************
     * Share Button
     */
    /**
     * showShareButton
     * Notify when user request for share paxbox
     *
     */

    override fun showShareButton() { TODO("not implemented") }

    /**
     * hideShareButton
     * Notify when Hide paxbox share button
     *
     */
    override fun hideShareButton() { TODO("not implemented") }

    /**
     * showFavState
     *
     * @param favoriteState
     */
    override fun showFavState(favoriteState: FavoriteState) { TODO("not implemented") }

    override fun didLaunchExternalUrl(url: String) { TODO("not implemented") }

    /**
     * didRequestSignIn. Takes no arguments and is a separate override from both onShowSignIn
     * overloads, so overriding one of them leaves the others throwing.
     */
    override fun didRequestSignIn() { TODO("not implemented") }
    /**
     * didSignOut. Takes no arguments, so the overriding subclass gets no data with this call.
     */
    override fun didSignOut() { TODO("not implemented") }
    /**
     * didRequestCurrentLocation. Separate from didUpdateCurrentLocation, which receives a
     * Location; this one carries no data.
     */
    override fun didRequestCurrentLocation() { TODO("not implemented") }

    /**
     * didSetSupportedUrls. Receives the whole ArraySupportedUrl in one call.
     */
    override fun didSetSupportedUrls(urls: ArraySupportedUrl) { TODO("not implemented") }
    /**
     * didLoadHome. Separate from didLoadNonHome above, so a subclass that handles both kinds of
     * page load overrides both.
     */
    override fun didLoadHome(url: String) { TODO("not implemented") }

}
