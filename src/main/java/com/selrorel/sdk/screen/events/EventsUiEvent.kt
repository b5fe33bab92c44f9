/*
 * Defines a closed set of user actions from the events screen as a sealed class, so a `when` over
 * them can be checked for exhaustiveness. Each case carries only the event id, media id, tab type
 * or playback data it needs, and the object cases carry nothing.
 */
package com.selrorel.sdk.screen.events

import android.graphics.Bitmap
import com.selrorel.sdk.screen.events.enums.EventType

sealed class EventsUiEvent{
    data class PlayMediaClicked(val mediaId: Long) : EventsUiEvent()
    /**
     * Besides the media id, carries the playback position and an optional bitmap of the last
     * frame, which may be null.
     */
    data class PauseMediaClicked(val mediaId: Long,
                                 val currentPosition:Long,
                                 val lastFrame: Bitmap?) : EventsUiEvent()
    data class EventItemExpand(val eventId: Long) : EventsUiEvent()
    data class EventItemCollapse(val eventId: Long) : EventsUiEvent()
    data class EventCheckInChanged(val eventId: Long, val checked: Boolean) : EventsUiEvent()
    data class CheckOutConfirmed(val eventId: Long) : EventsUiEvent()
    object DontShowCheckInClicked : EventsUiEvent()
    object ExitRequested : EventsUiEvent()
    object ExitJustClose : EventsUiEvent()
    object ExitAndLogout : EventsUiEvent()
    data class MenuDeleteClipClicked(val mediaId: Long): EventsUiEvent()
    data class DeleteClipConfirm(val mediaId: Long): EventsUiEvent()
    data class UpdateEventTabType(val eventType: EventType): EventsUiEvent()
    data class StateClicked(val eventId: Long): EventsUiEvent()
}
