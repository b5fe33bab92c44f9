/*
 * Maps one server fame moment record through Gson field names: a title, thumbnail and media URLs,
 * a numeric media type, an entry date and optional extra video frames. The raw media type number
 * is turned into a MediaType only when `mediaType` is read. The lateinit URL and date fields throw
 * if they are read before Gson fills them, and `toString` reads them all.
 */
package com.selrorel.core.model.entity.server.fame_moment

import com.selrorel.core.model.entity.MediaType
import com.selrorel.core.model.entity.server.BaseServerDataEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

open class ServerFameMoment : BaseServerDataEntity(), Serializable {

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("SmallSquareThumbnailURL")
    lateinit var smallSquareThumbnailUrl: String

    @SerializedName("LargeSquareThumbnailURL")
    lateinit var largeSquareThumbnailUrl: String

    @SerializedName("WideThumbnailURL")
    lateinit var wideThumbnailUrl: String

    @SerializedName("MediaURL")
    lateinit var mediaUrl: String

    /**
     * Raw media type number from the server. It stays 0 when the JSON omits it, because the field
     * initializer supplies that value.
     */
    @SerializedName("MediaTypeID")
    private var mediaTypeId: Int = 0

    @SerializedName("EntryDate")
    lateinit var entryDate: Date

    @SerializedName("AdditionalThumbnails")
    var additionalVideoFrames: List<ServerAdditionalVideoFrame>? = null

    private val mediaTypeIdOrDefault: Int
        get() = when (mediaTypeId) {
            // A missing media type id falls back to code 1
            0 -> 1
            else -> mediaTypeId
        }

    /**
     * Looks up the defaulted code, so a missing id resolves as code 1. A code that `getByCode`
     * does not match throws. The error message shows the raw id, not the defaulted code.
     */
    val mediaType: MediaType
        get() = MediaType.getByCode(mediaTypeIdOrDefault)
            ?: throw IllegalArgumentException("Media type $mediaTypeId not implemented")

    /**
     * Reads every lateinit field, so calling this on a partly filled object throws
     * UninitializedPropertyAccessException. `additionalVideoFrames` is left out of the text.
     */
    override fun toString() = "ServerFameMoment{" +
            "title='" + title + '\''.toString() +
            ", smallSquareThumbnailUrl='" + smallSquareThumbnailUrl + '\''.toString() +
            ", largeSquareThumbnailUrl='" + largeSquareThumbnailUrl + '\''.toString() +
            ", wideThumbnailUrl='" + wideThumbnailUrl + '\''.toString() +
            ", mediaUrl='" + mediaUrl + '\''.toString() +
            ", mediaTypeId=" + mediaTypeId +
            ", entryDate=" + entryDate +
            '}'.toString()

}
