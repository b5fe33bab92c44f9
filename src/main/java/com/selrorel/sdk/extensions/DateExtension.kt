/*
 * Formats a nullable Joda DateTime as a short numeric date, followed either by a localized
 * yesterday, today or tomorrow word or by the full weekday name. Helpers compare dates by calendar
 * day against the current time.
 */
package com.selrorel.sdk.extensions

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * String.format fills %s before Joda parses the pattern, and the single quotes make Joda print the
 * inserted word as literal text.
 */
private const val DATE_PATTERN_m_d_yy = "M/d/yy '%s'"
private const val DATE_PATTERN_m_d_yy_eee = "M/d/yy EEEE"

internal fun DateTime?.toFormat_MMM_m_d_yy_eee(resource: IResourceProvider): String {
    // A null date yields an empty string, not an exception.
    this ?: return ""

    val pattern = when {
        this.isYesterday() -> String.format(
            DATE_PATTERN_m_d_yy,
            resource.getString(R.string.fsof_sdk__events__yesterday)
        )
        this.isToday() -> String.format(
            DATE_PATTERN_m_d_yy,
            resource.getString(R.string.fsof_sdk__events__today)
        )
        this.isTomorrow() -> String.format(
            DATE_PATTERN_m_d_yy,
            resource.getString(R.string.fsof_sdk__events__tomorrow)
        )
        else -> DATE_PATTERN_m_d_yy_eee
    }
    return DateTimeFormat.forPattern(pattern).print(this)
}

fun DateTime.isYesterday(): Boolean {
    val yesterday = DateTime.now().minusDays(1)
    return this.isSameDay(yesterday)
}

fun DateTime.isToday(): Boolean {
    val today = DateTime.now()
    return this.isSameDay(today)
}

fun DateTime.isTomorrow(): Boolean {
    val tomorrow = DateTime.now().plusDays(1)
    return this.isSameDay(tomorrow)
}

/**
 * Days match only when both the year and the day-of-year are equal, so the time of day is ignored
 * and dates exactly one year apart do not match; minusDays and plusDays already carry across year
 * boundaries.
 */
fun DateTime.isSameDay(date: DateTime): Boolean {
    return this.year == date.year && this.dayOfYear == date.dayOfYear
}
