/*
 * Hosts a web discovery site inside a WebView and passes native app state into it. The domain
 * setters choose the home, base and current URLs, and the member and location setters store data.
 * The load methods then add query parameters to a URL and send the stored member and location data
 * in a request header. Once a page is loaded, the update, sign-out and search methods push changes
 * into it by running JavaScript functions. init installs a DiscoveryWebViewClient that setListener
 * forwards to, and a domain setter should run before loadHomePage or the page loaders, since they
 * build on the stored URLs.
 */
package com.dranotix.mobile.discovery

import android.annotation.SuppressLint
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.dranotix.mobile.discovery.data.Coordinates
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.MemberInfo
import com.dranotix.mobile.discovery.unified.UnifiedWebView
import com.dranotix.mobile.discovery.util.DiscoveryUserDefaults
import com.dranotix.mobile.discovery.util.DiscoveryUtils

import org.json.JSONObject

import java.util.Locale

class DiscoveryWebView : WebView, UnifiedWebView {

    /**
     * These flags guard the lateinit fields below, which are read only in userAndLocationHeaders
     * and only while the matching flag is true.
     */
    private var hasUser: Boolean = false
    private var hasLocation: Boolean = false
    /**
     * hasLocation is set true only together with an assignment here, so this is never read before
     * it is initialised.
     */
    private lateinit var userLocation: Coordinates
    private lateinit var memberInfo: MemberInfo
    private var discoveryUrl: String? = null
    private var discoveryHomeUrl: String? = null
    private var discoveryBaseUrl: String? = null
    /**
     * addLangParam appends "&lang=..." here once, and attachUrlParams adds deepLinkParams and then
     * debugUrlParams after this.
     */
    private var urlParams = "?f_appview=true&f_appview_version=1"
    private var deepLinkParams = ""
    private var debugUrlParams = ""

    private var discoveryWebViewClient : DiscoveryWebViewClient? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * memberInfo is kept, but with hasUser false the headers stop including it.
     */
    fun clearUser() {
        hasUser = false
        callJsMethod("appviewDidSignOut()")
    }

    /**
     * Only stores the member for headers on the next load and calls no JavaScript, unlike
     * updateSignedInMember.
     */
    fun setInitialMember(
        email: String,
        firstName: String,
        lastName: String,
        memberId: String,
        hmacId: String,
        accessToken: String,
        deviceId: String,
        countryCode: String
    ) {
        hasUser = true
        memberInfo = MemberInfo(
            email,
            firstName,
            lastName,
            memberId,
            hmacId,
            accessToken,
            deviceId,
            countryCode
        )

    }

    fun setInitialLocation(latitude: Double, longitude: Double) {
        hasLocation = true
        userLocation = Coordinates(latitude, longitude)
    }

    fun setDebugUrlParams(params: String) {
        debugUrlParams = params
    }

    /**
     * homeUrl is built from the same discoveryUrl and params that loadDiscoveryUrl uses next. It
     * therefore equals the loaded URL exactly, which the client's doUpdateVisitedHistory relies
     * on. domain falls back to empty when the base URL has no host.
     */
    fun loadHomePage() {
        DiscoveryUtils.homeUrl = attachUrlParams()
        val tmDiscoveryUrl = Uri.parse(discoveryBaseUrl)
        DiscoveryUtils.domain = tmDiscoveryUrl.host ?: ""
        loadDiscoveryUrl()
        if (isDiscoverySDKFirstLaunch) {
            setDiscoverySdkFirstLaunch(false)
        }
    }

    /**
     * Does nothing when the Canada homepage is already current. Otherwise it replaces the shared
     * UriMatcher with an empty one before switching all three URLs.
     */
    fun setCanadaDomain() {
        val canadaDomain = context.getString(R.string.discovery_homepage_canada)
        if (discoveryUrl != canadaDomain) {
            DiscoveryUtils.supportedUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            discoveryUrl = canadaDomain
            discoveryHomeUrl = canadaDomain
            discoveryBaseUrl = context.getString(R.string.tm_base_url_canada)
        }
    }

