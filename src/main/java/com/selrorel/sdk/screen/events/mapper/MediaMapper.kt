/*
 * Converts between media forms: stored MyMoment records into MediaModel, and MediaModel into the
 * presentation model used by event rows.
 */
package com.selrorel.sdk.screen.events.mapper

import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.sdk.model.domain.event.MediaModel
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import javax.inject.Inject

class MediaMapper @Inject constructor() {

    fun mapToPresentationModel(model: MediaModel): EventMediaPresentationModel =
        model.run {
            EventMediaPresentationModel(
                mediaId = mediaId,
                mediaUrl = mediaUrl,
                previewImageUrl = previewUrl,
                pausePosition = pausePosition,
                pauseFrameBitmap = null,
                isPlaying = isPlaying
            )
        }

    fun mapToMediaModel(myMoment: MyMoment): MediaModel = MediaModel(
        eventId = myMoment.eventId ?: 0L,
        mediaId = myMoment.id,
        mediaUrl = myMoment.mediaUrl,
        previewUrl = myMoment.wideThumbnailUrl
    )
}
