package com.dranotix.mobile.discovery

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.dranotix.mobile.discovery.data.ArraySupportedUrl
import com.dranotix.mobile.discovery.data.Error
import com.dranotix.mobile.discovery.data.EventID
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.Location
import com.dranotix.mobile.discovery.data.PageTitle
import com.dranotix.mobile.discovery.data.Search
import com.dranotix.mobile.discovery.data.SearchSuggestion
import com.dranotix.mobile.discovery.unified.UnifiedJsInterface

/**
 * Interface for Discovery
 */
@Suppress("unused")
internal class DiscoveryJsInterface(listener: DiscoveryListener) :
    UnifiedJsInterface(listener) {

    /**
     * Kept apart from the listener held by UnifiedJsInterface. Discovery-only callbacks go through
     * this field and not the base class's copy.
     */
    private var listener: DiscoveryListener? = listener

    /**
     * Updates the base class and this field together. If only one were updated, shared and
     * Discovery-only callbacks would reach different listeners.
     */
    fun setListener(listener: DiscoveryListener) {
        super.setListener(listener)
        this.listener = listener
    }

    /**
     * A private client that always gets the supported URLs, even when no outer listener is set.
     */
    private var discoverJsClient : DiscoveryJsClient = DiscoveryJsClient()
    /**
     * Call this function to present an error to the host app.
     */
    @JavascriptInterface
    fun appviewPresentError(json: String) {
        // WebView runs @JavascriptInterface methods on a background thread, not the UI thread.
        // Gson returns null for empty input, so the !! below throws inside that thread.
        val error = Gson().fromJson(json, Error::class.java)
        listener?.didPresentError(error!!)
    }

    /**
     * Call this function when the [DiscoveryView] needs to set the supported URLs to bubble up.
     */
    @JavascriptInterface
    fun appviewSetSupportedURLs(json: String) {
        // The payload is parsed once and the same object goes to both receivers. The internal
        // client is called even when listener is null.
        val arraySupportedUrl = Gson().fromJson(json, ArraySupportedUrl::class.java)
        listener?.didSetSupportedUrls(arraySupportedUrl!!)
        discoverJsClient.didSetSupportedUrls(arraySupportedUrl!!)
    }

    /**
     * Call this function when the [DiscoveryView] needs to sign in.
     */
    @JavascriptInterface
    fun appviewSignIn(json: String) {
        // The json argument is ignored. Only the fact that the call happened is passed on.
        listener?.didRequestSignIn()
    }

    /**
     * Call this function to go to event details page
     */
    @JavascriptInterface
    fun appviewGoToEventDetailsPage(json: String) {
        // A null parse result throws when eventID is read, but only if a listener is set.
        val eventID = Gson().fromJson(json, EventID::class.java)
        listener?.didLoadEvent(eventID.eventID)
    }

    /**
     * Call this function to fetch the current location.
     */
    @JavascriptInterface
    fun appviewGetCurrentLocation(json: String) {
        // The payload is not read. The location itself comes back later through
        // appviewLocationDidChange.
        listener?.didRequestCurrentLocation()
    }

    /**
     * Call this function when the [DiscoveryView] needs to update the location.
     */
    @JavascriptInterface
    fun appviewLocationDidChange(json: String) {
        val location = Gson().fromJson(json, Location::class.java)
        listener?.didUpdateCurrentLocation(location!!)
    }

    /**
     * Call this function when the [DiscoveryView] needs to set the navigation title.
     */
    @JavascriptInterface
    fun appviewSetTitle(json: String) {
        // A null result from Gson throws when title is read, but only if a listener is set.
        val pageTitle = Gson().fromJson(json, PageTitle::class.java)
        listener?.didSetTitle(pageTitle.title)
    }

    /**
     * Call this function when the [DiscoveryView] performs a search.
     */
    @JavascriptInterface
    fun appviewDidSearch(json: String) {
        val search = Gson().fromJson(json, Search::class.java)
        listener?.didSearchWith(search!!)
    }

    /**
     * Call this function when the [DiscoveryView] receives a search selection.
     */
    @JavascriptInterface
    fun appviewDidSelectSearchSuggest(json: String) {
        val suggestion = Gson().fromJson(json, SearchSuggestion::class.java)
        listener?.didSelectSearchSuggestion(suggestion!!)
    }

    /**
     * Call this function when the [DiscoveryView] notifies that search is appearing.
     */
    @JavascriptInterface
    fun appviewSearchDidAppear(json: String) {
        // The json argument is unused, as in the other show/hide callbacks below. These signals
        // carry no data.
        listener?.didShowSearch()
    }

    /**
     * Call this function when the [DiscoveryView] notifies that search is disappearing.
     */
    @JavascriptInterface
    fun appviewSearchDidDisappear(json: String) {
        listener?.didDismissSearch()
    }

    /**
     * Call this function to show the share button.
     */
    @JavascriptInterface
    fun appviewShowShareButton(json: String) {
        listener?.showShareButton()
    }

    /**
     * Call this function to hide the share button.
     */
    @JavascriptInterface
    fun appviewHideShareButton(json: String) {
        listener?.hideShareButton()
    }

    /**
     * Call this function to show the favorite state.
     */
    @JavascriptInterface
    fun appviewShowFavState(json: String) {
        // Passed on without !!, unlike the other parsed payloads. If Gson returns null, the
        // listener receives it as is.
        val favoriteState = Gson().fromJson(json, FavoriteState::class.java)
        listener?.showFavState(favoriteState)
    }
}
