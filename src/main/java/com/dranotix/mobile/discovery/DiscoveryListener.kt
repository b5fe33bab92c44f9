package com.dranotix.mobile.discovery

import android.webkit.WebView
import com.dranotix.mobile.discovery.data.ArraySupportedUrl
import com.dranotix.mobile.discovery.data.Error
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.Location
import com.dranotix.mobile.discovery.data.Search
import com.dranotix.mobile.discovery.data.SearchSuggestion
import com.dranotix.mobile.discovery.unified.UnifiedWebListener

/**
 * Callbacks from the discovery page (through DiscoveryJsInterface) and from its web view client.
 */
interface DiscoveryListener : UnifiedWebListener {
    fun didSignOut()
    fun didPresentError(error: Error)
    fun didShowSearch()
    fun didDismissSearch()
    fun didSelectSearchSuggestion(suggestion: SearchSuggestion)
    fun didSearchWith(query: Search)
    fun didRequestCurrentLocation()
    fun didUpdateCurrentLocation(location: Location)
    fun showShareButton()
    fun hideShareButton()
    fun showFavState(favoriteState: FavoriteState)
    fun didLoadEvent(eventId: String)
    fun didSetTitle(title: String)
    fun didLaunchExternalUrl(url: String)
    fun didSetSupportedUrls(urls: ArraySupportedUrl)
    fun didLoadHome(url: String)
    fun didLoadNonHome(url: String)
    fun didRequestSignIn()
    fun onPageStarted(url: String)
    fun onPageFinished(url: String)
    fun onPageCommitVisible(view: WebView?, url: String?)
}
