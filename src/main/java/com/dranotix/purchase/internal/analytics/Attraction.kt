/*
 * Value type holding an attraction's nullable discovery ID, host ID and name.
 */
package com.dranotix.purchase.internal.analytics

data class Attraction(
    val discoveryID: String?,
    val hostID: String?,
    val name: String?)
