package com.dranotix.mobile.discovery.data

/**
 * A user location sent to the discovery page.
 */
data class Coordinates(val latitude: Double, val longitude: Double)
