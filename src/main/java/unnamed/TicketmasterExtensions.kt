/*
 * Adds Joda-Time-based helpers to DiscoveryEventDetailsData. getFormattedDate parses the UTC start
 * time, and the end time if present, then shifts them to the event's zone. It then chooses "TBA",
 * multi-day text, a date or date range, or a date with time. getGMTDate parses the same start
 * string without shifting it. isThirdPartyEvent checks the event source.
 */
package unnamed

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.Date

/**
 * This force-unwraps dates and start data, so callers must first confirm they exist, as
 * getFormattedDate does.
 */
private fun DiscoveryEventDetailsData.isStartDateMissing(): Boolean =
        dates()!!.eventStartData()!!.dateTBA() || dates()!!.eventStartData()!!.dateTBD()

fun DiscoveryEventDetailsData.getFormattedDate(): String {
    if (dates()?.eventStartData()?.dateTime() != null) {
        // The event's own zone wins over the first venue's zone. If both are null, Joda's
        // forID(null) gives the default zone.
        val timeZone = DateTimeZone.forID(
                dates()!!.timezone()
                        ?: venueDataList()?.get(0)?.timezone())
        if (isStartDateMissing()) {
            return "TBA"
        } else if (dates()!!.spanMultipleDays()) {
            return "Multiple Dates and times"
        } else {
            // The pattern needs a literal trailing Z. For example, 23:30:00Z shifted to a UTC-5
            // zone becomes 18:30 local time.
            val parsedEventStartDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    .withZone(DateTimeZone.forID("GMT"))
                    .parseDateTime(dates()!!.eventStartData()!!.dateTime())
            val localStartDate = parsedEventStartDate.withZone(timeZone)
            val parsedEventEndDate = if (dates()!!.eventEndData()?.dateTime() != null) {
                DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        .withZone(DateTimeZone.forID("GMT"))
                        .parseDateTime(dates()!!.eventEndData()!!.dateTime())
                        .withZone(timeZone)
            } else {
                null
            }


            // Any end data, even without a dateTime, forces date-only output.
            if (dates()!!.eventStartData()!!.noSpecificTime()
                    || dates()!!.eventStartData()!!.timeTBA()
                    || dates()!!.eventEndData() != null) {
                // A range is printed only when the end is strictly after the start. Otherwise only
                // the start date is printed.
                return (if (parsedEventEndDate != null && parsedEventEndDate.isAfter(
                                localStartDate)) {
                    DateTimeFormat.forPattern("EEE, MMM d").print(localStartDate) + "-" +
                            DateTimeFormat.forPattern("EEE, MMM d").print(parsedEventEndDate)
                } else {
                    DateTimeFormat.forPattern("EEE, MMM d").print(localStartDate)
                })
            } else if (localStartDate.minuteOfHour().get() != 0) {
                return DateTimeFormat.forPattern("EEE, MMM d, h:mma").print(localStartDate)
            } else {
                return DateTimeFormat.forPattern("EEE, MMM d, h a").print(localStartDate)
            }
        }
    }
    // The result is "" when the start dateTime is missing.
    return ""
}

fun DiscoveryEventDetailsData.getGMTDate(): Date? {
    return if (dates()?.eventStartData()?.dateTime() != null) {
        // Returns the UTC instant unchanged, with no local zone applied.
        DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .withZone(DateTimeZone.forID("GMT"))
                .parseDateTime(dates()!!.eventStartData()!!.dateTime()).toDate()
    } else {
        null
    }
}

/**
 * The comparison ignores case, and a null source yields false.
 */
val DiscoveryEventDetailsData.isThirdPartyEvent: Boolean
    get() = "tmr".equals(source(), ignoreCase = true)
