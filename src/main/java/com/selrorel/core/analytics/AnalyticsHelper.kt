/*
 * Sends analytics calls out to a list of reporters, which the constructor fills with one Firebase
 * reporter. It also times registration stages, screens and app sessions in wall-clock
 * milliseconds. Most public methods pass their arguments unchanged to each reporter in list order.
 * Timing methods keep start and pause times in concurrent maps keyed by stage or screen, and they
 * report a duration only when a matching end call finds a start. Subclasses choose which
 * ScreenItem values are tracked through getAnalyticScreen.
 */
package com.selrorel.core.analytics

import android.content.Context
import android.location.Location
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.ContactUsCaseCategory
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_moment.FameMoment
import com.selrorel.core.presentation.ScreenItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

abstract class AnalyticsHelper(@ForApplication context: Context) {

    companion object {

        private const val SCREEN_TIME_TRESHOLD_MILLIS = 50L // don't log if view is seen for less than 50 ms
        private const val PAUSE_TIMEOUT_MS = 1 * 1000L // 1 sec

        /**
         * Fixed to the US locale so formatted dates do not depend on the device language.
         */
        internal val LOCALE: Locale = Locale.US

        @JvmStatic
        val dateFormatter: SimpleDateFormat by lazy { SimpleDateFormat("MMM d, yyyy", LOCALE) }

    }

    /**
     * Filled only by the constructor; every log method calls each reporter in this order.
     */
    private val reporters = mutableListOf<AnalyticReporter>()

    /**
     * Start time in millis per registration stage; an entry exists only while that stage is being
     * timed.
     */
    private val registrationEventStartMap: MutableMap<RegistrationStage, Long> = ConcurrentHashMap()
    /**
     * Time of the latest pause per stage. Start and resume check it against PAUSE_TIMEOUT_MS.
     */
    private val registrationEventPausesMap: MutableMap<RegistrationStage, Long> = ConcurrentHashMap()

    /**
     * Email until setUserIdentity stores the real method; it is attached to every registration
     * stage duration.
     */
    private var authenticationMethod: AuthenticationMethod = AuthenticationMethod.Email

    /**
     * Start time per open screen. Entries are matched by the screen's equals and hashCode.
     */
    private val screenStartTimeMap: MutableMap<AnalyticScreen, Long> = ConcurrentHashMap()
    private val screenMediaIdMap: MutableMap<AnalyticScreen, Long> = ConcurrentHashMap()

    /**
     * Stays 0 until logAppStart runs, so logAppEnd before any start measures from the epoch.
     */
    private var appStartTimeMillis: Long = 0

    /**
     * Returns null for screens that should not be tracked; every ScreenItem entry point then does
     * nothing.
     */
    protected abstract fun getAnalyticScreen(screen: ScreenItem): AnalyticScreen?

    init {
        reporters.add(FirebaseAnalyticsReporter(context))
    }

    fun logEvent(event: AnalyticsEvent) {
        reporters.forEach { it.logEvent(event) }
    }

    fun logAccountCreated(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) {
        reporters.forEach { it.logAccountCreated(myAccount, authenticationMethod) }
        logFacebookCompletedRegistrationEvent(authenticationMethod)
    }

    fun logSignIn(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) {
        reporters.forEach { it.logSignIn(myAccount, authenticationMethod) }
        if (authenticationMethod == AuthenticationMethod.Facebook) {
            logFacebookCompletedRegistrationEvent(authenticationMethod)
        }
    }

    fun setUserIdentity(myAccount: MyAccount,
                        authenticationMethod: AuthenticationMethod) {
        // Fails unless the account has an ID; a missing email or phone number is sent as
        // "unknown".
        if (!myAccount.hasId) throw IllegalArgumentException("My account ID should be present.")

        val userId = myAccount.id
        val username = myAccount.fullName
        val email = myAccount.email ?: "unknown"
        val phoneNumber = myAccount.phoneNumber ?: "unknown"

        setUserIdentity(userId, username, email, phoneNumber, authenticationMethod)
    }

    private fun setUserIdentity(userId: Long, username: String, email: String, phoneNumber: String = "unknown",
                                authenticationMethod: AuthenticationMethod) {
        // Stored first so that later registration stage reports carry this method.
        this.authenticationMethod = authenticationMethod
        reporters.forEach {
            it.setUserIdentity(userId, username, email, phoneNumber)
        }
    }

    fun setUserPhone(phoneNumber: String) {
        reporters.forEach {
            it.setUserPhone(phoneNumber)
        }
    }

    /**
     * ScreenItem-based starts never attach a media ID.
     */
    fun onScreenStart(screen: ScreenItem) {
        val analyticScreen = getAnalyticScreen(screen) ?: return

        logScreenStart(analyticScreen, null)
    }

    fun onScreenStop(screen: ScreenItem) {
        val analyticScreen = getAnalyticScreen(screen) ?: return

        logScreenEnd(analyticScreen)
    }

    fun logSignOut() {
        // Open screens are reported before the sign-out event, and unfinished registration timings
        // are dropped.
        endCurrentScreenFlows()
        reporters.forEach {
            it.logSignOut()
        }
    }

    fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen) {
        reporters.forEach {
            it.logShare(fameMoment, shareTarget, sourceScreen)
        }
    }

    fun logShare(fameMoment: FameMoment, shareTarget: ShareTarget, sourceScreen: AnalyticScreen, additionalFrameId: Long) {
        reporters.forEach {
            it.logShare(fameMoment, shareTarget, sourceScreen, additionalFrameId)
        }
    }

    fun logLocationRequest(requestResult: LocationRequestResult, location: Location?) {
        reporters.forEach {
            it.logLocationRequest(requestResult, location)
        }
    }

    fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource) {
        reporters.forEach {
            it.logMediaView(fameMoment, mediaSource)
        }
    }

    fun logMediaView(fameMoment: FameMoment, mediaSource: MediaSource, additionalFrameId: Long) {
        reporters.forEach {
            it.logMediaView(fameMoment, mediaSource, additionalFrameId)
        }
    }

    /**
     * After a pause, a quick start continues the timing and a late one restarts it. Example: pause
     * at 10000 and start at 10800 gives a gap of 800, which is not above 1000, so the old start
     * time is kept. Start at 11500 gives 1500, so the start time becomes 11500. In both cases the
     * pause entry is cleared.
     */
    fun logRegistrationStageStart(registrationStage: RegistrationStage) {
        val currentTime = System.currentTimeMillis()
        if (registrationEventPausesMap.containsKey(registrationStage)) {
            // event has been paused, see if resume timeout is passed
            val pauseTime = registrationEventPausesMap[registrationStage]!!
            if (currentTime - pauseTime > PAUSE_TIMEOUT_MS) {
                // pause timeout is too long, consider this event to be in a new flow. So recording start time
                registrationEventStartMap[registrationStage] = currentTime
            }
            registrationEventPausesMap.remove(registrationStage)
        } else {
            // event has not been paused, so recording start time
            registrationEventStartMap[registrationStage] = currentTime
        }
    }

    /**
     * Unlike start, this never records a new start time. Example: pause at 5000 and resume at 5600
     * keeps the timing. Resume at 7000 is 2000 past the pause, so the start entry is removed and a
     * later end reports nothing. Without a pause entry this does nothing.
     */
    fun logRegistrationStageResume(registrationStage: RegistrationStage) {
        val currentTime = System.currentTimeMillis()
        if (registrationEventPausesMap.containsKey(registrationStage)) {
            // event has been paused, see if resume timeout is passed
            val pauseTime = registrationEventPausesMap[registrationStage]!!
            if (currentTime - pauseTime > PAUSE_TIMEOUT_MS) {
                // pause timeout is too long, consider this event to be in a new flow. So reset the whole event
                registrationEventStartMap.remove(registrationStage)
            }
            registrationEventPausesMap.remove(registrationStage)
        }
    }

    /**
     * Overwrites any earlier pause time, so only the latest pause counts.
     */
    fun logRegistrationStagePause(registrationStage: RegistrationStage) {
        val currentTime = System.currentTimeMillis()
        registrationEventPausesMap.put(registrationStage, currentTime)
    }

    /**
     * Reports only when a start time exists. The duration runs from start to now and includes
     * paused time. Example: start 1000 and end 6000 reports 5000 ms.
     */
    fun logRegistrationStageEnd(registrationStage: RegistrationStage) {
        if (registrationEventStartMap.containsKey(registrationStage)) {
            val currentTime = System.currentTimeMillis()
            val startTime = registrationEventStartMap[registrationStage]!!
            val timeInStage = currentTime - startTime
            // now reporting, and don't forget to clear pause map, and start time map
            registrationEventStartMap.remove(registrationStage)
            registrationEventPausesMap.remove(registrationStage)
            reporters.forEach {
                it.logRegistrationStageTime(registrationStage, authenticationMethod, timeInStage)
            }
        }
    }

    /**
     * A repeated start without an end first closes and reports the earlier visit, then begins a
     * new timing from now.
     */
    fun logScreenStart(screen: AnalyticScreen, mediaId: Long?) {
        if (screenStartTimeMap.containsKey(screen)) {
            //this is second start without previous end, so log previous end
            logScreenEnd(screen)
        }
        val currentTime: Long = System.currentTimeMillis()
        screenStartTimeMap[screen] = currentTime
        if (mediaId != null) {
            screenMediaIdMap[screen] = mediaId
        } else {
            // in case of open-close-open case we should reset it
            screenMediaIdMap.remove(screen)
        }
    }

    /**
     * Example: start 1000 and end 1040 gives 40 ms, which is not above 50, so nothing is reported.
     * End 1120 gives 120 ms, which is reported with the media ID if one was stored.
     */
    fun logScreenEnd(screen: AnalyticScreen) {
        if (screenStartTimeMap.containsKey(screen)) {
            val startTime: Long = screenStartTimeMap[screen]!!
            val endTime: Long = System.currentTimeMillis()
            val timeInMillis = endTime - startTime

            if (timeInMillis > SCREEN_TIME_TRESHOLD_MILLIS) {
                val mediaId: Long? = if (screenMediaIdMap.containsKey(screen)) screenMediaIdMap[screen] else null
                reporters.forEach {
                    it.logTimeOnScreen(screen, timeInMillis, mediaId)
                }
            }
            // Removed whether or not the visit was reported, so each start is ended at most once.
            screenStartTimeMap.remove(screen)
            screenMediaIdMap.remove(screen)
        }
    }

    fun logAppStart() {
        appStartTimeMillis = System.currentTimeMillis()
        reporters.forEach { it.logAppStart() }
    }

    /**
     * Open screens are closed first, then each reporter gets the session length and is flushed.
     */
    fun logAppEnd() {
        val endTime: Long = System.currentTimeMillis()
        val durationMillis = endTime - appStartTimeMillis

        endCurrentScreenFlows()

        reporters.forEach {
            it.logTimeInApp(durationMillis)
            it.flushData()
        }
    }

    fun logMediaReceived(fameMoment: FameMoment) {
        reporters.forEach {
            it.logMediaReceived(fameMoment)
        }
    }

    fun logCheckInEvent(event: AnalyticsEvent, fameEvent: FameEvent, sourceScreen: AnalyticScreen) {
        reporters.forEach {
            it.logCheckInEvent(event, fameEvent, sourceScreen)
        }
    }

    fun logSelfieEvent(event: AnalyticsEvent, takerType: SelfieTakerType) {
        reporters.forEach {
            it.logSelfieEvent(event, takerType)
        }
    }

    fun logFriendRequestSent(friendEmail: String) {
        reporters.forEach {
            it.logFriendRequestSent(friendEmail)
        }
    }

    fun logFriendRequestSent(friendEmails: List<String>) {
        reporters.forEach {
            it.logFriendRequestSent(friendEmails)
        }
    }

    fun logUnknownErrorEvent(sourceScreen: ScreenItem) {
        // Untracked screens produce no event.
        getAnalyticScreen(sourceScreen)?.let { analyticScreen ->
            reporters.forEach {
                it.logUnknownErrorEvent(analyticScreen)
            }
        }
    }

    fun logFriendRequestEvent(event: AnalyticsEvent, friendRequestId: Long) {
        reporters.forEach {
            it.logFriendRequestEvent(event, friendRequestId)
        }
    }

    fun logContactUsCreateMessage(caseServerId: Long) {
        reporters.forEach {
            it.logContactUsCreateMessage(caseServerId)
        }
    }

    fun logContactUsSendMessage(caseServerId: Long, messageServerId: Long) {
        reporters.forEach {
            it.logContactUsSendMessage(caseServerId, messageServerId)
        }
    }

    fun logContactUsCreateCase(category: ContactUsCaseCategory, eventId: Long?) {
        reporters.forEach {
            it.logContactUsCreateCase(category, eventId)
        }
    }

    fun logContactUsSendCase(caseServerId: Long, category: ContactUsCaseCategory, eventId: Long?) {
        reporters.forEach {
            it.logContactUsSendCase(caseServerId, category, eventId)
        }
    }

    fun logContactUsChooseEvent(eventId: Long) {
        reporters.forEach {
            it.logContactUsChooseEvent(eventId)
        }
    }

    fun logAppInstalledFromFbAdUrl(appLinkUrl: String) {
        reporters.forEach {
            it.logAppInstalledFromFbAdUrl(appLinkUrl)
        }
    }

    fun logVideoCompressForTwitterSharing(inputFileSize: Double, compressDurationMillis: Long) {
        reporters.forEach {
            it.logVideoCompressForTwitterSharing(inputFileSize, compressDurationMillis)
        }
    }

    fun logConsentFormOnScrollChanged(contentHeight: Float, webViewHeight: Int, maxContentScrollPosition: Double,
                                      scrollPositionInPixels: Int, scrollPositionInPercent: Int) {
        reporters.forEach {
            it.logConsentFormOnScrollChanged(contentHeight, webViewHeight, maxContentScrollPosition,
                    scrollPositionInPixels, scrollPositionInPercent)
        }
    }

    fun logConsentFormOnScrolledToBottom() {
        reporters.forEach {
            it.logConsentFormOnScrolledToBottom()
        }
    }

    fun logConsentFormDisallowedSubmitClicked() {
        reporters.forEach {
            it.logConsentFormDisallowedSubmitClicked()
        }
    }

    private fun logFacebookCompletedRegistrationEvent(authenticationMethod: AuthenticationMethod) {
        TODO()
    }

    /**
     * Ends every open screen through logScreenEnd. It removes keys while iterating them, which a
     * ConcurrentHashMap key view allows without a ConcurrentModificationException.
     */
    private fun endCurrentScreenFlows() {
        if (screenStartTimeMap.size > 0) {
            screenStartTimeMap.keys.forEach { screen -> logScreenEnd(screen) }
        }
        // Unfinished registration timings are discarded without being reported.
        registrationEventStartMap.clear()
        registrationEventPausesMap.clear()
    }

}
