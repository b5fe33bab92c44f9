package com.cynetor.vnwebsdk.models

/**
 * The venue that a set of external (ticketing) reference ids maps to.
 */
data class VenueMapping(val venueId: String?, val name: String?, val externalRefIds: List<String>?)
