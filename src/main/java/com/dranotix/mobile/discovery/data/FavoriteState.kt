/*
 * Gson model for the favorite status of a named item, with its type, its artist and venue
 * identifiers, and flags for being favorited and for an error.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class FavoriteState(
    @SerializedName("type")
    val type: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("artistId")
    val artistID: String,

    @SerializedName("venueId")
    val venueID: String,

    @SerializedName("isFavorited")
    val isFavorite: Boolean,

    @SerializedName("isError")
    val isError: Boolean
)
