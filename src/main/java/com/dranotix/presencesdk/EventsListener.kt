package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

/**
 * Receives the member's events from EventsManager.getEvents, or why they could not be read.
 */
internal interface EventsListener {
    fun onEventsSuccess(events: List<PSDKEvent>)
    fun onEventsFailure(error: String?)
}
