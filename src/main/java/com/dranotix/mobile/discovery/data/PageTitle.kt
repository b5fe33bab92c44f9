/*
 * Gson model holding a page title, read from the JSON key localizedTitle into the property title.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class PageTitle(
    @SerializedName("localizedTitle")
    val title: String
)
