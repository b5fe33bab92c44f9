/*
 * Hosts the CyneTor web SDK inside a menu activity. onCreate copies launch options from intent
 * extras into fields; buildIntent fills those extras from a YCUrl's query parameters. It then
 * makes sure the SDK is initialized and either replays a stored deep link or starts a flow chosen
 * by the experience type. Wallet and login flows first set a CyneTorWeb user: from the
 * BelravelAccountManager SSO profile when a featureID or segment is present, otherwise from the
 * PresenceSDK login. When a login screen must be shown, the flow resumes in onActivityResult, and
 * RxBus logout events clear the SDK user.
 */
package com.belravel.nba.mobile.cynetor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.dranotix.presencesdk.PresenceSDK
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.types.ServiceType
import com.cynetor.vnwebsdk.types.VNWebPageType
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent

import java.util.Locale

/**
 * Also registers itself with VNNavigationController in onCreate, so the SDK's vnFinish and page
 * callbacks below reach this activity.
 */
class CyneTorActivity : YinzMenuActivity(), com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface {
    private val TAG = "CyneTor"
    /**
     * Assigned in onCreate from the fragment container and later passed to
     * CyneTorWeb.handleDeepLink, so deep links can only be handled after setContentView has run.
     */
    private lateinit var rootView: View

    /**
     * hostKey, teamName and expAPIKey are replaced in onCreate by the matching extra, or by a
     * string resource when that extra is null or empty, so they are never left as "" after
     * onCreate.
     */
    private var hostKey: String = ""
    private var teamName: String = ""
    private var expAPIKey: String = ""
    /**
     * Used only when the expAPIVersion extra is missing or empty; the value goes unchanged to the
     * Presence login builder.
     */
    private var expAPIVersion: String = "toad"
    /**
     * Kept as text rather than a Boolean because the Presence login builder takes it as a string.
     */
    private var newAccMgr: String = "true"
    /**
     * Empty means no color was given, and launchNonSSOFlow then uses the team_primary color
     * resource instead.
     */
    private var brandingColor: String = ""

    /**
     * featureID and segment together choose the login path: if both are empty, the Presence
     * (non-SSO) path is used; if either is set, the SSO path is used. Both are also appended to
     * external deep links.
     */
    private var featureID: String = ""
    private var menuID: String = ""
    private var segment: String = ""
    private var title: String = ""
    private var includeAccessToken: Boolean = false
    /**
     * Nullable because showExperienceMenu is given it as is when no event id was passed.
     */
    private var eventID: String? = null

