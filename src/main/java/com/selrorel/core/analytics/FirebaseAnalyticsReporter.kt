/*
 * Reports app analytics to Firebase Analytics on behalf of the AnalyticReporter interface.
 * Collection is switched on when the reporter is built. setUserIdentity stores the account id and
 * sets the Firebase user id and user properties. Events sent through logEvent(event) get a fresh
 * Bundle from defaultProperties that carries that id, or 0 before any identity is set. Event and
 * parameter keys come from each enum's firebaseCode, so the names Firebase sees are set in those
 * enums.
 */
package com.selrorel.core.analytics

import android.content.Context
import android.location.Location
import android.os.Bundle
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.ContactUsCaseCategory
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_moment.FameMoment
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseAnalyticsReporter(context: Context) : AnalyticReporter {

    private val firebase = FirebaseAnalytics.getInstance(context)

    private var accountId: Long? = null

    init {
        // Collection is enabled on every construction, so events are recorded without any separate
        // opt-in call.
        firebase.setAnalyticsCollectionEnabled(true)
    }

    //region General

    override fun setUserIdentity(userId: Long, username: String, email: String, phone: String) {
        FirebaseApp.getInstance()

        // Stored so that later defaultProperties bundles carry this account, while Firebase itself
        // keeps the string form set below.
        this.accountId = userId

        firebase.setUserId(userId.toString())
        firebase.setUserProperty(AnalyticsParameter.Username.firebaseCode, username)
        firebase.setUserProperty(AnalyticsParameter.Email.firebaseCode, email)
        // A "+" is prepended here, while setUserPhone stores its argument unchanged, so callers of
        // each must pass the number in the form that method expects.
        firebase.setUserProperty(AnalyticsParameter.Phone.firebaseCode, "+$phone")
    }

    override fun setUserPhone(phone: String) {
        firebase.setUserProperty(AnalyticsParameter.Phone.firebaseCode, phone)
        // Sent with an empty Bundle rather than defaultProperties, so this event carries no
        // account id parameter.
        firebase.logEvent(AnalyticsEvent.SetPhone.firebaseCode, Bundle())
    }

    override fun logSignIn(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) {
        // defaultProperties builds a new Bundle on each read, so adding the sign-in type here does
        // not leak into later events.
        val props = defaultProperties
        props.addValue(AnalyticsParameter.SignInType, authenticationMethod.firebaseCode)

        logEvent(AnalyticsEvent.SignIn, props)
        // The same bundle is logged twice, once under the app's SignIn code and once under
        // Firebase's standard "login" name, so both carry the account id and sign-in type.
        firebase.logEvent(LOGIN_EVENT, props)
    }

    override fun logSignOut() {
    }

    override fun logAccountCreated(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) {
    }

    override fun logAppStart() {
        logEvent(AnalyticsEvent.AppStarted)
    }

    override fun flushData() {
    }

    //endregion

    //region Create Event

    override fun logCheckInEvent(event: AnalyticsEvent, fameEvent: FameEvent, sourceScreen: AnalyticScreen) {
    }

    //endregion

    //region Share

    override fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen) {
    }

    override fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen, additionalFrameId: Long) {
    }

    private fun logShareFirebaseSpecificEvent(fameMoment: FameMoment, additionalFrameId: Long?) {
    }

    override fun logVideoCompressForTwitterSharing(inputFileSizeMegabytes: Double, compressDurationMillis: Long) {
    }

    //endregion

    //region Selfie

    override fun logSelfieEvent(event: AnalyticsEvent, takerType: SelfieTakerType) {
    }

    override fun logLocationRequest(requestResult: LocationRequestResult, location: Location?) {
    }

    //endregion

    //region Media

    override fun logMediaReceived(fameMoment: FameMoment) {
    }

    override fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource) {
    }

    override fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource, additionalFrameId: Long) {
    }

    override fun logTimeOnScreen(screen: AnalyticScreen, durationMillis: Long, mediaId: Long?) {
    }

    override fun logUnknownErrorEvent(sourceScreen: AnalyticScreen) {
    }

    //endregion

    //region Registration

    override fun logRegistrationStageTime(registrationStage: RegistrationStage, method: AuthenticationMethod, durationMillis: Long) {
    }

    //endregion

    //region Local

    override fun logEvent(event: AnalyticsEvent) {
        logEvent(event, defaultProperties)
    }

    /**
     * Recomputed on every access. For example, before setUserIdentity it yields a bundle with the
     * AccountId key set to 0, and after setUserIdentity(42, ...) it yields 42.
     */
    private val defaultProperties: Bundle
        get() {
            return Bundle().apply {
                addValue(AnalyticsParameter.AccountId, accountId ?: 0)
            }
        }

    /**
     * The overloads pick the typed Bundle put method from the value's static type, each keyed by
     * the parameter's firebaseCode.
     */
    private fun Bundle.addValue(parameter: AnalyticsParameter, value: Long) {
        this.putLong(parameter.firebaseCode, value)
    }

    private fun Bundle.addValue(parameter: AnalyticsParameter, value: String?) {
        this.putString(parameter.firebaseCode, value)
    }

    private fun Bundle.addValue(parameter: AnalyticsParameter, value: Double) {
        this.putDouble(parameter.firebaseCode, value)
    }

    /**
     * Single point where app events reach Firebase, and the name used is the event's firebaseCode.
     */
    private fun logEvent(event: AnalyticsEvent, props: Bundle) {
        firebase.logEvent(event.firebaseCode, props)
    }

    //endregion


    //region Contact Us
    override fun logContactUsCreateCase(category: ContactUsCaseCategory, eventId: Long?) {
    }

    override fun logContactUsSendCase(caseServerId: Long, category: ContactUsCaseCategory, eventId: Long?) {

    }

    override fun logContactUsCreateMessage(caseServerId: Long) {
    }

    override fun logContactUsSendMessage(caseServerId: Long, messageServerId: Long) {

    }

    override fun logContactUsChooseEvent(eventId: Long) {
    }

    //endregion


    //region Create Account

    override fun logFriendRequestSent(friendEmail: String) {

    }

    override fun logFriendRequestSent(friendEmails: List<String>) {

    }

    override fun logFriendRequestEvent(event: AnalyticsEvent, friendRequestId: Long) {

    }


    override fun logAppInstalledFromFbAdUrl(appLinkUrl: String) {
    }

    override fun logConsentFormOnScrolledToBottom() {

    }

    override fun logConsentFormDisallowedSubmitClicked() {

    }

    override fun logConsentFormOnScrollChanged(contentHeight: Float,
                                               webViewHeight: Int,
                                               maxContentScrollPosition: Double,
                                               scrollPositionInPixels: Int,
                                               scrollPositionInPercent: Int) {

    }

    override fun logTimeInApp(durationMillis: Long) {
    }
    //endregion

    companion object {
        private const val SIGN_UP_EVENT = "sign_up"
        private const val LOGIN_EVENT = "login"
        private const val VIEW_ITEM_EVENT = "view_item"
        private const val ITEM_ID_PARAMETER = "item_id"
        private const val ITEM_NAME_PARAMETER = "item_name"
        private const val SHARE_EVENT = "share"
        private const val CONTENT_TYPE_PARAMETER = "content_type"
    }

}
