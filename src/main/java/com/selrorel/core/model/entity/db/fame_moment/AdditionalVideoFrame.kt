/*
 * Keeps one extra frame of a moment's video, copied from a ServerAdditionalVideoFrame: its id and
 * a small and a large image URL. All fields are read-only, and equality and hashing use all three.
 */
package com.selrorel.core.model.entity.db.fame_moment

import com.selrorel.core.model.entity.server.fame_moment.ServerAdditionalVideoFrame
import java.io.Serializable

class AdditionalVideoFrame : Serializable {
    val id: Long
    val smallFrameUrl: String
    val largeFrameUrl: String

    constructor(serverAdditionalVideoFrame: ServerAdditionalVideoFrame) {
        id = serverAdditionalVideoFrame.id
        smallFrameUrl = serverAdditionalVideoFrame.smallFrameUrl
        largeFrameUrl = serverAdditionalVideoFrame.largeFrameUrl
    }

    /**
     * Each '\''.toString() appends a single quote character as a String.
     */
    override fun toString(): String {
        return "AdditionalVideoFrame{" +
                "id='" + id + '\''.toString() +
                ", smallFrameUrl='" + smallFrameUrl + '\''.toString() +
                ", largeFrameUrl='" + largeFrameUrl + '\''.toString() +
                '}'.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdditionalVideoFrame

        if (id != other.id) return false
        if (smallFrameUrl != other.smallFrameUrl) return false
        if (largeFrameUrl != other.largeFrameUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the id and both URLs with the usual 31 multiplier, so two frames that equals
        // treats as equal also hash alike.
        var result = id.hashCode()
        result = 31 * result + smallFrameUrl.hashCode()
        result = 31 * result + largeFrameUrl.hashCode()
        return result
    }
}
