/*
 * Shows an event's ticket selection page in a web view and hands off to a checkout screen.
 * onCreate checks the event ID from the intent, builds the views, configures Voltron and asks
 * Discovery for the event details, with this activity as the callback. onSuccess stores the event,
 * fills the toolbar and loads the page. When the page reports a checkout URL, the activity either
 * asks the registered OAuth listener for a token and waits for a local broadcast, or opens
 * CheckoutActivity at once. The page reaches the activity through the EdpWebviewListener
 * callbacks, and the checkout and reload paths expect onSuccess to have set event first.
 */
package com.dranotix.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.internal.ClubSiteConfiguration
import com.dranotix.purchase.internal.analytics.logDataInGA
import com.dranotix.purchase.internal.utils.CcpEdpJsInterface
import com.dranotix.purchase.internal.utils.ErrorUtils
import com.dranotix.purchase.internal.utils.TicketmasterUtils
import com.dranotix.purchase.internal.utils.fireOnCheckoutDismissCallback
import com.dranotix.purchase.internal.utils.fireOnCheckoutStartCallback
import com.dranotix.purchase.internal.utils.fireOnTicketSelectionDismissCallback
import com.dranotix.purchase.internal.utils.fireOnTicketSelectionStartCallback
import com.dranotix.voltron.Discovery
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCall
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.Voltron
import com.dranotix.voltron.VoltronConfig
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery
import java.net.HttpURLConnection
import net.danlew.android.joda.JodaTimeAndroid
import org.json.JSONException
import org.json.JSONObject
import unnamed.getFormattedDate
import unnamed.isThirdPartyEvent

class PurchaseActivity : AppCompatActivity(), NetworkCallback<DiscoveryEventDetailsData>, EdpWebviewListener {
    /**
     * Passed unchanged to webView.loadEvent. It becomes null when the intent has no such extra,
     * because getStringExtra returns null.
     */
    private var cameFrom: String? = ""
    private var clubSiteConfiguration: ClubSiteConfiguration? = null
    private var discoveryNetworkCall: NetworkCall<DiscoveryEventDetailsData>? = null
    /**
     * A non-blank value sets hasDiscreteId, and the page then loads with this ID in preference to
     * any club-site configuration.
     */
    private var discreteId: String? = ""
    /**
     * Assigned only in onSuccess. shareEvent and onBackPressed check isInitialized first, but the
     * checkout and reload paths read it directly and need onSuccess to have run.
     */
    private lateinit var event: DiscoveryEventDetailsData
    /**
     * Set in onSuccess to id() for third-party events and to legacyId() otherwise.
     * loadEventAndNotifyClient reads it with !!.
     */
    private var eventID: String? = ""
    private var hasDiscreteId = false
    private lateinit var progress: ProgressBar
    private var shareMessage: String? = "Checkout these tickets I found!!"
    private lateinit var toolbar: Toolbar
    private var toolbarSubTitle: String? = null
    /**
     * Read each time the menu is built to show or hide the calendar item. Only
     * enableAppViewCalendar sets it.
     */
    private var isCal = false
    private var calendarItem: MenuItem? = null
    /**
     * Set after a calendar-chosen event is requested, so the next onSuccess fires callbacks and
     * analytics without reloading the web view.
     */
    private var isEventFromCalendar: Boolean = false

    /**
     * Holds the request started by fetchEventDetails. Its result also arrives in onSuccess or
     * onFail.
     */
    private var eventDetailCall: NetworkCall<DiscoveryEventDetailsData>? = null

    private var didFireAnalytics: Boolean = false

    /**
     * Holds the URL between onCheckoutUrlReceived and the OAuth broadcast, so a token that arrives
     * later can open checkout. While it is null, onOAuthAvailable drops the token.
     */
    private var checkoutUrl: String? = null


    private lateinit var webView: PurchaseWebView

