/*
 * Converts Joda DateTime values to and from JSON strings for Gson. write emits a JSON null, or an
 * ISO 8601 string built by format in the date's own zone, with milliseconds always included. read
 * consumes a JSON null as null, and otherwise passes the string to DateTime.parse.
 */
package com.selrorel.core.rest.client

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * This class doesn't allow to use gson default logic to parse a date, it reads and writes
 * [DateTime] values as ISO 8601 strings
 */
class UtcDateTypeAdapter @Inject constructor() : TypeAdapter<DateTime>() {

  override fun write(out: JsonWriter, date: DateTime?) {
    if (date == null)
      out.nullValue()
    else {
      val timeZone = date.zone.toTimeZone()
      out.value(format(date, true, timeZone))
    }
  }

  override fun read(jsonReader: JsonReader): DateTime? {
    if (jsonReader.peek() == JsonToken.NULL) {
      // The null token must be consumed, or the reader stays positioned on it.
      jsonReader.nextNull()

      return null
    }

    return DateTime.parse(jsonReader.nextString())
  }

  private fun format(date: DateTime, millis: Boolean, tz: TimeZone): String {
    val cal = date.toCalendar(Locale.US)
    // A size hint for the builder only, e.g. 19 + 4 + 1 = 24 characters for a UTC time with
    // milliseconds.
    val capacity = "yyyy-MM-ddThh:mm:ss".length + (if (millis) ".sss".length else 0) + (if (tz.rawOffset == 0) "Z".length else "+hh:mm".length)
    val formatted = StringBuilder(capacity)
    padInt(formatted, cal.get(Calendar.YEAR), "yyyy".length)
    formatted.append('-')
    // Calendar months start at 0, so January becomes "01".
    padInt(formatted, cal.get(Calendar.MONTH) + 1, "MM".length)
    formatted.append('-')
    padInt(formatted, cal.get(Calendar.DAY_OF_MONTH), "dd".length)
    formatted.append('T')
    padInt(formatted, cal.get(Calendar.HOUR_OF_DAY), "hh".length)
    formatted.append(':')
    padInt(formatted, cal.get(Calendar.MINUTE), "mm".length)
    formatted.append(':')
    padInt(formatted, cal.get(Calendar.SECOND), "ss".length)

    if (millis) {
      formatted.append('.')
      padInt(formatted, cal.get(Calendar.MILLISECOND), "sss".length)
    }

    // The offset at this instant, so daylight saving is included. For example, 19800000 ms is 330
    // minutes, giving 5 hours and 30 minutes, written as "+05:30". A zero offset is written as
    // "Z".
    val offset = tz.getOffset(cal.timeInMillis)
    if (offset != 0) {
      val hours = Math.abs(offset / (60 * 1000) / 60)
      val minutes = Math.abs(offset / (60 * 1000) % 60)
      formatted.append(if (offset >= 0) '+' else '-')
      padInt(formatted, hours, "hh".length)
      formatted.append(':')
      padInt(formatted, minutes, "mm".length)
    } else {
      formatted.append('Z')
    }

    return formatted.toString()
  }

  private fun padInt(buffer: StringBuilder, value: Int, length: Int) {
    val strValue = value.toString()
    // Left-pads with zeros, so 7 at length 2 becomes "07". Longer values are appended whole, not
    // cut.
    for (i in length - strValue.length downTo 1) {
      buffer.append('0')
    }
    buffer.append(strValue)
  }

  private val UTC_TIME_ZONE = TimeZone.getTimeZone("UTC")
}
