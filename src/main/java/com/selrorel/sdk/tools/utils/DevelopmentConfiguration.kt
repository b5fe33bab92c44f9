package com.selrorel.sdk.tools.utils

/**
 * A phone number that development builds start the sign-in with, when one is set.
 */
object DevelopmentConfiguration {

    data class Configuration(val countryCode: String, val flag: String, val phoneNumber: String)

    var currentConfiguration: Configuration? = null
}
