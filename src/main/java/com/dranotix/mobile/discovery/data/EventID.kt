/*
 * Carries one event identifier string, mapped by Gson from the JSON key eventID.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class EventID(
    @SerializedName("eventID")
    val eventID: String
)
