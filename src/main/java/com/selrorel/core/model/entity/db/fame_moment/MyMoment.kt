package com.selrorel.core.model.entity.db.fame_moment

import com.selrorel.core.model.entity.server.fame_moment.ServerMyMoment

/**
 * A moment of the signed-in user. isDeleted marks a moment the user removed locally, so a server
 * refresh does not bring it back.
 */
class MyMoment : FameMoment {
    var eventId: Long? = null
    var eventName: String? = null
    var shareable: Boolean = true
    var isDeleted: Boolean = false

    constructor() : super()

    constructor(serverMoment: ServerMyMoment) : super(serverMoment) {
        eventId = serverMoment.eventId
        eventName = serverMoment.eventName
        shareable = serverMoment.isShareable
    }

    override fun isShareable(): Boolean = shareable

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is MyMoment && eventId == other.eventId && eventName == other.eventName &&
                isDeleted == other.isDeleted

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (eventId?.hashCode() ?: 0)) + isDeleted.hashCode()
}
