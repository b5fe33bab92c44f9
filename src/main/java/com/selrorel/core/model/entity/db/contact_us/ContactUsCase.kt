package com.selrorel.core.model.entity.db.contact_us

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsCase
import java.util.Date

/**
 * A contact-us case. serverId stays null until the server has accepted the case.
 */
class ContactUsCase : BaseEntity {
    var serverId: Long? = null
    var eventId: Long? = null
    var eventName: String? = null
    var eventLogoUrl: String? = null
    var eventDate: Date? = null
    var eventVenueName: String? = null
    lateinit var category: ContactUsCaseCategory
    lateinit var status: ContactUsDeliveryStatus
    var timestamp: Date? = null
    var lastMessageDate: Date? = null
    var isUnread: Boolean = false

    constructor() : super()

    constructor(serverCase: ServerContactUsCase) : super() {
        serverId = serverCase.id
        eventId = serverCase.eventId
        eventName = serverCase.eventName
        eventLogoUrl = serverCase.eventLogoUrl
        eventDate = serverCase.eventDate
        eventVenueName = serverCase.eventVenueName
        category = ContactUsCaseCategory.getCategoryById(serverCase.categoryId)
        status = ContactUsDeliveryStatus.Successful
        timestamp = serverCase.createdDate
        lastMessageDate = serverCase.lastMessageDate
        isUnread = serverCase.isUnread
    }

    companion object {
        const val byServerIdSelection = "serverId=?"
        const val byEventIdSelection = "eventId=?"
        const val byStatusesSelection = "status=? OR status=?"
        const val byUnreadSelection = "isUnread=1"
    }
}
