package com.selrorel.core.model.entity

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.server.ServerEventVenue

/**
 * The venue of a stored event; kept inside the event row as JSON.
 */
class EventVenue() : BaseEntity() {
    var name: String = ""
    var city: String = ""
    var state: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var altitude: Float = 0f
    var ugcRecordingPermission: Boolean = false

    constructor(serverVenue: ServerEventVenue) : this() {
        name = serverVenue.name
        city = serverVenue.city
        state = serverVenue.state
        latitude = serverVenue.latitude
        longitude = serverVenue.longitude
        altitude = serverVenue.altitude
        ugcRecordingPermission = serverVenue.ugcRecordingPermission
    }

    override fun equals(other: Any?): Boolean =
        other is EventVenue && name == other.name && city == other.city && state == other.state &&
                latitude == other.latitude && longitude == other.longitude && altitude == other.altitude &&
                ugcRecordingPermission == other.ugcRecordingPermission

    override fun hashCode(): Int = listOf(name, city, state, latitude, longitude, altitude, ugcRecordingPermission).hashCode()

    override fun toString(): String = "$name, $city, $state"
}
