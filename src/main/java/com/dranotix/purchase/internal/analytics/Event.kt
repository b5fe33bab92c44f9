/*
 * Value type grouping an event's nullable IDs, name, date, attractions and venues.
 */
package com.dranotix.purchase.internal.analytics

import java.util.Date

data class Event(
    val discoveryID: String?,
    val hostID: String?,
    val name: String?,
    val date: Date?,
    val attractions: List<Attraction>?,
    val venues: List<Venue>?)
