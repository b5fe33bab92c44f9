package com.cynetor.vnwebsdk

import android.content.Context
import android.net.Uri
import android.view.View

import com.cynetor.vnwebsdk.deeplink.VNOrderDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNRVCDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNWalletDeepLinkHandler
import com.cynetor.vnwebsdk.models.SectionRowSeat
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.models.VenueMapping
import com.cynetor.vnwebsdk.protocol.PaymentProcessable
import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import com.cynetor.vnwebsdk.util.PrivateKeyUtil

import kotlin.concurrent.thread

object CyneTorWeb: VNDeepLinkable {

    var org: String? = null
    var instance: String? = null
    var env: String? = null
    var configUrl: String? = null
    var currentDomain: String? = null
        private set
    internal var isExternalPaymentProcessor: Boolean = false
    var privateKeyAssetName: String? = null
    var privateKeyString:String? = null
    var signedJWT: String? = null

    var currentUser: User? = null
        private set

    /**
     * mutableSetOf keeps insertion order, so the handlers are consulted in this order by
     * handleDeepLink.
     */
    private var deepLinkableListeners = mutableSetOf<VNDeepLinkable>(VNRVCDeepLinkHandler(), VNOrderDeepLinkHandler(), VNWalletDeepLinkHandler())

    /**
     * Call this function to pass in all parameters required in order to use the SDK
     */
    fun initialize(org: String, instance: String) {
        this.org = org
        this.instance = instance
        this.env = "prd"
        this.configUrl = "https://cynetor.prd.api.vnops.net/configurations/public?org=${this.org}&env=${this.env}&scope=public&time=runtime"
        this.currentDomain = "https://${this.instance}.ordernext.com/websdk"
    }

    /**
     * If you need for instance to test things on your live website and in your QA website, you need to set the environment and it will be appended to the domain
     * ex: example-qa.ordernext.com
     */
    fun initialize(org: String, instance: String, env: String) {
        this.org = org
        this.instance = instance
        this.env = env
        // Any env other than dev, prd or qa leaves configUrl as it was before this call, which may
        // be null or from an earlier initialize.
        if (this.env == "dev") {
            this.configUrl =
                "https://cynetor.dev.api.vndev.net/configurations/public?org=${this.org}&env=${this.env}&scope=public&time=runtime"
        } else if (this.env == "prd") {
            this.configUrl =
                "https://cynetor.prd.api.vnops.net/configurations/public?org=${this.org}&env=${this.env}&scope=public&time=runtime"
        } else if (this.env == "qa") {
            // For "qa" the config host is the qa one but the query asks for env=dev.
            this.configUrl =
                "https://cynetor.qa.api.vnops.net/configurations/public?org=${this.org}&env=dev&scope=public&time=runtime"
        }

        this.currentDomain = "https://${this.instance}-${this.env}.ordernext.com/websdk"
    }

    /**
     * If a full domain address is needed (ex: venue.example/something) you need to use this method
     */
    fun initializeWithFullDomainName(domain: String, org: String, instance: String, env: String) {
        this.org = org
        this.instance = instance
        this.env = env
        // The config URL always uses the prd host here, whatever env is passed. Only the query
        // carries env.
        this.configUrl =
            "https://cynetor.prd.api.vnops.net/configurations/public?org=${this.org}&env=${this.env}&scope=public&time=runtime"
        // "/websdk" is appended to the domain as given, so the domain should carry no trailing
        // slash.
        this.currentDomain = "$domain/websdk"
    }


    /**
     * Builds the lookup URL from the external reference ids and retrieves the Venue Mapping on a background thread
     */
    fun retrieveExternalVenueMapping(context: Context, externalRefIds: List<String>, completion: (VenueMapping) -> Unit) {
        var url = "https://allseer.prd.sol.vnops.net/v1/brands/tm/"

        // Joins ids with "+", with none after the last. For example, ["12","34"] gives
        // ".../tm/12+34". An empty list leaves the bare base URL.
        externalRefIds.forEachIndexed { index, s ->
            if (index == externalRefIds.size-1) {
                // last item, no concatenation
                url += s
            } else {
                // more items to loop through concat with +
                url += "${s}+"
            }
        }
        // The lookup runs on a new thread so the caller is not blocked. The completion is handed
        // to that task, not invoked here.
        thread {
            retrieveExternalVenueMappingTask(url, context, completion)
        }
    }

    /**
     * A variable that contains all analytics listeners registered in the CyneTorWeb SDK
     */
    var analyticsListeners: MutableList<VNAnalyticsInterface>? = mutableListOf()

    /**
     * A variable that contains all processor listeners registered in the CyneTorWeb SDK
     */
    var processorListeners: List<PaymentProcessable> = mutableListOf()

    /**
     * A boolean that dictates if multiple orders should be supported (defaults to true)
     */
    var supportsMultipleOrders: Boolean = true

    /**
     * Use this method to alert the CyneTorWebSDK that a user has logged in
     */
    fun setUser(user: User) {
        this.currentUser = user
    }

    /**
     * This is a handy method to be called when your own application is logging out
     */
    fun logUserOut() {
        this.currentUser = null
    }

    /**
     * this method is the way to hook up the CyneTorWeb SDK to your analytics system
     */
    fun configureAnalytics(analytics: VNAnalyticsInterface) {
        // If analyticsListeners has been set to null, the listener is silently not registered.
        this.analyticsListeners?.add(analytics)
    }

    /**
     * Use this method to configure a payment processing system that is external to CyneTor.
     */
    fun configureExternalPaymentProcessor(
        context: Context,
        processor: PaymentProcessable,
        completion: (error: Exception) -> Unit,
    ) {
        // Configuration runs on a new thread, so this call returns before the processor is set up.
        thread {
            configureExternalPaymentProcessorTask(context, completion, processor)
        }
    }

    fun setSectionRowSeat(sectionRowSeat: SectionRowSeat) {
        this.sectionRowSeat = sectionRowSeat
    }

    internal fun getBearerToken(context: Context) : String? {
        if (currentUser != null) {
            // Without a current user no token is returned. Otherwise the precedence is asset name,
            // then key string, then a pre-signed JWT. Null is returned when none of them is set.
            if (privateKeyAssetName != null) {
                return PrivateKeyUtil.getSignedJWTFromAssets(privateKeyAssetName!!, context)
            } else if (privateKeyString != null) {
                return PrivateKeyUtil.getSignedJWTFromString(privateKeyString!!, context)
            } else if (signedJWT != null) {
                return signedJWT
            }
        }

        return null
    }

    override fun canHandleDeepLink(uri: Uri): Boolean {
        // Only URIs whose host is "vn" are offered to the handlers. Any other host is refused
        // without asking them.
        if (uri.host == "vn") {
            return deepLinkableListeners.any{ it.canHandleDeepLink(uri) }
        }
        return false
    }

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // Only the first handler that accepts the URI handles it. If none accepts, nothing
        // happens.
        deepLinkableListeners.firstOrNull { it.canHandleDeepLink(uri) }?.handleDeepLink(view, uri, context)
    }

    var sectionRowSeat: SectionRowSeat? = null
        private set
}
