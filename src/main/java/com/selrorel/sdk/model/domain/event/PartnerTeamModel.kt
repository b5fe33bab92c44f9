/*
 * Pairs a partner sports team's id with its name and logo URL.
 */
package com.selrorel.sdk.model.domain.event

data class PartnerTeamModel(
    val sportsTeamId: Long,
    val sportsTeamName: String,
    val sportsTeamLogoUrl: String
)
