package com.selrorel.core.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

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

/**
 * Calendar arithmetic on plain dates, in the device's time zone.
 */
object DateUtils {
    fun getCalendar(): Calendar = Calendar.getInstance()

    fun getYearFromDate(date: Date): Int = date.calendar.get(Calendar.YEAR)

    /** Month of the year counted from 1. */
    fun getMonthFromDate(date: Date): Int = date.calendar.get(Calendar.MONTH) + 1

    fun getDayFromDate(date: Date): Int = date.calendar.get(Calendar.DAY_OF_MONTH)

    fun getDaysInMonth(date: Date): Int = date.calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    /** Calendar.DAY_OF_WEEK of the first day of the date's month. */
    fun getDayOfWeekForFirstDayInMonth(date: Date): Int =
        date.calendar.apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK)

    /** The same day at midnight. */
    fun getRawDateWithoutTime(date: Date): Date = date.calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Reads a date that Gson parsed as local time although the server wrote it in UTC, and gives
     * the instant the server meant.
     */
    fun fromUTCDate(date: Date?): Date? = date?.let {
        Date(it.time + TimeZone.getDefault().getOffset(it.time))
    }
}
