/*
 * Pairs an opposing sports team's id with its name, without a logo.
 */
package com.selrorel.sdk.model.domain.event

data class OpponentTeamModel(
    val sportsTeamId: Long,
    val sportsTeamName: String,
)
