package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

/**
 * One entry of "supportedURLs": the paths that stay inside the discovery web view.
 */
data class SupportedUrl(
    @SerializedName("paths")
    val paths: List<String>
)
