package com.selrorel.core.model.entity.server.contact_us

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.entity.server.BaseServerDataEntity
import java.util.Date

class ServerContactUsCase : BaseServerDataEntity() {
    @SerializedName("EventID")
    var eventId: Long? = null

    @SerializedName("EventName")
    var eventName: String? = null

    @SerializedName("EventLogoURL")
    var eventLogoUrl: String? = null

    @SerializedName("EventDate")
    var eventDate: Date? = null

    @SerializedName("VenueName")
    var eventVenueName: String? = null

    @SerializedName("CategoryID")
    var categoryId: Int = 0

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("LastMessageDate")
    var lastMessageDate: Date? = null

    @SerializedName("IsUnread")
    var isUnread: Boolean = false
}

class ServerContactUsMessage : BaseServerDataEntity() {
    @SerializedName("Text")
    var text: String = ""

    @SerializedName("Date")
    var date: Date? = null

    @SerializedName("AccountTypeID")
    var accountTypeId: Int = 0
}

class CreateContactUsCaseData(
    @SerializedName("EventID") val eventId: Long?,
    @SerializedName("CategoryID") val categoryId: Int,
    @SerializedName("Message") val message: String
)

class SendContactUsMessageData(@SerializedName("Text") val text: String)
