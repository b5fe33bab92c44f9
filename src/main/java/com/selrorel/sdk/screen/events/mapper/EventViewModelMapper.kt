/*
 * Builds the display state of one event row from an EventModel. That state holds the formatted
 * date, the media split into a first item and the rest, a status text picked from the media
 * searching status, an opponent title, and flags for the check action and the clickable status.
 * The caller supplies the partner team, the tab and both flags.
 */
package com.selrorel.sdk.screen.events.mapper

import com.selrorel.core.extensions.emptyString
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.R
import com.selrorel.sdk.extensions.toFormat_MMM_m_d_yy_eee
import com.selrorel.sdk.model.domain.event.EventModel
import com.selrorel.sdk.model.domain.event.MediaSearchingStatus
import com.selrorel.sdk.model.domain.event.PartnerTeamModel
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import com.selrorel.sdk.screen.events.enums.EventType
import com.selrorel.sdk.screen.events.viewmodel.EventViewModel
import javax.inject.Inject

class EventViewModelMapper @Inject constructor(
    private val resource: IResourceProvider,
    private val mediaMapper: MediaMapper
) {

    fun mapToViewModel(model: EventModel, tab: EventType, partnerTeam: PartnerTeamModel, withMedia: Boolean, stateCouldBeClickable: Boolean): EventViewModel =
        model.run {
            val date = startDate.toFormat_MMM_m_d_yy_eee(resource)
            // This counts all media even when withMedia is false, so the MediaFound text can
            // report media the row does not show.
            val mediaCount = mediaList.size
            val firstMedia = if (withMedia) mediaList.firstOrNull()?.let { mediaMapper.mapToPresentationModel(it) } else null
            // The rest drops every item that shares the first item's mediaId, so ids [5, 7, 5]
            // give first 5 and rest [7]. When withMedia is false, firstMedia is null and the rest
            // is empty.
            val otherMediaList = if (withMedia) mediaList.filter { firstMedia == null || firstMedia.mediaId != it.mediaId }
                .map { mediaMapper.mapToPresentationModel(it) } else emptyList()
            // Only Searching, SearchingLong and MediaFound produce text; the other three statuses
            // leave the status empty.
            val status = when (getMediaSearchingStatus) {
                MediaSearchingStatus.NotCheckedIn -> emptyString()
                MediaSearchingStatus.AlreadyNoSearching -> emptyString()
                MediaSearchingStatus.FutureEvent -> emptyString()
                MediaSearchingStatus.Searching -> resource.getString(R.string.fsof_sdk__events__searching)
                MediaSearchingStatus.SearchingLong -> resource.getString(R.string.fsof_sdk__events__awaiting_fame)
                MediaSearchingStatus.MediaFound -> resource.getString(R.string.fsof_sdk__events__found, mediaCount)
            }
            // This takes the first team whose id differs from the partner's, and first throws
            // NoSuchElementException if no team qualifies, including when the list is empty.
            val oponent = teamList.first { it.sportsTeamId != partnerTeam.sportsTeamId }
            val opponentTeamName = resource.getString(R.string.fsof_sdk__events__vs, oponent.sportsTeamName)

            EventViewModel(
                eventId = eventId,
                date = date,
                isExpanded = isExpanded,
                stateTxt = status,
                firstMedia = firstMedia,
                nextMediaList = otherMediaList,
                teamTitle = opponentTeamName,
                teamLogoUrl = partnerTeam.sportsTeamLogoUrl,
                isCheckedIn = isCheckedIn,
                isCheckActionEnabled = true,
                isCheckActionVisible = tab == EventType.Home,
                stateIsClickable = stateCouldBeClickable && getMediaSearchingStatus == MediaSearchingStatus.SearchingLong
            )
        }
}
