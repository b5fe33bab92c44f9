package com.selrorel.sdk.screen.events.handler

import com.selrorel.sdk.model.domain.event.EventModel

object EventMediaHandler {
    /**
     * Counts the media of the new attended events that the old ones did not have.
     */
    fun findNewMediaCount(oldAttendedEvents: List<EventModel>, newAttendedEvents: List<EventModel>): Int {
        val knownMediaIds = oldAttendedEvents.flatMap { event -> event.mediaList.map { it.mediaId } }.toSet()
        return newAttendedEvents.sumOf { event -> event.mediaList.count { it.mediaId !in knownMediaIds } }
    }
}