    /**
     * Extras are read before any view exists. On an invalid ID the method returns before
     * setContentView, leaving only the error dialog, whose OK button finishes the activity.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventID = intent.getStringExtra(EXTRA_EVENT_ID)
        cameFrom = intent.getStringExtra(EXTRA_CAME_FROM)
        discreteId = intent.getStringExtra(EXTRA_DID)
        // A blank share extra keeps the default message.
        if (intent.getStringExtra(EXTRA_SHARE_MESSAGE) != null && !intent.getStringExtra(EXTRA_SHARE_MESSAGE).isBlank()) {
            shareMessage = intent.getStringExtra(EXTRA_SHARE_MESSAGE)
        }
        // A DID of only whitespace counts as absent.
        if (discreteId != null && !discreteId!!.isBlank()) {
            hasDiscreteId = true
        }
        if (intent.hasExtra(EXTRA_CLUB_SITES_CONFIGURATION)) {
            clubSiteConfiguration = intent.getParcelableExtra(EXTRA_CLUB_SITES_CONFIGURATION)
        }
        if (!TicketmasterUtils.isEventIDValid(eventID)) {
            Log.e(TAG, "The provided Event ID is invalid. Please provide a valid Event ID.")
            showErrorDialog()
            return
        }
        hideActionBar()

        // The three setup calls after this use findViewById, so they must follow setContentView.
        setContentView(R.layout.tm_activity_ticket_selection)
        setupProgressColor()
        setupToolbar()
        setupWebview()

        // Joda-Time for Android is initialised before the details request starts.
        JodaTimeAndroid.init(this)
        val config = TicketmasterPurchase.getInstance().config
        val discovery = Discovery(config.apiKey)
        val analytics = GoogleAnalytics(0)
        val voltronConfig = VoltronConfig.Builder()
                .setLoggingEnabled(TicketmasterPurchase.getInstance().config.isDebug)
                .build()

        // Registers the config, Discovery client and analytics with Voltron before the details
        // request below is made.
        Voltron.with(this, voltronConfig, discovery, analytics)

        discoveryNetworkCall = Discovery.getInstance().getEventDetails(eventID!!)
        // The result comes back to this activity's onSuccess or onFail.
        discoveryNetworkCall?.execute(this)

        // Listens for the OAuth broadcasts built by the companion factories. onDestroy unregisters
        // the receiver from the same application-context manager.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(broadcastReceiver, IntentFilter(OAUTH_EVENT))

    }

    /**
     * Items with action views consume their own clicks, so each listener sends its item to
     * onOptionsItemSelected by hand. The calendar item's visibility follows isCal, and
     * enableAppViewCalendar invalidates the menu so this runs again.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tm_activity_ticket_selection_menu, menu)
        val infoIcon: MenuItem? = menu?.findItem(R.id.menu_item_info)
        calendarItem = menu?.findItem(R.id.menu_item_calendar)
        val shareIcon: MenuItem? = menu?.findItem(R.id.menu_item_share)
        calendarItem?.isVisible = isCal

        infoIcon?.actionView?.setOnClickListener {
            onOptionsItemSelected(infoIcon)
        }
        calendarItem?.actionView?.setOnClickListener {
            onOptionsItemSelected(calendarItem)
        }

        shareIcon?.actionView?.setOnClickListener {
            onOptionsItemSelected(shareIcon)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Forwards to the AppCompat delegate, which rebuilds the menu through onCreateOptionsMenu.
     */
    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }

    /**
     * Each item ID triggers a call into the page's JavaScript or the share chooser. The item is
     * then still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_item_info) {
            showMeMoreInfo()
        }
        if (item?.itemId == R.id.menu_item_calendar) {
            showCalendar()
        }

        if (item?.itemId == R.id.menu_item_share) {
            shareEvent()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shares the event using System's native sharing options.
     */
    private fun shareEvent() {
        // Before onSuccess there is no event, so nothing happens. After it, the web view's current
        // URL is shared in a chooser titled with the event name.
        if (::event.isInitialized) {
            val url = webView.url
            val newUrl = cleanShareUrl(url)
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, newUrl)
                type = "text/plain"
            }

            startActivity(Intent.createChooser(intent, event.name()))
        }
    }

    /**
     * Clean up passed url  in generating share link.
     */
    private fun cleanShareUrl(url: String):String {

        // Removes the exact run of app-view parameters plus its trailing '&'. Example:
        // "...?f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&x=1"
        // becomes "...?x=1". If the run is the last parameter, with no trailing '&', the replace
        // finds nothing and the URL is returned as is.
        return if(url.contains("f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false")) {
            url.replace("f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&","",ignoreCase = true)
        } else { url }

    }
    private fun showCalendar() {
        // Runs a function defined by the loaded page. It has no effect until the page is loaded.
        webView.loadUrl("javascript:window.toggleCalendar()")
    }

    private fun showMeMoreInfo() {
        webView.loadUrl("javascript:window.openEventInfoDialog()")
    }

    /**
     * Builds "<formatted date> - <first venue name>". When the formatted date is empty, only the
     * venue name remains.
     */
    private fun getSubTitle(result: DiscoveryEventDetailsData): String {
        var subTitle = result.getFormattedDate()
        if (subTitle.isNotEmpty()) {
            subTitle += " - "
        }
        subTitle += result.venueDataList()?.get(0)?.name()
        return subTitle
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    private fun setupWebview() {
        webView = findViewById(R.id.webview_purchase)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Page scripts reach CcpEdpJsInterface as window.android.
        webView.addJavascriptInterface(CcpEdpJsInterface(this), "android")
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.findViewById<HorizontalScrollView>(R.id.horizontalScrollView).isHorizontalScrollBarEnabled = false
        // The toolbar background and the progress spinner tint both use the configured brand
        // colour.
        toolbar.setBackgroundColor(TicketmasterPurchase.getInstance().config.brandColor)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupProgressColor() {
        progress = findViewById<ProgressBar>(R.id.progressbar)
        progress.indeterminateDrawable.setColorFilter(TicketmasterPurchase.getInstance().config.brandColor, PorterDuff.Mode.SRC_ATOP)
    }


    /**
     * The toolbar's up arrow takes the same path as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * A broadcast with a token continues the pending checkout. One without a token, as built by
     * createLoginCancelledBroadcastIntent, reloads the event page instead.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val token: String? = intent?.getStringExtra(EXTRA_OAUTH_TOKEN)
            if (token != null) {
                onOAuthAvailable(token)
            } else {
                loadEventAndNotifyClient()
            }

        }
    }

    /**
     * Needs event and eventID from onSuccess. The load option is chosen by precedence: DID first,
     * then club-site configuration, then plain. Each call fires the selection-start callback and
     * an "EDP View" hit, so a return from checkout counts as a new view.
     */
    private fun loadEventAndNotifyClient() {
        webView.countryCode = event.venueDataList()?.get(0)?.countryCode()

        fireOnTicketSelectionStartCallback(event)
        logDataInGA(buildQueryMap(event, "EDP View", "View EDP"))
        if (hasDiscreteId) {
            webView.loadEvent(eventID!!, cameFrom, discreteId)
        } else if (clubSiteConfiguration != null) {
            webView.loadEvent(eventID!!, cameFrom, clubSiteConfiguration)
        } else {
            webView.loadEvent(eventID!!, cameFrom)
        }
    }

    /**
     * Uses only the first attraction, the first venue and the first classification. Absent values
     * are passed on as null.
     */
    private fun buildQueryMap(event: DiscoveryEventDetailsData, screenName: String, productAction: String): Map<String, String> {
        return GoogleAnalyticsQuery
                .builder()
                .setScreenName(screenName)
                .setAppVersion("0.3.3")
                .setIsSettingCampaignValues(true)
                .setProductAction(productAction)
                .setIsTestEvent(event.test())
                .setEventID(event.id())
                .setEventName(event.name())
                .setArtistIdentifier(event.attractionDataList()?.get(0)?.id())
                .setArtistName(event.attractionDataList()?.get(0)?.name())
                .setVenueIdentifier(event.venueDataList()?.get(0)?.id())
                .setVenueName(event.venueDataList()?.get(0)?.name())
                .setStartDate(event.dates()?.eventStartData()?.dateTime()).setMajorCategoryName(event.classification()?.get(0)?.segment()?.name())
                .setMinorCategoryName(event.classification()?.get(0)?.genre()?.name())
                .build()
                .queryMap()
    }


    override fun onBackPressed() {

        if (webView.canGoBack()) {
            // Step back through the history by the current entry's index.
            val backForwardList = webView.copyBackForwardList()
            val currentIndex = backForwardList.currentIndex
            // Jumps straight to the first history entry rather than one page back. At index 3
            // this calls goBackOrForward(-3) and lands on index 0.
            webView.goBackOrForward(-currentIndex)
        } else {
            // Cancels the details request so its callbacks do not arrive after finish. The dismiss
            // callback fires only once an event has loaded.
            discoveryNetworkCall?.cancel()
            if (::event.isInitialized) {
                fireOnTicketSelectionDismissCallback(event)
            }
            finish()
        }
    }

    /**
     * Needs event to be set. With an OAuth listener, the flow pauses until a broadcast reaches
     * broadcastReceiver. Without one, checkout opens immediately with no token.
     */
    fun onCheckoutUrlReceived(url: String) {
        fireOnCheckoutStartCallback(event)
        logDataInGA(buildQueryMap(event, "Checkout", "View Checkout"))
        checkoutUrl = url

        val oAuthListener = TicketmasterPurchase.getInstance().oAuthListener?.get()

        if (oAuthListener != null) {
            oAuthListener.getOAuthToken()
        } else {
            openCheckoutActivity(url)
        }
    }

    private fun onOAuthAvailable(oAuthToken: String) {
        // With no pending checkout URL, the method returns and the token is ignored.
        openCheckoutActivity(checkoutUrl ?: return, oAuthToken)
    }

    private fun onOAuthUnavailable() {
        fireOnCheckoutDismissCallback(event, UserNavigationListener.CheckoutDismissalReason.CANCELED)
        loadEventAndNotifyClient()
    }

    /**
     * The screen's result comes back in onActivityResult, which looks only at the result code.
     */
    private fun openCheckoutActivity(checkoutUrl: String, oauthToken: String? = null) {
        val intent = Intent(this, CheckoutActivity::class.java)
        intent.putExtra("TITLE", title)
        intent.putExtra("SUBTITLE", toolbarSubTitle)
        intent.putExtra("CHECKOUT_URL", checkoutUrl)
        intent.putExtra("OAUTH_TOKEN", oauthToken)
        intent.putExtra("DISCOVERY_EVENT", event)
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CHECKOUT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 200 means the purchase finished, so this screen closes. Any other
        // result, including a cancel, reloads the page and fires the start callback again.
        if (resultCode == ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION) {
            finish()
        } else {
            loadEventAndNotifyClient()
        }
    }

    /**
     * The dialog is posted to the UI thread because network and JavaScript callbacks call it. It
     * cannot be cancelled, so the only way out is OK, which finishes the activity.
     */
    private fun showErrorDialog() {
        runOnUiThread {
            AlertDialog.Builder(this)
                    .setMessage("Something went wrong. Please try again later.")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    .show()
        }

    }

    /**
     * The log message depends on the HTTP status: 401 and 404 get their own, and everything else a
     * general one. The error dialog follows in every case.
     */
    override fun onFail(error: NetworkFailure?) {
        if (error?.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ErrorUtils.logErrorAndCrashIfDebug(TAG, "The API key set in " + "TicketmasterConfig is invalid." + "Please provide a valid API key.")
        } else if (error?.getHttpCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            ErrorUtils.logErrorAndCrashIfDebug(TAG, "No event found for Event ID " + eventID + "Please provide a valid Event ID.")
        } else {
            ErrorUtils.logErrorAndCrashIfDebug(TAG, "Something seems to be wrong with Discovery API")
        }
        showErrorDialog()
    }

    /**
     * Both the first request and calendar requests land here. The result is taken as non-null by
     * !!.
     */
    override fun onSuccess(result: DiscoveryEventDetailsData?) {
        eventID = if (result?.isThirdPartyEvent == true) {
            result.id()
        } else {
            result?.legacyId()
        }
        event = result!!
        title = result.name()
        toolbarSubTitle = getSubTitle(result)

        toolbar.findViewById<TextView>(R.id.title).text = title
        toolbar.findViewById<TextView>(R.id.subtitle).text = toolbarSubTitle

        // For a calendar-chosen event, the web view is not reloaded. The flag is cleared, so later
        // successes reload the page again.
        if (isEventFromCalendar) {
            fireOnTicketSelectionStartCallback(event)
            logDataInGA(buildQueryMap(event, "EDP View", "View EDP"))
            isEventFromCalendar = false
        } else {
            loadEventAndNotifyClient()
        }
    }

    /**
     * Pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun startLoginActivity(callbackUrl: String) {
        TODO("not implemented")
    }

    override fun didViewList() {
        TODO("not implemented")
    }

    override fun didViewMap() {
        TODO("not implemented")
    }

    override fun didViewOfferCard() {
        TODO("not implemented")
    }

    override fun didStopOfferCard() {
        TODO("not implemented")
    }

    override fun didViewQueueIt(json: String) {
        TODO("not implemented")
    }

    /**
     * The error text from the page is not shown; the generic dialog appears instead.
     */
    override fun didPresentError(error: String) {
        runOnUiThread { showErrorDialog() }

    }

    override fun finishActivity() {
        TODO("not implemented")
    }

    override fun stopAnimating() {
        // startAnimating hides the web view and this shows it again. INVISIBLE keeps its layout
        // space in the meantime.
        runOnUiThread { webView.visibility = View.VISIBLE }

    }

    override fun startAnimating() {
        runOnUiThread { webView.visibility = View.INVISIBLE }

    }

    override fun startCheckout(intent: Intent) {
        TODO("not implemented")
    }

    /**
     * The calendar item appears only if the menu already exists and the activity is not finishing.
     * Otherwise isCal stays false.
     */
    override fun enableAppViewCalendar() {
        Log.d("PURCHASE_ACTIVITY","calendar enabled")
        if (!isFinishing) {
            if(calendarItem!=null) {
                isCal = true
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * optString yields "" when "eventId" is missing, so a request with an empty ID is still made.
     * Malformed JSON is only logged, and the flag stays unchanged.
     */
    override fun appviewSpaLoadForCalendar(json: String) {
        Log.d("PURCHASE_ACTIVITY","appviewSpaLoad"+json)
        try {
            val obj = JSONObject(json)
            val id = obj.optString("eventId")
            fetchEventDetails(id)
            isEventFromCalendar = true
        } catch (e: JSONException) {
            Log.d("appviewspa parse error", e.message)
        }
    }

    private fun fetchEventDetails(id: String?) {
        // With a null ID no request is made, and any earlier call object is replaced by null.
        eventDetailCall = id?.let { Discovery.getInstance().getEventDetails(it) }
        eventDetailCall?.execute(this)
    }


    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
        TODO("not implemented")
    }

    override fun didPerformActionWith(action: Map<String, String>) {
        TODO("not implemented")
    }

    override fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) {
        TODO("not implemented")
    }

    override fun didViewPage(pageView: Map<String, String>) {
        TODO("not implemented")
    }

    override fun onInitMFA(json: String) {
        TODO("not implemented")
    }

    override fun onLoginStatusRequested() {
        Log.d("UFC", "appviewGetLoginStatus()")

    }

    /**
     * Only asks the listener for a token. The token comes back through broadcastReceiver, and
     * without a pending checkoutUrl, onOAuthAvailable ignores it.
     */
    override fun onShowSignIn() {
        Log.d("UFC", "appviewShowSignIn()")
        val oAuthListener = TicketmasterPurchase.getInstance().oAuthListener?.get()
        if (oAuthListener != null) {
            oAuthListener.getOAuthToken()
        }

    }

    /**
     * Works like the overload without arguments; the JSON is only received, not read.
     */
    override fun onShowSignIn(json: String){
        Log.d("UFC", "appviewShowSignIn()")
        val oAuthListener = TicketmasterPurchase.getInstance().oAuthListener?.get()
        if (oAuthListener != null) {
            oAuthListener.getOAuthToken()
        }
    }

    override fun onUpdateLogin() {
        Log.d("UFC", "onUpdateLogin()")
    }

    /**
     * These keys link the factory intents to what onCreate reads. OAUTH_EVENT is the action shared
     * by the receiver and the two broadcast factories.
     */
    companion object {
        private const val TAG = "TicketSelectionActivity"
        private const val EXTRA_EVENT_ID = "EVENT_ID"
        private const val EXTRA_CAME_FROM = "CAME_FROM"
        private const val EXTRA_DID = "DID"
        private const val EXTRA_SHARE_MESSAGE = "SHARE_MESSAGE"
        private const val ACTIVITY_REQUEST_CODE_CHECKOUT = 100
        /**
         * Public so other classes can return it as the result that closes this screen after a
         * purchase.
         */
        const val ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION = 200
        private const val EXTRA_CLUB_SITES_CONFIGURATION = "EXTRA_CLUB_SITES_CONFIGURATION"
        private const val OAUTH_EVENT = "OAUTH_BROADCAST"
        private const val EXTRA_OAUTH_TOKEN = "OAUTH_TOKEN"

        /**
         * The event ID is the only required extra. The overloads below add the origin, share
         * message, club-site configuration or DID.
         */
        @JvmStatic
        fun createIntent(context: Context, eventID: String): Intent {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventID)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String, cameFrom: String): Intent {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventID)
            intent.putExtra(EXTRA_CAME_FROM, cameFrom)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String, cameFrom: String, shareMessage: String): Intent {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventID)
            intent.putExtra(EXTRA_CAME_FROM, cameFrom)
            intent.putExtra(EXTRA_SHARE_MESSAGE, shareMessage)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String, cameFrom: String, clubSiteConfiguration: ClubSiteConfiguration): Intent {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventID)
            intent.putExtra(EXTRA_CAME_FROM, cameFrom)
            intent.putExtra(EXTRA_CLUB_SITES_CONFIGURATION, clubSiteConfiguration)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String, cameFrom: String, did: String, shareMessage: String): Intent {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventID)
            intent.putExtra(EXTRA_CAME_FROM, cameFrom)
            intent.putExtra(EXTRA_DID, did)
            intent.putExtra(EXTRA_SHARE_MESSAGE, shareMessage)
            return intent
        }

        @JvmStatic
        fun createLoginSuccessBroadcastIntent(oAuthToken: String): Intent {
            return Intent(OAUTH_EVENT).apply {
                putExtra(EXTRA_OAUTH_TOKEN, oAuthToken)
            }
        }

        @JvmStatic
        fun createLoginCancelledBroadcastIntent(): Intent {
            return Intent(OAUTH_EVENT)
        }
    }
}