    fun setUnitedStatesDomain() {
        val usDomain = context.getString(R.string.discovery_homepage)
        if (discoveryUrl != usDomain) {
            DiscoveryUtils.supportedUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            discoveryUrl = usDomain
            discoveryHomeUrl = usDomain
            discoveryBaseUrl = context.getString(R.string.tm_homepage)
        }
    }

    /**
     * Unlike the country setters, this always overwrites the URLs and leaves the shared UriMatcher
     * untouched.
     */
    fun setCustomDomain(domain: String) {
        discoveryUrl = "$domain/"
        discoveryHomeUrl = "$domain/"
        discoveryBaseUrl = domain
    }

    /**
     * These test loaders use a fixed host plus urlParams only. They send no headers, add no
     * deep-link or debug params and leave discoveryUrl unchanged.
     */
    fun load404Page() {
        val randomHomePg = "https://www.tickets.example/" + "new/ghgh/ghj" + urlParams
        loadUrl(randomHomePg)
    }

    fun load404ArtistPage() {
        val random404Page = "https://www.tickets.example/" + "new/artist/gasdasd13213hj" + urlParams
        loadUrl(random404Page)
    }

    fun load404VenuePage() {
        val randomPage = "https://www.tickets.example/" + "new/venue/gasdasd13213hj" + urlParams
        loadUrl(randomPage)
    }

    /**
     * The log shows discoveryUrl without the attached parameters.
     */
    private fun loadDiscoveryUrl() {
        val urlToLoad = attachUrlParams()
        loadUrl(urlToLoad, userAndLocationHeaders)
        Log.d("DiscoveryWebView", "Loading url: $discoveryUrl")
    }

    /**
     * Member values come first and location values second, joined into one header value. When
     * neither flag is set, the header is still sent with an empty value.
     */
    private val userAndLocationHeaders: Map<String, String>
        get() {
            val headerBuilder = StringBuilder()
            if (hasUser) {
                headerBuilder.append(DiscoveryUtils.getMemberValuesString(memberInfo))
            }
            if (hasLocation) {
                headerBuilder.append(DiscoveryUtils.getLocationValuesString(userLocation))
            }
            return mapOf("X-Appview-Data" to headerBuilder.toString())
        }

    fun setDeepLinkParams(params: String) {
        deepLinkParams = params
    }

    fun loadAttractionPage(attractionId: String) {
        // Builds the page URL from the domain home URL set by the last domain setter.
        discoveryUrl = discoveryHomeUrl + "artist/$attractionId"
        loadDiscoveryUrl()
    }

    fun loadVenuePage(venueId: String) {
        discoveryUrl = discoveryHomeUrl + "venue/$venueId"
        loadDiscoveryUrl()
    }

    fun showSearch() {
        callJsMethod("appviewShowSearch()")
    }

    fun hideSearch() {
        callJsMethod("appviewHideSearch()")
    }

    fun clickFavorite(favoriteState: FavoriteState) {
        val clickJavaScriptString = DiscoveryUtils.getFavoriteJsString(favoriteState)
        callJsMethod(clickJavaScriptString)
    }

    fun loadCategoryPage(categoryName: String) {
        // Replaces discoveryUrl with the base URL plus one segment, unlike the artist and venue
        // loaders which start from the domain home URL.
        discoveryUrl = "$discoveryBaseUrl/$categoryName"
        loadDiscoveryUrl()
    }

    /**
     * Stores the member for later request headers and also pushes the same values into the current
     * page.
     */
    fun updateSignedInMember(
        email: String,
        firstName: String,
        lastName: String,
        memberId: String,
        hmacId: String,
        accessToken: String,
        deviceId: String,
        countryCode: String
    ) {
        hasUser = true
        memberInfo = MemberInfo(
            email,
            firstName,
            lastName,
            memberId,
            hmacId,
            accessToken,
            deviceId,
            countryCode
        )
        val memberString = DiscoveryUtils.getMemberJsFunctionString(
            email,
            firstName,
            lastName,
            memberId,
            hmacId,
            accessToken,
            deviceId,
            countryCode
        )
        callJsMethod(memberString)
    }

