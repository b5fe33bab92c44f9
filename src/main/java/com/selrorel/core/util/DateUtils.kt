package com.selrorel.core.util

import java.util.Calendar
import java.util.Date

fun Date.yearNumber(): Int = DateUtils.getYearFromDate(this)

fun Date.monthNumber(): Int = DateUtils.getMonthFromDate(this)

fun Date.dayNumber(): Int = DateUtils.getDayFromDate(this)

fun Date.daysInMonth(): Int = DateUtils.getDaysInMonth(this)

val Date.dayOfWeekForFirstDayInMonth: Int get() = DateUtils.getDayOfWeekForFirstDayInMonth(this)

fun Date.withoutTime(): Date = DateUtils.getRawDateWithoutTime(this)

/**
 * Fresh calendar per access, so callers may mutate it without affecting other dates.
 */
internal val Date.calendar: Calendar
    get() {
        val calendar = DateUtils.getCalendar()
        calendar.time = this
        return calendar
    }
