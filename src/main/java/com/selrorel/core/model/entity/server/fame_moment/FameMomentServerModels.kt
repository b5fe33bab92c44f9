package com.selrorel.core.model.entity.server.fame_moment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerAdditionalVideoFrame : Serializable {
    @SerializedName("ID")
    var id: Long = 0

    @SerializedName("SmallFrameURL")
    lateinit var smallFrameUrl: String

    @SerializedName("LargeFrameURL")
    lateinit var largeFrameUrl: String
}

/**
 * A moment of the signed-in user, with the event it was recorded at.
 */
class ServerMyMoment : ServerFameMoment() {
    @SerializedName("EventID")
    var eventId: Long? = null

    @SerializedName("EventName")
    var eventName: String? = null

    @SerializedName("IsShareable")
    var isShareable: Boolean = true
}