    /**
     * Starts as FOOD, so a missing or blank productType extra still gives launchProductFlow one
     * branch to run.
     */
    private var productType: String = ProductType.FOOD.value
    /**
     * Compared in lower case in launchFNBFlow; only pickup, delivery and none open a screen.
     */
    private var deliveryType: String = "none"
    private var loginProvider: String = "ticketmaster"
    /**
     * Login request code that shows the wallet once the user is set; the next code instead opens
     * url after login.
     */
    private val VN_LOGIN_REQUEST_CODE = 10
    private val VN_LOGIN_YCURL_REQUEST_CODDE = 11
    /**
     * Opened after login or profile loading by launchIntendedFlow, and by launchLogInFlow when no
     * login is needed.
     */
    private var url: String = ""
    /**
     * Set from a Boolean extra; the hasExtra check keeps the false default when the extra is
     * absent.
     */
    private var loginRequired = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.venue_next_activity)
        rootView = findViewById(R.id.venue_next_fragment)

        // Each optional extra below replaces its default only when present and non-blank (or
        // non-empty), so a null from getStringExtra, for example a query parameter missing in
        // buildIntent, keeps the field's initial value.
        intent.getStringExtra(EXTRA_VN_MENU_ID)?.let{
            if (it.isNotBlank()) {
                menuID = it
            }
        }

        intent.getStringExtra(EXTRA_VN_AUTH_FEATURE_ID)?.let{
            if (it.isNotBlank()) {
                featureID = it
            }
        }

        intent.getStringExtra(EXTRA_VN_PROFILE_SEGMENT)?.let{
            if (it.isNotBlank()) {
                segment = it
            }
        }
        
        intent.getStringExtra(EXTRA_VN_TITLE)?.let{
            if (it.isNotBlank()) {
                title = it
            }
        }
        // toBoolean gives true only for "true" in any letter case, so "TRUE" gives true and "yes"
        // gives false.
        intent.getStringExtra(EXTRA_INCLUDE_ACCESS_TOKEN)?.let{
            if (it.isNotEmpty()) {
                includeAccessToken = it.toBoolean()
            }
        }       

        // Not a safe call: a null extra must still reach the let block so the resource fallback
        // runs.
        intent.getStringExtra(EXTRA_VN_TM_HOST_KEY).let{
            hostKey= if(!it.isNullOrEmpty()) it else resources.getString(R.string.vn_tm_host_key)
        }

        intent.getStringExtra(EXTRA_VN_TM_TEAM_NAME).let{
            teamName= if(!it.isNullOrEmpty()) it else resources.getString(R.string.vn_team_instance_name)
        }

        intent.getStringExtra(EXTRA_VN_TM_NEW_ACC_MGR)?.let{
            if(it.isNotEmpty()) {
                newAccMgr = it
            }
        }

        intent.getStringExtra(EXTRA_VN_TM_EXP_API_KEY).let{
            expAPIKey= if(!it.isNullOrEmpty()) it else resources.getString(R.string.vn_tm_exp_key)
        }

        intent.getStringExtra(EXTRA_VN_TM_EXP_API_VERSION)?.let{
            if(it.isNotEmpty()) {
                expAPIVersion = it
            }
        }

        intent.getStringExtra(EXTRA_VN_TM_BRANDING_COLOR)?.let{
            if(it.isNotEmpty()) {
                brandingColor = it
            }
        }

        intent.getStringExtra(EXTRA_VN_DELIVERY_TYPE)?.let {
            if (it.isNotEmpty()) {
                deliveryType = it
            }
        }
        intent.getStringExtra(EXTRA_VN_EVENT_ID)?.let {
            if (it.isNotEmpty()) {
                eventID = it
            }
        }

        intent.getStringExtra(EXTRA_VN_LOGIN_PROVIDER)?.let {
            if (it.isNotEmpty()) {
                loginProvider = it
            }
        }
        intent.getStringExtra(EXTRA_VN_URL)?.let{
            if(it.isNotEmpty()) {url = it}
        }
        if(intent.hasExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN)){
            loginRequired = intent.getBooleanExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, false)
        }

        // Defaults to PRODUCT. A non-blank extra is upper-cased and must match a
        // CyneTorExperienceType constant name exactly; for example "wallet" becomes WALLET.
        var type = CyneTorIntegration.CyneTorExperienceType.PRODUCT
        intent.getStringExtra(EXTRA_VN_EXPERIENCE_TYPE)?.let {
            if (it.isNotBlank()) {
                type = CyneTorIntegration.CyneTorExperienceType.valueOf(
                        it.uppercase(Locale.getDefault())
                )
            }
        }

        // Several spellings map to one ProductType value: "Merch" becomes "merch" in lower case
        // and maps to MERCHANDISE, while an unknown word such as "toys" falls back to FOOD.
        intent.getStringExtra(EXTRA_VN_PRODUCT_TYPE)?.let {
            if (it.isNotBlank()) {
                when (it.lowercase(Locale.getDefault())) {
                    "food" -> productType = ProductType.FOOD.value
                    "merchandise" -> productType = ProductType.MERCHANDISE.value
                    "merch" -> productType = ProductType.MERCHANDISE.value
                    "experience" -> productType = ProductType.EXPERIENCE.value
                    else -> productType = ProductType.FOOD.value
                }
            }
        }
        // If the SDK is not initialized, re-initialize it.
        // Once initialized, set the Analytics interface
        if(!CyneTorIntegration.initialized){
            DLog.v(TAG,"Reinitialize SDK")
            CyneTorIntegration.initCyneTor(this)
        }
        // initialized is checked again, not put in an else, because initCyneTor above may have
        // just set it; analytics is configured only once the SDK is ready.
        if (CyneTorIntegration.initialized) {
            DLog.v(TAG, "Configure Analytics")
            CyneTorWeb.configureAnalytics(CyneTorAnalyticsInterface())
        }
        
        // Must run after the initialization attempt, because navigateAfterInitialization returns
        // without doing anything while the SDK is still uninitialized.
        navigateAfterInitialization(type)

        // Set VNNavigationControllerInterface delegate
        VNNavigationController.addNavigationListener(this)

        // Listen for SSO log out events
        // Clear out VN user, if that happens
        RxBus.getInstance().register(UserSSOEvent::class.java) { userSSOEvent ->
            if(!userSSOEvent.loggedIn){
                logOutFromVN()
            }
        }

        // Listens for logout event by TicketMaster and logs out the same user in VN
        RxBus.getInstance().register(TicketMasterLogOutEvent::class.java) { ticketMasterLogOutEvent ->
            logOutFromVN()
        }
    }

    /**
     * A VN_INTENT extra takes priority over the experience type. When it is absent, exactly one
     * flow is started for the type, and any exception from choosing or starting a flow (including
     * a bad branding color in launchNonSSOFlow) is logged here instead of thrown.
     */
    private fun navigateAfterInitialization(experienceType: CyneTorIntegration.CyneTorExperienceType) {
        if(!CyneTorIntegration.initialized){
            return
        }

        try {
            if(intent.hasExtra(VN_INTENT)) {
                DLog.v(TAG,"Handle intent ${intent.getParcelableExtra<Parcelable>(VN_INTENT)}")
                // The parcelable is read as the Uri that handleIntent expects; a null result makes
                // handleIntent do nothing.
                handleIntent( intent.getParcelableExtra(VN_INTENT))
            } else{
                DLog.v(TAG, "No intent, launch flows")
                when(experienceType){
                    CyneTorIntegration.CyneTorExperienceType.PRODUCT ->{
                        launchProductFlow()
                        DLog.v(TAG,"launch product flow")}
                        CyneTorIntegration.CyneTorExperienceType.WALLET -> {
                        launchWalletFlow()
                        DLog.v(TAG,"launch wallet flow")
                    }
                    CyneTorIntegration.CyneTorExperienceType.ORDER ->{
                        launchOrderHistoryFlow()
                        DLog.v(TAG,"launch order history flow")
                    }
                    CyneTorIntegration.CyneTorExperienceType.MENU ->{
                        launchMenuFlow()
                        DLog.v(TAG,"launch menu flow")
                    }
                    CyneTorIntegration.CyneTorExperienceType.LOGIN ->{
                        launchLogInFlow()
                        DLog.v(TAG,"launch Login flow")
                    }
                    CyneTorIntegration.CyneTorExperienceType.VN_VERSION ->{
                        toastVNVersion()
                        DLog.v(TAG,"Toast VN version")
                    }
                    else -> {}
                }

            }
        }catch (e: Exception) {
            Log.e(TAG, "Configuration error", e)
        }
    }

    /**
     * Because of the mapping in onCreate, productType always equals one of these three values, so
     * exactly one branch runs.
     */
    private fun launchProductFlow(){
        try {
            if(productType == ProductType.MERCHANDISE.value) {
                launchMerchandiseFlow()
            }else if(productType == ProductType.FOOD.value) {
                launchFNBFlow()
            } else if (productType == ProductType.EXPERIENCE.value){
                launchExperienceFlow()
            }
            DLog.v(TAG, "Successfully launching VN product flow: $productType")
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN product flow $productType" )
            e.printStackTrace()
        }
    }

    /**
     * A non-blank menuID opens that merchandise menu directly; otherwise the general merchandise
     * screen is shown.
     */
    private fun launchMerchandiseFlow(){
        if(menuID.isNotBlank()) {
            VNNavigationController.showMerchandiseMenu(menuID, this)
        } else{
        VNNavigationController.showMerchandise(this)
        }
    }

    /**
     * menuID takes priority over deliveryType. Without a menu, "Pickup" lowercases to pickup and
     * opens PICKUP, while an unlisted value such as "curbside" matches no branch and shows
     * nothing.
     */
    private fun launchFNBFlow(){
        if(menuID.isNotBlank()) {
            VNNavigationController.showFnBMenu(menuID, this)
        } else when (deliveryType.lowercase(Locale.getDefault())) {
            "pickup" -> VNNavigationController.showFnB(ServiceType.PICKUP, this)
            "delivery" -> VNNavigationController.showFnB(ServiceType.DELIVERY, this)
            "none" -> VNNavigationController.showFnB(this)
        }
    }

    private fun launchExperienceFlow(){
        if(menuID.isNotBlank()) {
            // eventID may be null here when no event id extra was given.
            VNNavigationController.showExperienceMenu(menuID, eventID, this)
        } else {
            VNNavigationController.showExperiences(this)
        }
    }
    private fun launchOrderHistoryFlow(){
        try {
            VNNavigationController.showOrderHistory(this)
            DLog.v(TAG, "Successfully launching VN order history flow")
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN order history flow" )
            e.printStackTrace()
        }
    }

    /**
     * With a blank menuID this shows nothing and logs nothing.
     */
    private fun launchMenuFlow(){
        try {
            if (menuID.isNotBlank()) {
                VNNavigationController.showFnBMenu(menuID, this)
                DLog.v(TAG, "Successfully launching VN menu flow")
            }
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN menu flow $e" )
        }
    }

    private fun toastVNVersion(){
        Log.v(TAG,"Venue Next version: ${getString(R.string.vn_app_version)}")
        Toast.makeText(this,"Venue Next Version: ${getString(R.string.vn_app_version)}",Toast.LENGTH_LONG).show()
    }

    /**
     * Paths, for example: loginRequired true with empty featureID and segment uses
     * launchNonSSOFlow(false), which can start a login with request code 11 and later opens url.
     * loginRequired false with no authenticated user skips login and opens url straight away, if
     * url is set.
     */
    private fun launchLogInFlow(){
        if(loginRequired){
            if(featureID.isEmpty() && segment.isEmpty()){
                launchNonSSOFlow(false)
            }else{
                launchSSOFlow(false)
            }
        }
        else { //loginRequired can be false or missing
            if(BelravelAccountManager.isUserAuthenticated()){
                //user is authenticated, so fetch the SSO profile and pass it on to VN
                fetchSSOProfile(false)
            }else{
                //user is not authenticated so login is optional. Launch the intended flow
                if(url.isNotEmpty()) {
                   launchDeepLink(url)
                }
            }
        }
    }

    /**
     * Chooses the same SSO or non-SSO path as launchLogInFlow, but passes true so the wallet opens
     * once the user is set.
     */
    private fun launchWalletFlow(){
        if(featureID.isEmpty() && segment.isEmpty()){
            launchNonSSOFlow(true)
        }else{
            launchSSOFlow(true)
        }
    }

    /**
     * An unauthenticated user is sent to the login screen first, and the flow continues in
     * onActivityResult; an authenticated user's profile is fetched at once.
     */
    private fun launchSSOFlow(showWallet: Boolean){
        if(!BelravelAccountManager.isUserAuthenticated()){
            startLoginFlow(showWallet)
        }else {
            fetchSSOProfile(showWallet)
        }
    }

    /**
     * If PresenceSDK already reports a login, the stored profile is used directly. Otherwise the
     * login API is configured and TicketMasterPresLauncherActivity is started, and the flow
     * resumes in onActivityResult.
     */
    private fun launchNonSSOFlow(showWallet: Boolean){
        DLog.v(TAG,"Launch Presence workflow, featureID empty")
        val presenceInstance = PresenceSDK.getPresenceSDK(this)
        if(!presenceInstance.isLoggedIn) {
            // The builder values come from the fields filled in onCreate, so this must only run
            // after onCreate has read the extras.
            YCTMPresenceLoginAPIInitializer.initialize(
                    YCTMPresenceLoginAPIInitializer.Builder()
                            .showTicketsScreen("false")
                            .useNewAccountManager(newAccMgr)
                            .teamName(teamName)
                            .hostKey(hostKey)
                            .expAPIKey(expAPIKey)
                            .expAPIVersion(expAPIVersion))
            val intent = Intent(this, TicketMasterPresLauncherActivity::class.java)
            if (!TextUtils.isEmpty(brandingColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on other text; navigateAfterInitialization catches that
                // and logs it.
                intent.putExtra("TM PRESENCE BRANDING COLOR",
                        Color.parseColor(brandingColor))
            } else {
                intent.putExtra("TM PRESENCE BRANDING COLOR", ContextCompat.getColor(this, R.color.team_primary))
            }
            if(showWallet) {
                startActivityForResult(intent, VN_LOGIN_REQUEST_CODE)
            }else{
                startActivityForResult(intent, VN_LOGIN_YCURL_REQUEST_CODDE)
            }

        } else {
            fetchNonSSOProfile(showWallet)
        }
    }

    /**
     * Builds the user from the named shared preferences file; any missing key becomes "", so a
     * user with empty fields can still be set before the wallet or url opens.
     */
    private fun fetchNonSSOProfile(showWallet: Boolean){
        DLog.v(TAG, "Fetch ticketing profile from Presence")
        val sharedPrefs = this.getSharedPreferences("TM SSO pref file name", Context.MODE_PRIVATE)
        val id = sharedPrefs.getString("id", "") ?: ""
        val email = sharedPrefs.getString("email", "") ?: ""
        val fName = sharedPrefs.getString("fname", "") ?: ""
        val lName = sharedPrefs.getString("lname", "") ?: ""
        createUser(id, email, fName, lName, loginProvider, showWallet)
    }

    private fun createUser(id: String, email: String, fname: String, lname: String, provider: String,
            showWallet: Boolean) {
        // provider is passed by name; the other four values are passed by position in User's
        // order: id, email, first name, last name.
        val cyneTorUser = User(id, email, fname, lname, provider = provider)
        CyneTorWeb.setUser(cyneTorUser)
        Log.v(TAG, "VN setting the User: email:${CyneTorWeb.currentUser?.email}")
        Log.v(TAG, "VN setting the User: id:${CyneTorWeb.currentUser?.id}")
        Log.v(TAG, "VN setting the User: provider:${CyneTorWeb.currentUser?.provider}")
        // We should have the new user before attempting to launch wallet or deep link
        launchIntendedFlow(showWallet)
    }

    /**
     * The wallet wins over url; if showWallet is false and url is empty, nothing is opened.
     */
    private fun launchIntendedFlow(showWallet: Boolean) {
        if(showWallet){
            this.showWallet()
        } else if(url.isNotEmpty()){
            launchDeepLink(url)
        }
    }

    private fun startLoginFlow(showWallet: Boolean) {
        DLog.v(TAG, "Start Login/SSO flow")
        // Returns the landing-page intent for featureID; the request code chosen below sets what
        // onActivityResult opens after a successful login.
        val intent = BelravelAccountManager.initLandingPage(this, featureID, null, false)
        if(showWallet){
            startActivityForResult (intent,VN_LOGIN_REQUEST_CODE)
        } else {
            startActivityForResult(intent, VN_LOGIN_YCURL_REQUEST_CODDE)
        }
    }

    private fun logOutFromVN(){
        DLog.v(TAG,"Successfully logged out from VN to remove old user data")
        CyneTorWeb.logUserOut()
    }

    /**
     * Only a non-empty segment triggers a profile fetch. If only featureID is set, the flow opens
     * without a new CyneTorWeb user, and a failed fetch closes the activity.
     */
    private fun fetchSSOProfile(showWallet: Boolean){
        if (segment.isNotEmpty()) {
            DLog.v(TAG, "Fetch SSO profile")
            BelravelAccountManager.getProfileSegmentObservable(segment).subscribe(
                { userProfile ->
                    DLog.v(TAG,"User Profile: $userProfile.printToLog")
                    // The fetched profile is stored before the user is created from its ticketing
                    // ID, email and names.
                    BelravelAccountManager.updateStoredUserProfile(this, userProfile)
                    createUser(userProfile.ticketingID, userProfile.email, userProfile.first, userProfile.last, loginProvider,
                        showWallet = showWallet)
                },
                { error ->
                    DLog.v(TAG, "Error fetching user profile: $error")
                    finish()
                },
                { DLog.v(TAG, "Completed!") }
            )
        } else {
            DLog.v(TAG, "No profile segment, launch the intended flow")
            launchIntendedFlow(showWallet)
        }
    }

    /**
     * Request code 10 resumes the wallet and 11 resumes the url flow; each re-checks featureID and
     * segment to pick SSO or Presence profile loading. A cancelled login closes the activity, and
     * other result codes are ignored.
     */
    override fun onActivityResult (requestCode: Int,resultCode: Int,data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == VN_LOGIN_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    if (featureID.isNotEmpty() || segment.isNotEmpty()) {
                        fetchSSOProfile(true)
                    } else {
                        fetchNonSSOProfile(true)
                    }
                }
                RESULT_CANCELED -> {
                    DLog.v(TAG, "Login to access wallet")
                    finish()
                }
            }
        }else if(requestCode == VN_LOGIN_YCURL_REQUEST_CODDE){
            when (resultCode) {
                RESULT_OK -> {
                    if (featureID.isNotEmpty() || segment.isNotEmpty()) {
                        fetchSSOProfile(false)
                    } else {
                        fetchNonSSOProfile(false)
                    }
                }
                RESULT_CANCELED -> {
                    DLog.v(TAG, "VN Login onActivityResult (VN_LOGIN_YCURL_REQUEST_CODDE) - RESULT_CANCELED")
                    finish()
                }
            }
        }
    }

    private fun showWallet() {
        DLog.v(TAG,"Show wallet flow")
        VNNavigationController.showWallet(this)
    }

    override fun hideorshowTitlebar(): Boolean {
        return false
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Handles only URIs that CyneTorWeb.canHandleDeepLink accepts; a null or unsupported URI is
     * ignored.
     */
    private fun handleIntent(uri: Uri?) {
        uri?.let {
            DLog.v(TAG, "Deeplink Uri: $uri")
            if ( CyneTorWeb.canHandleDeepLink(it)) {
                CyneTorWeb.handleDeepLink(rootView, it, this)
            }
        }
    }

    /**
     * A later intent sent to this running activity hands its data URI to the same deep-link
     * handling.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent?.data)
    }

    // Shows the page title passed in the intent, if any
    override fun populateTitlebar() {
        // Calls the YinzMenuActivity version by name before replacing the title with the one from
        // the intent extras.
        super<YinzMenuActivity>.populateTitlebar()
        if (title.isNotBlank()) {
            setTitle(title)
        }
    }

    override fun vnDidDismissWebView(pageType: VNWebPageType) {
        // Not Required
    }

    override fun vnFinish(pageType: VNWebPageType, originClass: String) {
        // Not required
    }

    /**
     * SDK callback that closes this activity when the web flow finishes.
     */
    override fun vnFinish() {
        DLog.v(TAG,"VN finish callback")
        finish()
    }

    override fun onResume() {
        // Replaces a null intent with an empty Intent before the superclass runs, and puts the
        // current extras, or an empty Bundle, back onto it.
        if (intent == null) {
            setIntent(Intent())
        }
        intent.putExtras(intent.extras ?: Bundle())
        super.onResume()
    }

    // VN deep links (yc-*://vn) are handled in place; any other link is opened through a VIEW intent
    private fun launchDeepLink(url: String){
        // Blank text is ignored. For example, a scheme starting with yc- and the host vn is
        // handled in place, but https with host vn goes through the VIEW intent.
        if (url.isNotBlank()) {
            val deepLinkUri = Uri.parse(url)
            if (deepLinkUri.host == "vn" && (deepLinkUri.scheme?.startsWith("yc-") == true)) {
                handleIntent(deepLinkUri)
            } else {
                Log.v(TAG, "VN Launching VN deep link: email:${CyneTorWeb.currentUser?.email}, deeplink: $url" )
                val intent = Intent(Intent.ACTION_VIEW)

                val uriBuilder = Uri.parse(url).buildUpon()
                // Both parameters are always appended, even when empty, so the receiving page gets
                // featureID and segment keys with possibly empty values.
                uriBuilder.appendQueryParameter("featureID", featureID)
                uriBuilder.appendQueryParameter("segment", segment)
                intent.data = uriBuilder.build()
                startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Public key for the deep-link Uri extra that navigateAfterInitialization checks before
         * any other flow; the other extra keys are private to this class.
         */
        const val VN_INTENT = "CyneTor Deeplink data"
        private const val EXTRA_VN_EXPERIENCE_TYPE = "Venue Next flow type"
        private const val EXTRA_VN_PRODUCT_TYPE = "Venue Next product type"
        private const val EXTRA_VN_TM_HOST_KEY = "Venue Next TM host key"
        private const val EXTRA_VN_TM_NEW_ACC_MGR = "Venue Next TM new account manager"
        private const val EXTRA_VN_TM_TEAM_NAME = "Venue Next TM team name"
        private const val EXTRA_VN_TM_EXP_API_KEY = "Venue Next TM exp API key"
        private const val EXTRA_VN_TM_EXP_API_VERSION = "Venue Next TM exp API version"
        private const val EXTRA_VN_AUTH_FEATURE_ID = "CyneTor auth lockout view feature ID"
        private const val EXTRA_VN_PROFILE_SEGMENT = "CyneTor profile segment"
        private const val EXTRA_VN_MENU_ID = "Venue Next menu id"
        private const val EXTRA_VN_EVENT_ID = "Venue Next event id"
        private const val EXTRA_VN_TITLE = "CyneTor Page Title"
        private const val EXTRA_INCLUDE_ACCESS_TOKEN = "VenueText include ticketing access token"
        private const val EXTRA_VN_TM_BRANDING_COLOR = "Venue Next TM branding color"
        private const val EXTRA_VN_DELIVERY_TYPE = "Venue Next F&B delivery type"
        private const val EXTRA_VN_LOGIN_PROVIDER = "Venue Next login provider"
        private const val EXTRA_VN_URL = "Venue Next deep link url"
        private const val EXTRA_VN_LOGIN_REQUIRED_BOOLEAN = "Venue Next log in require"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl, type: String): Intent {
            val intent = Intent(ctx, CyneTorActivity::class.java)
            intent.putExtra(EXTRA_VN_PRODUCT_TYPE, ycurl.getQueryParameter("productType"))
            intent.putExtra(EXTRA_VN_EXPERIENCE_TYPE, type)
            intent.putExtra(EXTRA_VN_MENU_ID, ycurl.getQueryParameter("menuID"))
            intent.putExtra(EXTRA_VN_EVENT_ID, ycurl.getQueryParameter("eventID"))
            intent.putExtra(EXTRA_VN_AUTH_FEATURE_ID, ycurl.getQueryParameter("featureID"))
            intent.putExtra(EXTRA_VN_PROFILE_SEGMENT, ycurl.getQueryParameter("segment"))
            intent.putExtra(EXTRA_VN_TITLE, ycurl.getQueryParameter("title"))
            intent.putExtra(EXTRA_INCLUDE_ACCESS_TOKEN, ycurl.getQueryParameter("includeAccessToken"))
            intent.putExtra(EXTRA_VN_TM_HOST_KEY, ycurl.getQueryParameter("hostKey"))
            intent.putExtra(EXTRA_VN_TM_TEAM_NAME, ycurl.getQueryParameter("teamDisplayName"))
            intent.putExtra(EXTRA_VN_TM_NEW_ACC_MGR, ycurl.getQueryParameter("newAccountManager"))
            intent.putExtra(EXTRA_VN_TM_EXP_API_KEY, ycurl.getQueryParameter("expAPIKey"))
            intent.putExtra(EXTRA_VN_TM_EXP_API_VERSION, ycurl.getQueryParameter("expAPIVersion"))
            intent.putExtra(EXTRA_VN_TM_BRANDING_COLOR, ycurl.getQueryParameter("brandingColor"))
            intent.putExtra(EXTRA_VN_DELIVERY_TYPE, ycurl.getQueryParameter("deliveryType"))
            // Added only when present, so the default loginProvider field value stays in place
            // when the parameter is missing.
            val hasLogin = ycurl.hasQueryParameter("loginProvider")
            if(hasLogin) {
                intent.putExtra(EXTRA_VN_LOGIN_PROVIDER, ycurl.getQueryParameter("loginProvider"))
            }
            intent.putExtra(EXTRA_VN_URL, ycurl.getQueryParameter("url"))
            // Always stored as a Boolean, so onCreate's hasExtra check passes for intents built
            // here. Only "true" in any letter case gives true; a missing or other value gives
            // false.
            val isLoginRequiredString = ycurl.getQueryParameter("loginRequired").toBoolean()
            intent.putExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, isLoginRequiredString)
            return intent
        }
    }
}
