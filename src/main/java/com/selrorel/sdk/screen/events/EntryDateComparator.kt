package com.selrorel.sdk.screen.events

import com.selrorel.core.model.entity.db.fame_moment.MyMoment

import java.util.Comparator

// Orders moments by entry date, newest first.
class EntryDateComparator<T> : Comparator<MyMoment> {
    /**
     * compareValues puts nulls first, so with arguments swapped moments without an entry date sort
     * last.
     */
    override fun compare(a: MyMoment, b: MyMoment): Int = compareValues(b.entryDate, a.entryDate)
}
