/*
 * Turns stored FameEvent records into EventModel domain objects, attaching only the media that
 * belong to each event. It also turns Team records into opponent or partner team models.
 */
package com.selrorel.sdk.screen.events.mapper

import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_event.Team
import com.selrorel.sdk.model.domain.event.EventModel
import com.selrorel.sdk.model.domain.event.MediaModel
import com.selrorel.sdk.model.domain.event.OpponentTeamModel
import com.selrorel.sdk.model.domain.event.PartnerTeamModel
import javax.inject.Inject

class EventMapper @Inject constructor() {

    fun mapToModel(fameEvent: FameEvent, mediaList: List<MediaModel>): EventModel =
        fameEvent.run {
            // A null eventId becomes 0, so that event collects every media item whose eventId is
            // also 0. MediaMapper.mapToMediaModel gives exactly that value to moments that have no
            // event.
            val id = eventId ?: 0L
            val media = mediaList.filter { it.eventId == id }
            // Every event starts collapsed, and a null team list becomes an empty list.
            EventModel(
                eventId = id,
                isCheckedIn = isCheckedIn(),
                startDate = startDate,
                checkinDate = checkinDate,
                eventLogoUrl = eventLogoUrl.orEmpty(),
                name = name,
                teamList = getTeams()?.map { mapOpponentTeamToModel(it) } ?: emptyList(),
                mediaList = media,
                isExpanded = false
            )
        }

    private fun mapOpponentTeamToModel(team: Team): OpponentTeamModel =
        OpponentTeamModel(
            sportsTeamId = team.id,
            sportsTeamName = team.name
        )

    fun mapPartnerTeamToModel(team: Team): PartnerTeamModel = PartnerTeamModel(
        sportsTeamId = team.id,
        sportsTeamName = team.name,
        sportsTeamLogoUrl = checkNotNull(team.logoUrl) { "Partner team logo can't be null" }
    )
}
