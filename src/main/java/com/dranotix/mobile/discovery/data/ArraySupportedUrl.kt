/*
 * Holds the list of supported URLs that Gson maps from the JSON key supportedURLs, and overrides
 * equality so that two instances holding the same elements in the same order are equal.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class ArraySupportedUrl(
    @SerializedName("supportedURLs")
    val supportedUrl: Array<SupportedUrl>
) {
    // Arrays are compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ArraySupportedUrl

        if (!supportedUrl.contentEquals(other.supportedUrl)) return false

        return true
    }

    /**
     * Must stay consistent with equals so that content-equal instances produce the same hash in
     * sets and maps.
     */
    override fun hashCode(): Int {
        return supportedUrl.contentHashCode()
    }
}
