/*
 * Holds one media item of a fame event, built from a ServerFameEventMedia plus the id of the event
 * it belongs to, and compares by BaseEntity equality plus every field it copies. The no-argument
 * constructor leaves all lateinit fields unset, so they must be assigned before equals, hashCode
 * or toString run.
 */
package com.selrorel.core.model.entity.db.fame_event

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.MediaType
import com.selrorel.core.model.entity.server.fame_event.ServerFameEventMedia
import java.util.Date

class FameEventMedia : BaseEntity {
    var eventId: Long = 0L
    lateinit var mediaUrl: String
    lateinit var smallThumbnailUrl: String
    lateinit var largeThumbnailUrl: String
    lateinit var entryDate: Date
    lateinit var mediaType: MediaType

    constructor() : super()

    /**
     * Each !! throws a NullPointerException if the server object lacks that field. The last one
     * also throws when MediaType.getByCode finds no type for the code, so a partial server record
     * never yields an entity.
     */
    constructor(serverVideo: ServerFameEventMedia, eventId: Long) : super(serverVideo.id) {
        this.eventId = eventId
        mediaUrl = serverVideo.mediaUrl!!
        smallThumbnailUrl = serverVideo.smallThumbnailUrl!!
        largeThumbnailUrl = serverVideo.largeThumbnailUrl!!
        entryDate = serverVideo.entryDate!!
        mediaType = MediaType.getByCode(serverVideo.mediaTypeId!!)!!
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FameEventMedia

        if (eventId != other.eventId) return false
        if (mediaUrl != other.mediaUrl) return false
        if (smallThumbnailUrl != other.smallThumbnailUrl) return false
        if (largeThumbnailUrl != other.largeThumbnailUrl) return false
        if (entryDate != other.entryDate) return false
        if (mediaType != other.mediaType) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the BaseEntity hash and folds in the same fields that equals compares, so
        // equal objects get equal hashes.
        var result = super.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + mediaUrl.hashCode()
        result = 31 * result + smallThumbnailUrl.hashCode()
        result = 31 * result + largeThumbnailUrl.hashCode()
        result = 31 * result + entryDate.hashCode()
        result = 31 * result + mediaType.hashCode()
        return result
    }

    override fun toString(): String {
        return "FameEventMedia(id=$idNullable," +
                "eventId=$eventId, " +
                "mediaUrl='$mediaUrl', " +
                "smallThumbnailUrl='$smallThumbnailUrl', " +
                "largeThumbnailUrl='$largeThumbnailUrl', " +
                "entryDate=$entryDate, " +
                "mediaType=$mediaType)"
    }
}
