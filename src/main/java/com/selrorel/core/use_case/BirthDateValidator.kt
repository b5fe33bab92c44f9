package com.selrorel.core.use_case

import java.util.Calendar
import java.util.Date

/**
 * Age rules of the SDK: users younger than MIN_AGE may not use it, and users younger than
 * ADULT_AGE need a parent's consent.
 */
object BirthDateValidator {
    const val MIN_AGE = 13
    const val ADULT_AGE = 18

    fun canUseApp(birthDate: Date): Boolean = ageInYears(birthDate) >= MIN_AGE

    fun requiresParentConsent(birthDate: Date): Boolean = ageInYears(birthDate) < ADULT_AGE

    /** Full years between the birth date and today. */
    fun ageInYears(birthDate: Date, today: Date = Date()): Int {
        val birth = Calendar.getInstance().apply { time = birthDate }
        val now = Calendar.getInstance().apply { time = today }
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--
        return age
    }
}
