/*
 * Holds one team from an event's Teams list, with value equality from the data class.
 */
package com.selrorel.core.model.entity.server.fame_event

import com.google.gson.annotations.SerializedName

data class ServerTeam(

        @SerializedName("SportsTeamID")
        val id: Long = 0,

        @SerializedName("SportsTeamName")
        val name: String,

        @SerializedName("SportsTeamLogoURL")
        val logoUrl: String? = null
)
