/*
 * Shows discovery web pages for an artist, a venue or a category inside a web view under a
 * toolbar, choosing the page from whichever extra the launching Intent carries. The companion
 * factory methods build those Intents, and onCreate reads them back after wiring the toolbar and
 * web view through the shared binding. The brand colour held in a field tints the toolbar and
 * progress bar when the colour-taking loaders run, and the activity acts as the web view's
 * listener, hiding the progress bar once a page becomes visible.
 */
package com.dranotix.mobile.discovery.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.dranotix.mobile.discovery.DiscoveryJsInterface
import com.dranotix.mobile.discovery.DiscoveryListener
import com.dranotix.mobile.discovery.R
import com.dranotix.mobile.discovery.data.ArraySupportedUrl
import com.dranotix.mobile.discovery.data.Error
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.Location
import com.dranotix.mobile.discovery.data.Search
import com.dranotix.mobile.discovery.data.SearchSuggestion
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.mobile.discovery.databinding.FragmentDiscoveryWebViewBinding

/**
 * Open so it can be subclassed; the activity registers itself as its own web view's listener and
 * also receives callbacks from the JavaScript bridge.
 */
open class DiscoveryWebviewBaseToolbarActivity : AppCompatActivity(), DiscoveryListener {

    companion object {
        private const val EXTRA_CAME_FROM = "CAME_FROM"
        private const val EXTRA_ARTIST_ID = "EXTRA_ARTIST_ID"
        private const val EXTRA_VENUE_ID = "EXTRA_VENUE_ID"
        private const val EXTRA_CATEGORY_PATH = "EXTRA_CATEGORY_PATH"

        /**
         * Each factory sets exactly one target extra plus the origin, so onCreate's branch chooses
         * the matching page; a null id still stores the key, so hasExtra is true for it.
         */
        @JvmStatic
        fun createArtistIntent(context: Context, artistId: String?, cameFrom: String?) =
            Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(EXTRA_ARTIST_ID, artistId)
                putExtra(EXTRA_CAME_FROM, cameFrom)
            }

