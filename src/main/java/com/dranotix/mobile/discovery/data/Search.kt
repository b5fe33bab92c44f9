/*
 * Carries one search string, read from and written to the JSON key search.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("search")
    val search: String
)
