/*
 * Gson model of a place, giving its latitude and longitude, a localized place name, and the market
 * and country codes attached to it.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("localizedLocationName")
    val localizedName: String,

    @SerializedName("marketID")
    val marketID: String,

    @SerializedName("marketName")
    val marketName: String,

    @SerializedName("countryCode")
    val countryCode: String
)