    /**
     * Updates the stored location used by later headers and notifies the page.
     */
    fun updateLocation(latitude: Double, longitude: Double) {
        hasLocation = true
        userLocation = Coordinates(latitude, longitude)
        callJsMethod(DiscoveryUtils.getLocationJsString(latitude, longitude))
    }

    /**
     * JSONObject.quote turns the text into a quoted, escaped JavaScript string argument. This
     * overload does not change userLocation or hasLocation, so later headers keep the previous
     * location.
     */
    fun updateLocation(jsonString: String) {
        val updateLocationValue = "appviewLocationDidChange(${JSONObject.quote(jsonString)})"
        callJsMethod(updateLocationValue)
    }

    fun updateLocationOnDenial(errorString: String) {
        callJsMethod(DiscoveryUtils.getLocationDeniedJsString(errorString))
    }

    /**
     * From KitKat on, the script runs through evaluateJavascript with no result callback. Older
     * versions run it as a "javascript:" URL.
     */
    private fun callJsMethod(method: String) {
        var methodString = method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(methodString, null)
        } else {
            methodString = "javascript:$methodString"
            loadUrl(methodString)
        }
    }

    /**
     * JavaScript and DOM storage are on so the page scripts can run and respond to the calls
     * above, while file-URL access is off. The client reference is kept so setListener can reach
     * it.
     */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun init() {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.allowFileAccessFromFileURLs=false
        settings.allowUniversalAccessFromFileURLs=false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.userAgentString = "Android-TM-Mobile-App/0.0.2.21/" + settings.userAgentString
        settings.setSupportZoom(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Allow mixed content
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        val client = DiscoveryWebViewClient()
        discoveryWebViewClient = client
        webViewClient = client
    }

    /**
     * The contains check makes the language parameter get added only on the first call, so the
     * locale is read once. Later locale changes do not alter the parameter.
     */
    private fun attachUrlParams(): String {
        if (!urlParams.contains("&lang=")) {
            addLangParam()
        }
        return "$discoveryUrl$urlParams$deepLinkParams$debugUrlParams"
    }

    /**
     * For example, French in France gives "&lang=fr-ca", English in the US gives "&lang=en-us",
     * and German in Germany gives "&lang=en-us".
     */
    private fun addLangParam() {
        val locale = Locale.getDefault()
        val lang = locale.language
        val langParam = getFilteredLang(lang)
        val country = locale.country
        val countryParam = getFilteredCountry(langParam, country)
        urlParams += "&lang=$langParam$countryParam"
    }

    /**
     * Checks the default locale's country only, not its language.
     */
    fun hasCanadaLocale(): Boolean {
        val locale = Locale.getDefault()
        val country = locale.country
        return country.toLowerCase() == "ca"
    }

    /**
     * Read from persisted defaults on every access. loadHomePage sets it to false after the first
     * home load.
     */
    val isDiscoverySDKFirstLaunch: Boolean
        get() = DiscoveryUserDefaults.getIsFirstDiscoveryLaunch(context)

    fun setDiscoverySdkFirstLaunch(isFirstLaunch: Boolean) {
        DiscoveryUserDefaults.setIsFirstDiscoveryLaunch(context, isFirstLaunch)
    }

    /**
     * Any language other than French, including English, yields "en-".
     */
    private fun getFilteredLang(lang: String): String {
        when (lang.toLowerCase()) {
            "fr" -> return "fr-"
            "en" -> return "en-"
        }
        return "en-"
    }

    // French always maps to the Canadian site
    private fun getFilteredCountry(lang: String, country: String): String {
        // A Canadian country also maps to "ca" whatever the language, so English in Canada gives
        // "ca".
        return when {
            country.toLowerCase() == "ca" || lang == "fr-" -> "ca"
            else -> "us"
        }
    }

    /**
     * discoveryWebViewClient is set in init, so this reaches the client once construction is done.
     */
    fun setListener(listener: DiscoveryListener) {
        discoveryWebViewClient?.setListener(listener)
    }
}
