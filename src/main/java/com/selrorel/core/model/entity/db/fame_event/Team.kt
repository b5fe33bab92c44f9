/*
 * Holds a team's id, name and optional logo URL, copied as is from a ServerTeam.
 */
package com.selrorel.core.model.entity.db.fame_event

import com.selrorel.core.model.entity.server.fame_event.ServerTeam

data class Team(val id: Long = 0,
                val name: String,
                val logoUrl: String?) {

    constructor(serverTeam: ServerTeam) : this(serverTeam.id, serverTeam.name, serverTeam.logoUrl)
}
