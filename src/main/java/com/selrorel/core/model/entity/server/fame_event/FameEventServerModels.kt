package com.selrorel.core.model.entity.server.fame_event

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.entity.db.fame_event.CheckInStatus
import com.selrorel.core.model.entity.server.BaseRestResult
import java.util.Date

/**
 * One media item of an event; every field may be missing from the response.
 */
class ServerFameEventMedia {
    @SerializedName("ID")
    var id: Long? = null

    @SerializedName("MediaURL")
    var mediaUrl: String? = null

    @SerializedName("SmallThumbnailURL")
    var smallThumbnailUrl: String? = null

    @SerializedName("LargeThumbnailURL")
    var largeThumbnailUrl: String? = null

    @SerializedName("EntryDate")
    var entryDate: Date? = null

    @SerializedName("MediaTypeID")
    var mediaTypeId: Int? = null
}

class ServerFameEventMediaResponse {
    @SerializedName("Media")
    var media: List<ServerFameEventMedia> = emptyList()
}

class SendCheckInData(checkInStatus: CheckInStatus, @SerializedName("EventID") val eventId: Long) {
    @SerializedName("CheckinStatusID")
    val checkInStatusId: Int = checkInStatus.id
}

class CheckInResult : BaseRestResult() {
    @SerializedName("Success")
    var isSuccess: Boolean = false
}

class ServerMediaPublicationStatus(@SerializedName("PublicationStatusID") val publicationStatus: Int)
