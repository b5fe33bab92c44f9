package com.selrorel.sdk.screen.events

import com.selrorel.core.model.entity.db.fame_event.FameEvent

import java.util.Comparator

// Orders events by start date, newest first.
class StartDateComparator<T> : Comparator<FameEvent> {
    /**
     * compareValues puts nulls first, so with arguments swapped events without a start date sort
     * last.
     */
    override fun compare(a: FameEvent, b: FameEvent): Int = compareValues(b.startDate, a.startDate)
}
