/*
 * Tests whether a moment belongs to the given event by comparing their event ids.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_moment.MyMoment

internal class EventMomentPredicate(val event: FameEvent) : (MyMoment) -> Boolean {
    override operator fun invoke(it: MyMoment): Boolean {
        val momentEventId = it.eventId
        val eventId = event.eventId
        // A null event id matches nothing, not even moments whose own eventId is also null.
        return eventId != null && momentEventId == eventId
    }
}
