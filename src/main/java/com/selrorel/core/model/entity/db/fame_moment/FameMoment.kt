/*
 * Base for a media moment built from a ServerFameMoment. The constructor copies its URLs, type and
 * date and wraps each server frame as an AdditionalVideoFrame. The thumbnail helpers read that
 * frame list, but each first checks hasAdditionalThumbnails and returns null unless at least four
 * frames exist. Subclasses decide isShareable, which equals and hashCode also use. The no-argument
 * constructor leaves the lateinit fields unset until they are assigned.
 */
package com.selrorel.core.model.entity.db.fame_moment

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.MediaType
import com.selrorel.core.model.entity.server.fame_moment.ServerFameMoment
import java.io.Serializable
import java.util.Date

abstract class FameMoment : BaseEntity, Serializable {
    var title: String? = null
    lateinit var smallSquareThumbnailUrl: String
    lateinit var largeSquareThumbnailUrl: String
    lateinit var wideThumbnailUrl: String
    lateinit var mediaUrl: String
    lateinit var mediaType: MediaType
    lateinit var entryDate: Date

    /**
     * Null when the server sent no frame list, which is distinct from an empty list. Only this
     * class can replace the list, but callers holding it can still change its contents.
     */
    var additionalVideoFrames: MutableList<AdditionalVideoFrame>? = null
        private set

    constructor() : super()

    constructor(serverMoment: ServerFameMoment) : super(serverMoment.id) {
        title = serverMoment.title
        smallSquareThumbnailUrl = serverMoment.smallSquareThumbnailUrl
        largeSquareThumbnailUrl = serverMoment.largeSquareThumbnailUrl
        wideThumbnailUrl = serverMoment.wideThumbnailUrl
        mediaUrl = serverMoment.mediaUrl
        mediaType = serverMoment.mediaType
        entryDate = serverMoment.entryDate

        // Builds the list only when the server list is non-null. An empty server list gives an
        // empty list, and a missing one leaves the field null.
        serverMoment
                .additionalVideoFrames
                ?.let {
                    additionalVideoFrames = ArrayList();
                    it.forEach { additionalVideoFrames!!.add(AdditionalVideoFrame(it)) }
                }
    }

    val isVideo: Boolean
        get() = mediaType == MediaType.Video

    val isPhoto: Boolean
        get() = mediaType == MediaType.Photo

    /**
     * Needs four or more frames. With three frames this is false, so both URL lists and
     * getAdditionalVideoFrameUrl return null.
     */
    fun hasAdditionalThumbnails(): Boolean =
        if (additionalVideoFrames == null) false
        else additionalVideoFrames!!.size >= 4

    val additionalVideoFramesThumbnailUrls: List<String>?
        get() {
            if (!hasAdditionalThumbnails())
                return null

            return additionalVideoFrames!!
                    .map { it.smallFrameUrl }
                    .toList()
        }

    /**
     * Returns a new ArrayList of the large frame URLs on each call, while the property above maps
     * the small URLs.
     */
    val additionalVideoFramesUrls: ArrayList<String>?
        get() {
            if (!hasAdditionalThumbnails())
                return null

            val urls = ArrayList<String>()
            additionalVideoFrames!!.forEach { urls.add(it.largeFrameUrl) }
            return urls
        }

    fun getAdditionalVideoFrameUrl(frameId: Long): String? {
        if (!hasAdditionalThumbnails())
            return null

        // If several frames share frameId, the large URL of the last one wins. If none match, the
        // result is null.
        return additionalVideoFrames!!
                .filter { it.id == frameId }
                .map { it.largeFrameUrl }
                .lastOrNull()
    }

    override fun toString(): String {
        return "FameMoment{" +
                "id='" + idNullable + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", smallSquareThumbnailUrl='" + smallSquareThumbnailUrl + '\''.toString() +
                ", largeSquareThumbnailUrl='" + largeSquareThumbnailUrl + '\''.toString() +
                ", wideThumbnailUrl='" + wideThumbnailUrl + '\''.toString() +
                ", mediaUrl='" + mediaUrl + '\''.toString() +
                ", entryDate='" + entryDate + '\''.toString() +
                '}'.toString()
    }

    abstract fun isShareable(): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means moments of two different subclasses never count as equal, even
        // when all their fields match.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FameMoment

        if (title != other.title) return false
        if (smallSquareThumbnailUrl != other.smallSquareThumbnailUrl) return false
        if (largeSquareThumbnailUrl != other.largeSquareThumbnailUrl) return false
        if (wideThumbnailUrl != other.wideThumbnailUrl) return false
        if (mediaUrl != other.mediaUrl) return false
        if (mediaType != other.mediaType) return false
        if (entryDate != other.entryDate) return false
        if (additionalVideoFrames != other.additionalVideoFrames) return false
        if (isShareable() != other.isShareable()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + smallSquareThumbnailUrl.hashCode()
        result = 31 * result + largeSquareThumbnailUrl.hashCode()
        result = 31 * result + wideThumbnailUrl.hashCode()
        result = 31 * result + mediaUrl.hashCode()
        result = 31 * result + mediaType.hashCode()
        result = 31 * result + entryDate.hashCode()
        // A null frame list hashes as 0, and the list's own hash covers each frame in order,
        // matching the list comparison in equals.
        result = 31 * result + (additionalVideoFrames?.hashCode() ?: 0)
        result = 31 * result + isShareable().hashCode()
        return result
    }
}
