/*
 * Holds a phone number as flag, dialing code and local part, and derives unformatted and display
 * forms from them on each read. Display formatting branches on the flag: one flag value goes
 * through the formattedPhone extension, and any other gets code and stripped number joined by a
 * space. The companion builds a default number that, in development builds only, may take its
 * parts from the current development configuration.
 */
package com.selrorel.sdk.model.domain

import com.selrorel.core.statics.EnvironmentVariables
import com.selrorel.sdk.extensions.formattedPhone
import com.selrorel.sdk.tools.utils.DevelopmentConfiguration

data class PhoneNumber(
    val countryFlag: String = "",
    val countryCode: String = "",
    val number: String = "",
) {
    /**
     * Strips spaces, dashes, parentheses and slashes from code plus number, e.g. "+1" and "(555)
     * 123-4567" give "+15551234567".
     */
    val unformattedPhone
        get() = (countryCode + number)
            .trim()
            .replace(" ", "")
            .replace("-", "")
            .replace("(", "")
            .replace(")", "")
            .replace("/", "")

    val unformattedNumber
        get() = number
            .trim()
            .replace(" ", "")
            .replace("-", "")
            .replace("(", "")
            .replace(")", "")
            .replace("/", "")

    val formattedPhoneNumber: String
        get() = when (countryFlag) {
            US_COUNTRY_FLAG -> (countryCode + unformattedNumber)
                .formattedPhone()
                .replaceFirst("-", " ")
            else -> "$countryCode $unformattedNumber"
        }

    /**
     * Removes only the first occurrence of the code, e.g. "+44 2079460000" becomes "2079460000".
     */
    val shortFormattedPhoneNumber: String
        get() = formattedPhoneNumber
            .replaceFirst(countryCode, "")
            .trim()

    companion object {
        private const val US_COUNTRY_FLAG = "\uD83C\uDDFA\uD83C\uDDF8"

        // Recomputed on each read; outside development builds, or when the configuration has no
        // code, it falls back to "+1".
        private val DEFAULT_COUNTRY_CODE: String
            get() {
                return if (EnvironmentVariables.DEVELOPMENT_VERSION) {
                    DevelopmentConfiguration.currentConfiguration?.countryCode
                } else {
                    null
                } ?: "+1"
            }

        private val DEFAULT_FLAG: String
            get() {
                return if (EnvironmentVariables.DEVELOPMENT_VERSION) {
                    DevelopmentConfiguration.currentConfiguration?.flag
                } else {
                    null
                } ?: "\uD83C\uDDFA\uD83C\uDDF8"
            }

        val default: PhoneNumber
            get() = PhoneNumber(
                countryFlag = DEFAULT_FLAG,
                countryCode = DEFAULT_COUNTRY_CODE,
                number = if (EnvironmentVariables.DEVELOPMENT_VERSION) {
                    DevelopmentConfiguration.currentConfiguration?.phoneNumber
                } else {
                    null
                } ?: ""
            )
    }
}
