package com.selrorel.core.analytics

import android.location.Location
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.ContactUsCaseCategory
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_moment.FameMoment

/**
 * One analytics backend; AnalyticsHelper fans every call out to each reporter it holds.
 */
internal interface AnalyticReporter {
    fun setUserIdentity(userId: Long, username: String, email: String, phone: String)
    fun setUserPhone(phone: String)
    fun logSignIn(myAccount: MyAccount, authenticationMethod: AuthenticationMethod)
    fun logSignOut()
    fun logAccountCreated(myAccount: MyAccount, authenticationMethod: AuthenticationMethod)
    fun logAppStart()
    fun flushData()
    fun logCheckInEvent(event: AnalyticsEvent, fameEvent: FameEvent, sourceScreen: AnalyticScreen)
    fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen)
    fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen, additionalFrameId: Long)
    fun logVideoCompressForTwitterSharing(inputFileSizeMegabytes: Double, compressDurationMillis: Long)
    fun logSelfieEvent(event: AnalyticsEvent, takerType: SelfieTakerType)
    fun logLocationRequest(requestResult: LocationRequestResult, location: Location?)
    fun logMediaReceived(fameMoment: FameMoment)
    fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource)
    fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource, additionalFrameId: Long)
    fun logTimeOnScreen(screen: AnalyticScreen, durationMillis: Long, mediaId: Long?)
    fun logUnknownErrorEvent(sourceScreen: AnalyticScreen)
    fun logRegistrationStageTime(registrationStage: RegistrationStage, method: AuthenticationMethod, durationMillis: Long)
    fun logEvent(event: AnalyticsEvent)
    fun logContactUsCreateCase(category: ContactUsCaseCategory, eventId: Long?)
    fun logContactUsSendCase(caseServerId: Long, category: ContactUsCaseCategory, eventId: Long?)
    fun logContactUsCreateMessage(caseServerId: Long)
    fun logContactUsSendMessage(caseServerId: Long, messageServerId: Long)
    fun logContactUsChooseEvent(eventId: Long)
    fun logFriendRequestSent(friendEmail: String)
    fun logFriendRequestSent(friendEmails: List<String>)
    fun logFriendRequestEvent(event: AnalyticsEvent, friendRequestId: Long)
    fun logAppInstalledFromFbAdUrl(appLinkUrl: String)
    fun logConsentFormOnScrolledToBottom()
    fun logConsentFormDisallowedSubmitClicked()
    fun logConsentFormOnScrollChanged(contentHeight: Float, webViewHeight: Int, maxContentScrollPosition: Double,
                                      scrollPositionInPixels: Int, scrollPositionInPercent: Int)
    fun logTimeInApp(durationMillis: Long)
}
