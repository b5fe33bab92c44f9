package com.dranotix.purchase.internal.analytics

/**
 * Every field is nullable, like [Attraction].
 */
data class Venue(
    val discoveryID: String?,
    val hostID: String?,
    val name: String?)
