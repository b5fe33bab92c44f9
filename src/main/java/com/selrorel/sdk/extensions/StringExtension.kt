package com.selrorel.sdk.extensions

private const val US_NUMBER_LENGTH = 11

/**
 * A US number with its country code, as +1-555-123-4567; any other text is returned unchanged.
 */
fun String.formattedPhone(): String {
    val digits = filter { it.isDigit() }
    if (digits.length != US_NUMBER_LENGTH || !digits.startsWith("1")) return this
    return "+1-${digits.substring(1, 4)}-${digits.substring(4, 7)}-${digits.substring(7)}"
}