        @JvmStatic
        fun createVenueIntent(context: Context, venueId: String?, cameFrom: String?) =
            Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(EXTRA_VENUE_ID, venueId)
                putExtra(EXTRA_CAME_FROM, cameFrom)
            }

        @JvmStatic
        fun createCategoryIntent(context: Context, categoryPath: String?, cameFrom: String?) =
            Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY_PATH, categoryPath)
                putExtra(EXTRA_CAME_FROM, cameFrom)
            }

    }

    private var binding: FragmentDiscoveryWebViewBinding? = null
    /**
     * Default tint, used until setBrandColor or a colour-taking loader replaces it; it is read
     * only by setToolbarColor and setProgressColor.
     */
    private var brandColor = Color.parseColor("#009CDE")
    private var artistID: String? = ""
    private var venueID: String? = ""
    private var categoryID: String? = ""
    private var cameFrom: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the setup calls below, since every later access goes
        // through binding?. and would quietly do nothing while it is null.
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_discovery_web_view)

        cameFrom = intent.getStringExtra(EXTRA_CAME_FROM)

        setupToolbar()
        setupWebview()

        // Checks run in order, so an Intent carrying both artist and venue extras loads only the
        // artist page.
        when {
            intent.hasExtra(EXTRA_ARTIST_ID) -> {
                artistID = intent.getStringExtra(EXTRA_ARTIST_ID)
                // A present but null artist extra throws, while a null venue or category value
                // loads nothing and leaves the screen blank.
                artistID?.let {
                    loadDiscoveryArtist(it)
                } ?: throw NullPointerException()
            }
            intent.hasExtra(EXTRA_VENUE_ID) -> {
                venueID = intent.getStringExtra(EXTRA_VENUE_ID)
                venueID?.let { loadDiscoveryVenue(it) }
            }
            intent.hasExtra(EXTRA_CATEGORY_PATH) -> {
                categoryID = intent.getStringExtra(EXTRA_CATEGORY_PATH)
                categoryID?.let { binding?.discoveryWebView?.loadCategoryPage(it) }
            }
        }
    }

    fun setBrandColor(brandColor: Int) {
        this.brandColor = brandColor
    }

    fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Routes the toolbar's up arrow through the same history handling as the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Returns straight to the first page of the web view's history instead of stepping back one page
    override fun onBackPressed() {
        binding?.discoveryWebView?.let {
            if (it.canGoBack()) {
                // At history index 3, steps is 3, so goBackOrForward(-3) lands on the first
                // entry.
                val history = it.copyBackForwardList()
                val steps = history.currentIndex
                binding?.discoveryWebView?.goBackOrForward(-steps)
            } else {
                // With no history to go back through, back closes the activity.
                finish()
            }
        } ?: throw NullPointerException()
    }

    fun setupWebview() {
        // Injects the bridge into the page's JavaScript as a global object named android, so page
        // scripts can reach the activity.
        binding?.discoveryWebView?.addJavascriptInterface(DiscoveryJsInterface(this), "android")
        binding?.discoveryWebView?.setListener(this)
        binding?.discoveryWebView?.setUnitedStatesDomain()
    }

    fun loadDiscoveryHome() {
        binding?.discoveryWebView?.loadHomePage()
    }

    fun loadDiscoveryArtist(attractionId: String) {
        binding?.discoveryWebView?.loadAttractionPage(attractionId)
    }

    /**
     * The colour is stored before the two setters run, because both read the field rather than the
     * argument.
     */
    fun loadDiscoveryArtist(attractionId: String, brandColor: Int) {
        setBrandColor(brandColor)
        setToolbarColor()
        setProgressColor()
        binding?.discoveryWebView?.loadAttractionPage(attractionId)
    }

    fun loadDiscoveryVenue(venueId: String) {
        binding?.discoveryWebView?.loadVenuePage(venueId)
    }

    /**
     * Same order as the artist overload: store the colour, tint toolbar and progress bar, then
     * load the venue page.
     */
    fun loadDiscoveryVenue(venueId: String, brandColor: Int) {
        setBrandColor(brandColor)
        setToolbarColor()
        setProgressColor()
        binding?.discoveryWebView?.loadVenuePage(venueId)
    }

    fun setToolbarColor() {
        // Throws if the binding or toolbar is missing instead of skipping the tint.
        binding?.toolbar?.setBackgroundColor(brandColor) ?: throw NullPointerException()
    }

    fun setProgressColor() {
        // SRC_ATOP paints the brand colour only where the spinner drawable is already drawn,
        // keeping its shape; the elvis throws if the bar or its drawable is null.
        binding?.progressBar?.indeterminateDrawable?.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP)
            ?: throw NullPointerException()
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // INVISIBLE keeps the bar's space in the layout, so the content does not shift when it
        // hides.
        binding?.progressBar?.visibility = View.INVISIBLE
    }

    override fun onShowSignIn() {
        TODO("not implemented")
    }

    override fun onShowSignIn(json: String) {
        TODO("not implemented")
    }

    override fun onUpdateLogin() {
        TODO("not implemented")
    }

    override fun onLoginStatusRequested() {
        TODO("not implemented")
    }

    override fun onInitMFA(json: String) {
        TODO("not implemented")
    }

    /**
     * From here to the end, listener callbacks have empty bodies, so the matching web view events
     * are received and dropped.
     */
    override fun didPerformActionWith(action: Map<String, String>) {
    }

    override fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) {
    }

    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
    }

    override fun onPageStarted(url: String) {
    }

    override fun onPageFinished(url: String) {
    }

    override fun didSearchWith(query: Search) {
    }

    override fun didSelectSearchSuggestion(suggestion: SearchSuggestion) {
    }

    override fun didViewPage(pageView: Map<String, String>) {
    }

    override fun didPresentError(error: Error) {
    }

    override fun didSetTitle(title: String) {
    }

    override fun didLoadEvent(eventId: String) {
    }

    override fun didLaunchExternalUrl(url: String) {
    }

    override fun didSetSupportedUrls(urls: ArraySupportedUrl) {
    }

    override fun didLoadHome(url: String) {
    }

    override fun didLoadNonHome(url: String) {
    }

    override fun didShowSearch() {
    }

    override fun didDismissSearch() {
    }

    override fun didRequestCurrentLocation() {
    }

    override fun didUpdateCurrentLocation(location: Location) {
    }

    override fun didRequestSignIn() {
    }

    override fun didSignOut() {
    }
    /**
     * Favourite and share-button updates are ignored as well, so the toolbar never shows those
     * controls.
     */
    override fun showFavState(favoriteState: FavoriteState) {
    }

    override fun showShareButton() {
    }

    override fun hideShareButton() {
    }
}
