/*
 * Holds a venue parsed by Gson from server JSON, each field keyed by its SerializedName. The
 * recording permission arrives as a number and is read as a boolean.
 */
package com.selrorel.core.model.entity.server

import com.google.gson.annotations.SerializedName

class ServerEventVenue : BaseServerDataEntity() {

    @SerializedName("Name")
    lateinit var name: String

    @SerializedName("City")
    lateinit var city: String

    @SerializedName("State")
    lateinit var state: String
    /**
     * @see ugcRecordingPermission
     */
    @SerializedName("UGCVideoRecordingPermission")
    private var ugcRecordingPermissionValue: Int = 0

    /**
     * True only when the raw value is exactly 1; 0, 2 or any other number gives false.
     */
    val ugcRecordingPermission get() = ugcRecordingPermissionValue == 1

    @SerializedName("Latitude")
    var latitude: Double = 0.toDouble()

    @SerializedName("Longitude")
    var longitude: Double = 0.toDouble()

    @SerializedName("Altitude")
    var altitude: Float = 0.toFloat()

    override fun toString(): String {
        return String.format("%s, %s, %s", name, city, state)
    }
}
