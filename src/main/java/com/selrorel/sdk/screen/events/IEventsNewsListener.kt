/*
 * Declares callbacks through which screen logic asks the UI to hide alerts, pause media for a tab
 * type, scroll, show dialogs keyed by event or media id, and exit.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.sdk.screen.events.enums.EventType

interface IEventsNewsListener {


    fun hideWaitingFameAlerts()
    fun hideSupportEmailAlerts()

    fun onPausePlayMedia(eventType: EventType)
    fun scrollToPosition(tabPosition: Int, scrollPosition: Int)

    fun showRequestFame(eventId: Long)
    fun showCheckedInDialog()
    fun showHowItWorksDialog()
    fun showCancelCheckInDialog(eventId: Long)
    fun showDeleteEventConfirmDialog(mediaId: Long)
    fun exit()
}
