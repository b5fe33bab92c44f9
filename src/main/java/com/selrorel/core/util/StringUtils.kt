package com.selrorel.core.util

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class StringUtils @Inject constructor() {
    /** The date written out in full, e.g. "Sunday, May 17, 2020". */
    fun getFullDateDescription(date: Date): String =
        DateFormat.getDateInstance(DateFormat.FULL, Locale.US).format(date)
}
